package com.belvitor.game.llpoker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvitor.game.llpoker.vivo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 228;
  public static final String VERSION_NAME = "1.227";
}

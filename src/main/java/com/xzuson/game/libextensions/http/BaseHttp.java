/*
 * Keeps one static debug flag for the whole process, set through setDebugMode.
 */
package com.xzuson.game.libextensions.http;

public class BaseHttp {

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}

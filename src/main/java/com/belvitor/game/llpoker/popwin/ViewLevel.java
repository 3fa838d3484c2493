/*
 * Declares an empty final class with no members or behaviour.
 */
package com.belvitor.game.llpoker.popwin;

public final class ViewLevel {
}

/*
 * Holds one public static array of three fixed integer ids.
 */
package com.lantatix.fast.urdu;

public final class ThemeAttrs {
    public static final int[] themeAttrs = {2130903344, 2130903345, 2130903346};
}

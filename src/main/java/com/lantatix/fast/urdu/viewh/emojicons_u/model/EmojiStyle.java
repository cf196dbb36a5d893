package com.lantatix.fast.urdu.viewh.emojicons_u.model;

/**
 * The keyboard theme the emoji panel colours itself by.
 */
public final class EmojiStyle {
    /**
     * Theme index 0 through 5, set by the service from the theme preference. The panel reads it
     * each time it is shown; other values fall back to theme 0.
     */
    public static int current = 0;

    private EmojiStyle() {
    }
}

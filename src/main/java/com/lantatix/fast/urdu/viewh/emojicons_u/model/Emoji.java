package com.lantatix.fast.urdu.viewh.emojicons_u.model;

/**
 * One emoji as the text committed for it, which may be several chars (surrogate pairs,
 * variation selectors).
 */
public class Emoji {
    private final String emoji;

    public Emoji(String emoji) {
        this.emoji = emoji;
    }

    /**
     * The emoji text, exactly as read from the emoji list.
     */
    public String getEmoji() {
        return emoji;
    }
}

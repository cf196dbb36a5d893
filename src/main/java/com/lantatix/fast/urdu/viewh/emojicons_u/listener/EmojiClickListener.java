package com.lantatix.fast.urdu.viewh.emojicons_u.listener;

import com.lantatix.fast.urdu.viewh.emojicons_u.model.Emoji;

/**
 * Hears taps on the emoji grid of the emoji panel.
 */
public interface EmojiClickListener {
    /**
     * Called with the tapped emoji, never null when called by the panel.
     */
    void onEmojiClick(Emoji emoji);
}

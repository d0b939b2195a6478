package com.wellara.assassin.emoji.emoji.data;

import com.ralmevia.queen.emoji.emoji.model.Emojicon;

/**
 * The emoji the keyboard offers: the emoticons block, U+1F600 to U+1F64F.
 */
public class EmojiconData {

    private static final int FIRST_EMOJI = 0x1F600;
    private static final int LAST_EMOJI = 0x1F64F;

    public static final Emojicon[] DATA = build();

    private static Emojicon[] build() {
        // 0x1F64F - 0x1F600 + 1 gives 80 emoji, built once when the class loads.
        Emojicon[] data = new Emojicon[LAST_EMOJI - FIRST_EMOJI + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = new Emojicon(FIRST_EMOJI + i);
        }
        return data;
    }
}

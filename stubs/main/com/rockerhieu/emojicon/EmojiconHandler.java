// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconHandler (no registry serves the library).
// The library swaps emoji characters for its own emoji pictures; this stand-in has no emoji pictures, so emoji
// stay text (drawn by the system font): no resource is found for any emoji, and addEmojis leaves the text as it is.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;

public final class EmojiconHandler {
    private EmojiconHandler() {
    }

    /**
     * The picture resource for the emoji that starts at index (0: none) and how many chars that emoji takes
     * (one code point; at least 1 so callers move on).
     */
    public static int[] getResourceAndSkip(Context context, CharSequence text, int index, int length) {
        int skip = 1;
        if (index < length && index < text.length()) {
            int codePoint = Character.codePointAt(text, index);
            skip = Character.charCount(codePoint);
        }
        return new int[]{0, skip};
    }

    /** Puts emoji pictures into the text; with no pictures the text is left unchanged. */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize) {
    }
}

// Stand-in for the emojicon library's com.rockerhieu.emojicon.emoji.Emojicon (no registry serves the library):
// one emoji, kept as the text it stands for.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}

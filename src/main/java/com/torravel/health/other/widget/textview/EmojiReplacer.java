package com.torravel.health.other.widget.textview;

/**
 * Turns the "[name]" emoji tokens of a message into the emoji characters (TokenReplacer).
 */
public class EmojiReplacer {
    public static String replaceEmoji(String text) {
        return text == null ? "" : TokenReplacer.replaceTokens(text);
    }
}

/*
 * Replaces bracketed tokens in text with strings from a static lookup table. The static block
 * registers pairs through registerEntry, which also tracks the shortest and longest key length.
 * replaceTokens uses those bounds to limit where it looks for a closing bracket, and copies
 * unmatched text through unchanged.
 */
package com.torravel.health.other.widget.textview;

import java.util.HashMap;
import java.util.Map;

/**
 * 将文本中以方括号表示的标记替换为对应的字符串
 */
public class TokenReplacer {
    /**
     * The minimum starts high and the maximum starts at zero, so the first registered key sets
     * both bounds.
     */
    public static int minKeyLength = 100;
    public static int maxKeyLength = 0;
    public static final Map<String, String> tokenMap = new HashMap<>();

    static {
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
        registerEntry(tokenMap, "", "");
    }

    private static void registerEntry(Map<String, String> map, String key, String value) {
        if (key.length() > maxKeyLength) {
            maxKeyLength = key.length();
        }
        if (key.length() < minKeyLength) {
            minKeyLength = key.length();
        }
        map.put(key, value);
    }

    /**
     * 将以方括号表示的标记替换为映射表中的对应字符串，未匹配的内容原样保留.
     */
    public static String replaceTokens(String input) {
        char[] chars = input.toCharArray();
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < chars.length) {
            if (chars[i] == '[') {
                // A closing ']' can sit no earlier than minKeyLength-1 chars after '['; for
                // example, with a 4-char shortest key and '[' at index 1, the search starts at
                // index 4.
                int lastIndex = i + Math.max(minKeyLength, 1) - 1;
                // If the input is too short for any key, the loop below is skipped and the rest of
                // the input is copied verbatim.
                if (lastIndex >= chars.length) {
                    lastIndex = chars.length;
                }
                String value = null;
                // Each ']' triggers a lookup, and an unknown key does not stop the scan, so a
                // longer key ending at a later ']' can still match.
                while (lastIndex < chars.length && (lastIndex - i <= maxKeyLength) && value == null) {
                    if (chars[lastIndex] == ']') {
                        String key = new String(chars, i, lastIndex - i + 1);
                        value = tokenMap.get(key);
                    }
                    lastIndex++;
                }

                if (value != null) {
                    builder.append(value);
                } else {
                    // Without a match the whole scanned span is copied and scanning resumes after
                    // it, so a '[' inside that span is never tried as a token start.
                    builder.append(chars, i, lastIndex - i);
                }
                i = lastIndex;
            } else {
                builder.append(chars[i]);
                i++;
            }
        }
        return builder.toString();
    }
}

/*
 * Static string helpers with no shared state: input checks for passwords, phone numbers and
 * scanned codes, Base64 and charset re-decoding, a hex dump of bytes, and text spans that enlarge
 * and colour a leading run of digits and dots. Each method works on its arguments alone.
 */
package com.torravel.health.domain.format.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static String ellipsize(String s, int maxLength) {
        // The result is exactly maxLength characters, e.g. ("abcdefgh", 6) gives "abc..."; a
        // maxLength below 3 on a longer string makes substring throw.
        return s.length() > maxLength ? s.substring(0, maxLength - 3) + "..." : s;
    }

    public static boolean isBlank(String str) {
        // trim strips characters up to the space character, so tab- or space-only strings count as
        // blank.
        return str == null || str.isEmpty() || str.trim().equals("");
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String encodeBase64Utf8(String s) {
        // UTF-8 is a standard charset every Java platform supports, so the catch branch is not
        // expected to run.
        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded text on one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static boolean isAlnumPassword(String password) {
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
        Matcher m = p.matcher(password);
        // An empty password passes; otherwise the anchored pattern requires 6 to 16 ASCII letters
        // or digits in total.
        return password.equals("") || m.find();
    }

    public static boolean isPhoneNumber(String phone) {
        // Checks only length and the first character, not that the rest are digits.
        return phone.length() == 11 && phone.startsWith("1");
    }

    public static boolean isValidByType(int type, String code) {
        // type chooses a length-and-prefix rule, e.g. (1, "61234567") is true and (2, "6712345")
        // is false; unknown types return false.
        switch (type) {
            case 0:
                return code.length() == 11 && code.startsWith("1");
            case 1:
                return code.length() == 8 && (code.startsWith("6") || code.startsWith("9"));
            case 2:
                return code.length() == 7 && (code.startsWith("66") || code.startsWith("68"));
            case 3:
                return code.length() == 10 && code.startsWith("09");
            default:
                return false;
        }
    }

    public static String convertIso88591ToGb2312(String text) {
        String stringExtra = "";
        try {
            // When every character fits ISO-8859-1, each maps back to one byte and those bytes are
            // decoded as GB2312; otherwise the text is returned as given.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(text)) {
                stringExtra = new String(text.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", stringExtra);
            } else {
                stringExtra = text;
                Log.i("1234      stringExtra", stringExtra);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns "" if the charset conversion throws.
        return stringExtra;
    }

    public static boolean isValidScanCode(String code) {
        int len;
        // Codes of 27 characters or fewer must be all digits, and an empty code returns true from
        // the backward scan.
        if (code.length() > 27) {
            if (code.contains("example://club/detail?code=")) {
                // 27 is the length of the club prefix, so the tail after it must be digits;
                // contains allows the prefix anywhere, but the offset assumes it starts at index
                // 0.
                String decodeUtf8 = code.substring(27, code.length());
                len = decodeUtf8.length();
                while (true) {
                    len--;
                    if (len < 0) {
                        return true;
                    } else if (!Character.isDigit(decodeUtf8.charAt(len))) {
                        return false;
                    }
                }
            }
            if (code.contains("example://users/detail?code=")) {
                // 28 matches the users prefix length, one more than the club and report prefixes.
                String decodeUtf8 = code.substring(28, code.length());
                len = decodeUtf8.length();
                while (true) {
                    len--;
                    if (len < 0) {
                        return true;
                    } else if (!Character.isDigit(decodeUtf8.charAt(len))) {
                        return false;
                    }
                }
            }

            if (code.contains("example://report/detail?id=")) {
                // The report prefix is also 27 characters long, so the same offset applies; an
                // empty tail returns true.
                String decodeUtf8 = code.substring(27, code.length());
                len = decodeUtf8.length();
                while (true) {
                    len--;
                    if (len < 0) {
                        return true;
                    } else if (!Character.isDigit(decodeUtf8.charAt(len))) {
                        return false;
                    }
                }
            }


            // A device link passes with any suffix, since no digit check follows.
            if (code.contains("example://device/detail/")) {
                return true;
            } else {
                return false;
            }

        } else {
            len = code.length();
            while (true) {
                len--;
                if (len < 0) {
                    return true;
                } else if (!Character.isDigit(code.charAt(len))) {
                    return false;
                }
            }
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two uppercase hex digits and a space; negative bytes print as
            // their unsigned value, so {0x0A, -1} gives "0A FF ".
            sb.append(String.format("%02X ", bytes[i]));
        }
        return sb.toString();
    }

    public static SpannableStringBuilder highlightLeadingNumber(String content) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF000000);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
        int spanCount = 0;
        // Counts leading digits and dots, e.g. "72.5kg" gives 4; with no leading number spanCount
        // is 0 and the spans are empty.
        for (int c = 0; c < content.length() && (Character.isDigit(content.charAt(c))
            || String.valueOf(content.charAt(c)).equals(".")); c++) {
            spanCount++;
        }
        style.setSpan(sizeSpan, 0, spanCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 0xFF000000 is opaque black, applied only to the numeric prefix along with the 1.3x size.
        style.setSpan(colorSpan, 0, spanCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder highlightLeadingNumberWithColor(String content,
        int colorRes, float relativeSizeProportion) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // colorRes is passed straight to ForegroundColorSpan as an ARGB colour value.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorRes);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(relativeSizeProportion);
        int spanCount = 0;
        for (int c = 0; c < content.length() && (Character.isDigit(content.charAt(c))
            || String.valueOf(content.charAt(c)).equals(".")); c++) {
            spanCount++;
        }
        style.setSpan(sizeSpan, 0, spanCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Unlike the size span, the colour covers the whole content, not only the numeric prefix.
        style.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }
}

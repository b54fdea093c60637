/*
 * Helpers for text: splitting and shortening, hex and Base64 conversion, checks for passwords,
 * phone numbers and numeric or deep-link codes, and spannables that enlarge a leading number. Byte
 * conversions that name no charset use the platform default, so string2hex, hex2string and
 * Base64ToString depend on it.
 */
package com.torravel.health.domain.other.string;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringUtils {
    /**
     * 取分隔符前的第一段
     *
     * @param raw       字符串
     * @param separator 分隔符
     * @return 第一段
     */
    public static String splitString(String raw, String separator) {
        // The backslash makes the separator's first character literal in the regex, so ("a.b",
        // ".") gives "a"; if the separator is absent, the whole string comes back.
        return raw.split("\\" + separator)[0];
    }

    /**
     * 将长度超过*的字符串压缩为*-3个字符加上...
     *
     * @param raw      字符串
     * @param maxCount 最大字符
     * @return 压缩的字符
     */
    public static String cutString(String raw, int maxCount) {
        if (raw.length() > maxCount) {
            // The result is exactly maxCount characters, so ("abcdefghij", 8) gives "abcde...";
            // maxCount must be at least 3 when raw is longer.
            return raw.substring(0, maxCount - 3) + "...";
        }
        return raw;
    }

    /**
     * 字符串转十六进制
     *
     * @param str
     * @return
     */
    public static String string2hex(String str) {
        String outStr = "";
        byte[] strBytes = str.getBytes();
        for (int i = 0; i < strBytes.length; i++) {
            // Masking with 0xFF turns bytes 128 to 255 positive, and single-digit hex gets a
            // leading 0, so "A\n" gives "410a".
            int anInt = strBytes[i] & 0xFF;
            String hexString = Integer.toHexString(anInt);
            if (hexString.length() == 1) {
                outStr += "0" + hexString;
            } else {
                outStr += hexString;
            }
        }
        return outStr;
    }

    public static String hex2string(String hex) {
        if (hex == null) return null;
        int hexLength = hex.length();
        if (hexLength % 2 == 1) {
            return null;
        }
        int i;
        byte[] bytes = new byte[hexLength / 2];
        for (i = 0; i != hexLength / 2; i++) {
            // Each two-character pair becomes one byte, so "4142" gives "AB"; a non-hex pair
            // throws NumberFormatException.
            int byteValue = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            bytes[i] = (byte) byteValue;
        }
        return new String(bytes);
    }


    /**
     * 获取图片地址
     *
     * @param map
     * @param width
     * @param height
     * @return
     */
    public static String getImagePath(Map<String, String> map, int width, int height) {
        // Keys look like "640*480". With no exact match the "1920*1080" entry is used, and null
        // comes back if that is missing too.
        String key = width + "*" + height;
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return map.get("1920*1080");
        }
    }

    public static boolean isEmpty(String src) {
        // trim removes every character up to ' ', so "  \t" counts as empty.
        return src == null || src.isEmpty() || src.trim().equals("");
    }

    public static boolean isNotEmpty(String src) {
        return !isEmpty(src);
    }

    /**
     * 替换字符串中的参数
     *
     * @param format raw中的参数用%%代替
     * @param args   参数
     * @return 替换后的字符串
     */
    public static String replaceParams(String format, Object... args) {
        // The -1 limit keeps trailing empty pieces, so a placeholder at the end still has a raw[i
        // + 1]: ("Hi %%, %% left", "Tom", 3) gives "Hi Tom, 3 left". More args than placeholders
        // throws, and fewer drops the text after the first unused placeholder.
        String[] raw = format.split("%%", -1);
        StringBuilder sb = new StringBuilder();
        sb.append(raw[0]);
        for (int i = 0; i < args.length; i++) {
            sb.append(args[i]);
            sb.append(raw[i + 1]);
        }
        return sb.toString();
    }

    /**
     * 去除字符串末尾的空格
     * @param src
     * @return
     */
    public static String endTrim(String src) {
        int len = src.length();
        int st = 0;
        char[] val = src.toCharArray();

        // st stays 0, so this scans back from the end over characters up to ' ': "ab  \n" gives
        // "ab", and an all-blank string gives "".
        while ((st < len) && (val[st + len - 1] <= ' ')) {
            len--;
        }
        return len < src.length() ? src.substring(st, len) : src;
    }

    /**
     * 字符串转Base64
     *
     * @param etext 原字符串
     * @return Base64字符串
     */
    public static String StringToBase64(String etext) {

        String encoded = "";
        byte[] textByte = new byte[0];
        try {
            textByte = etext.getBytes("UTF-8");
            // NO_WRAP leaves out line breaks; "" is returned only if the encoding throws.
            encoded = Base64.encodeToString(textByte, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Base64转字符串
     *
     * @param etext
     * @return
     */
    public static String Base64ToString(String etext) {
        String decodedString = "";
        // Incorrect padding makes Base64.decode throw IllegalArgumentException.
        byte[] encodeByte = Base64.decode(etext, Base64.DEFAULT);
        decodedString = new String(encodeByte);
        return decodedString;
    }

    /**
     * 密码校验：空串或6~16位的字母、数字
     *
     * @param input
     */
    public static boolean checkPassWord(String input) {
        String reg = "^[0-9a-zA-Z]{6,16}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(input);
        // The pattern is anchored, so find() needs the whole input to be 6 to 16 ASCII letters or
        // digits; "" is accepted separately.
        return input.equals("") || m.find();
    }

    /**
     * 手机号验证
     *
     * @param inputNumber
     * @return
     */
    public static boolean checkMobilePhoneNumber(String inputNumber) {
        // Only the length and the leading "1" are checked.
        if (inputNumber.length() != 11) {
            return false;
        } else {
            if (inputNumber.startsWith("1")) {
                return true;
            } else {
                return false;
            }
        }

    }

    public static boolean checkMobilePhone(int type, String inputNumber) {
        //{id:0,countryName:"中国",countryCode:"+86"},  11位
        //{id:1,countryName:"新加坡",countryCode:"+65"};  8位
        //{id:3,countryName:"菲律宾",countryCode:"+63"};  10位
        // {id:2,countryName:"柬埔寨",countryCode:"+885"};  7位
        switch (type) {
            // Each case checks only length and leading digits: type 1 needs a 6 or 9 first, type 2
            // needs "66" or "68", and type 3 needs "09".
            case 0:
                if (inputNumber.length() != 11) {
                    return false;
                } else {
                    if (inputNumber.startsWith("1")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            case 1:
                if (inputNumber.length() != 8) {
                    return false;
                } else {
                    if (inputNumber.startsWith("6") || inputNumber.startsWith("9")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            case 2:
                if (inputNumber.length() != 7) {
                    return false;
                } else {
                    if (inputNumber.startsWith("66") || inputNumber.startsWith("68")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            case 3:
                if (inputNumber.length() != 10) {
                    return false;
                } else {
                    if (inputNumber.startsWith("09")) {
                        return true;
                    } else {
                        return false;
                    }
                }
        }
        // Types other than 0 to 3 are rejected.
        return false;

    }


    /**
     * 乱码处理
     *
     * @param stringExtra
     * @return
     */
    public static String recode(String stringExtra) {
        String strEncode = "";
        try {
            Charset set = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = set.newEncoder();
            // Only text whose every character fits ISO-8859-1 is re-read: its Latin-1 bytes are
            // decoded as GB2312. Other text comes back unchanged, and "" is returned if a charset
            // is unsupported.
            if (encoder.canEncode(stringExtra)) {
                strEncode = new String(stringExtra.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", strEncode);
                return strEncode;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return strEncode;
        }
        Log.i("1234      stringExtra", stringExtra);
        return stringExtra;
    }


    /**
     * 验证输入框字符串是不是数字
     *
     * @param str
     * @return
     */

    public static boolean isNumeric(String str) {
        // Strings longer than 27 characters must be one of the links below. The substring offsets
        // 28 and 29 equal the prefix lengths, so the prefix is expected at the start.
        if (str.length() > 27) {
            //完整的url dravanex://report/detail?id=1234567
            if (str.contains("dravanex://club/detail?code=")) {
                // Every character after the prefix must be a digit; an empty suffix passes.
                String substringPrice = str.substring(28, str.length());
                for (int i = substringPrice.length(); --i >= 0; ) {
                    if (!Character.isDigit(substringPrice.charAt(i))) {
                        return false;
                    }
                }
            } else if (str.contains("dravanex://users/detail?code=")) {
                String substringPrice = str.substring(29, str.length());
                for (int i = substringPrice.length(); --i >= 0; ) {
                    if (!Character.isDigit(substringPrice.charAt(i))) {
                        return false;
                    }
                }
            } else if (str.contains("dravanex://report/detail?id=")) {
                String substringPrice = str.substring(28, str.length());
                for (int i = substringPrice.length(); --i >= 0; ) {
                    if (!Character.isDigit(substringPrice.charAt(i))) {
                        return false;
                    }
                }
            } else if (str.contains("dravanex://device/detail/")) {
                // 设备链接直接视为有效
            } else {
                // Long strings that match none of the links are rejected.
                return false;
            }
        } else {
            //屏幕地址 12345
            for (int i = str.length(); --i >= 0; ) {
                // Short input must be all digits, so "12345" is true and "12a45" false; "" is true
                // because the loop never runs.
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Nullable
    public static String format(@NotNull byte[] raw){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < raw.length; i++) {
            // %02X on a byte prints two uppercase hex digits without sign extension, each followed
            // by a space, so {0x0A, (byte) 0xFF} gives "0A FF ".
            builder.append(String.format("%02X ",raw[i]));
        }
        return builder.toString();
    }


    /**
     * 将开头的数字部分放大并着色
     *
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder formatDigit(String formatStr) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.3f);
        int digit = 0;
        // Counts the leading run of digits and dots: "72.5kg" gives 4, so "72.5" is enlarged 1.3
        // times and coloured black. With no leading digit, both spans are empty.
        for (int i = 0; i < formatStr.length() && (Character.isDigit(formatStr.charAt(i)) || String.valueOf(formatStr.charAt(i)).equals(".")); i++) {
            digit++;
        }
        spannableStringBuilder.setSpan(relativeSizeSpan, 0, digit, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, digit, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 将开头的数字部分放大，整段着色
     *
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder formatDigit(String formatStr, int fontColor, float propertion) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fontColor);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(propertion);
        int digit = 0;
        for (int i = 0; i < formatStr.length() && (Character.isDigit(formatStr.charAt(i)) || String.valueOf(formatStr.charAt(i)).equals(".")); i++) {
            digit++;
        }
        spannableStringBuilder.setSpan(relativeSizeSpan, 0, digit, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The size span covers only the numeric prefix, while the colour covers the whole string.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, formatStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }
}

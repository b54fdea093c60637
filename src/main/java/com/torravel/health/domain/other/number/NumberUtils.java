/*
 * Rounding, formatting and random helpers for displayed numbers. Rounding goes through a
 * BigDecimal built from the number's decimal string, so half-up rounding acts on the digits the
 * value prints as. get truncates downward with DecimalFormat instead, and kgToJing and jingToKg
 * convert using a factor of two.
 */
package com.torravel.health.domain.other.number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public class NumberUtils {
    /**
     * Both formats use DecimalFormat's default half-even rounding; for example, 1.25f formats as
     * "1.2" with the one-decimal pattern.
     */
    private final static DecimalFormat COMMON_FORMAT = new DecimalFormat("0.0");
    private final static DecimalFormat COMMON_FORMAT2 = new DecimalFormat("0.00");

    public static String format(float value) {
        return COMMON_FORMAT.format(value);
    }

    public static String format2(float value) {
        return COMMON_FORMAT2.format(value);
    }

    /**
     * @param scale 调整精度
     * @return 返回float类型
     * @Description: 调整精度(四舍五入)
     */
    public static float getPrecision(float value, int scale) {
        // String.valueOf yields the float's short decimal text, so 1.15f becomes "1.15" and rounds
        // to 1.2 at scale 1.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float getBigDecimal(float value, float value2) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
        BigDecimal bigDecimal2 = new BigDecimal(Float.toString(value2));
        // Returns value minus value2 computed in decimal; for example, 0.3f and 0.1f give 0.2f.
        return bigDecimal.subtract(bigDecimal2).floatValue();
    }

    /**
     * <p>
     * 功能描述：向下截取保留需要的小数点数字位数
     * <p>
     *
     * @param src   要保留位数的数字
     * @param scale 需要保留的小数点位数
     * @return 保留后的数字
     */
    public static float get(float src, int scale) {

        if (scale < 0) {
            throw new IllegalArgumentException("\u9700\u8981\u4fdd\u7559\u7684\u4f4d\u6570\u4e0d\u80fd\u5c0f\u4e8e\u96f6");
        }
        // FLOOR rounds toward negative infinity, so 3.789 at scale 2 gives 3.78 and -1.25 at scale
        // 1 gives -1.3.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(scale);// 设置小数点确位数
        decimalFormat.setGroupingSize(0);//去掉金额中的所有","
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);// 处理数字为向下取整
        return Float.parseFloat(decimalFormat.format(src));
    }

    public static float getOnePrecision(float value) {
        return getPrecision(value, 1);
    }

    public static float getOnePrecision(double value) {
        return getPrecision(value, 1);
    }

    public static float getTwoPrecision(double value) {
        return getPrecision(value, 2);
    }

    public static float getPrecision(double value, int scal) {
        try {
            // When String.valueOf gives "NaN" or "Infinity", BigDecimal rejects it and this
            // overload returns 0.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            return bigDecimal.setScale(scal, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatIntegerTo2(int n) {
        // Any n below 10 gets a leading "0", so 7 becomes "07".
        if (n < 10) return "0" + n;
        return String.valueOf(n);
    }


    public static String getRandomNumberString() {
        StringBuilder s = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            // Math.abs of the remainder is 0 to 9, so the result is always four digits and may
            // start with 0, as in "0427".
            s.append(Math.abs(random.nextInt() % 10));
        }
        return s.toString();
    }

    public static float kgToJing(float kg) {
        // kg*2 is rounded to two places, then the int cast drops the fraction: 60.3 becomes 120.6,
        // then 120, then 120.0.
        return getOnePrecision((int) getTwoPrecision(kg * 2));
    }

    public static float jingToKg(float jing) {
        return getOnePrecision(jing / 2);
    }

    public static int getRandom(int min, int max) {
        Random random = new Random();
        // Both ends are inclusive, so getRandom(3, 5) returns 3, 4 or 5; max must be at least min.
        return random.nextInt(max - min + 1) + min;
    }

    public static int getRangeRandom(int range) {
        Random random = new Random();
        // Returns -range through range-1, so range 5 gives -5 to 4; range must be positive.
        return random.nextInt(range * 2) - range;
    }
}

/*
 * Formats and rounds float values: shared DecimalFormat patterns produce fixed-decimal strings,
 * while BigDecimal built from the value's decimal string performs half-up rounding back to float.
 * roundFloatToOneDecimal, roundToOneDecimal and roundToTwoDecimals all go through roundToDecimals,
 * and doubleAndRound chains two of them.
 */
package com.torravel.health.domain.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public class NumberFormats {

    /**
     * "0.0" always prints one fraction digit, e.g. 5 becomes "5.0"; DecimalFormat rounds HALF_EVEN
     * by default and uses the default locale's separator.
     */
    private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");
    private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");

    public static String formatOneDecimal(float value) {
        return ONE_DECIMAL_FORMAT.format(value);
    }

    public static String formatTwoDecimals(float value) {
        return TWO_DECIMAL_FORMAT.format(value);
    }

    public static float roundHalfUp(float value, int decimalPlaces) {
        // Going through String.valueOf rounds the printed decimal rather than the binary float, so
        // 2.675f becomes "2.675" and then 2.68.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        BigDecimal ret = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        return ret.floatValue();
    }

    public static float floorToDecimals(float value, int decimalPlaces) {
        if (decimalPlaces < 0) {
            throw new IllegalArgumentException("需要保留的位数不能小于零");
        }
        // FLOOR rounds toward negative infinity, so (3.789, 2) gives 3.78 and (-1.234, 2) gives
        // -1.24; grouping size 0 keeps separators out of the text parsed back.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(decimalPlaces);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        return Float.parseFloat(df.format(value));
    }

    public static float roundFloatToOneDecimal(float value) {
        return roundToOneDecimal(value);
    }

    public static float roundToOneDecimal(double value) {
        return roundToDecimals(value, 1);
    }

    public static float roundToTwoDecimals(double value) {
        return roundToDecimals(value, 2);
    }

    public static float roundToDecimals(double value, int decimalPlaces) {
        // Stays 0 when the value is NaN or infinite, because BigDecimal rejects those strings with
        // NumberFormatException.
        float d = 0;
        try {
            BigDecimal bd = new BigDecimal(String.valueOf(value));
            d = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (NumberFormatException ignored) {
        }
        return d;
    }

    public static String padTwoDigits(int value) {
        // Pads only 0 to 9, so 7 gives "07" while 12 and -3 are returned as "12" and "-3".
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String randomDigitString() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            // The remainder lies in -9..9, so its absolute value is one digit; four digits with
            // leading zeros kept, e.g. "0472".
            int r = random.nextInt();
            sb.append(Math.abs(r % 10));
        }
        return sb.toString();
    }

    public static float doubleAndRound(float value) {
        // The doubled value is cast to int before the final step, dropping the fraction: 3.7
        // becomes 7.4, then 7, then 7.0.
        return roundFloatToOneDecimal((int) roundToTwoDecimals(2.0F * value));
    }
}

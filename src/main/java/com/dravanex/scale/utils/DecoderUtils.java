package com.dravanex.scale.utils;

/**
 * 解码用的数值换算
 */
public class DecoderUtils {
    private DecoderUtils() {
    }

    /**
     * The raw weight over div, divided again by 10 while above 250 kg (scales that send one more
     * decimal place): 6530 / 100 = 65.3, 65300 / 100 = 653 -> 65.3.
     */
    public static double decodeWeight(int value, int div) {
        double weight = value / (double) div;
        while (weight > 250) {
            weight /= 10;
        }
        return weight;
    }
}

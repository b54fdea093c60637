package com.torravel.health.measure.calc;

/**
 * BMI = 体重(kg) / 身高(m)^2, 保留一位小数
 */
public class BmiCalc {
    private BmiCalc() {
    }

    /**
     * @param height in cm; 0 or less gives 0
     */
    public static float getBmi(float weight, float height) {
        if (height <= 0 || weight <= 0) {
            return 0;
        }
        float meters = height / 100f;
        return Math.round(weight / (meters * meters) * 10) / 10f;
    }
}

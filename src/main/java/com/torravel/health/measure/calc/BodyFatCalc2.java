/*
 * Estimates a body-fat mass from one measurement. The impedance-to-reference ratio, rounded to
 * three decimals, is passed to a male or female threshold method that picks a coefficient array.
 * fatFromCoefficients then applies a linear formula to that array. The result is compared with
 * weight and clamped, so it is on the same scale as weight rather than a percentage.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.MeasuredDataModel;

public class BodyFatCalc2 {

    //体脂计算系数，按阻抗比选取
    public static final float[] coefficientSetA = {1.662f, 0.00089f, 0.00039f, 0.001f, 3.3f, 0.08f};
    public static final float[] coefficientSetB = {2.877f, 0.0009f, 0.000392f, 0.00095f, 4.5f, 0.0693f};
    public static final float[] coefficientSetC = {4.826f, 0.0009058f, 0.00039f, 0.0009f, 6.311f, 0.0442f};
    public static final float[] coefficientSetD = {6.771f, 0.0009121f, 0.000392f, 0.00083f, 8.5f, 0.019f};
    public static final float[] coefficientSetE = {10.659f, 0.0009248f, 0.00039f, 0.00069f, 12.89f, 0.01f};


    public static float calcBodyFat(MeasuredDataModel data) {

        float[] coefficientSet;
        // Rounding comes before the threshold test, so for males 0.8996 becomes 0.9, which is not
        // above 0.9 and therefore selects set B.
        float ratio = NumberFormats.roundHalfUp((float) data.impedance / data.referenceImpedance, 3);

        if (data.isMale()) {
            coefficientSet = pickCoefficientsHigh(ratio);

        } else {
            coefficientSet = pickCoefficientsLow(ratio);
        }

        float cal = fatFromCoefficients(coefficientSet, data);
        return cal;
    }

    public static float fatFromCoefficients(float[] coefficients, MeasuredDataModel data) {
        int level = data.activityLevel;

        //未设置运动量时，运动员按 2000 计算
        if(level == 0){
            level = data.isAthlete() ? 2000 : 0;
        }

        // Coefficients are read by position: [0] is a constant, [1] multiplies height squared, [2]
        // multiplies weight times 1000, and [3] times activity level, [4] (applied only when not
        // male) and [5] times age are subtracted. An array shorter than six elements throws
        // ArrayIndexOutOfBoundsException.
        float fat = coefficients[0] + coefficients[1] * data.height * data.height + coefficients[2] * 1000 * data.weight - level * coefficients[3] - (data.isMale() ? 0 : 1) * coefficients[4] - coefficients[5] * data.getAge();
        // A result from 95% up to 100% of weight is pulled down to 94.9%; for example, weight 60
        // and fat 58 give 56.94.
        if (fat >= 0.95f * data.weight && fat <= data.weight) {
            fat = 0.949f * data.weight;
        } else if (fat < 0) {
            fat = 0.f;
        }
        return fat;
    }

    /**
     * 男性：根据阻抗比选取系数
     */
    public static float[] pickCoefficientsHigh(float ratio) {
        float[] picked;
        // Above 0.9 selects set A, 0.85 to 0.9 selects set B, and anything lower selects set C;
        // for example, 0.87 selects B.
        if (ratio > 0.9) {
            picked = coefficientSetA;
        } else if (ratio >= 0.85) {
            picked = coefficientSetB;
        } else {
            picked = coefficientSetC;
        }
        return picked;
    }


    /**
     * 女性：根据阻抗比选取系数
     */
    public static float[] pickCoefficientsLow(float ratio) {
        float[] picked;
        // The female thresholds sit 0.1 lower, so 0.87 already selects set A here, and anything
        // below 0.75 selects set C.
        if (ratio > 0.8f) {
            picked = coefficientSetA;
        } else if (ratio >= 0.75) {
            picked = coefficientSetB;
        } else {
            picked = coefficientSetC;
        }
        return picked;
    }


}

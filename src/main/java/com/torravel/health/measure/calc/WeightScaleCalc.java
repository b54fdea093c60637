/*
 * Computes a body-composition value from height, weight, resistance, sex and age through one
 * linear formula. The six coefficients come from a group chosen either by sex and the waist-to-hip
 * ratio (getNofatValue) or by sex alone (getNoFatValueForSingleResistance). Both paths end in
 * fatFormula, which also adjusts the result when it falls near or below the limits of the weight.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.MeasuredDataModel;

public class WeightScaleCalc {

    /**
     * Coefficient layout used by fatFormula: [0] constant, [1] times height squared, [2] times
     * weight times 1000, [3] times resistance, [4] subtracted for non-man data, [5] times age.
     */
    public static final float[] GROUP_1 = new float[]{1.662f, 0.00089f, 0.00039f, 0.001f, 3.3f,0.080f};

    public static final float[] GROUP_2 = new float[]{2.877f, 0.0009f, 0.000392f, 0.00095f, 4.5f,0.0693f};

    public static final float[] GROUP_3 = new float[]{4.826f, 0.0009058f, 0.00039f, 0.0009f, 6.311f,0.0442f};

    public static final float[] GFROUP_4 = new float[]{6.771f, 0.0009121f, 0.000392f, 0.00083f, 8.5f,0.019f};

    public static final float[] GROUP_5 = new float[]{10.659f, 0.0009248f, 0.00039f, 0.00069f, 12.89f,0.01f};

    public static float getNofatValue(MeasuredDataModel measuredData) {

        // The cast makes this a float division. A zero hip gives Infinity, which selects GROUP_1,
        // or NaN when waistline is also zero, which falls through every comparison to GROUP_3.
        float aofRatio = (float)measuredData.waistline/measuredData.hip;
        aofRatio= NumberUtils.getPrecision(aofRatio,3);
        float[] group;
        if (measuredData.isManData()) {
            group = getManGroup(aofRatio);
        } else {
            group = getWomanGroup(aofRatio);
        }
        return fatFormula(group, measuredData);

    }
    public static float getNoFatValueForSingleResistance(MeasuredDataModel measuredData) {
        float[] group;
        if (measuredData.isManData()) {
            group = GROUP_2;
        } else {
            group = GROUP_1;
        }
        return fatFormula(group, measuredData);

    }

    public static float fatFormula(float[] group, MeasuredDataModel measuredData) {
        float fat;
        int resistance = measuredData.resistance;
        // A zero resistance becomes 2000 for woman data and stays 0 otherwise.
        if(resistance==0){
            resistance=measuredData.isWomanData()?2000:0;
        }
        // (1 ^ 1) is 0 for man data and (1 ^ 0) is 1 otherwise, so group[4] is subtracted only
        // when the data is not man data.
        fat = group[0] + group[1] * measuredData.height * measuredData.height + group[2] * 1000 * measuredData.weight - group[3] * resistance - group[4] * (1 ^ (measuredData.isManData() ? 1 : 0)) - group[5] * measuredData.calcAge();
        // A result from 95% up to the full weight is pulled down to 94.9% of it, and a negative
        // result becomes 0. A result above the weight is returned as is.
        if(fat>= measuredData.weight *0.95f&&fat<= measuredData.weight){
            fat= measuredData.weight*0.949f;
        }else if(fat<0){
            fat=0;
        }
        return fat;
    }

    /**
     * For a man, a ratio above 0.9 selects GROUP_1, a ratio from 0.85 to 0.9 selects GROUP_2, and
     * anything lower selects GROUP_3. For example, 0.87 gives GROUP_2.
     */
    public static float[] getManGroup(float aofRatio){
        float[] group;
        if(aofRatio>0.9){
            group=GROUP_1;
        }else if(aofRatio>=0.85){
            group=GROUP_2;
        }else{
            group=GROUP_3;
        }
        return group;
    }
    /**
     * Same three-way choice as for men, but with lower cut points of 0.8 and 0.75.
     */
    public static float[] getWomanGroup(float aofRatio){
        float[] group;
        if(aofRatio>0.8f){
            group=GROUP_1;
        }else if(aofRatio>=0.75){
            group=GROUP_2;
        }else{
            group=GROUP_3;
        }
        return group;
    }



}

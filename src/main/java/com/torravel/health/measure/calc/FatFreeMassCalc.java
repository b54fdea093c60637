/*
 * Reports fat-free mass as a hidden indicator with type id 1, no bar image and a single standard
 * level. evaluate uses the stored fat-free weight when it is nonzero and otherwise derives it from
 * weight and body-fat percentage. It then sets a fixed description, the override flag and a fixed
 * green colour, and applies switchToJin.
 */
package com.torravel.health.measure.calc;

import android.graphics.Color;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

//去脂体重
public class FatFreeMassCalc extends BaseIndexCalc {
    public static float fatFreeMass(MeasuredDataModel r) {
        // bodyFatRate is a percentage: weight 70 at 20 gives 70 × 0.8 = 56.0.
        return NumberFormats.roundFloatToOneDecimal(r.weight * (1 - r.bodyFatRate / 100));
    }

    @Override
    public int getTypeId() {
        return 1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_ffm;
    }

    @Override
    public String getName() {
        return "去脂体重";
    }

   

    @Override
    public int getBarRes() {
        return 0;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"标准"};
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {

        IndicatorResult result = new IndicatorResult();
        result.type = 1;
        // A stored zero counts as no value, so the mass is derived instead.
        if(data.fatFreeWeight == 0){
            result.rawValue = fatFreeMass(data);
        }else{
            result.rawValue = data.fatFreeWeight;
        }

        result.levelName = "去脂体重是指除脂肪以外身体其他成分的重量，肌肉是其中的主要部分，这个数据看了不仅心情好，还能有动力减脂，锻炼的效果、减肥的潜力就在这里喽~";
        result.setOverride(true);
        result.color = Color.argb(0xff, 0x63, 0xc9, 0x17);
        result.type = getTypeId();
        result.switchToJin();
        return result;
    }

    @Override
    public boolean isHidden() {
        return true;
    }
}

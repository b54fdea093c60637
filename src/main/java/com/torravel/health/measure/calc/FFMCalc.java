/*
 * Builds the fat-free-mass report item. It takes the device's fat-free mass when it is nonzero,
 * otherwise it derives it from weight and body-fat percentage. The item is always marked as
 * standard with a fixed green pointer, has no bar image, and has a single level name. isAdvanced
 * reports it as an advanced item.
 */
package com.torravel.health.measure.calc;

import android.graphics.Color;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class FFMCalc extends ReportCalc {

    @Override
    public String getName() {
        return "去脂体重";
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_ffm;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel data, DeviceInfoModel deviceSetting) {
        ReportItemData ret = new ReportItemData();
        ret.type = 1;
        // Zero is treated as "not measured", so the value falls back to the derived estimate.
        if (data.ffm == 0) {
            ret.value = calcFfm(data);
        } else {
            ret.value = data.ffm;
        }
        ret.textInfo = "去脂体重是指除脂肪以外身体其他成分的重量，肌肉是其中的主要部分，这个数据看了不仅心情好，还能有动力减脂，锻炼的效果、减肥的潜力就在这里噢~";
        ret.setStand(true);
        ret.pointerColor = Color.argb(255, 99, 201, 23);
        // Reassigns the type through getType, which returns the same 1 set above.
        ret.type = getType();
        ret.initWeightUnit();
        return ret;
    }

    public static float calcFfm(MeasuredDataModel data) {
        // Weight times the non-fat share, to one place, e.g. 70 kg at 20% body fat gives 56.0.
        return NumberUtils.getOnePrecision(data.weight * (1 - data.bodyfat / 100f));
    }

    @Override
    public int getBarResId() {
        return 0;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"标准"};
    }

    @Override
    public boolean isAdvanced() {
        return true;
    }
}

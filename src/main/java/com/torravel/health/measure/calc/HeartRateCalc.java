/*
 * Rates the measured heart rate in bpm for the report. Four thresholds, 40, 60, 100 and 160, split
 * the value into five bands, and initLevel sets the band as the item's level. That level then
 * indexes both the five advice texts and the five level names.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class HeartRateCalc extends ReportCalc {

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportItemData=new ReportItemData();
        reportItemData.unit="bpm";
        reportItemData.value=measuredDataModel.heartRate;
        float[]thresholds=new float[]{40f,60f,100f,160f};
        int[]levels=new int[]{1,1,0,0};
        initLevel(reportItemData,thresholds,levels,measuredDataModel.heartRate,2);

        // One text per band, from below 40 up to above 160, in the same order as getLevelNames; a
        // level outside 0 to 4 would throw on the lookup.
        String[] infos=new String[]{
                "心率低于40次，大多见于心脏病病人，常有心悸、胸闷、心前区不适，应及早检查，对症治疗。也有例外：心率低于40次的有的是很健康的人，长期从事重体力劳动和进行激烈运动的人，他们的心脏得到了锻炼，心跳次数比常人要少得多。",
                "窦性心动过缓。可见于长期从事体力劳动和运动员；病理性的见于甲状腺低下、颅内压增高、阻塞性黄胆、以及洋地黄、奎尼丁、或心得安类药物过量或中毒",
                "健康成人的心率为60～100次/分，大多数为60～80次/分，女性稍快",
                "窦性心动过速。常见于正常人运动、兴奋、激动、吸烟、饮酒和喝浓茶后；也可见于发热、休克、贫血、甲亢、心力衰竭及应用阿托品、肾上腺素、麻黄素等。",
                "心率超过160次，大多见于心脏病病人，常有心悸、胸闷、心前区不适，应及早检查，对症治疗。"
        };
        reportItemData.textInfo=infos[reportItemData.level];
        return reportItemData;
    }


    @Override
    public String[] getLevelNames() {
        return new String[]{"过低","偏低","正常","偏高","过高"};
    }

    @Override
    public int getType() {
        // 16 is this calculator's type id, distinct from the 17, 8 and 18 returned by the other
        // calculators here.
        return 16;
    }

    @Override
    public String getName() {
        return "心率";
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar5;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_heart_rate;
    }
}

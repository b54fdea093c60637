/*
 * Builds the body-fat-percentage report item and scores a body-fat value. calcReportItemData picks
 * threshold bands by sex and by two device-report flags, hands them to the inherited initLevel
 * together with the measured percentage, then derives fat mass from the resulting value and the
 * body weight. The level it produces indexes textInfos for the advice text. The flag it stores in
 * isHmStandInterval is later read by getBarResId and getLevelNames, so those two must be called
 * after calcReportItemData to match the report that was built. getScore is a separate static
 * helper that scores against fixed sex-specific standards.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class BodyfatCalc extends ReportCalc {
    //体脂率标准值   男 16% 女 26%
    public static final float BODYFAT_STAND_MAN = 16;
    public static final float BODYFAT_STAND_WOMAN = 26;
    //体脂率上下限 5% 45%
    public static final float BODYFAT_MIN = 5;
    public static final float BODYFAT_MAX = 45;

    /**
     * Advice texts in ascending level order (low, standard, high, severely high), so each one is
     * chosen directly by ret.level.
     */
    public static final String[] textInfos = {
            "体脂率过低一是肌肉发达脂肪少的专业运动员，二是肌肉不发达脂肪少的一般人。如果你是二，健康体魄才是目标哦，应该多吃易消化、高蛋白、高热量的食物来增重哦。",
            "目前你的体脂率处于标准范围，保持好的饮食方式和生活习惯是保持健康身材的最佳途径，你已经在坚持噢~",
            "标准的体脂率才会让你匀称不显胖，每日有氧运动要持续30分钟，体脂率才会开始燃烧，快走、慢跑、游泳、爬楼梯、骑自行车都是很好的选择。",
            "你囤积的脂肪已经严重超过标准了，瘦下来为了更好的自己。你需要检测血压、血糖、肝功能等是否潜藏危害，赶快运动起来吧，坚持饮食控制、运动及改变生活方式能让你拥有更健康美好的人生。"
    };
    public static final String lowString = "体脂率过低一是肌肉发达脂肪少的专业运动员，二是肌肉不发达脂肪少的一般人。如果你是二，健康体魄才是目标哦，应该多吃易消化、高蛋白、高热量的食物来增重哦。";
    public static final String middleString = "目前你的体脂率处于标准范围，保持好的饮食方式和生活习惯是保持健康身材的最佳途径，你已经在坚持噢~";
    public static final String heightString = "标准的体脂率才会让你匀称不显胖，每日有氧运动要持续30分钟，体脂率才会开始燃烧，快走、慢跑、游泳、爬楼梯、骑自行车都是很好的选择。";
    public static final String degString = "你囤积的脂肪已经严重超过标准了，瘦下来为了更好的自己。你需要检测血压、血糖、肝功能等是否潜藏危害，赶快运动起来吧，坚持饮食控制、运动及改变生活方式能让你拥有更健康美好的人生。";

    /**
     * Overwritten on every calcReportItemData call; it chooses between the three-band and
     * four-band bar image and level names.
     */
    public boolean isHmStandInterval;

    @Override
    public String getName() {
        return "体脂率";
    }

    @Override
    public int getType() {
        return 4;
    }


    @Override
    public int getLogoResId() {
        return R.drawable.report_bodyfat;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel data, DeviceInfoModel deviceSetting) {
        isHmStandInterval = deviceSetting.isHmStandardInterval();
        ReportItemData ret = new ReportItemData();
        ret.unit = "%";
        float[] bodyfatLevels;
        // Holds one entry per threshold for the three-threshold standard bands; the two-threshold
        // branches replace it with a two-entry array so the lengths stay paired.
        int[] scoreLevels = {1, 0, 0};
        if (data.isManData()) {
            if (isHmStandInterval) {//鸿门报告
                bodyfatLevels = new float[]{18, 24};
                scoreLevels = new int[]{1, 1};
            } else {//标准报告
                if (deviceSetting.isMeiDaoReportStandard()) {
                    bodyfatLevels = new float[]{11, 17, 26};
                } else {
                    bodyfatLevels = new float[]{11, 21, 26};

                }
            }
        } else {
            if (isHmStandInterval) {//鸿门报告
                bodyfatLevels = new float[]{20, 24};
                scoreLevels = new int[]{1, 1};
            } else {//标准报告
                if (deviceSetting.isMeiDaoReportStandard()) {
                    bodyfatLevels = new float[]{21, 27, 36};
                } else {
                    bodyfatLevels = new float[]{21, 31, 36};
                }
            }
        }

        ret.type = getType();
        initLevel(ret, bodyfatLevels, scoreLevels, data.bodyfat, 1);
        String unitStr = "公斤";
        // Fat mass is the percentage share of body weight, rounded to two places, e.g. value 20
        // and weight 70 give 14.0 kg.
        float bodyfatWeight = NumberUtils.getPrecision(ret.value / 100.0f * data.weight, 2);
        if (SpHelper.getInstance().isJin()) {
            unitStr = "斤";
            // Converts kilograms to jin by doubling, then rounds to one place, e.g. 14.0 kg
            // becomes 28.0.
            bodyfatWeight = NumberUtils.getPrecision(bodyfatWeight * 2f, 1);

        }
        ret.textInfo = "您的脂肪重量是" + bodyfatWeight + unitStr + "," + textInfos[ret.level];
        return ret;
    }

    /**
     * sex 1 selects the male standard of 16; any other value uses 26. Values above 45 score a flat
     * 50, for example a male 50 gives 50. Values at or below 5 score 10 when positive and 0
     * otherwise, for example a male 3 gives 10. Values in between are scored by Calc.calcScore
     * against the nearer limit.
     */
    public static float getScore(float bodyfat, int sex) {
        float score = 0;
        float standard = BODYFAT_STAND_WOMAN;
        if (sex == 1) {
            standard = BODYFAT_STAND_MAN;
        }
        if (bodyfat == standard) {
            score = 100;
        } else if (bodyfat > standard) {
            //超过标准值
            if (bodyfat > BODYFAT_MAX) {
                score = 50;
            } else {

                score = Calc.calcScore(standard, bodyfat, BODYFAT_MAX);
            }
        } else {
            //低于标准值，非正值得 0 分
            if (bodyfat <= BODYFAT_MIN) {
                if (bodyfat > 0) {
                    score = 10;
                }
            } else {
                score = Calc.calcScore(standard, bodyfat, BODYFAT_MIN);
            }
        }

        return score;
    }

    @Override
    public int getBarResId() {
        return isHmStandInterval ? R.drawable.bar3_1 : R.drawable.bar4;
    }

    @Override
    public String[] getLevelNames() {
        return isHmStandInterval ? new String[]{"偏瘦", "正常", "肥胖"} : new String[]{"偏低", "标准", "偏高", "严重偏高"};
    }
}

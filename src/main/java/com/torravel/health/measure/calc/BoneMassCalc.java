/*
 * Grades bone mass as low, standard or high against thresholds chosen by sex and body weight, and
 * supplies display metadata to the inherited BaseIndexCalc framework. evaluate scales and rounds
 * the measured value, picks a threshold pair, hands both to the inherited fillResult, then
 * replaces the level name with the tip sentence for that level and applies switchToJin.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

//骨量
public class BoneMassCalc extends BaseIndexCalc {

    /**
     * Indexed by result.level after fillResult runs; its three entries line up with the three
     * names from getLevelNames.
     */
    public static final String[] tips = new String[]{"骨质疏松早知道早预防，你的骨量水平偏低。长期低钙饮食、缺乏运动、过度减肥等都可能引起骨量偏低，多吃含钙高的食物，多晒太阳，多运动及时补钙。",
            "你的骨量水平标准。骨量在短期内不会出现明显的变化，只要保证健康的饮食和适当的锻炼，就可以维持稳定健康的骨量水平。",
            "你的骨量水平偏高。说明骨骼中包含的钙等无机盐的含量非常充分，但要注意防范肾结石、低血压的风险。"};
    @Override
    public int getTypeId() {
        return 10;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bone;
    }

    @Override
    public String getName() {
        return "骨量";
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_1;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public int getMaxScore() {
        return 18;
    }


    @Override
    public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
        IndicatorResult result = new IndicatorResult();
        // The stored bone value is divided by ten and rounded to one decimal, so a stored 27
        // becomes 2.7.
        float bone = NumberFormats.roundFloatToOneDecimal(data.bone / 10f);
        float[] thresholds;
        if (data.isMan()) {
            // The bands meet at their edges: a man of exactly 60 falls in the lowest band, and one
            // of exactly 75 falls in the top band.
            if (data.weight <= 60) {
                thresholds = new float[]{2.3f, 2.7f};//60千克以下
            } else if (data.weight < 75) {
                thresholds = new float[]{2.7f, 3.1f};//60--75千克
            } else {
                thresholds = new float[]{3.0f, 3.4f};//75千克以上
            }
        } else {
            // A woman of exactly 45 falls in the lowest band, and one of exactly 60 falls in the
            // top band.
            if (data.weight <= 45) {
                thresholds = new float[]{1.6f, 2.0f};//45千克以下
            } else if (data.weight < 60) {
                thresholds = new float[]{2.0f, 2.4f};//45--60千克
            } else {
                thresholds = new float[]{2.3f, 2.7f};//60千克以上
            }
        }
        int[] shows = {1, 0};
        result.type = getTypeId();
        fillResult(result, thresholds, shows, bone, 1);
        // The raw value is rounded to one decimal again after fillResult has set it.
        result.rawValue = NumberFormats.roundFloatToOneDecimal(result.rawValue);
        // levelName holds the long tip sentence for the level, not the short name.
        result.levelName = tips[result.level];
        result.switchToJin();
        return result;
    }
}

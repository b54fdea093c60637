/*
 * Builds the weight entry of a body report and a weight score from a standard weight that depends
 * only on sex code and height. getStand supplies that standard to both getScore and
 * calcReportItemData, so changing its formula moves the score curve and the level boundaries
 * together. calcReportItemData turns four multiples of the standard into five bands, and the band
 * index chosen by initLevel selects both the level name and the advice text.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public class WeightCalc extends ReportCalc
{

    /**
     * Five advice texts in the same order as getLevelNames; calcReportItemData picks one by
     * itemData.level, so the two arrays must keep the same length and order.
     */
    private static final String[] contentInfo={
            "体重是衡量一个人健康状况的重要标志，过瘦也是不利于健康的呢，长期体重过轻会导致一系列如脱发、厌食症等身体问题的哦，多摄入一些营养吧。",
            "虽然瘦是大家追求的目标，但过于消瘦会显得没有精神哦，建议你可以加强营养，平衡饮食，做一个精瘦的健康代表。",
            "你的体重已经是理想的标准状态哦，保持健康合理的生活方式，维持好状态就很完美啦~",
            "体重偏重，略显肥胖，坚持一周进行３-５次有氧运动，减少主食（米饭面食等）的摄入，增加高纤维粗粮比例可以帮助你体重降下来哦，加油。",
            "可能家里做的饭太好吃，你的体重已经严重超标，建议多吃低脂、低胆固醇、高纤维膳食，增加运动量来进行体重控制，加油，不要只幻想自己瘦的样子而不努力哦。"};

    /**
     * Exactly the standard scores 100, and Calc.calcScore handles weights within 30% above or
     * below it. Above 130% of the standard the score is a flat 50. Below 70% it falls in steps: 50
     * from 60%, 40 from 50%, 30 from 40%, 20 from 30%, and 10 for any other non-negative weight.
     * Example: sex 1, height 170 gives stand 63, so min 44.1 and max 81.9; weight 40 is under min
     * but at least 37.8, so it scores 50.
     */
    public static float getScore(float weight, int sex, int height){

        float stand = getStand(sex, height);

        float min = stand * 0.7f;
        float max = stand * 1.3f;
        return    weight == stand ? 100 :
                (weight > stand ? (weight>max ? 50 :Calc.calcScore(stand, weight, max)):
                        (weight<stand ?  (weight>min ?  Calc.calcScore(stand, weight, min):
                                (weight>=stand*0.6 ? 50 :
                                        (weight>=stand*0.5 ? 40 :
                                                (weight>=stand*0.4 ? 30 :
                                                        (weight>=stand*0.3 ? 20 :
                                                                (weight>=stand*0.0 ? 10 : 0)))))) : 0));
    }

    /**
     * The five names line up with the five bands made by the four boundaries in
     * calcReportItemData.
     */
    @Override
    public String[] getLevelNames() {
        return new String[]{"严重偏低","偏低","标准","偏高","严重偏高"};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar5;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_weight;
    }

    @Override
    public int getMinAge() {
        return 0;
    }

    @Override
    public String getName() {
        return "体重";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean alwaysValid() {
        return true;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel dataModel, DeviceInfoModel deviceInfo) {

        ReportItemData itemData = new ReportItemData();
        float weight=dataModel.weight;
        float stand = getStand(dataModel.gender, dataModel.height);
        // The four boundaries at 80%, 90%, 110% and 120% of the standard give five bands. For
        // stand 63 they are 50.4, 56.7, 69.3 and 75.6 before rounding.
        float[] levels = new float[] { stand*0.8f, stand*0.9f, stand*1.1f, stand*1.2f};
        for (int i=0;i<levels.length;i++){
            levels[i]=NumberUtils.getTwoPrecision(levels[i]);
        }
        int[] doubleLevel=new int[]{1,1,0,1};
        itemData.type=getType();
        // initLevel sets itemData.level, so the contentInfo lookup below must stay after this
        // call.
        initLevel(itemData,levels,doubleLevel,weight,2);
        itemData.initWeightUnit();
        itemData.textInfo = contentInfo[itemData.level];
        return itemData;
    }

    /**
     * Sex code 0 uses one formula and every other value uses the second. For example, sex 0 with
     * height 160 gives (219.2 - 110) * 0.45 = 49.14, and sex 1 with height 170 gives 90 * 0.7 =
     * 63.
     */
    public static float getStand(int sex, float height) {
        if(sex== 0) {
            return (height * 1.37f - 110) * 0.45f;
        }else{
            return (height-80)*0.7f;
        }
    }
}

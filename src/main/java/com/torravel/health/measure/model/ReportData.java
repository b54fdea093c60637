/*
 * Builds one body-measurement report from a measured-data model and a device description. The
 * constructor picks which indicator calculators apply, runs each one, and stamps its display
 * metadata and validity. It then sorts the results into the full ordered list plus standard,
 * non-standard and advanced groups. Later queries read those lists, and getItemData falls back to
 * computing an indicator on demand from the stored md and deviceInfo. Deep-report helpers derive
 * weight-control targets, a muscle label and a waist-hip class, and a private helper picks a score
 * message by score band and body shape.
 */
package com.torravel.health.measure.model;

import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.bizcase.DeviceInfoCase;
import com.torravel.health.measure.calc.BmiCalc;
import com.torravel.health.measure.calc.BmrCalc;
import com.torravel.health.measure.calc.BodyAgeCalc;
import com.torravel.health.measure.calc.BodyShapeCalc;
import com.torravel.health.measure.calc.BodyfatCalc;
import com.torravel.health.measure.calc.BoneCalc;
import com.torravel.health.measure.calc.FFMCalc;
import com.torravel.health.measure.calc.HeartIndexCalc;
import com.torravel.health.measure.calc.HeartRateCalc;
import com.torravel.health.measure.calc.MuscleCalc;
import com.torravel.health.measure.calc.ObesityDegreeCalc;
import com.torravel.health.measure.calc.ProteinCalc;
import com.torravel.health.measure.calc.ReportCalc;
import com.torravel.health.measure.calc.SkeletalMuscleCalc;
import com.torravel.health.measure.calc.SubfatCalc;
import com.torravel.health.measure.calc.VisfatCalc;
import com.torravel.health.measure.calc.WaistHipCalc;
import com.torravel.health.measure.calc.WaterCalc;
import com.torravel.health.measure.calc.WeightCalc;
import com.torravel.health.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class ReportData {

    /**
     * Created on every construction even when body shape is not among the shown indicators,
     * because the score message always asks it for the body type.
     */
    BodyShapeCalc bodyShapeCalc;

    /**
     * Only valid items with a non-zero type enter this group, unstandItems or advancedItems; list
     * holds every non-null item regardless.
     */
    public final List<ReportItemData> standItems = new ArrayList<>();

    public final List<ReportItemData> unstandItems = new ArrayList<>();

    public final List<ReportItemData> advancedItems = new ArrayList<>();

    /**
     * Every non-null calculator result in calculator order, including invalid and type-0 items;
     * only the last entry has isLast set.
     */
    public final List<ReportItemData> list = new ArrayList<>();

    public float score;

    public int gender;


    public String scoreInfo;


    public MeasuredDataModel md;

    public DeviceInfoModel deviceInfo;

    public UserModel user;

    /**
     * md must be non-null since it is read immediately; a null deviceInfo is replaced by the
     * unknown-device description, and that substitute is what ends up in the deviceInfo field.
     */
    public ReportData(MeasuredDataModel md, DeviceInfoModel deviceInfo) {
        List<ReportCalc> calcList = new ArrayList<>();

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoCase().getUnknownDeviceInfo();
        }

        if (!md.isInput()) { deviceInfo.isTianTian();
        }

        // Calculators are added in display order. Heart items come first and only when a positive
        // reading exists, and weight and waist-hip are always included. Each other indicator is
        // added when either md or deviceInfo says to show it.
        if (md.heartRate > 0) {
            calcList.add(new HeartRateCalc());
        }
        if (md.heartIndex > 0)
            calcList.add(new HeartIndexCalc());

        calcList.add(new WeightCalc());
        if (DeviceInfoModel.showObesityDegree(md.internalModel, md.scaleName)) {
            calcList.add(new ObesityDegreeCalc());
        }

        if (md.showBmi() || deviceInfo.showBmi()) {
            calcList.add(new BmiCalc());
        }
        if (md.showBodyfat() || deviceInfo.showBodyfat()) {
            calcList.add(new BodyfatCalc());
        }

        if (md.showVisfat() || deviceInfo.showVisfat()) {
            calcList.add(new VisfatCalc());
        }
        if (md.showSkeletalMuscle() || deviceInfo.showSkeletalMuscle()) {
            calcList.add(new SkeletalMuscleCalc());
        }
        if (md.showBmr() || deviceInfo.showBmr()) {
            calcList.add(new BmrCalc());
        }
        if (md.showWater() || deviceInfo.showWater()) {
            calcList.add(new WaterCalc());
        }
        bodyShapeCalc = new BodyShapeCalc();
        if (md.showBodyshape() || deviceInfo.showBodyshape()) {

            calcList.add(bodyShapeCalc);
        }
        if (md.showBodyage() || deviceInfo.showBodyage()) {
            calcList.add(new BodyAgeCalc());
        }
        if (md.showFfm() || deviceInfo.showFfm()) {
            calcList.add(new FFMCalc());
        }
        if (md.showSubfat() || deviceInfo.showSubfat()) {
            calcList.add(new SubfatCalc());
        }
        if (md.showMuscle() || deviceInfo.showMuscle()) {
            calcList.add(new MuscleCalc());
        }
        if (md.showProtein() || deviceInfo.showProtein()) {
            calcList.add(new ProteinCalc());
        }
        if (md.showBone() || deviceInfo.showBone()) {
            calcList.add(new BoneCalc());
        }
        calcList.add(new WaistHipCalc());

        // Age is computed once and reused for every calculator's minimum-age check.
        int age = md.calcAge();

        for (ReportCalc calc : calcList) {
            ReportItemData data = calc.calcReportItemData(md, deviceInfo);

            if (data == null)//有可能某些指标为null
                continue;

            // Name, logo, type and level names come from the calculator rather than the
            // calculation result; a pointer is positioned only when the calculator supplies a bar
            // resource.
            data.name = calc.getName();
            data.logoResId = calc.getLogoResId();
            data.type = calc.getType();
            data.levelNames = calc.getLevelNames();
            if (calc.getBarResId() != 0) {
                data.barResId = calc.getBarResId();
                ReportCalc.initPointer(data);
            }
            // Being under the calculator's minimum age invalidates the item only when age is below
            // 10 or needConsider18() is true. For example, age 15 against a minimum of 18 stays
            // valid unless needConsider18() holds, while age 8 is always invalid. Otherwise an
            // invalid measurement disables every indicator not marked alwaysValid.
            if (age < calc.getMinAge() && (age < 10 || deviceInfo.needConsider18())) {
                data.valid = false;
            } else if (!md.isValid() && !calc.alwaysValid()) {
                data.valid = false;
            }

            // The advanced check comes before the stand check, so an advanced item lands only in
            // advancedItems even when its level is standard.
            if (data.type != 0 && data.valid) {
                if (calc.isAdvanced()) {
                    advancedItems.add(data);
                } else if (data.isStand()) {
                    standItems.add(data);
                } else {
                    unstandItems.add(data);
                }
            }

            list.add(data);
        }

        // Flags only the final entry; with an empty list nothing is flagged.
        if (list.size() >= 1) {
            list.get(list.size() - 1).isLast = true;
        }
        score = md.score;
        // The body type is computed even when body shape was not added to calcList.
        scoreInfo = getScoreInfoByShape(md.score, bodyShapeCalc.calcBodyType(md));

        // md and deviceInfo are assigned only after the loop; getItemData and the other queries
        // read these fields, so they work once construction finishes.
        this.md = md;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Counts standard plus non-standard items, one fixed extra entry, and one more each when
     * showFfm or showBodyshape holds on md or deviceInfo. For example, 5 standard, 3 non-standard
     * and both flags on gives 5 + 3 + 1 + 2 = 11. The advancedItems size itself is not added.
     */
    public int getReportShowCount() {
        int count = 0;
        count += standItemCount() + unstandItemCount() + 1;
        if (md.showFfm() || deviceInfo.showFfm())
            count++;
        if (md.showBodyshape() || deviceInfo.showBodyshape()) {
            count++;
        }
        return count;
    }

    /**
     * Searches list only, so it returns false for types that were never computed, even though
     * getItemData could compute them.
     */
    public boolean hasItemData(int type) {
        for (ReportItemData itemData : list) {
            if (itemData.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first list entry of the requested type. Otherwise it builds the matching
     * calculator from the switch below and repeats the constructor's metadata and validity steps.
     * The on-demand result is not stored in list or the groups, so each such call computes a new
     * object.
     */
    public ReportItemData getItemData(int type) {
        for (ReportItemData itemData : list) {
            if (itemData.type == type) {
                return itemData;
            }
        }

        ReportItemData itemData;

        ReportCalc calc;

        switch (type) {
            case 0:
                calc = new BodyShapeCalc();
                break;
            case 1:
                calc = new FFMCalc();
                break;
            case 2:
                calc = new WeightCalc();
                break;
            case 3:
                calc = new BmiCalc();
                break;
            case 4:
                calc = new BodyfatCalc();
                break;
            case 5:
                calc = new SubfatCalc();
                break;
            case 6:
                calc = new VisfatCalc();
                break;
            case 7:
                calc = new WaterCalc();
                break;
            case 8:
                calc = new MuscleCalc();
                break;
            case 9:
                calc = new SkeletalMuscleCalc();
                break;
            case 10:
                calc = new BoneCalc();
                break;
            case 11:
                calc = new ProteinCalc();
                break;
            case 12:
                calc = new BmrCalc();
                break;
            case 13:
                calc = new BodyAgeCalc();
                break;
            case 14:
                calc = new WaistHipCalc();
                break;
            default:
                throw new IllegalArgumentException("指标类型不正确");

        }


        // A calculator may return null here, and that null is passed straight to the caller.
        itemData = calc.calcReportItemData(md, deviceInfo);

        if (itemData == null) {
            return null;
        }

        itemData.name = calc.getName();
        itemData.logoResId = calc.getLogoResId();
        itemData.type = calc.getType();
        itemData.levelNames = calc.getLevelNames();
        if (calc.getBarResId() != 0) {
            itemData.barResId = calc.getBarResId();
            ReportCalc.initPointer(itemData);
        }

        // Same rule as the constructor: under the minimum age matters only when age is below 10 or
        // needConsider18() is true, and an invalid measurement spares only calculators marked
        // alwaysValid.
        if (md.calcAge() < calc.getMinAge() && (md.calcAge() < 10 || deviceInfo.needConsider18())) {
            itemData.valid = false;
        } else if (!md.isValid() && !calc.alwaysValid()) {
            itemData.valid = false;
        }

        return itemData;
    }

    public boolean haveDeepReport() {
        return md.haveDeepReport() || deviceInfo.haveDeepReport();
    }

    public int standItemCount() {
        return standItems.size();
    }

    public int unstandItemCount() {
        return unstandItems.size();
    }

    public int advancedItemCount() {
        return advancedItems.size();
    }

    /**
     * Returns four strings: fat weight first, then three amounts tied to the weight target. Each
     * carries the weight unit and a decrease or increase word when hasUnit is true, and is a bare
     * number otherwise. Whether the person is over target, under target or neither picks the
     * branch, using a fat reference of 15 for men and 22 for women.
     */
    public String[] getDeepReportWeiCon(boolean hasUnit) {

        String wtUnit = SpHelper.getInstance().getWeightUnit();

        float impFat;

        if (md.isManData()) {
            impFat = 15f;
        } else {
            impFat = 22f;
        }

        float standardWeight = WeightCalc.getStand(md.gender, md.height);

        float ohWt = md.weight;

        float ohFat = md.bodyfat;

        float standWtDelta = 1f;
        float ohWtDelta = 1f;

        // When isJin() is true, measured and standard weight are doubled and the lower margin
        // becomes 2, so comparisons and outputs use the doubled unit while the body fat percent is
        // unchanged.
        if (SpHelper.getInstance().isJin()) {
            ohWtDelta = 2.0f;
            standWtDelta = 2.0f;
            standardWeight *= standWtDelta;
            ohWt *= ohWtDelta;
        }

        float[] numArray = new float[4];
        String[] strArray = new String[4];
        // The over-target case needs weight above standard and fat more than 1 point above the
        // reference. Example: a man at 80 with 27% fat and standard 70 gives fat weight 80×27/100
        // = 21.6, index 2 = (27−15)/100×80 = 9.6, index 3 = 9.6/3 = 3.2, and index 1 = 9.6−3.2 =
        // 6.4.
        if (ohWt > standardWeight && ohFat > impFat + 1f) {
            //超标
            numArray[0] = NumberUtils.getOnePrecision(ohWt * ohFat / 100f);//脂肪重量
            numArray[2] = NumberUtils.getOnePrecision((ohFat - impFat) / 100f * ohWt);//需减下的体重
            numArray[3] = NumberUtils.getOnePrecision((numArray[2] * 1.0f / 3.0f));//需加的肌肉
            numArray[1] = NumberUtils.getOnePrecision(numArray[2] - numArray[3]);//减脂

            // Indexes 1 and 2 get the decrease word, or a minus sign without a unit; index 3 gets
            // the increase word, or stays unsigned.
            for (int i = 0; i < numArray.length; i++) {
                numArray[i] = NumberUtils.getOnePrecision(numArray[i]);
                if (hasUnit) {
                    if (i == 0) {
                        strArray[i] = numArray[i] + wtUnit;
                    } else if (i != 3) {
                        strArray[i] = "减少" + numArray[i] + wtUnit;
                    } else {
                        strArray[i] = "增加" + numArray[i] + wtUnit;
                    }
                } else {
                    if (i == 0) {
                        strArray[i] = Float.toString(numArray[i]);
                    } else if (i != 3) {
                        strArray[i] = "-" + Float.toString(numArray[i]);
                    } else {
                        strArray[i] = Float.toString(numArray[i]);
                    }
                }


            }
        } else if (ohWt < standardWeight - standWtDelta && ohFat < impFat) {
            //偏瘦
            numArray[0] = NumberUtils.getOnePrecision(ohFat * ohWt / 100f);//脂肪重量
            // The under-target case needs weight more than the margin below standard and fat under
            // the reference. Example: a woman at 45 with 18% fat and standard 52 gives fat weight
            // 8.1, index 1 = 7.0, index 2 = 7.0/3 kept to one decimal, and index 3 = index 1 minus
            // index 2. All amounts after index 0 are increases.
            numArray[1] = NumberUtils.getOnePrecision(standardWeight - ohWt);//要增加的体重
            numArray[2] = NumberUtils.getOnePrecision((numArray[1] * 1.0f / 3.0f));//需要增加的脂肪
            numArray[3] = NumberUtils.getOnePrecision(numArray[1] - numArray[2]);//增加肌肉的量

            for (int i = 0; i < numArray.length; i++) {
                numArray[i] = NumberUtils.getOnePrecision(numArray[i]);

                if (hasUnit) {
                    if (i != 0) {
                        strArray[i] = "增加" + numArray[i] + wtUnit;
                    } else {
                        strArray[i] = numArray[i] + wtUnit;
                    }
                } else {
                    strArray[i] = Float.toString(numArray[i]);
                }

            }
        } else {
            // In every other case only fat weight is calculated, and indexes 1 to 3 all hold the
            // same fixed text.
            numArray[0] = ohWt * ohFat / 100f;//脂肪重量
            numArray[0] = NumberUtils.getOnePrecision(numArray[0]);
            if (hasUnit) {
                strArray[0] = numArray[0] + wtUnit;
            } else {
                strArray[0] = Float.toString(numArray[0]);
            }
            strArray[3] = "无需控制";
            strArray[2] = "无需控制";
            strArray[1] = "无需控制";
        }

        return strArray;
    }

    /**
     * Uses the level of the type-8 item, taken from list or computed on demand, as an index into
     * three labels, so that level must be 0, 1 or 2.
     */
    public String deepReportMuscle() {
        String[] levels = {"肌肉比率低", "肌肉比率标准", "肌肉比率高"};
        return levels[getItemData(8).level];
    }

    /**
     * Rounds the type-14 value to two decimals and classes it with sex-specific cut-offs. Men at
     * or below 0.7 are 0, below 0.9 are 1, otherwise 2; women use 0.6 and 0.8. For example, 0.85
     * is class 1 for a man and class 2 for a woman.
     */
    public int deepReportWaistHipType() {
        float ratio = getItemData(14).value;
        ratio = NumberUtils.getPrecision(ratio, 2);

        int type = 2;

        if (md.isManData()) {
            if (ratio <= 0.7) {
                type = 0;
            } else if (ratio < 0.9f) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            if (ratio <= 0.6f) {
                type = 0;
            } else if (ratio < 0.8) {
                type = 1;
            } else {
                type = 2;
            }
        }

        return type;
    }


    public boolean showFattyLiver() {
        return md.showFattyLiver() || deviceInfo.showFattyLiver();
    }

    @Override
    public String toString() {
        return "ReportData{" +
                "bodyShapeCalc=" + bodyShapeCalc +
                ", standItems=" + standItems +
                ", unstandItems=" + unstandItems +
                ", advancedItems=" + advancedItems +
                ", list=" + list +
                ", score=" + score +
                ", gender=" + gender +
                ", scoreInfo='" + scoreInfo + '\'' +
                ", md=" + md +
                ", deviceInfo=" + deviceInfo +
                ", user=" + user +
                '}';
    }

    /**
     * Picks a message by score band: below 60, 70, 80, 90, 95, and the rest. Only the three bands
     * below 80 also vary by shape, with separate texts for shape 1, shape 0 and any other value.
     * For example, score 75 with shape 1 gets the third band's shape-1 text.
     */
    private String getScoreInfoByShape(float score, int shape) {
        String shapeInfo;

        if (score < 60) {
            if (shape == 1) {
                shapeInfo = "瘦下来的人生会像开了挂，你不能再保重了，那就运动吧。";
            } else if (shape == 0) {
                shapeInfo = "您的身体状况简直不能忍...接受现实还是改变自己，做出您的选择吧!!!";
            } else {
                shapeInfo = "太瘦可能比肥胖还危险，希望你能好好照顾自己，多吃一些好吗？";
            }
        } else if (score < 70) {
            if (shape == 1) {
                shapeInfo = "吃再好吃的东西都没有瘦下来的感觉好，你真的要感受一下。";
            } else if (shape == 0) {
                shapeInfo = "良好的体型是健康表现之一，您可能要变形了！";
            } else {
                shapeInfo = "偏瘦的你，身边一定很多关心的人希望你可以多吃一些，会更健康哦~";
            }
        } else if (score < 80) {
            if (shape == 1) {
                shapeInfo = "你只是没那么胖了，但还是要继续管住嘴，迈开腿哦。";
            } else if (shape == 0) {
                shapeInfo = "你的身体已经可以获得一个良的评分，但还有很大进步空间，更完美的体型等待你继续努力喔~";
            } else {
                shapeInfo = "瘦的人很难给别人、给自己安全感，稳重一点，饮食加运动让自己更强壮。";
            }
        } else if (score < 90) {
            shapeInfo = "你很快就可以拥有完美体型，瘦成一道光，照亮其他胖纸了，加油。";
        } else if (score < 95) {
            shapeInfo = "最好看的衣服就是身材，这件衣服你已经拥有喽，继续保持~";
        } else {
            shapeInfo = "站在身材巅峰，你回头看看有多少人在向你前进，继续领跑吧！";
        }

        return shapeInfo;
    }
}

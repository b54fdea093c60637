/*
 * Builds a full measurement report. The constructor picks the calculators that apply, evaluates
 * each one, decorates and hides results, and sorts visible ones into normal, abnormal and
 * highlighted lists while keeping every result in allItems. getIndicator reuses that list or
 * evaluates a single calculator on demand with the stored input and features. Further helpers
 * derive an encouragement text from the score, fat and weight control targets, a muscle label, and
 * a waist-hip ratio level.
 */
package com.torravel.health.measure.model;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.calc.BaseIndexCalc;
import com.torravel.health.measure.calc.BmiReport;
import com.torravel.health.measure.calc.BmrReport;
import com.torravel.health.measure.calc.BodyAgeReport;
import com.torravel.health.measure.calc.BodyfatCalc;
import com.torravel.health.measure.calc.BodyShapeReport;
import com.torravel.health.measure.calc.BodyWaterItem;
import com.torravel.health.measure.calc.BoneMassCalc;
import com.torravel.health.measure.calc.FatFreeMassCalc;
import com.torravel.health.measure.calc.HeartIndexCalc;
import com.torravel.health.measure.calc.HeartRateCalc;
import com.torravel.health.measure.calc.MuscleMassCalc;
import com.torravel.health.measure.calc.ProteinCalc;
import com.torravel.health.measure.calc.SkeletalMuscleRateCalc;
import com.torravel.health.measure.calc.SubcutaneousFatCalc;
import com.torravel.health.measure.calc.VisceralFatCalc;
import com.torravel.health.measure.calc.WaistHipRatioItem;
import com.torravel.health.measure.calc.WeightItem;
import com.torravel.health.measure.service.AppInfoService;
import com.torravel.health.user.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量报告。
 */
public class MeasureReport {
    /**
     * Always created, even when no body type is measured, because the constructor reads its shape
     * trend for the advice text.
     */
    BodyShapeReport calculator;

    public ProductFeatures userInfo;
    /**
     * positiveItems, negativeItems and highlightItems hold only visible results with a nonzero
     * type. allItems holds every non-null result in calculator order, whether visible or not.
     */
    public final List<IndicatorResult> positiveItems = new ArrayList<IndicatorResult>();
    public final List<IndicatorResult> negativeItems = new ArrayList<IndicatorResult>();
    public final List<IndicatorResult> highlightItems = new ArrayList<IndicatorResult>();
    public final List<IndicatorResult> allItems = new ArrayList<IndicatorResult>();
    /**
     * Set from input.score, not from input.weight.
     */
    public float weight;
    public MeasuredDataModel input;
    public String weightAdvice;
    public User user;

    public MeasureReport(MeasuredDataModel input, ProductFeatures model) {
        List<BaseIndexCalc> items = new ArrayList<BaseIndexCalc>();

        // A null model is replaced by default scale features. When the input has no scale model,
        // enableAllFlags is called on the model in use, which also mutates a model passed in by
        // the caller.
        if (model == null) {
            model = new AppInfoService().defaultScaleData();
        }

        if (!input.hasScaleModel()) {
            model.enableAllFlags();
        }

        // Heart rate and heart index are included only when they are nonzero, and weight and
        // waist-hip ratio are always included. Every other calculator is added when either the
        // input or the scale features report that indicator. The order of these adds fixes the
        // order of allItems.
        if (input.heartRate != 0) {
            items.add(new HeartRateCalc());
        }

        if (input.heartIndex != 0) {
            items.add(new HeartIndexCalc());
        }

        items.add(new WeightItem());


        if (input.hasBmi() || model.hasBmi()) {
            items.add(new BmiReport());
        }

        if (input.hasBodyFatRate() || model.hasBodyFatRate()) {
            items.add(new BodyfatCalc());
        }

        if (input.hasVisceralFat() || model.hasVisceralFat()) {
            items.add(new VisceralFatCalc());
        }

        if (input.hasMuscleMass() || model.hasMuscleMass()) {
            items.add(new MuscleMassCalc());
        }

        if (input.hasBmr() || model.hasBmr()) {
            items.add(new BmrReport());
        }

        if (input.hasWater() || model.hasWater()) {
            items.add(new BodyWaterItem());
        }

        calculator = new BodyShapeReport();
        if (input.hasBodyType() || model.hasBodyType()) {
            items.add(calculator);
        }

        if (input.hasBodyAge() || model.hasBodyAge()) {
            items.add(new BodyAgeReport());
        }

        if (input.hasLbm() || model.hasLbm()) {
            items.add(new FatFreeMassCalc());
        }

        if (input.hasSubcutaneousFat() || model.hasSubcutaneousFat()) {
            items.add(new SubcutaneousFatCalc());
        }

        if (input.hasMuscleRate() || model.hasMuscleRate()) {
            items.add(new SkeletalMuscleRateCalc());
        }

        if (input.hasProtein() || model.hasProtein()) {
            items.add(new ProteinCalc());
        }

        if (input.hasBoneMass() || model.hasBoneMass()) {
            items.add(new BoneMassCalc());
        }

        items.add(new WaistHipRatioItem());

        int measureLevel = input.getMeasureLevel();
        for (BaseIndexCalc item : items) {
            IndicatorResult result = item.evaluate(input, model);
            if (result != null) {


                // Name, icon, type and level names are copied from the calculator onto the result.
                // When the calculator has a nonzero bar resource, the order group is copied too
                // and the colours are applied.
                result.title = item.getName();
                result.ordinal = item.getIconRes();
                result.type = item.getTypeId();
                result.levels = item.getLevelNames();
                if (item.getBarRes() != 0) {
                    result.orderGroup = item.getBarRes();
                    BaseIndexCalc.applyColors(result);
                }
                // A result is hidden when the measure level is below the calculator's max score
                // and either the level is under 10 or the features report always available. For
                // example, level 5 against a max score of 8 is hidden, while level 12 against 15
                // is hidden only if always available. Failing that, a partial measurement hides
                // every calculator that is not reversed.
                if (measureLevel < item.getMaxScore()
                        && (measureLevel < 10 || model.isAlwaysAvailable())) {
                    result.visible = false;
                } else if (!input.isFullMeasure() && !item.isReversed()) {
                    result.visible = false;
                }
                // Results with type 0 and hidden results stay only in allItems. When the
                // calculator's isHidden is true, the result goes to highlightItems before
                // normality is even checked.
                if (result.type != 0 && result.visible) {
                    if (item.isHidden()) {
                        highlightItems.add(result);
                    } else if (result.isNormal()) {
                        positiveItems.add(result);
                    } else {
                        negativeItems.add(result);
                    }
                }

                allItems.add(result);

            }
        }


        // Only the final entry of allItems gets hasSubLevel, and an empty list is left alone.
        if (allItems.size() >= 1) {
            allItems.get(allItems.size() - 1).hasSubLevel = true;
        }
        this.weight = input.score;
        // The advice is chosen from input.score together with the shape trend from calculator.
        this.weightAdvice = buildBmiAdvice(input.score, calculator.getShapeTrend(input));
        this.input = input;
        this.userInfo = model;
    }
    /**
     * 根据不同的分值和体型情况，选择不同的鼓励语句。
     *
     * @param shapeType 身体的类型
     * @return 鼓励提示
     */
    private String buildBmiAdvice(float weight, int shapeType) {
        // Brackets are checked upward: below 60, under 70, under 80, under 90, under 95, and 95 or
        // more. Only the three lowest brackets depend on shapeType. For example, a score of 75
        // with shapeType 0 gets the message about a fair score with room to improve.
        if (weight < 60) {
            if (shapeType == 1) {
                return "瘦下来的人生会像开了挂，你不能再保重了，那就运动吧。";
            } else {
                return "太瘦可能比肥胖还危险，希望你能好好照顾自己，多吃一些好吗？";
            }
        } else if (weight < 70) {
            if (shapeType == 1) {
                return "吃再好吃的东西都没有瘦下来的感觉好，你真的要感受一下。";
            } else {
                return "偏瘦的你，身边一定很多关心的人希望你可以多吃一些，会更健康哦~";
            }
        } else if (weight < 80) {
            if (shapeType == 1) {
                return "你只是没那么胖了，但还是要继续管住嘴，迈开腿哦。";
            } else if (shapeType == 0) {
                return "你的身体已经可以获得一个良的评分，但还有很大进步空间，更完美的体型等待你继续努力喔~";
            } else {
                return "瘦的人很难给别人、给自己安全感，稳重一点，饮食加运动让自己更强壮。";
            }
        } else if (weight < 90) {
            return "你很快就可以拥有完美体型，瘦成一道光，照亮其他胖纸了，加油。";
        } else if (weight < 95) {
            return "最好看的衣服就是身材，这件衣服你已经拥有喽，继续保持~";
        } else {
            return "站在身材巅峰，你回头看看有多少人在向你前进，继续领跑吧！";
        }
    }

    /**
     * Returns the stored result of that type if one exists, even a hidden one. Otherwise it
     * evaluates a fresh calculator with the same decoration and visibility rules as the
     * constructor. That result is not added to any list or cached, so repeated calls evaluate
     * again. Unknown ids throw IllegalArgumentException, and a null from evaluate returns null.
     */
    public IndicatorResult getIndicator(int id) {
        for (IndicatorResult item : allItems) {
            if (item.type == id) {
                return item;
            }
        }
        BaseIndexCalc item;
        switch (id) {
            case 2:
                item = new WeightItem();
                break;

            case 3:
                item = new BmiReport();
                break;
            case 4:
                item = new BodyfatCalc();
                break;
            case 6:
                item = new VisceralFatCalc();
                break;
            case 9:
                item = new MuscleMassCalc();
                break;
            case 12:
                item = new BmrReport();
                break;
            case 7:
                item = new BodyWaterItem();
                break;
            case 0:
                item = new BodyShapeReport();
                break;
            case 13:
                item = new BodyAgeReport();
                break;
            case 1:
                item = new FatFreeMassCalc();
                break;
            case 5:
                item = new SubcutaneousFatCalc();
                break;
            case 8:
                item = new SkeletalMuscleRateCalc();
                break;
            case 11:
                item = new ProteinCalc();
                break;
            case 10:
                item = new BoneMassCalc();
                break;
            case 14:
                item = new WaistHipRatioItem();
                break;
            default:
                throw new IllegalArgumentException("指标类型不正确");
        }

        IndicatorResult result = item.evaluate(input, userInfo);
        if (result == null) {
            return null;
        }
        result.title = item.getName();
        result.ordinal = item.getIconRes();
        result.type = item.getTypeId();
        result.levels = item.getLevelNames();
        if (item.getBarRes() != 0) {
            result.orderGroup = item.getBarRes();
            BaseIndexCalc.applyColors(result);
        }
        if (input.getMeasureLevel() < item.getMaxScore()
                && (input.getMeasureLevel() < 10 || userInfo.isAlwaysAvailable())) {
            result.visible = false;
        } else if (!input.isFullMeasure() && !item.isReversed()) {
            result.visible = false;
        }
        return result;
    }

    /**
     * Each of these two checks ORs the input's flag with the scale features' flag.
     */
    public boolean isSpecialUser() {
        return input.isSpecialUser() || userInfo.isModeTwo();
    }


    public boolean isHighlighted() {
        return input.isHighlighted() || userInfo.hasFatLiver();
    }

    /**
     * Returns four texts: current fat mass, then three control targets. With hasunit true they
     * carry the unit text and words; otherwise they are bare numbers. The fat-rate standard is 22
     * for women and 15 for men. Under the jin unit, weights are doubled and the tolerance mu below
     * ideal weight is 2 instead of 1.
     */
    public String[] buildControlTexts(boolean hasunit) {
        String unit = PrefsManager.getInstanceOrNull().getWeightUnitText();
        boolean female = !input.isMale();
        float fatStandard, idealWeight = WeightItem.idealWeight(input.height, input.gender), mu, currentWeight = input.weight, currentFatRate = input.fatRate;
        if (female) {
            fatStandard = 22;
        } else {
            fatStandard = 15;
        }
        if (PrefsManager.getInstanceOrNull().isJinUnit()) {
            idealWeight *= 2;
            currentWeight *= 2;
            mu = 2;
        } else {
            mu = 1;
        }
        float[] sportNums = new float[4];
        String[] texts = new String[4];
        //偏胖了
        if (currentWeight > idealWeight && currentFatRate > fatStandard + 1) {
            sportNums[0] = NumberFormats.roundFloatToOneDecimal(currentWeight * currentFatRate / 100);//currentFat
            sportNums[2] = (float) NumberFormats.roundFloatToOneDecimal((currentFatRate - fatStandard) / 100 * currentWeight);//减少脂肪
            sportNums[3] = (float) NumberFormats.roundFloatToOneDecimal(sportNums[2] * 1 / 3);
            sportNums[1] = (float) NumberFormats.roundFloatToOneDecimal(sportNums[2] - sportNums[3]);
            for (int i = 0; i < 4; i++) {
                sportNums[i] = NumberFormats.roundFloatToOneDecimal(sportNums[i]);
                if (hasunit) {
                    if (i == 0) {
                        texts[i] = sportNums[i] + unit;
                    }else if (i != 3) {
                        texts[i] = "减少" + sportNums[i] + unit;
                    } else {
                        texts[i] = "增加" + sportNums[i] + unit;
                    }
                } else {
                    if (i == 0) {
                        texts[i] = Float.toString(sportNums[i]);
                    }else if (i != 3) {
                        texts[i] = "-" + Float.toString(sportNums[i]);
                    } else {
                        texts[i] = Float.toString(sportNums[i]);
                    }
                }
            }
            //偏瘦
        } else if (currentWeight < idealWeight - mu && currentFatRate < fatStandard) {
            sportNums[0] = NumberFormats.roundFloatToOneDecimal(currentWeight * currentFatRate / 100);//currentFat
            sportNums[1] = NumberFormats.roundFloatToOneDecimal(idealWeight - currentWeight);//增加体重
            sportNums[2] = (float) NumberFormats.roundFloatToOneDecimal(sportNums[1] * 1 / 3);
            sportNums[3] = (float) NumberFormats.roundFloatToOneDecimal(sportNums[1] - sportNums[2]);
            for (int i = 0; i < 4; i++) {
                sportNums[i] = NumberFormats.roundFloatToOneDecimal(sportNums[i]);
                if (hasunit) {
                    if (i == 0) {
                        texts[i] = sportNums[i] + unit;
                    } else {
                        texts[i] = "增加" + sportNums[i] + unit;
                    }
                } else {
                    texts[i] = Float.toString(sportNums[i]);
                }
            }
        } else {
            // Between the two cases, only fat mass is computed, and the three targets read "no
            // control needed".
            sportNums[0] = currentWeight * currentFatRate / 100;
            sportNums[0] = (float) NumberFormats.roundFloatToOneDecimal(sportNums[0]);
            if (hasunit) {
                texts[0] = sportNums[0] + unit;
            } else {
                texts[0] = Float.toString(sportNums[0]);
            }
            texts[1] = texts[2] = texts[3] = "无需控制";
        }
        return texts;
    }

    public String getMuscleLevelLabel() {
        // Assumes getIndicator(8) returns a result with level 0, 1 or 2; a null result or any
        // other level throws.
        String[] labels = new String[]{"肌肉比率低", "肌肉比率标准", "肌肉比率高"};
        return labels[getIndicator(8).level];
    }

    public int getBodyAgeLevel() {
        // Classifies the waist-hip ratio rounded to two places. Men at or below 0.7 get level 0,
        // below 0.9 level 1, and otherwise 2. Women use 0.6 and 0.8, so a woman at 0.75 gets level
        // 1.
        float whr = NumberFormats.roundHalfUp(getIndicator(14).rawValue, 2);
        int level = 0;
        if (input.isMale()) {
            if (whr <= 0.7) {
                level = 0;
            } else if (whr < 0.9f) {
                level = 1;
            } else
                level = 2;
        } else {
            if (whr <= 0.6f) {
                level = 0;
            } else if (whr < 0.8) {
                level = 1;
            } else
                level = 2;
        }
        return level;
    }
}

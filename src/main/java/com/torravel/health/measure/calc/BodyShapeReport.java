/*
 * Sorts a body into one of nine shape indices, using a BMI band and a gender-specific body-fat
 * band. Each index is then mapped to a tip, icon, colour and overweight flag. getShapeIndex
 * chooses a four-entry name row for the BMI band, picks an entry from it with classify, and
 * returns that name's position in shapeNames. evaluate and getShapeTrend both build on that index.
 * shapeNames, shapeTips and shapeIcons are parallel nine-entry arrays, so their order must stay
 * aligned.
 */
package com.torravel.health.measure.calc;

import android.graphics.Color;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * 身材报告
 */
public class BodyShapeReport extends BaseIndexCalc {


    private static final String[] shapeNames = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    @Override
    public boolean isHidden() {
        return true;
    }

    private static final String[] shapeTips = {
            "你已经悄悄在变胖喽，再不进行有氧运动，很容易变成真胖纸滴。",
            "你的体型已经被纳入胖几圈了，控制饮食和加强有氧运动能够让你更快跳出圈圈。",
            "胖纸都是潜力股，不要气馁，控制饮食和加强有氧运动，你可以的！",

            "你的身材已经很棒了，只是还有点瘦，多吃一点点不罪恶哦!",
            "很多人都在朝着你的身型努力，而你只要保持好自己就可以啦~",
            "在这个全民健身的时代，你已经是领跑者了！和你的肌肉保持好长期好友关系吧。",

            "虽然瘦是大家的共同目标，但太瘦不健康喔，你需要加强营养了。",
            "",

            "偏瘦是你的优点，也是你的不足，运动可以让你瘦得更健康喔"
    };

    /**
     * Indexed by the shape index; evaluate also stores the chosen drawable id in orderGroup.
     */
    private int[] shapeIcons = new int[]{
            R.drawable.bodyshape7,

            R.drawable.bodyshape8,

            R.drawable.bodyshape9,
            R.drawable.bodyshape2,
            R.drawable.bodyshape4,
            R.drawable.bodyshape6,

            R.drawable.bodyshape1,
            R.drawable.bodyshape5,
            R.drawable.bodyshape3
    };

    /**
     * Levels 4, 5 and 7 are flagged. evaluate passes the flag to setOverride.
     */
    private static boolean isOverweightLevel(int level){
        boolean res;
        switch (level) {
            case 4:
            case 5:
            case 7:
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }

    /**
     * The trend is 0, 1 or −1 by shape name. Any name not listed yields 0.
     */
    public int getShapeTrend(MeasuredDataModel dataModel) {
        int res;
        int level = getShapeIndex(dataModel);
        switch (shapeNames[level]) {
            case "标准型":
            case "标准肌肉型":
            case "非常肌肉型":
                res = 0;
                break;
            case "肥胖型":
            case "偏胖型":
            case "隐形肥胖型":
                res = 1;
                break;
            case "偏瘦型":
            case "偏瘦肌肉型":
            case "运动不足型":
                res = -1;
                break;
            default:
                res = 0;
                break;

        }
        return res;
    }

    /**
     * Values strictly below the first limit give 0, and the upper limits are inclusive. With
     * limits 11, 21 and 26, fat 21.0 gives 1, 21.1 gives 2 and 26.5 gives 3.
     */
    private static int classify(int[] limits, float fatPercent) {

        int level;
        if (fatPercent < limits[0]) {
            level = 0;
        } else if (fatPercent <= limits[1]) {
            level = 1;
        } else if (fatPercent <= limits[2]) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

    public static int getShapeIndex(MeasuredDataModel data) {
        // Both values pass through roundFloatToOneDecimal first, so the band edges below are
        // tested against the converted values.
        float bmi = NumberFormats.roundFloatToOneDecimal(data.bmi);
        float fatPercent = NumberFormats.roundFloatToOneDecimal(data.bodyFatPercent);

        // Gender 1 gets fat limits 10 points lower than every other value.
        int[] fatLimits = data.gender == 1 ? new int[]{11, 21, 26} : new int[]{21, 31, 36};

        float[] bmiLimits = new float[]{18.5f, 25, 30};

        String[] levels;
        // The BMI bands are below 18.5, below 25, below 30, and 30 or more. Each band has its own
        // row of four names, indexed by the fat class.
        if (bmi < bmiLimits[0]) {
            levels = new String[]{"", "", "", ""};

        } else if (bmi < bmiLimits[1]) {
            levels = new String[]{"", "", "", ""};

        } else if (bmi < bmiLimits[2]) {
            levels = new String[]{"", "", "", ""};

        } else {
            levels = new String[]{"", "", "", ""};
        }
        String bodyLevel = levels[classify(fatLimits, fatPercent)];

        // If no name matches, the index stays 0. The loop breaks on the first match, so duplicate
        // names resolve to the earliest index, and the result always lies within 0–8.
        int res = 0;
        for (int i = 0, len = shapeNames.length; i < len; i++) {
            if (shapeNames[i].equals(bodyLevel)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Levels 0–2, 3/6/8 and 4/5/7 map to three colours. Any other value falls to the default and
     * gets the colour of 4, 5 and 7.
     */
    private int colorFor(int level) {
        int color;
        switch (level) {
            case 6:
            case 8:
            case 3:
                color = Color.argb(255, 166, 185, 244);
                break;
            case 4:
            case 5:
            case 7:
            default:
                color = Color.argb(255, 99, 201, 23);
                break;
            case 0:
            case 1:
            case 2:
                color = Color.argb(255, 255, 192, 40);
                break;
        }
        return color;
    }

    @Override
    public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {

        int level = getShapeIndex(data);
        IndicatorResult res = new IndicatorResult();
        res.level = level;
        // Assigns the shared static array itself, so writing into res.levels would change the
        // names for every result.
        res.levels = shapeNames;
        // The level comes from getShapeIndex and is always within 0–8, which keeps these parallel
        // lookups in range.
        res.levelName = shapeTips[level];
        res.orderGroup = shapeIcons[level];
        res.setOverride(isOverweightLevel(level));
        res.extraQ = colorFor(level);

        res.type = getTypeId();

        return res;
    }

    @Override
    public int getTypeId() {
        return 0;
    }


    @Override
    public int getBarRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bodyshape;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{"", "", "",
                "", "", "",
                "", "", ""};
    }
}

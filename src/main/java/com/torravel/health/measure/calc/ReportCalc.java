/*
 * Base class for each body-report metric. Each subclass supplies its name, type code, level names
 * and drawables, and builds a ReportItemData in calcReportItemData, usually by passing ascending
 * boundaries to initLevel. initLevel wraps the values as Boundary objects, counts how many the
 * value passes to get its level, records the distance to the standard band, and then sets the
 * display range and rounding by data.type. The caller must therefore set data.type first.
 * initPointer then uses the level to pick a pointer drawable and colour for the item's bar image.
 */
package com.torravel.health.measure.calc;

import android.graphics.Color;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;

public abstract class ReportCalc {
    public static final int DIRECTION_LEFT = 0;  // 值等于边界时归入左侧（较低）等级
    /**
     * A value equal to a RIGHT boundary counts as past it, so it lands in the higher level.
     */
    public static final int DIRECTION_RIGHT = 1;


    public static final int COLOR_LOWEST = Color.argb(255, 169, 140, 233);      // 紫
    public static final int COLOR_LOWER = Color.argb(255, 57, 190, 231);        // 青
    public static final int COLOR_STAND = Color.argb(255, 170, 204, 29);        // 绿
    public static final int COLOR_HIGHER = Color.argb(255, 241, 196, 15);       // 黄
    public static final int COLOR_HIGHEST = Color.argb(255, 231, 76, 60);       // 红
    public static final int COLOR_SUFFICIENT = Color.argb(255, 83, 165, 5);     // 深绿
    public static final int COLOR_ORANGE_HIGHEST = Color.argb(255, 247, 147, 30);     // 橙
    public static final int COLOR_CLARET_SUFFICIENT = Color.argb(255, 172, 39, 0); // 赤

    //type数字含义
    public static final int TYPE_BODYSHAPE = 0; //身材型
    public static final int TYPE_FFM = 1; //去脂体重
    public static final int TYPE_WEIGHT = 2; //体重
    public static final int TYPE_BMI = 3; //BMI
    public static final int TYPE_BODYFAT = 4;//体脂率
    public static final int TYPE_SUBFAT = 5; //皮下脂肪
    public static final int TYPE_VISFAT = 6; //内脏脂肪
    public static final int TYPE_WATER = 7; //体水分
    public static final int TYPE_MUSCLE = 8; //骨骼肌
    public static final int TYPE_SKELETAL_MUSCLE = 9; // 肌肉量
    public static final int TYPE_BONE = 10; // 骨量
    public static final int TYPE_PROTEIN = 11; //蛋白质
    public static final int TYPE_BMR = 12; //基础代谢率
    public static final int TYPE_BODYAGE = 13; //身体年龄
    public static final int TYPE_WHR = 14; //腰臀比
    public static final int TYPE_DEPTH_REPORT = 15; //身材深度器
    public static final int TYPE_HEART_RATE = 16; //心率
    public static final int TYPE_HEART_INDEX = 17; //心率指数
    public static final int TYPE_OBESITY_DEGREE = 18; //肥胖程度

    public abstract ReportItemData calcReportItemData(MeasuredDataModel model, DeviceInfoModel deviceInfoModel);

    /**
     * 名称
     */
    public abstract String getName();

    public boolean isAdvanced() {
        return false;
    }

    public abstract int getType();

    public abstract String[] getLevelNames();

    public abstract int getBarResId();

    public abstract int getLogoResId();

    /**
     * 是否一直有效
     */
    public boolean alwaysValid() {
        return false;
    }

    /**
     * This is the default youngest age for an item; the protein and muscle-mass items raise it to
     * 18.
     */
    public int getMinAge() {
        return 10;
    }

    /**
     * Holds one cut point between two levels, plus the rule for a value exactly equal to it. The
     * direction defaults to RIGHT.
     */
    public static class Boundary {
        int direction = ReportCalc.DIRECTION_RIGHT;
        float value;

        public Boundary() {
        }

        public Boundary(float value) {
            this.value = value;
        }

        public Boundary(float value, int direction) {
            this.value = value;
            this.direction = direction;
        }
    }

    /**
     * Each boundary built here keeps the RIGHT default, so a value equal to a cut point always
     * moves up a level.
     */
    protected Boundary[] toBoundary(float[] boundaries) {
        Boundary[] bounds = new Boundary[boundaries.length];
        for (int x = 0; x < boundaries.length; x++) {
            bounds[x] = new Boundary(boundaries[x]);
        }

        return bounds;
    }

    protected Boundary[] toBoundary(float[] values, int[] directions) {
        // Each value needs its own direction, so arrays of unequal length are rejected before any
        // Boundary is built.
        if (values.length != directions.length) {
            throw new IllegalArgumentException("values 和 directions 的长度必须相等");
        }

        Boundary[] inputBounds = new Boundary[values.length];
        for (int i = 0, len = values.length; i < len; i++) {
            inputBounds[i] = new Boundary(values[i], directions[i]);
        }

        return inputBounds;
    }

    protected void initLevel(ReportItemData data, float[] boundaries, float value, int standIndex) {
        // Stored before grading because the switch in the private initLevel derives some display
        // ranges from data.boundaries.
        data.boundaries = boundaries;
        Boundary[] inputBounds = toBoundary(boundaries);

        initLevel(data, inputBounds, value, standIndex);
    }

    protected void initLevel(ReportItemData data, float[] values, int[] directions, float value, int standIndex) {
        data.boundaries = values;
        Boundary[] inputBounds = toBoundary(values, directions);

        initLevel(data, inputBounds, value, standIndex);
    }

    /**
     * Precondition: a non-empty boundary array and a standIndex no greater than its length,
     * because both difference branches index the array by standIndex.
     */
    private void initLevel(ReportItemData data, Boundary[] boundaries, float value, int standIndex) {
        data.standIndex = standIndex;

        // The level is the number of boundaries passed, from 0 to boundaries.length. With 16 RIGHT
        // and 18 LEFT, 15.9 gives 0, both 16 and 18 give 1, and 18.1 gives 2.
        int index = 0;
        for (int x = 0; x < boundaries.length; x++) {
            if (value < boundaries[x].value || (value == boundaries[x].value && boundaries[x].direction == ReportCalc.DIRECTION_LEFT)) {
                break;
            }
            index++;
        }

        // Above the standard band, the difference is measured from boundaries[standIndex].
        // Otherwise it is measured from boundaries[standIndex - 1], or from boundaries[0] when
        // standIndex is 0. With standIndex 1 and {16, 18}, 19 gives 1.0, 15 gives 1.0 and 17 gives
        // -1.0.
        if (index > standIndex) {
            data.difValue = NumberUtils.getTwoPrecision(value - boundaries[standIndex].value);
        } else {
            data.difValue = NumberUtils.getTwoPrecision(boundaries[standIndex == 0 ? 0 : standIndex - 1].value - value);
        }

        data.value = value;
        data.level = index;

        // Types without a case keep the raw value and leave minValue and maxValue as they were.
        switch (data.type) {
            case TYPE_BMI:
                data.minValue = 0f;
                data.maxValue = 50f;

                data.value = NumberUtils.getOnePrecision(value);
                break;
            case TYPE_BODYFAT: //体脂率
                data.minValue = 5f;
                data.maxValue = 75f;

                data.value = NumberUtils.getOnePrecision(value);
                break;
            case TYPE_WEIGHT:
                data.minValue = 0f;
                // The upper end doubles to 200 when SpHelper.getInstance().isJin() is true.
                data.maxValue = SpHelper.getInstance().isJin() ? 200f : 100f;
                break;
            case TYPE_BONE:
                // The scale runs from half the first boundary to twice the last; subcutaneous fat
                // and protein use the same rule.
                data.minValue = NumberUtils.getOnePrecision(data.boundaries[0] / 2f);
                data.maxValue = NumberUtils.getOnePrecision(data.boundaries[data.boundaries.length - 1] * 2f);
                break;
            case TYPE_SKELETAL_MUSCLE:
                // Only the lower end is set here, and the value keeps two decimals; maxValue is
                // left as it was.
                data.value = NumberUtils.getTwoPrecision(value);
                data.minValue = NumberUtils.getOnePrecision(data.boundaries[0] / 2f);
                break;
            case TYPE_MUSCLE:
                data.minValue = NumberUtils.getOnePrecision(data.boundaries[0] / 2f);
                data.maxValue = 70f;

                data.value = NumberUtils.getOnePrecision(value);
                break;
            case TYPE_WATER:
                data.minValue = NumberUtils.getOnePrecision(data.boundaries[0] / 2f);
                data.maxValue = 80f;

                data.value = NumberUtils.getOnePrecision(value);
                break;
            case TYPE_VISFAT:
                data.minValue = 0f;
                data.maxValue = 20f;
                break;
            case TYPE_SUBFAT:
                data.minValue = NumberUtils.getOnePrecision(data.boundaries[0] / 2f);
                data.maxValue = NumberUtils.getOnePrecision(data.boundaries[data.boundaries.length - 1] * 2f);

                data.value = NumberUtils.getOnePrecision(value);
                break;
            case TYPE_WHR:
                data.minValue = 0.5f;
                data.maxValue = 1.5f;
                break;
            case TYPE_PROTEIN:
                data.minValue = NumberUtils.getOnePrecision(data.boundaries[0] / 2f);
                data.maxValue = NumberUtils.getOnePrecision(data.boundaries[data.boundaries.length - 1] * 2f);

                data.value = NumberUtils.getOnePrecision(value);
                break;
        }
    }

    /**
     * Needs data.barResId and data.level already set. The level indexes the arrays picked for the
     * bar, so it must be below that bar's band count, for example 2 for bar2 or 6 for bar6.
     */
    public static void initPointer(ReportItemData data) {
        int[] resources, colors;
        // Each bar drawable pairs one pointer drawable and one colour per band, ordered from the
        // lowest level to the highest.
        switch (data.barResId) {
            case R.drawable.bar2:
                resources = new int[] {R.drawable.bar_purple, R.drawable.bar_cyan};
                colors = new int[] {ReportCalc.COLOR_LOWER, ReportCalc.COLOR_STAND};
                break;
            case R.drawable.bar2_1:
                resources = new int[] {R.drawable.bar_cyan, R.drawable.bar_yellow};
                colors = new int[] {ReportCalc.COLOR_STAND, ReportCalc.COLOR_HIGHER};
                break;
            case R.drawable.bar3_1:
                resources = new int[] {R.drawable.bar_purple, R.drawable.bar_cyan, R.drawable.bar_yellow};
                colors = new int[] {ReportCalc.COLOR_LOWER, ReportCalc.COLOR_STAND, ReportCalc.COLOR_HIGHER};
                break;
            case R.drawable.bar3_2:
                resources = new int[] {R.drawable.bar_cyan, R.drawable.bar_yellow, R.drawable.bar_red};
                colors = new int[] {ReportCalc.COLOR_STAND, ReportCalc.COLOR_HIGHER, ReportCalc.COLOR_HIGHEST };
                break;
            case R.drawable.bar3_3:
                resources = new int[] {R.drawable.bar_purple, R.drawable.bar_cyan, R.drawable.bar_dark_green};
                colors = new int[] {ReportCalc.COLOR_LOWER, ReportCalc.COLOR_STAND,  ReportCalc.COLOR_SUFFICIENT};
                break;
            case R.drawable.bar4:
                resources = new int[] {R.drawable.bar_purple, R.drawable.bar_cyan, R.drawable.bar_yellow,
                        R.drawable.bar_red};
                colors = new int[] {ReportCalc.COLOR_LOWER, ReportCalc.COLOR_STAND, ReportCalc.COLOR_HIGHER,
                        ReportCalc.COLOR_HIGHEST};
                break;
            case R.drawable.bar5:
                resources = new int[] {R.drawable.bar_blackish, R.drawable.bar_purple, R.drawable.bar_cyan,
                        R.drawable.bar_yellow, R.drawable.bar_red};
                colors = new int[] {ReportCalc.COLOR_LOWEST, ReportCalc.COLOR_LOWER, ReportCalc.COLOR_STAND,
                        ReportCalc.COLOR_HIGHER, ReportCalc.COLOR_HIGHEST};
                break;
            case R.drawable.bar5_obesitydegree:
                resources = new int[] {R.drawable.bar_cyan, R.drawable.bar_yellow, R.drawable.bar_orange,
                        R.drawable.bar_red,R.drawable.bar_claret};
                colors = new int[] {ReportCalc.COLOR_STAND, ReportCalc.COLOR_HIGHER, ReportCalc.COLOR_ORANGE_HIGHEST,
                        ReportCalc.COLOR_HIGHEST,ReportCalc.COLOR_CLARET_SUFFICIENT};
                break;
            case R.drawable.bar6:
                resources = new int[] {R.drawable.bar_purple, R.drawable.bar_cyan, R.drawable.bar_yellow,
                        R.drawable.bar_orange, R.drawable.bar_red,R.drawable.bar_claret};
                colors = new int[] {ReportCalc.COLOR_LOWER, ReportCalc.COLOR_STAND, ReportCalc.COLOR_HIGHER,
                        ReportCalc.COLOR_ORANGE_HIGHEST, ReportCalc.COLOR_HIGHEST,ReportCalc.COLOR_CLARET_SUFFICIENT};
                break;
            default:
                // A bar id not listed here fails at once rather than leaving the pointer unset.
                throw new RuntimeException("获取资源时，未知的参数异常");
        }

        //数据分级处理
        data.pointerResId = resources[data.level];
        data.pointerColor = colors[data.level];
    }
}

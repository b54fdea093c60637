/*
 * Classifies body shape from body fat, BMI and gender through the scale library, producing an
 * index 0 to 8 shared by the name, advice-text and image arrays. The report method uses that index
 * to fill level, text, image, pass flag and pointer colour, while calcBodyType folds it into -1, 0
 * or 1 and calcTypeToReactType renumbers the library's 1-based codes. Entries in levelNames,
 * shapeInfo and resIds must stay in the same order.
 */
package com.torravel.health.measure.calc;

import android.graphics.Color;

import com.torravel.health.R;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;
import com.dravanex.scale.model.BleScaleData;

public class BodyShapeCalc extends ReportCalc {

    private static final String[] levelNames = new String[]{"隐形肥胖型", "运动不足型", "偏瘦型", "标准型", "偏瘦肌肉型", "肥胖型", "偏胖型", "标准肌肉型", "非常肌肉型"};
    private static final String[] shapeInfo = new String[]{"你已经悄悄在变胖喽，再不进行有氧运动，很容易变成真胖纸滴。",
            "偏瘦是你的优点，也是你的不足，运动可以让你瘦得更健康喔",
            "虽然瘦是大家的共同目标，但太瘦不健康喔，你需要加强营养了。",
            "很多人都在朝着你的身型努力，而你只要保持好自己就可以啦~",
            "你的身材已经很棒了，只是还有点瘦，多吃一点点不罪恶哦!",
            "胖纸都是潜力股，不要气馁，控制饮食和加强有氧运动，你可以的！",
            "你的体型已经被纳入胖几圈了，控制饮食和加强有氧运动能够让你更快跳出圈圈。",
            "wow~标准肌肉型，好好保持，好处你看得见喔。",
            "在这个全民健身的时代，你已经是领跑者了！和你的肌肉保持好长期好友关系吧。"};
    /**
     * Image for each level index, in the same order as levelNames; the drawable numbering does not
     * follow the index.
     */
    private int[] resIds = new int[]{R.drawable.bodyshape7, R.drawable.bodyshape3, R.drawable.bodyshape1, R.drawable.bodyshape4, R.drawable.bodyshape2,
            R.drawable.bodyshape9, R.drawable.bodyshape8, R.drawable.bodyshape5, R.drawable.bodyshape6
    };

    private int getPointerColor(int levelIndex) {
        // Levels 3, 7 and 8 fall to the default colour, which is the same set standShape treats as
        // standard. Keep both in step.
        switch (levelIndex) {
            case 0:
            case 5:
            case 6:
                return Color.argb(255, 255, 192, 40);
            case 1:
            case 2:
            case 4:
                return Color.argb(255, 166, 185, 244);
            default:
                return Color.argb(255, 99, 201, 23);
        }
    }


    /**
     * Folds the shape into a direction: the three fat types give 1, the three lean types give -1,
     * and standard, standard-muscle and very-muscular fall through as 0. The switch matches on the
     * name strings, so editing a name in levelNames silently moves it to 0.
     */
    public int calcBodyType(MeasuredDataModel measuredData){
        int levelIndex = calcBodyShapeType(measuredData.bodyfat, measuredData.bmi, measuredData.gender);
        String levelName = levelNames[levelIndex];
        int type = 0;
        switch (levelName){
            case "隐形肥胖型":
            case "偏胖型":
            case "肥胖型":
                type = 1;
                break;
            case "运动不足型":
            case "偏瘦型":
            case "偏瘦肌肉型":
                type = -1;
                break;
        }
        return type;
    }

    public static int calcBodyShapeType(double bodyfat, double bmi, int pplType) {
        BleScaleData handler = new BleScaleData();
        // The library code is 1-based; subtracting one gives the array index, which must land in 0
        // to 8 or the lookups in calcReportItemData and calcBodyType throw.
        return handler.calcBodyShape(bodyfat, bmi, pplType) - 1;
    }

    @Override
    public ReportItemData calcReportItemData(MeasuredDataModel measuredData, DeviceInfoModel deviceInfoModel) {
        int levelIndex = calcBodyShapeType(measuredData.bodyfat, measuredData.bmi, measuredData.gender);
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.level = levelIndex;
        reportItemData.levelNames = levelNames;
        reportItemData.textInfo = shapeInfo[levelIndex];
        reportItemData.barResId = resIds[levelIndex];
        reportItemData.setStand(standShape(levelIndex));
        reportItemData.pointerColor = getPointerColor(levelIndex);
        reportItemData.type = getType();
        return reportItemData;
    }

    /**
     * Returns a new array on each call with the same names and order as levelNames.
     */
    public String[] getLevelNames(){
        return new String[]{"隐形肥胖型", "运动不足型", "偏瘦型", "标准型", "偏瘦肌肉型", "肥胖型", "偏胖型", "标准肌肉型", "非常肌肉型"};
    }

    /**
     * 体型类型至反应体型类型转化
     */
    public static int calcTypeToReactType(int calcedBodyShape){
        // Codes 1 to 8 map to another numbering, for example 4 to 3 and 6 to 1; 9 and any other
        // value return 0.
        int reactType = 0;
        switch (calcedBodyShape){
            case 1:
                reactType = 8;
                break;
            case 2:
                reactType = 6;
                break;
            case 3:
                reactType = 4;
                break;
            case 4:
                reactType = 3;
                break;
            case 5:
                reactType = 2;
                break;
            case 6:
                reactType = 1;
                break;
            case 7:
                reactType = 7;
                break;
            case 8:
                reactType = 5;
                break;
        }
        return reactType;
    }

    private static boolean standShape(int level) {
        // Standard, standard-muscle and very-muscular count as passing.
        return level == 3 || level == 7 || level == 8;
    }

    @Override
    public boolean isAdvanced() {
        return true;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return "体型";
    }

    @Override
    public int getLogoResId() {
        return R.drawable.report_bodyshape;
    }

    @Override
    public int getBarResId() {
        return 0;
    }
}

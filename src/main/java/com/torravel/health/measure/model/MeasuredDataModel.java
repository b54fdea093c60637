/*
 * Holds one body-composition measurement as a Parcelable object with public fields, and builds it
 * from a Bluetooth scale reading (buildMeasuredData), from weight alone (buildWeightMeasuredData,
 * which estimates lean mass and then runs buildWithLbm), or from a hand-entered weight
 * (buildHandEnter). mergeIndicator and the show methods control which indicators are displayed.
 * getResistanceAfterAdjust smooths a new resistance reading against stored measurements fetched
 * through MeasureDataRepositoryImpl. It first picks a strategy number, then getResistanceAfterCal
 * averages recent records, and getNewAverageResistance trims outliers from that average.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.file.FileUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.calc.BmiCalc;
import com.torravel.health.measure.calc.BmrCalc;
import com.torravel.health.measure.calc.BodyAgeCalc;
import com.torravel.health.measure.calc.BodyShapeCalc;
import com.torravel.health.measure.calc.Calc;
import com.torravel.health.measure.calc.FFMCalc;
import com.torravel.health.measure.calc.ProteinCalc;
import com.torravel.health.measure.calc.SkeletalMuscleCalc;
import com.torravel.health.measure.calc.WeightScaleCalc;
import com.torravel.health.user.model.UserModel;
import com.dravanex.scale.model.BleScaleData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeasuredDataModel implements Parcelable{

    /**
     * Written to the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isHistorySelected;

    public long id;
    public long serverId;
    public long userId;
    public float weight;
    public Date date;
    public float bodyfat;
    public float subfat;
    public int visfat;
    public float water;
    public float bmr;
    public int bodyage;
    public float muscle;
    public float bmi;
    public float bone;
    public float score;
    public int scaleType;
    public String scaleName;
    public String internalModel;
    public int gender;
    public Date birthday;
    public int height;
    /**
     * 1 when the source UserModel.userType is 3, otherwise 0; isBabyData tests for 1.
     */
    public int userType;
    public int waistline;
    public int hip;
    public String mac;
    /**
     * Copied from getResistance50 of the scale data; buildMeasuredData checks it against 100 to
     * 1000 before computing anything.
     */
    public int resistance;
    /**
     * Holds the scale's resistance state value, not a resistance reading.
     */
    public int tempResistance;
    public int resistanceTrueValue;
    public int resistance500TrueValue;
    public int resistance500;
    public float protein;
    public float ffm;
    public float skeletalMuscle;
    public int bodyShapeType;
    /**
     * Display flags: mergeIndicator sets them to 1, and the show methods treat any nonzero value
     * as visible.
     */
    public int bodyfatFlag;
    public int bodyageFlag;
    public int bmiFlag;
    public int subfatFlag;
    public int visfatFlag;
    public int waterFlag;
    public int bmrFlag;
    public int muscleFlag;
    public int boneFlag;
    public int skeletalMuscleFlag;
    public int proteinFlag;
    public int bodyShapeFlag;
    public int ffmFlag;
    public int depthReportFlag;
    public int fattyFlag;
    public float heartIndex;
    public int heartRate;
    public int personType;
    public int useMethod;


    /**
     * Lists every instance field except useMethod.
     */
    @Override
    public String toString() {
        return "MeasuredDataModel{" +
                "isHistorySelected=" + isHistorySelected +
                ", id=" + id +
                ", serverId=" + serverId +
                ", userId=" + userId +
                ", weight=" + weight +
                ", date=" + date +
                ", bodyfat=" + bodyfat +
                ", subfat=" + subfat +
                ", visfat=" + visfat +
                ", water=" + water +
                ", bmr=" + bmr +
                ", bodyage=" + bodyage +
                ", muscle=" + muscle +
                ", bmi=" + bmi +
                ", bone=" + bone +
                ", score=" + score +
                ", scaleType=" + scaleType +
                ", scaleName='" + scaleName + '\'' +
                ", internalModel='" + internalModel + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", height=" + height +
                ", userType=" + userType +
                ", waistline=" + waistline +
                ", hip=" + hip +
                ", mac='" + mac + '\'' +
                ", resistance=" + resistance +
                ", tempResistance=" + tempResistance +
                ", resistanceTrueValue=" + resistanceTrueValue +
                ", resistance500TrueValue=" + resistance500TrueValue +
                ", resistance500=" + resistance500 +
                ", protein=" + protein +
                ", ffm=" + ffm +
                ", skeletalMuscle=" + skeletalMuscle +
                ", bodyShapeType=" + bodyShapeType +
                ", bodyfatFlag=" + bodyfatFlag +
                ", bodyageFlag=" + bodyageFlag +
                ", bmiFlag=" + bmiFlag +
                ", subfatFlag=" + subfatFlag +
                ", visfatFlag=" + visfatFlag +
                ", waterFlag=" + waterFlag +
                ", bmrFlag=" + bmrFlag +
                ", muscleFlag=" + muscleFlag +
                ", boneFlag=" + boneFlag +
                ", skeletalMuscleFlag=" + skeletalMuscleFlag +
                ", proteinFlag=" + proteinFlag +
                ", bodyShapeFlag=" + bodyShapeFlag +
                ", ffmFlag=" + ffmFlag +
                ", depthReportFlag=" + depthReportFlag +
                ", fattyFlag=" + fattyFlag +
                ", heartRate=" + heartRate +
                ", heartIndex=" + heartIndex +
                ", personType=" + personType +
                '}';
    }

    /**
     * These numbers match the strategy types chosen in getResistanceAfterAdjust, but the switch in
     * getResistanceAfterCal uses literals rather than these fields.
     */
    final int TYPE_THIS_TIME_VALUE = 0;//当前值
    final int TYPE_LAST_TIME_VALUE = 1;//上次值
    final int TYPE_THIS_TIME_AVERAGE = 2;//半小时内的阻抗平均
    final int TYPE_MEASURE_ERROR = 3;//阻抗异常
    final int TYPE_OTHER_TIME_AVERAGE= 4;//24小时内的阻抗平均
    final int TYPE_ERROR_TIME_AVERAGE = 5;

    public MeasuredDataModel(){}

    /**
     * Sets only the measured values; user, device, date, resistances and flags keep their defaults
     * of 0 or null.
     */
    public MeasuredDataModel(float weight, float bodyfat, float subfat, int visfat, float water, float bmr, int bodyage, float muscle, float bmi, float bone, float protein, float ffm, float skeletalMuscle){
        this.weight = weight;
        this.bodyfat = bodyfat;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.bmr = bmr;
        this.bodyage = bodyage;
        this.muscle = muscle;
        this.bmi = bmi;
        this.bone = bone;
        this.protein = protein;
        this.ffm = ffm;
        this.skeletalMuscle = skeletalMuscle;
    }

    /**
     * Passes weight through NumberUtils.getOnePrecision for display; the stored weight field is
     * not changed.
     */
    public float getBabyShowWeight()
    {
        return NumberUtils.getOnePrecision(weight);
    }

    /**
     * userId takes the user's serverId. waistline and hip are copied here, which haveWhr and the
     * weight-only path depend on.
     */
    public void setUserData(UserModel userModel){
        this.userId = userModel.serverId;
        this.birthday = userModel.birthday;
        this.gender = userModel.gender;
        this.height = userModel.height;
        this.waistline = userModel.waistline;
        this.hip = userModel.hip;
        this.userType = userModel.userType == 3 ? 1 : 0;
    }

    public void setDeviceData(DeviceInfoModel deviceInfoModel){
        this.scaleType = deviceInfoModel.scaleType;
        this.scaleName = deviceInfoModel.scaleName;
        this.internalModel = deviceInfoModel.internalModel;
    }

    /**
     * Calls equals on scaleName and internalModel, so both must be non-null here, unlike
     * isBodyfatScale, which checks for null.
     */
    public boolean isInput(){
        return scaleName.equals("MANUALINPUT") && scaleType == -1 && internalModel.equals("0000");
    }

    public boolean isBabyData(){
        return userType ==1;
    }

    public boolean isWomanData(){
        return gender == 0;
    }

    public boolean isManData(){
        return gender == 1;
    }

    /**
     * Uses the measurement date, not the current time, so date and birthday must be set first.
     */
    public int calcAge(){
        return DateUtils.getAge(date, birthday);
    }

    public boolean haveWhr(){
        return waistline != 0 && hip != 0;
    }

    /**
     * Callers should check haveWhr first, because hip is the divisor; for example, waistline 80
     * and hip 100 give 0.80.
     */
    public float getWhr(){
        float val = ((float)waistline) / ((float)hip);
        return NumberUtils.getPrecision(val, 2);
    }

    /**
     * For example, age 10 with body fat 20 passes, while body fat of exactly 5 or 75 fails because
     * both bounds are strict.
     */
    public boolean isValid(){
        return (calcAge() >= 10 && bodyfat > 5 && bodyfat < 75);
    }

    //根据已购买的指标打开对应的显示标记
    public void mergeIndicator(List<BuyIndicatorModel> list){
        // Flags are only ever set to 1 and never cleared here; indicator types without a case,
        // such as 2 and 14, are ignored, and fattyFlag is never set.
        if (list == null || list.size() == 0) {
            return;
        }
        for (BuyIndicatorModel indicatorModel : list) {
            switch (indicatorModel.indicatorType) {
                case 0:
                    bodyShapeFlag = 1;
                    break;
                case 1:
                    ffmFlag = 1;
                    break;
                case 3:
                    bmiFlag = 1;
                    break;
                case 4:
                    bodyfatFlag = 1;
                    break;
                case 5:
                    subfatFlag = 1;
                    break;
                case 6:
                    visfatFlag = 1;
                    break;
                case 7:
                    waterFlag = 1;
                    break;
                case 8:
                    muscleFlag = 1;
                    break;
                case 9:
                    skeletalMuscleFlag = 1;
                    break;
                case 10:
                    boneFlag = 1;
                    break;
                case 11:
                    proteinFlag = 1;
                    break;
                case 12:
                    bmrFlag = 1;
                    break;
                case 13:
                    bodyageFlag = 1;
                    break;
                case 15:
                    depthReportFlag = 1;
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isBodyfatScale(){
        // False for a null name and for the three listed names; any other name counts as a
        // body-fat scale.
        return scaleName!= null && !scaleName.equals("CS30C") && !scaleName.equals("Yolanda-CS30A") && !scaleName.equals("MANUALINPUT");
    }

    /**电阻值过小或超过1500时视为异常*/
    public boolean isUnusual(){
        // A value of 0 is not flagged, because each low check requires a value above 0. For
        // example, 50 and 1600 are unusual, while 0, 100 and 1500 are not.
        if( (0 < resistanceTrueValue  && resistanceTrueValue < 100) || (0 < resistance500TrueValue  &&  resistance500TrueValue < 100) ||
                resistanceTrueValue > 1500 || resistance500TrueValue > 1500){
            return true;
        }
        return false;
    }

    public boolean isUnMeasureData(){
        // True for either of the two listed scale names when either true resistance is 0;
        // scaleName must be non-null.
        if((scaleName.equals("QN-Scale")||scaleName.equals("QN-Scale1"))&&resistanceTrueValue==0){
            return true;
        }
        if((scaleName.equals("QN-Scale")||scaleName.equals("QN-Scale1"))&&resistance500TrueValue==0){
            return true;
        }
        return false;
    }

    /**
     * Steps must run in order: user data first, then the device looked up by MAC (its result is
     * used without a null check), then resistances and weight, and only then the early exits. An
     * early exit leaves the body-composition fields at their previous values.
     */
    public void buildMeasuredData(BleScaleData destData, float weightWithoutDress, UserModel user){
        this.setUserData(user);
        this.useMethod = destData.getMethod();
        this.date = destData.getMeasureTime();
        BleCase bleCase = new BleCase();
        TorraVelDeviceModel deviceModel = bleCase.getDeviceWithMac(destData.getMac());
        this.setDeviceData(deviceModel.deviceInfo);
        this.mac = deviceModel.mac;
        this.resistance = destData.getResistance50();
        this.resistance500 = destData.getResistance500();
        this.tempResistance = destData.getResistanceState();
        this.resistanceTrueValue = destData.getTrueResistance50();
        this.resistance500TrueValue = destData.getTrueResistance500();
        this.weight = (float) destData.getWeight();
        // The raw scale weight is replaced by the user's weight with clothing removed; later
        // checks and the log use this corrected value.
        this.weight = user.getWeightWithoutDress(this.weight);
        LogUtils.saveBleLog("使用算法构建测量数据--", "算法：",useMethod,"身高：",user.height,"性别：",user.gender,"年龄：",user.calcAge(),"体重：",this.weight,"电阻：",this.resistance,resistance500);
        // scaleName comes from the device record set just above and must be non-null.
        boolean isQnScale = (this.scaleName.equals("QN-Scale")||this.scaleName.equals("QN-Scale1"));
        if(user.isBaby()){
            // For a baby, weight becomes the gap between this reading and the given weight; for
            // example, 72.4 and 68.9 give 3.5. The method then returns without any
            // body-composition values.
            float weightGap = Math.abs(this.weight - weightWithoutDress);
            this.weight = weightGap;
            return;
        }
        this.bmi = (float) destData.getBmi();
        boolean isOmlon = destData.getMethod() == 10? true : false;
        this.personType = user.personType;
        // For example, with personType 0, method 10 and age 30, this sets 4, and the adult branch
        // below then sets it to 10. At age 15 it stays 4.
        if (personType == 0 && isOmlon) {
            useMethod = 4;
        }
        //成年人使用算法10
        if ((personType == 1 || isOmlon) && DateUtils.getAge(user.birthday) >= 18) {
            if (this.resistance500 == 0) {
                this.resistance500 = this.resistance;
            }
            this.useMethod = 4;
            this.useMethod = 10;
        }
        // Weight under 25, or a 50 resistance outside 100 to 1000, leaves all body values unset.
        if(this.weight < 25 || this.resistance < 100 || this.resistance > 1000){
            LogUtils.saveBleLog("数据异常未构建");
            return;
        }
        //QN-Scale体脂秤
        if (isQnScale&&(this.useMethod==4)&&this.resistance500==0){
            LogUtils.saveBleLog("isQn-Scale且算法为4，500电阻为0,导致数据异常未构建");
            return;
        }
        LogUtils.log("he","采用算法：",useMethod,user.height,user.gender, this.weight, this.resistance,this.resistance500);
        //体脂率
        this.bodyfat = (float) destData.getBodyfat();
        //水分
        this.water = (float) destData.getWater();
        //基础代谢除10
        this.bmr = (float) (destData.getBmr() / 10);
        //骨量
        this.bone = (float) (destData.getBone() * 10);
        //皮下脂肪
        this.subfat = (float) destData.getSubfat();
        //内脏
        this.visfat = destData.getVisfat();
        //蛋白质
        this.protein = (float) destData.getProtein();
        //去脂体重
        this.ffm = (float)destData.getLbm();
        //健康分数
        this.score = (float)destData.getScore();
        //生理年龄
        this.bodyage = destData.getBodyAge();
        //体型
        this.bodyShapeType = destData.getBodyShape();
        //肌肉
        this.muscle = (float)destData.getMuscle();
        //骨骼肌
        this.skeletalMuscle = (float)destData.getMuscleMass();
        //心率
        if (destData.getHeartRate() > 0) {
            this.heartRate = destData.getHeartRate();
        }
        //心率指数
        this.heartIndex = (float)destData.getHeartIndex();
        //重新计算体型
        if (bodyfat > 0) {
            this.bodyShapeType = BodyShapeCalc.calcBodyShapeType(bodyfat, bmi, gender);
        }
        LogUtils.saveBleLog("构建结果 体脂率：",bodyfat);
    }
    /**
     * val is the lean (non-fat) mass. For example, weight 70 and val 56 give body fat 20. A result
     * in (0, 5] is raised to 5.1 and val is recomputed from it: for 70, val becomes 66.43.
     */
    void buildWithLbm(float val){
        //肥肉
        float floatVal = (weight - val)/weight*100;
        bodyfat = NumberUtils.getOnePrecision(floatVal);
        if (bodyfat > 0 && bodyfat <= 5) {
            bodyfat = 5.1f;
            val = weight - weight * bodyfat / 100;
        }

        // A zero lean mass stops after bodyfat is set, leaving the other values untouched.
        if(val == 0){
            return;
        }

        //矿物质
        bone = 0;
        // Gender 1 uses 5 percent of lean mass as bone; every other gender value uses 6 percent.
        if(isManData()){
            bone = val * 0.05F;
        }else{
            bone = val * 0.06F;
        }

        // Water is a percentage of total weight. For a man with weight 70 and val 56: bone 2.8, so
        // (53.2 × 0.73) / 70 × 100 ≈ 55.5.
        floatVal = (val - bone)*0.73f/weight*100;
        //体水分
        water = floatVal;

        //肌肉
        floatVal = 0;
        if(isManData()){
            // With the same numbers, (53.2 × 0.68) / 70 × 100 ≈ 51.7 for a man; the factor is 0.62
            // for others.
            floatVal = (val - bone)*0.68f/weight*100;
        }else{
            floatVal = (val - bone)*0.62f/weight*100;
        }
        muscle = NumberUtils.getOnePrecision(floatVal);

        //骨量
        bone = (int)(bone * 10);
        water = NumberUtils.getOnePrecision(water);

        //基础代谢
        floatVal = BmrCalc.calcBmr(this);
        bmr = NumberUtils.getOnePrecision(floatVal/10);

        //体型
        bodyShapeType = BodyShapeCalc.calcBodyShapeType(bodyfat, bmi, gender);

        //FFM
        ffm = FFMCalc.calcFfm(this);

        //蛋白质
        protein = ProteinCalc.calcProtein(this);

        //肌肉量
        skeletalMuscle = SkeletalMuscleCalc.getSkeletalMuscleCale(this);

        //健康分数
        score = Calc.calcScore(this);
        //身体年龄
        bodyage = BodyAgeCalc.calcBodyAge(this);
        //测量时间
        date = DateUtils.getCurrentTime();
    }
    /**
     * Always sets weight and bmi. Babies, users aged 10 or less, and users without both waistline
     * and hip stop there; the others get an estimated lean mass and the full buildWithLbm results.
     */
    public void buildWeightMeasuredData(UserModel user,float weightWithDress){
        float weightWithoutDress = user.getWeightWithoutDress(weightWithDress);
        this.setUserData(user);
        this.weight = weightWithoutDress;
        this.bmi = BmiCalc.getBmi(this.weight, user.height);
        if(user.isBaby()|| user.calcAge() <= 10){
            return;
        }else {
            if(!this.haveWhr()){
                return;
            }
            float val = WeightScaleCalc.getNofatValue(this);
            buildWithLbm(val);
        }
    }
    /**
     * Sets the same user fields as setUserData except waistline and hip, stamps the current time,
     * and computes only bmi; no body-composition values are filled in.
     */
    public void buildHandEnter(UserModel user, float weightWithDress){
        float weightWithoutDress = user.getWeightWithoutDress(weightWithDress);
        // 构建数据
        this.userId = user.serverId;
        this.birthday = user.birthday;
        this.gender = user.gender;
        this.height = user.height;
        this.userType = user.userType == 3 ? 1 : 0;
        this.date = DateUtils.getCurrentTime();
        this.weight = weightWithoutDress;
        this.bmi = BmiCalc.getBmi(this.weight, user.height);
    }


    public boolean showFattyLiver(){
        // fattyFlag and depthReportFlag must equal exactly 1, while the other show methods accept
        // any nonzero flag.
        return this.fattyFlag == 1;
    }

    public boolean haveDeepReport(){
        return this.depthReportFlag == 1;
    }

    public boolean showBodyshape(){
        return bodyShapeFlag != 0;
    }
    public boolean showFfm(){
        return ffmFlag != 0;
    }
    public boolean showBmi(){
        return bmiFlag != 0;
    }

    public boolean showBodyfat(){
        return bodyfatFlag != 0;
    }
    public boolean showSubfat(){
        return subfatFlag != 0;
    }
    public boolean showVisfat(){
        return visfatFlag != 0;
    }
    public boolean showWater(){
        return waterFlag != 0;
    }
    public boolean showMuscle(){
        return muscleFlag != 0;
    }

    public boolean showBone(){
        return boneFlag != 0;
    }

    public boolean showSkeletalMuscle(){
        return skeletalMuscleFlag != 0;
    }

    public boolean showProtein(){
        return proteinFlag != 0;
    }
    public boolean showBmr(){
        return bmrFlag != 0;
    }
    public boolean showBodyage(){
        return bodyageFlag != 0;
    }


    //调整阻抗
    public int getResistanceAfterAdjust(boolean adjustResistance,int useMethod,
                                        Date measureTime,int personType,int resistance50,int resistance500,boolean isBaby,long userId,boolean isFat){
        //体脂使用500电阻，否则使用50电阻
        int currentResistance = isFat ? resistance500 : resistance50;
        //是否需要调整阻抗
        if(!adjustResistance){
            LogUtils.saveBleLog("MeasuredDataModel", "getResistanceAfterAdjust--未进行电阻调整");
            return currentResistance;
        }
        //阻抗异常
        if(currentResistance == 0){
            return 0;
        }

        //算法四 500电阻等于0 只存不调整
        if(resistance500 == 0 && useMethod == 4){
            return 0;
        }

        MeasureDataRepositoryImpl measuredDataRepository = new MeasureDataRepositoryImpl();

        MeasuredData lastMeasuredData = measuredDataRepository.getLastValidMeasureData(userId);

        int type;
        int lastResistance;
        boolean difTooMuch;//差别太大
        if (lastMeasuredData == null) {//有效数据为空
            type = 0;
            lastResistance = 0;
            difTooMuch = false;
        } else {//有效数据不空
            if(isFat){
                lastResistance = lastMeasuredData.getResistance500();
            }else {
                lastResistance = lastMeasuredData.getResistance();
            }
            int resistanceDif = Math.abs(lastResistance - currentResistance);//上一次电阻值和当前电阻值绝对差值
            // For example, with method 4, last 520 and current 250, the gap is 270 and 250 is
            // below 300, so this is true and the reading is averaged rather than rejected.
            difTooMuch = (useMethod == 3 || useMethod == 4) && resistanceDif > 60
                    && (currentResistance < 300 || currentResistance > 1000);
            if (lastMeasuredData.getDate() != null
                    && measureTime.getTime() - lastMeasuredData.getDate().getTime() <= 1800000L) {//离上次测量不超过半小时
                if (resistanceDif < 30) {
                    type = 1;
                } else if (resistanceDif >= 30 && resistanceDif < 60) {
                    type = 2;
                } else if (difTooMuch) {
                    type = 2;
                } else {
                    type = 3;
                }
            } else if (resistanceDif < 30) {
                type = 0;
            } else {
                type = 3;
                List<MeasuredData> listTime = measuredDataRepository.getUserSameTimeDataList(userId, measureTime, personType, isBaby);
                if (listTime != null && listTime.size() > 0) {
                    if (listTime.size() == 1) {//半小时内只有一条测量数据
                        if (difTooMuch) {
                            type = 2;
                        }
                    } else if (resistanceDif >= 30 && resistanceDif < 100) {
                        type = 2;//半小时内电阻平均
                    } else if (difTooMuch) {
                        type = 2;
                    }
                } else {
                    type = 4;//24小时内电阻平均
                }
            }
        }
        // The argument 10 caps how many stored records are averaged, and -1 is the result returned
        // for any type that has no case.
        return getResistanceAfterCal(measureTime, personType, currentResistance, isBaby, userId, isFat, 10, type, -1, lastResistance, difTooMuch);
    }

    //计算阻抗
    private int getResistanceAfterCal(Date measureTime, int personType, int currentResistance, boolean isBaby, long userId, boolean isFat, int dataCount, int type, int resistance, int lastResistance, boolean difTooMuch) {
        MeasureDataRepositoryImpl measuredDataRepository = new MeasureDataRepositoryImpl();
        switch (type) {
            case 0://当前值
                resistance = currentResistance;
                break;
            case 1://上一次
                resistance = lastResistance;
                break;
            case 2://半小时内平均
                List<MeasuredData> listTime1 = measuredDataRepository.getUserSameTimeDataList(userId, measureTime, personType, isBaby);
                resistance = getResistanceAfterCal(currentResistance, isFat, dataCount, difTooMuch, listTime1);
                break;
            case 3://异常值
                resistance = -1;
                break;
            case 4://24小时内平均
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(measureTime);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Under the default lenient Calendar, a reading at 09:xx queries 15:xx on the same
                // day, and a reading at 00:xx rolls over to 00:xx on the next day.
                calendar.set(Calendar.HOUR_OF_DAY, 24 - hour);
                Date nextDate = calendar.getTime();
                List<MeasuredData> listTime = measuredDataRepository.getUserSameTimeDataList(userId, nextDate, personType, isBaby);
                resistance = getResistanceAfterCal(currentResistance, isFat, dataCount, difTooMuch, listTime);
                break;
            default:
                break;
        }
        LogUtils.saveBleLog("MeasuredDataModel", "调整之后的电阻值：" + resistance);
        FileUtils.appendStringWithTime("MeasuredDataModel" + "调整之后的电阻值：" + resistance);
        return resistance;
    }

    /**
     * Takes at most dataCount records from the front of the list and skips those whose chosen
     * resistance is null or not positive, so num counts only the records summed. For example,
     * stored 500 and 520 with current 540 give (1020 + 540) / 3 = 520, using integer division.
     */
    private int getResistanceAfterCal(int currentResistance, boolean isFat, int dataCount, boolean difTooMuch, List<MeasuredData> listTime) {
        List<MeasuredData> dataListForAdjust = new ArrayList<>();
        int sum = 0;
        int num;
        if (listTime != null && listTime.size() != 0) {
            int numZero = 0;
            int count = listTime.size();
            int limit = count < dataCount ? count : dataCount;
            for (int i = 0; i < limit; i++) {
                int resistance50Model = listTime.get(i).getResistance() == null ? 0 : listTime.get(i).getResistance();
                int resistance500Model = listTime.get(i).getResistance500() == null ? 0 : listTime.get(i).getResistance500();
                if ((isFat ? resistance500Model : resistance50Model) > 0) {
                    dataListForAdjust.add(listTime.get(i));
                    sum += (isFat ? resistance500Model : resistance50Model);
                } else {
                    numZero++;
                }
            }
            LogUtils.log("MeasuredDataModel", "num:"+limit+";numZero:"+numZero);
            num = limit - numZero;
        } else {
            num = 0;
        }
        int resistance;
        // When the jump is too large, the current reading is left out of the average and is used
        // alone only if no stored value remains.
        if (difTooMuch) {//差别太大
            if (num <= 0) {
                resistance = currentResistance;
            } else {
                resistance = sum / num;
            }
        } else {
            resistance = (sum + currentResistance) / (num + 1);
        }
        return getNewAverageResistance(currentResistance, isFat, resistance, dataListForAdjust, false);
    }

    //获取新的平均阻抗值
    private int getNewAverageResistance(int currentResistance, boolean isFat, int averageResistance, List<MeasuredData> dataListForAdjust, boolean notifyUser) {
        LogUtils.saveBleLog("MeasuredDataModel","getResistanceAfterAdjust--getNewAverageResistance--"+"原始调整电阻值："+averageResistance);
        FileUtils.appendStringWithTime("MeasuredDataModel" + "getResistanceAfterAdjust--getNewAverageResistance--" + "原始调整电阻值："+averageResistance);
        List<MeasuredData> dataRemoveList = new ArrayList<>();
        if (dataListForAdjust != null) {
            try {
                int resistanceDif;//差值
                if (dataListForAdjust.size()>0) {
                    LogUtils.log("MeasuredDataModel","getResistanceAfterAdjust--dataListForAdjust:"+dataListForAdjust.size());
                    for (MeasuredData measuredData :dataListForAdjust) {
                        int resistance = isFat ? measuredData.getResistance500() : measuredData.getResistance();
                        resistanceDif = Math.abs(resistance - averageResistance);
                        if(resistanceDif >= 60 ){//差值大于等于60
                            dataRemoveList.add(measuredData);
                        }
                    }
                    if (dataRemoveList.size() >0) {
                        List<MeasuredData> dataListFinal = new ArrayList<>();
                        //移除差值较大数据中电阻最小和最大的
                        int difSize  = dataRemoveList.size();
                        //获取最大最小值
                        List<MeasuredData> sortedList = sort(dataRemoveList.toArray(new MeasuredData[difSize]),isFat);
                        MeasuredData minData = sortedList.get(0);
                        MeasuredData maxData = sortedList.get(difSize-1);
                        LogUtils.log("MeasuredDataModel","getResistanceAfterAdjust--difSize:"+difSize+";minData:"+minData+";maxData："+maxData);
                        int resistanceMin = isFat ?minData.getResistance500() : minData.getResistance();
                        int resistanceMax = isFat ?maxData.getResistance500() : maxData.getResistance();
                        int size = dataListForAdjust.size();
                        int sum = 0;
                        int count = 0;
                        boolean removeMinData = false;//移除最小数据
                        boolean removeMaxData = false;//移除最大数据
                        for (int i =0; i<size; i++) {
                            MeasuredData measuredData = dataListForAdjust.get(i);
                            int resistance50 = measuredData.getResistance() == null ? 0 : measuredData.getResistance();
                            int resistance500 = measuredData.getResistance500() == null ? 0 : measuredData.getResistance500();
                            int resistance = isFat ? resistance500 : resistance50;
                            // A record is matched by both its value and its server id, so only one
                            // of several equal values is dropped. With a single marked record, min
                            // and max are the same object and it is removed once.
                            if(!removeMinData && (resistance == resistanceMin) && measuredData.getServerId() == minData.getServerId()){
                                LogUtils.log("MeasuredDataModel","getResistanceAfterAdjust--removeMinData:"+resistance);
                                removeMinData = true;
                            }else if(!removeMaxData && (resistance == resistanceMax) && measuredData.getServerId() == maxData.getServerId()){
                                LogUtils.log("MeasuredDataModel","getResistanceAfterAdjust--removeMaxData:"+resistance);
                                removeMaxData = true;
                            }else {
                                sum += resistance;
                                count ++;
                                dataListFinal.add(measuredData);
                            }
                        }

                        if(notifyUser){
                            averageResistance = sum / count;
                        }else {
                            averageResistance = (sum + currentResistance)/(count+1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.saveBleLog("MeasuredDataModel","新版调整电阻异常："+e.getLocalizedMessage());
                FileUtils.appendStringWithTime("MeasuredDataModel" + "新版调整电阻异常："+e.getLocalizedMessage());
            }
        }
        LogUtils.saveBleLog("MeasuredDataModel","getResistanceAfterAdjust--getNewAverageResistance--"+"新版调整电阻值："+averageResistance+ ";isErrorMeasure:"+notifyUser);
        FileUtils.appendStringWithTime("MeasuredDataModel" + "getResistanceAfterAdjust--getNewAverageResistance--" + "新版调整电阻值："+averageResistance+ ";isErrorMeasure:"+notifyUser);
        return averageResistance;
    }

    /**按电阻值从小到大冒泡排序*/
    private List<MeasuredData> sort(MeasuredData[] mA, boolean isFat) {
        final int      length = mA.length;
        MeasuredData temp  ;
        MeasuredData temp1  ;

        for (int i = 0;i < length-1;i++){
            for (int j = 0;j < length-1-i;j++){
                temp = mA[j];
                temp1 = mA[j+1];
                int resistance = isFat ? temp.getResistance500() : temp.getResistance();
                int resistance1 = isFat ? temp1.getResistance500() : temp1.getResistance();
                if (resistance > resistance1) {
                    mA[j] = mA[j + 1];
                    mA[j + 1] = temp;
                }
            }
        }
        return Arrays.asList(mA);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isHistorySelected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeLong(this.serverId);
        dest.writeLong(this.userId);
        dest.writeFloat(this.weight);
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeFloat(this.bodyfat);
        dest.writeFloat(this.subfat);
        dest.writeInt(this.visfat);
        dest.writeFloat(this.water);
        dest.writeFloat(this.bmr);
        dest.writeInt(this.bodyage);
        dest.writeFloat(this.muscle);
        dest.writeFloat(this.bmi);
        dest.writeFloat(this.bone);
        dest.writeFloat(this.score);
        dest.writeInt(this.scaleType);
        dest.writeString(this.scaleName);
        dest.writeString(this.internalModel);
        dest.writeInt(this.gender);
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeInt(this.height);
        dest.writeInt(this.userType);
        dest.writeInt(this.waistline);
        dest.writeInt(this.hip);
        dest.writeString(this.mac);
        dest.writeInt(this.resistance);
        dest.writeInt(this.tempResistance);
        dest.writeInt(this.resistanceTrueValue);
        dest.writeInt(this.resistance500TrueValue);
        dest.writeInt(this.resistance500);
        dest.writeFloat(this.protein);
        dest.writeFloat(this.ffm);
        dest.writeFloat(this.skeletalMuscle);
        dest.writeInt(this.bodyShapeType);
        dest.writeInt(this.bodyfatFlag);
        dest.writeInt(this.bodyageFlag);
        dest.writeInt(this.bmiFlag);
        dest.writeInt(this.subfatFlag);
        dest.writeInt(this.visfatFlag);
        dest.writeInt(this.waterFlag);
        dest.writeInt(this.bmrFlag);
        dest.writeInt(this.muscleFlag);
        dest.writeInt(this.boneFlag);
        dest.writeInt(this.skeletalMuscleFlag);
        dest.writeInt(this.proteinFlag);
        dest.writeInt(this.bodyShapeFlag);
        dest.writeInt(this.ffmFlag);
        dest.writeInt(this.depthReportFlag);
        dest.writeInt(this.fattyFlag);
        dest.writeFloat(this.heartIndex);
        dest.writeInt(this.heartRate);
        dest.writeInt(this.personType);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field means adding it at the same
     * position in both methods.
     */
    protected MeasuredDataModel(Parcel in) {
        this.isHistorySelected = in.readByte() != 0;
        this.id = in.readLong();
        this.serverId = in.readLong();
        this.userId = in.readLong();
        this.weight = in.readFloat();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.bodyfat = in.readFloat();
        this.subfat = in.readFloat();
        this.visfat = in.readInt();
        this.water = in.readFloat();
        this.bmr = in.readFloat();
        this.bodyage = in.readInt();
        this.muscle = in.readFloat();
        this.bmi = in.readFloat();
        this.bone = in.readFloat();
        this.score = in.readFloat();
        this.scaleType = in.readInt();
        this.scaleName = in.readString();
        this.internalModel = in.readString();
        this.gender = in.readInt();
        long tmpBirthday = in.readLong();
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        this.height = in.readInt();
        this.userType = in.readInt();
        this.waistline = in.readInt();
        this.hip = in.readInt();
        this.mac = in.readString();
        this.resistance = in.readInt();
        this.tempResistance = in.readInt();
        this.resistanceTrueValue = in.readInt();
        this.resistance500TrueValue = in.readInt();
        this.resistance500 = in.readInt();
        this.protein = in.readFloat();
        this.ffm = in.readFloat();
        this.skeletalMuscle = in.readFloat();
        this.bodyShapeType = in.readInt();
        this.bodyfatFlag = in.readInt();
        this.bodyageFlag = in.readInt();
        this.bmiFlag = in.readInt();
        this.subfatFlag = in.readInt();
        this.visfatFlag = in.readInt();
        this.waterFlag = in.readInt();
        this.bmrFlag = in.readInt();
        this.muscleFlag = in.readInt();
        this.boneFlag = in.readInt();
        this.skeletalMuscleFlag = in.readInt();
        this.proteinFlag = in.readInt();
        this.bodyShapeFlag = in.readInt();
        this.ffmFlag = in.readInt();
        this.depthReportFlag = in.readInt();
        this.fattyFlag = in.readInt();
        this.heartIndex = in.readFloat();
        this.heartRate = in.readInt();
        this.personType = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static field by name to rebuild instances and
     * arrays.
     */
    public static final Creator<MeasuredDataModel> CREATOR = new Creator<MeasuredDataModel>() {
        @Override
        public MeasuredDataModel createFromParcel(Parcel source) {
            return new MeasuredDataModel(source);
        }

        @Override
        public MeasuredDataModel[] newArray(int size) {
            return new MeasuredDataModel[size];
        }
    };
}

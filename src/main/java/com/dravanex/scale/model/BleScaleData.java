/*
 * Holds one measurement: weight, resistances and the body indices derived from them. init,
 * initHeightScale and calcSpecialtyBodyData each check their inputs and then call calcIndices.
 * calcIndices works out BMI, then body fat (from the resistance when one is given, otherwise from
 * BMI, age and gender), then the remaining indices from lean body mass. The object crosses a
 * Parcel field by field in a fixed order, and clone gives measureTime its own copy.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * 一次测量的数据: 体重, 阻抗和按用户算出的各项身体指标
 */
public class BleScaleData implements Parcelable, Cloneable {
    private String mac;
    /**
     * Null is written to a Parcel as -1, and clone gives the copy its own Date.
     */
    private Date measureTime;
    private boolean hasMeasured;
    /**
     * Set by init and initHeightScale even when they skip the calculation; calcIndices never reads
     * it.
     */
    private int method;
    private double weight;
    private double leftWeight;
    /**
     * The resistance that init and initHeightScale pass to calcIndices; calcSpecialtyBodyData
     * ignores it and passes 0.
     */
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private double resistanceLF20;
    private double resistanceLF100;
    private double resistanceLH20;
    private double resistanceLH100;
    private double resistanceRF20;
    private double resistanceRF100;
    private double resistanceRH20;
    private double resistanceRH100;
    private double resistanceT20;
    private double resistanceT100;
    /**
     * Rounded to one decimal by calcIndices.
     */
    private double bmi;
    /**
     * Percent, clamped to 5..75 before rounding to one decimal.
     */
    private double bodyfat;
    private double subfat;
    /**
     * Whole number clamped to 1..30.
     */
    private int visfat;
    private double water;
    private double bone;
    private double muscle;
    private double muscleMass;
    private double protein;
    private double lbm;
    private int bmr;
    /**
     * Never below 18 when set by calcIndices.
     */
    private int bodyAge;
    /**
     * 1 to 9, taken from calcBodyShape's grid.
     */
    private int bodyShape;
    /**
     * Clamped to 50..100.
     */
    private double score;
    private int heartRate;
    /**
     * calcHeartIndex returns its result but does not store it here.
     */
    private double heartIndex;
    /**
     * calcIndices only fills this when it is not already positive; initHeightScale overwrites it
     * with the measured height.
     */
    private double height;
    private int heightMode;
    private boolean pregnantWoman;
    /**
     * -1 when the resistance was found unreliable and kept unadjusted, otherwise 0.
     */
    private int resistanceState;

    /**
     * Every field starts at zero, false or null; set weight and resistance before calling any init
     * method.
     */
    public BleScaleData() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public boolean isHasMeasured() {
        return hasMeasured;
    }

    public void setHasMeasured(boolean hasMeasured) {
        this.hasMeasured = hasMeasured;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(double leftWeight) {
        this.leftWeight = leftWeight;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public double getResistanceLF20() {
        return resistanceLF20;
    }

    public void setResistanceLF20(double resistanceLF20) {
        this.resistanceLF20 = resistanceLF20;
    }

    public double getResistanceLF100() {
        return resistanceLF100;
    }

    public void setResistanceLF100(double resistanceLF100) {
        this.resistanceLF100 = resistanceLF100;
    }

    public double getResistanceLH20() {
        return resistanceLH20;
    }

    public void setResistanceLH20(double resistanceLH20) {
        this.resistanceLH20 = resistanceLH20;
    }

    public double getResistanceLH100() {
        return resistanceLH100;
    }

    public void setResistanceLH100(double resistanceLH100) {
        this.resistanceLH100 = resistanceLH100;
    }

    public double getResistanceRF20() {
        return resistanceRF20;
    }

    public void setResistanceRF20(double resistanceRF20) {
        this.resistanceRF20 = resistanceRF20;
    }

    public double getResistanceRF100() {
        return resistanceRF100;
    }

    public void setResistanceRF100(double resistanceRF100) {
        this.resistanceRF100 = resistanceRF100;
    }

    public double getResistanceRH20() {
        return resistanceRH20;
    }

    public void setResistanceRH20(double resistanceRH20) {
        this.resistanceRH20 = resistanceRH20;
    }

    public double getResistanceRH100() {
        return resistanceRH100;
    }

    public void setResistanceRH100(double resistanceRH100) {
        this.resistanceRH100 = resistanceRH100;
    }

    public double getResistanceT20() {
        return resistanceT20;
    }

    public void setResistanceT20(double resistanceT20) {
        this.resistanceT20 = resistanceT20;
    }

    public double getResistanceT100() {
        return resistanceT100;
    }

    public void setResistanceT100(double resistanceT100) {
        this.resistanceT100 = resistanceT100;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(double bodyfat) {
        this.bodyfat = bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public void setSubfat(double subfat) {
        this.subfat = subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public void setVisfat(int visfat) {
        this.visfat = visfat;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getLbm() {
        return lbm;
    }

    public void setLbm(double lbm) {
        this.lbm = lbm;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getHeightMode() {
        return heightMode;
    }

    public void setHeightMode(int heightMode) {
        this.heightMode = heightMode;
    }

    public boolean isPregnantWoman() {
        return pregnantWoman;
    }

    public void setPregnantWoman(boolean pregnantWoman) {
        this.pregnantWoman = pregnantWoman;
    }

    /**
     * Fills the indices that follow from weight and the user's height, age and gender only (no
     * resistance): BMI, body fat from BMI, and what follows from fat-free mass.
     */
    public void calcSpecialtyBodyData(BleUser user) {
        // Returns with nothing changed when the user is null, the height is not positive or the
        // weight is not positive, so weight must be set first.
        if (user == null || user.getHeight() <= 0 || weight <= 0) {
            return;
        }
        // Passes a resistance of 0 so the BMI-based fat formula is used even if resistance50 is
        // set.
        calcIndices(user, user.getHeight(), 0);
    }

    /**
     * Body indices with the user's own height; the algorithm (method) is stored with the data.
     */
    public void init(int method, BleUser user) {
        // The method is stored before the input checks, so it is kept even when the calculation is
        // skipped.
        this.method = method;
        if (user == null || user.getHeight() <= 0 || weight <= 0) {
            return;
        }
        // A resistance50 of 0 falls back to the BMI formula inside calcIndices.
        calcIndices(user, user.getHeight(), resistance50);
    }

    /**
     * Body indices with the height the scale measured.
     */
    public void initHeightScale(int method, BleUser user, double measuredHeight) {
        this.method = method;
        if (user == null || measuredHeight <= 0 || weight <= 0) {
            return;
        }
        // Stored before calcIndices, so its fill-in check sees a positive height and keeps this
        // value.
        this.height = measuredHeight;
        calcIndices(user, measuredHeight, resistance50);
    }

    /**
     * Cardiac index (L/min/m^2, rounded): heart rate times a stroke volume of 70 ml, over the
     * body surface area (Mosteller).
     */
    public int calcHeartIndex(int heightCm, int age, int gender, double weightKg, int heartRate) {
        // Returns 0 for missing inputs; age and gender take no part in the result.
        if (heightCm <= 0 || weightKg <= 0 || heartRate <= 0) {
            return 0;
        }
        // 170 cm and 65 kg give sqrt(11050 / 3600) ≈ 1.752 square metres; the product is already a
        // double, so no int overflow.
        double bsa = Math.sqrt(heightCm * weightKg / 3600.0);
        // A heart rate of 70 gives 4.9 litres per minute.
        double cardiacOutput = heartRate * 0.07;
        // 4.9 / 1.752 ≈ 2.80, which rounds to 3.
        return (int) Math.round(cardiacOutput / bsa);
    }

    /**
     * With a resistance, fat-free mass comes from the impedance index height^2/R; without one,
     * body fat comes from BMI, age and gender.
     */
    private void calcIndices(BleUser user, double heightCm, int resistance) {
        double heightM = heightCm / 100.0;
        // Age from the user record; it feeds the fat formulas and bodyAge.
        int age = user.calcAge();
        // Gender code 1 counts as male, and any other value as female.
        int male = user.getGender() == 1 ? 1 : 0;
        // 65 kg at 170 cm: 65 / 2.89 ≈ 22.49, rounded to 22.5.
        bmi = round1(weight / (heightM * heightM));
        double fat;
        // Any positive resistance takes the impedance path; zero or a negative value uses the BMI
        // formula.
        if (resistance > 0) {
            // Example: a 30-year-old man, 65 kg, 170 cm, resistance 500: 20.808 + 27.54 + 18.785 −
            // 4.02 + 4.83 − 6.83 ≈ 61.11 kg fat-free mass, so fat is (65 − 61.11) / 65 ≈ 6.0 %.
            double ffm = 0.36 * heightCm * heightCm / resistance + 0.162 * heightCm + 0.289 * weight
                    - 0.134 * age + 4.83 * male - 6.83;
            fat = (weight - ffm) / weight * 100;
        } else {
            // The same man without a resistance: 1.2 × 22.5 + 0.23 × 30 − 10.8 − 5.4 = 17.7 %.
            // This value is used in the examples below.
            fat = 1.2 * bmi + 0.23 * age - 10.8 * male - 5.4;
        }
        // A fat-free mass above the weight would give negative fat; the clamp lifts that to 5 and
        // caps very high values at 75.
        fat = Math.max(5, Math.min(75, fat));
        bodyfat = round1(fat);
        // Each later index is built from values already rounded, so the order of these lines
        // matters. 17.7 × 0.85 ≈ 15.0.
        subfat = round1(bodyfat * 0.85);
        // 65 × (1 − 0.177) ≈ 53.5 kg.
        lbm = round1(weight * (1 - bodyfat / 100));
        // Percent of body weight: 53.5 × 0.73 / 65 × 100 ≈ 60.1.
        water = round1(lbm * 0.73 / weight * 100);
        // 53.5 × 0.92 ≈ 49.2 kg; the next line turns that into 49.2 / 65 ≈ 75.7 %.
        muscleMass = round1(lbm * 0.92);
        muscle = round1(muscleMass / weight * 100);
        // 53.5 × 0.05 ≈ 2.7 kg.
        bone = round1(lbm * 0.05);
        protein = round1(lbm * 0.195 / weight * 100);
        // 17.7 / 3 + 0.5 / 2 = 6.15, which rounds to 6 and is kept within 1..30.
        visfat = (int) Math.max(1, Math.min(30, Math.round(bodyfat / 3 + (bmi - 22) / 2)));
        // 370 + 21.6 × 53.5 = 1525.6, which rounds to 1526.
        bmr = (int) Math.round(370 + 21.6 * lbm);
        double standardFat = male == 1 ? 15 : 25;
        // 30 + (17.7 − 15) / 2 = 31.35, which gives 31; the result never goes below 18.
        bodyAge = (int) Math.max(18, Math.round(age + (bodyfat - standardFat) / 2));
        // 100 − 0.5 × 2 − 2.7 = 96.3, kept within 50..100.
        score = round1(Math.max(50, Math.min(100, 100 - Math.abs(bmi - 22) * 2 - Math.abs(bodyfat - standardFat))));
        // The man above has fat 17.7 within 10..20 (row 1) and BMI 22.5 (column 1), so shape 4.
        bodyShape = calcBodyShape(bodyfat, bmi, male);
        // The calculation always uses the heightCm argument; the stored height is only filled in
        // when none was set.
        if (this.height <= 0) {
            this.height = heightCm;
        }
    }

    /**
     * Body shape 1..9 from a 3 x 3 grid: columns by BMI (below 18.5 / to 24 / above), rows by body
     * fat against the standard (15 % for men, 25 % for women; more than 5 points below / within /
     * above). The number is the shape's place in BodyShapeCalc's levelNames plus one (BodyShapeCalc
     * subtracts the one): low fat 偏瘦型, 偏瘦肌肉型, 标准肌肉型; standard fat 运动不足型, 标准型,
     * 非常肌肉型 (as DeepReportBodyTypeAdapter's grid shows them); high fat 隐形肥胖型, 偏胖型, 肥胖型.
     *
     * @param gender 1 man, otherwise woman
     */
    public int calcBodyShape(double bodyfat, double bmi, int gender) {
        double standardFat = gender == 1 ? 15 : 25;
        // A bound moves to the next column: BMI exactly 18.5 falls in the middle column and
        // exactly 24 in the last.
        int bmiCol = bmi < 18.5 ? 0 : (bmi < 24 ? 1 : 2);
        // Both fat bounds stay in the middle row. A woman at 31 % fat (above 30) with BMI 25 lands
        // in row 2, column 2, which is shape 6.
        int fatRow = bodyfat < standardFat - 5 ? 0 : (bodyfat <= standardFat + 5 ? 1 : 2);
        return SHAPE_BY_FAT_AND_BMI[fatRow][bmiCol];
    }

    /** calcBodyShape's grid, rows by fat (low, standard, high) and columns by BMI (low, standard, high). */
    private static final int[][] SHAPE_BY_FAT_AND_BMI = {{3, 5, 8}, {2, 4, 9}, {1, 7, 6}};

    /**
     * Rounds half up on the tenths digit: 22.49 becomes 224.9, then 225, then 22.5.
     */
    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    public int getResistanceState() {
        return resistanceState;
    }

    public void setResistanceState(int resistanceState) {
        this.resistanceState = resistanceState;
    }

    @Override
    public Object clone() {
        // A field copy is enough for every other field: they are primitives or immutable Strings,
        // and only the mutable Date needs its own instance.
        try {
            BleScaleData copy = (BleScaleData) super.clone();
            copy.measureTime = measureTime == null ? null : new Date(measureTime.getTime());
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go in at the same position
     * in both methods.
     */
    protected BleScaleData(Parcel in) {
        mac = in.readString();
        long measureTimeTime = in.readLong();
        // -1 is the marker writeToParcel uses for a null time.
        measureTime = measureTimeTime == -1 ? null : new Date(measureTimeTime);
        // Booleans travel as a single byte, and any non-zero value reads as true.
        hasMeasured = in.readByte() != 0;
        method = in.readInt();
        weight = in.readDouble();
        leftWeight = in.readDouble();
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        resistanceLF20 = in.readDouble();
        resistanceLF100 = in.readDouble();
        resistanceLH20 = in.readDouble();
        resistanceLH100 = in.readDouble();
        resistanceRF20 = in.readDouble();
        resistanceRF100 = in.readDouble();
        resistanceRH20 = in.readDouble();
        resistanceRH100 = in.readDouble();
        resistanceT20 = in.readDouble();
        resistanceT100 = in.readDouble();
        bmi = in.readDouble();
        bodyfat = in.readDouble();
        subfat = in.readDouble();
        visfat = in.readInt();
        water = in.readDouble();
        bone = in.readDouble();
        muscle = in.readDouble();
        muscleMass = in.readDouble();
        protein = in.readDouble();
        lbm = in.readDouble();
        bmr = in.readInt();
        bodyAge = in.readInt();
        bodyShape = in.readInt();
        score = in.readDouble();
        heartRate = in.readInt();
        heartIndex = in.readDouble();
        height = in.readDouble();
        heightMode = in.readInt();
        pregnantWoman = in.readByte() != 0;
        resistanceState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeLong(measureTime == null ? -1 : measureTime.getTime());
        dest.writeByte(hasMeasured ? (byte) 1 : (byte) 0);
        dest.writeInt(method);
        dest.writeDouble(weight);
        dest.writeDouble(leftWeight);
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeDouble(resistanceLF20);
        dest.writeDouble(resistanceLF100);
        dest.writeDouble(resistanceLH20);
        dest.writeDouble(resistanceLH100);
        dest.writeDouble(resistanceRF20);
        dest.writeDouble(resistanceRF100);
        dest.writeDouble(resistanceRH20);
        dest.writeDouble(resistanceRH100);
        dest.writeDouble(resistanceT20);
        dest.writeDouble(resistanceT100);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeInt(visfat);
        dest.writeDouble(water);
        dest.writeDouble(bone);
        dest.writeDouble(muscle);
        dest.writeDouble(muscleMass);
        dest.writeDouble(protein);
        dest.writeDouble(lbm);
        dest.writeInt(bmr);
        dest.writeInt(bodyAge);
        dest.writeInt(bodyShape);
        dest.writeDouble(score);
        dest.writeInt(heartRate);
        dest.writeDouble(heartIndex);
        dest.writeDouble(height);
        dest.writeInt(heightMode);
        dest.writeByte(pregnantWoman ? (byte) 1 : (byte) 0);
        dest.writeInt(resistanceState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it rebuilds an object through the Parcel constructor.
     */
    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel source) {
            return new BleScaleData(source);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}

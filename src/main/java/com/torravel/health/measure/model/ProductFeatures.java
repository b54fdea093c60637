/*
 * Describes a device's product and configuration, with per-item integer flags that decide which
 * body readings a report lists, and parcels itself field by field. featureFlags is a free-form
 * string that the has-methods search by substring for named options. getReportItems first calls
 * enableAllFlags, which overwrites the item flags with a fixed set when showAllFlag is 1. It then
 * lists the display names of the items whose flags are set, followed by two entries added on every
 * call.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.format.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductFeatures implements Parcelable {
    public long deviceId;

    public String productModel;
    public String productCode;
    public String vendor;
    public String serialNumber;
    public String firmwareVersion;
    public String hardwareVersion;
    public String pushToken;
    //头像图片地址
    public String avatarUrl;
    public String region;
    public String bluetoothName;
    // 报表类型
    public int reportType;
    /**
     * The checks use contains, so a flag name that appears anywhere in this text, even inside a
     * longer name, turns its option on; null turns every option off.
     */
    public String featureFlags;
    public String language;
    public int sortOrder;
    /**
     * A value of 0 means free; see isFree.
     */
    public int trialFlag;
    // 最大用户个数
    public int maxUsers;
    // 最小用户个数
    public int minUsers;
    public int modeType;
    /**
     * A nonzero item flag shows the reading, except fatLiverFlag, which counts only when it equals
     * 1.
     */
    public int bodyTypeFlag; //体型
    public int lbmFlag;//去脂体重
    public int weightFlag; //体重
    public int bmiFlag; // BMI
    public int bodyFatRateFlag; // 体脂率
    public int subcutaneousFatFlag; // 皮下脂肪率
    public int visceralFatFlag; // 内脏脂肪
    public int waterFlag; // 体水分
    public int muscleRateFlag; // 骨骼肌率
    public int boneMassFlag; // 骨量
    public int muscleMassFlag; // 肌肉量
    public int proteinFlag; // 蛋白质
    public int bmrFlag; // 基础代谢
    public int bodyAgeFlag; // 体年龄
    public int waistHipFlag; // 腰臀比
    public int fatLiverFlag; // 脂肪肝

    //是否未付过费 0未付过，1已付过
    public int unpaidFlag;
    /**
     * When this is 1, enableAllFlags replaces the item flags and modeType with a fixed set.
     */
    public int showAllFlag;
    public String extraInfo;


    public boolean isQnScale() {
        // Both productModel and productCode must be non-null; the check needs the exact model
        // "QN-Scale" and the exact code "0000".
        return productModel.equals("QN-Scale") && productCode.equals("0000");
    }

    public boolean isFree() {
        return trialFlag == 0;
    }

    public boolean hasHide21Plan() {
        return featureFlags != null && featureFlags.contains("hide_21_plan");
    }

    public boolean hasHidePublicClub() {
        return featureFlags != null && featureFlags.contains("hide_public_club");
    }

    public boolean hasTmallQrCode() {
        return featureFlags != null && featureFlags.contains("show_tmall_qr_code");
    }

    /**
     * Does nothing unless showAllFlag is 1. In that case ten readings are switched on, six are
     * switched off and modeType is set to 0, overwriting whatever values were there before.
     */
    public void enableAllFlags() {
        if (showAllFlag == 1) {
            weightFlag = 1;
            bmiFlag = 1;
            bodyFatRateFlag = 1;
            visceralFatFlag = 1;
            waterFlag = 1;
            muscleRateFlag = 1;
            boneMassFlag = 1;
            bmrFlag = 1;
            bodyAgeFlag = 1;
            waistHipFlag = 1;

            bodyTypeFlag = 0;
            lbmFlag = 0;
            subcutaneousFatFlag = 0;
            muscleMassFlag = 0;
            proteinFlag = 0;
            fatLiverFlag =0;
            modeType = 0;
        }
    }

    public boolean hasMdjReport() {
        return featureFlags != null && featureFlags.contains("mdj_report_standard_interval");
    }

    public boolean hasRealNameSystem() {
        return featureFlags != null && featureFlags.contains("real_name_system");
    }

    public boolean hasHmReport() {
        return featureFlags != null && featureFlags.contains("hm_report_standard_interval");
    }

    public boolean hasValidInfo() {
        // True only when firmware version, Bluetooth name and hardware version are all non-blank.
        return StringUtils.isNotBlank(firmwareVersion) && StringUtils.isNotBlank(bluetoothName) && StringUtils.isNotBlank(hardwareVersion);
    }


    public boolean isUnpaid() {
        // Per the field comment, 0 means never paid, so this is true for a device whose fee has
        // not been paid.
        return unpaidFlag == 0;
    }


    public boolean hasFatLiver() {
        return fatLiverFlag == 1;
    }


    public boolean isModeTwo() {
        // True only when modeType is 2; enableAllFlags resets modeType to 0 when showAllFlag is 1,
        // which makes this false.
        return modeType == 2;
    }

    public boolean hasBodyType() {
        return bodyTypeFlag != 0;
    }

    public boolean hasLbm() {
        return lbmFlag != 0;
    }

    public boolean hasWeight() {
        return weightFlag != 0;
    }

    public boolean hasBmi() {
        return bmiFlag != 0;
    }

    public boolean hasBodyFatRate() {
        return bodyFatRateFlag != 0;
    }

    public boolean hasSubcutaneousFat() {
        return subcutaneousFatFlag != 0;
    }

    public boolean hasVisceralFat() {
        return visceralFatFlag != 0;
    }

    public boolean hasWater() {
        return waterFlag != 0;
    }

    public boolean hasMuscleRate() {
        return muscleRateFlag != 0;
    }

    public boolean hasBoneMass() {
        return boneMassFlag != 0;
    }

    public boolean hasMuscleMass() {
        return muscleMassFlag != 0;
    }

    public boolean hasProtein() {
        return proteinFlag != 0;
    }

    public boolean hasBmr() {
        return bmrFlag != 0;
    }

    public boolean hasBodyAge() {
        return bodyAgeFlag != 0;
    }

    public boolean hasWaistHip() {
        return waistHipFlag != 0;
    }

    public boolean isAlwaysAvailable() {
        return true;
    }


    public List<String> getReportItems() {
        // Calling this can change the flags through enableAllFlags. With showAllFlag 1, the list
        // is weight, BMI, body fat rate, visceral fat grade, water, skeletal muscle rate, bone
        // mass, BMR, body age and waist-hip ratio, then score and fat weight: twelve names in all.
        enableAllFlags();
        List<String> nameArray = new ArrayList<>();
        // Names are added in this fixed order, fat liver first, which differs from the order the
        // fields are declared in.
        if (hasFatLiver()) {
            nameArray.add("脂肪肝");
        }
        if (hasBodyType()) {
            nameArray.add("体型");
        }
        if (hasLbm()) {
            nameArray.add("去脂体重");
        }
        if (hasWeight()) {
            nameArray.add("体重");
        }
        if (hasBmi()) {
            nameArray.add("BMI");
        }
        if (hasBodyFatRate()) {
            nameArray.add("体脂率");
        }
        if (hasSubcutaneousFat()) {
            nameArray.add("皮下脂肪率");
        }
        if (hasVisceralFat()) {
            nameArray.add("内脏脂肪等级");
        }
        if (hasWater()) {
            nameArray.add("体水份");
        }
        if (hasMuscleRate()) {
            nameArray.add("骨骼肌率");
        }
        if (hasBoneMass()) {
            nameArray.add("骨量");
        }
        if (hasMuscleMass()) {
            nameArray.add("肌肉量");
        }
        if (hasProtein()) {
            nameArray.add("蛋白质");
        }
        if (hasBmr()) {
            nameArray.add("基础代谢率");
        }
        if (hasBodyAge()) {
            nameArray.add("体年龄");
        }
        if (hasWaistHip()) {
            nameArray.add("腰臀比");
        }
        // Score and fat weight are appended on every call, whatever the flags say.
        nameArray.add("分数");
        nameArray.add("脂肪重量");
        return nameArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here differs from the declaration order (language comes after minUsers,
        // and trialFlag after modeType). The Parcel constructor must read in exactly this order,
        // and a new field has to be added at the same position in both.
        dest.writeLong(this.deviceId);
        dest.writeString(this.productModel);
        dest.writeString(this.productCode);
        dest.writeString(this.vendor);
        dest.writeString(this.serialNumber);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.hardwareVersion);
        dest.writeString(this.pushToken);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.region);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.reportType);
        dest.writeString(this.featureFlags);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.maxUsers);
        dest.writeInt(this.minUsers);
        dest.writeString(this.language);
        dest.writeInt(this.modeType);
        dest.writeInt(this.trialFlag);
        dest.writeInt(this.bodyTypeFlag);
        dest.writeInt(this.lbmFlag);
        dest.writeInt(this.weightFlag);
        dest.writeInt(this.bmiFlag);
        dest.writeInt(this.bodyFatRateFlag);
        dest.writeInt(this.subcutaneousFatFlag);
        dest.writeInt(this.visceralFatFlag);
        dest.writeInt(this.waterFlag);
        dest.writeInt(this.muscleRateFlag);
        dest.writeInt(this.boneMassFlag);
        dest.writeInt(this.muscleMassFlag);
        dest.writeInt(this.proteinFlag);
        dest.writeInt(this.bmrFlag);
        dest.writeInt(this.bodyAgeFlag);
        dest.writeInt(this.waistHipFlag);
        dest.writeInt(this.fatLiverFlag);
        dest.writeInt(this.unpaidFlag);
        dest.writeInt(this.showAllFlag);
        dest.writeString(this.extraInfo);
    }

    public ProductFeatures() {
    }

    protected ProductFeatures(Parcel in) {
        // Reads mirror writeToParcel line for line; a mismatch shifts every field after it.
        this.deviceId = in.readLong();
        this.productModel = in.readString();
        this.productCode = in.readString();
        this.vendor = in.readString();
        this.serialNumber = in.readString();
        this.firmwareVersion = in.readString();
        this.hardwareVersion = in.readString();
        this.pushToken = in.readString();
        this.avatarUrl = in.readString();
        this.region = in.readString();
        this.bluetoothName = in.readString();
        this.reportType = in.readInt();
        this.featureFlags = in.readString();
        this.sortOrder = in.readInt();
        this.maxUsers = in.readInt();
        this.minUsers = in.readInt();
        this.language = in.readString();
        this.modeType = in.readInt();
        this.trialFlag = in.readInt();
        this.bodyTypeFlag = in.readInt();
        this.lbmFlag = in.readInt();
        this.weightFlag = in.readInt();
        this.bmiFlag = in.readInt();
        this.bodyFatRateFlag = in.readInt();
        this.subcutaneousFatFlag = in.readInt();
        this.visceralFatFlag = in.readInt();
        this.waterFlag = in.readInt();
        this.muscleRateFlag = in.readInt();
        this.boneMassFlag = in.readInt();
        this.muscleMassFlag = in.readInt();
        this.proteinFlag = in.readInt();
        this.bmrFlag = in.readInt();
        this.bodyAgeFlag = in.readInt();
        this.waistHipFlag = in.readInt();
        this.fatLiverFlag = in.readInt();
        this.unpaidFlag = in.readInt();
        this.showAllFlag = in.readInt();
        this.extraInfo=in.readString();
    }

    /**
     * Recreates instances through the protected Parcel constructor and sizes arrays on request.
     */
    public static final Parcelable.Creator<ProductFeatures> CREATOR = new Parcelable.Creator<ProductFeatures>() {
        @Override
        public ProductFeatures createFromParcel(Parcel source) {
            return new ProductFeatures(source);
        }

        @Override
        public ProductFeatures[] newArray(int size) {
            return new ProductFeatures[size];
        }
    };
}

/*
 * Describes one scale model's configuration: branding and display strings, a free-form customField
 * whose feature switches are found by substring search, a device type code, and one int flag per
 * body-composition indicator. The predicates read these fields. countIndex turns the indicator
 * flags into an ordered list of labels, after isTianTian may have overwritten them for app_id 1.
 * defaultModel builds a fixed fallback configuration, and showObesityDegree loads a stored one
 * through the repository and mapper. Parcelable support copies every field in a fixed order.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.mapper.DeviceInfoModelMapper;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoModel implements Parcelable {
    public long id;
    public String scaleName;
    public String internalModel;
    public String logo;
    public String icon;
    public String company;
    public String brand;
    public String companyIntroduce;
    public String companyAddress;
    public String companyContact;
    public String brandUrl;
    public int scaleFlag;
    /**
     * Every feature switch is tested with String.contains. A switch name that appears inside a
     * longer token therefore also matches, and a null customField means no switch is set.
     */
    public String customField;
    public int decoderType;
    public int scaleType;
    public int method;
    public String showName;
    public int reportType;
    public int saleFlag;
    /**
     * The indicator flags mean shown when non-zero, except fattyLiver, which must equal exactly 1.
     */
    public int bodyshape;
    public int ffm;
    public int weight;
    public int bmi;
    public int bodyfat;
    public int subfat;
    public int visfat;
    public int water;
    public int muscle;
    public int bone;
    public int skeletalMuscle;
    public int protein;
    public int bmr;
    public int bodyage;
    public int whr;
    public int fattyLiver;
    /**
     * 0 is a Bluetooth scale, 1 is a wrist device and 2 is a Wi-Fi scale, per the three predicates
     * below; other values match none of them.
     */
    public int deviceType;
    public int app_id;
    public String updateTime;
    public String logoLink = "";
    public int product_category;

    /**
     * Throws NullPointerException if scaleName is null, or if scaleName matches while
     * internalModel is null.
     */
    public boolean isInternalModelUnknown() {
        return scaleName.equals("QN-Scale") && internalModel.equals("0000");
    }

    /**
     * Returns nothing and mutates this object when app_id is 1. It enables ten indicators and
     * clears six others, and it sets reportType to 0, so haveDeepReport becomes false. Repeated
     * calls give the same result. Because countIndex calls it, listing indicators permanently
     * changes these fields.
     */
    public void isTianTian() {
        if (app_id == 1) {
            weight = 1;
            bmi = 1;
            bodyfat = 1;
            visfat = 1;
            water = 1;
            muscle = 1;
            bone = 1;
            bmr = 1;
            bodyage = 1;
            whr = 1;

            bodyshape = 0;
            ffm = 0;
            subfat = 0;
            skeletalMuscle = 0;
            protein = 0;
            fattyLiver = 0;
            reportType = 0;
        }
    }

    public boolean needRealName() {
        return customField != null && customField.contains("real_name_system");
    }

    public boolean isMeiDaoReportStandard(){
        return customField != null && customField.contains("mdj_report_standard_interval");
    }

    public boolean isHmStandardInterval(){
        return customField != null && customField.contains("hm_report_standard_interval");
    }

    // "fake" applies to all models, "fake(...)" only to the listed internal models
    public boolean isNeedFake() {
        // The null-safe local copy shadows the field, so the contains checks below cannot fail on
        // a null customField.
        String customField = this.customField == null ? "" : this.customField;
        if (customField.contains("fake")) {
            if (customField.contains("fake(")) {
                // This is a plain substring test against the whole customField, not a parse of the
                // list. With customField "fake(A1,B2)", internalModel "B2" gives true, and so
                // would "A" or ",". A null internalModel makes contains throw.
                return customField.contains(internalModel);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isBleScale() {
        return deviceType == 0;
    }

    public boolean isWifiScale() {
        return deviceType == 2;
    }

    public boolean isWrist() {
        return deviceType == 1;
    }

    public boolean isSelfMethod() {
        return customField != null && customField.contains("user_algorithm");
    }

    public boolean canBuyIndicator() {
        // defaultModel sets saleFlag to 1, so fallback models report false here.
        return saleFlag == 0;
    }
    public boolean hideTwentyOnePlan() {
        return customField != null && customField.contains("hide_21_plan");
    }

    public boolean hidePublicClub() {
        return customField != null && customField.contains("hide_public_club");
    }

    public boolean showTmallCode() {
        return customField != null && customField.contains("show_tmall_qr_code");
    }

    public boolean isThirdInfo() {
        // All three of company, brandUrl and brand must pass StringUtils.isNotEmpty; one failing
        // field makes the whole check false.
        return StringUtils.isNotEmpty(company) && StringUtils.isNotEmpty(brandUrl) && StringUtils.isNotEmpty(brand);
    }

    public boolean needConsider18() {
        return true;
    }

    public boolean showFattyLiver() {
        // Unlike the other show predicates, this needs exactly 1, so a value of 2 hides the
        // indicator.
        return fattyLiver == 1;
    }

    public boolean haveDeepReport() {
        // Only reportType 2 counts. defaultModel uses 1, and isTianTian sets 0.
        return reportType == 2;
    }

    public boolean showBodyshape() {
        return bodyshape != 0;
    }

    public boolean showFfm() {
        return ffm != 0;
    }

    public boolean showWeight() {
        return weight != 0;
    }

    public boolean showBmi() {
        return bmi != 0;
    }

    public boolean showBodyfat() {
        return bodyfat != 0;
    }

    public boolean showSubfat() {
        return subfat != 0;
    }

    public boolean showVisfat() {
        return visfat != 0;
    }

    public boolean showWater() {
        return water != 0;
    }

    public boolean showMuscle() {
        return muscle != 0;
    }

    public boolean showBone() {
        return bone != 0;
    }

    public boolean showSkeletalMuscle() {
        return skeletalMuscle != 0;
    }

    public boolean showProtein() {
        return protein != 0;
    }

    public boolean showBmr() {
        return bmr != 0;
    }

    public boolean showBodyage() {
        return bodyage != 0;
    }

    public boolean showWhr() {
        return whr != 0;
    }

    public DeviceInfoModel() {
    }

    /**
     * Labels are appended in a fixed order set by the if chain, not by field order. For
     * defaultModel with app_id 0, ten flags are set, so the list holds ten indicator labels plus
     * the two fixed ones, twelve in all.
     */
    public List<String> countIndex() {
        // Runs first so that the app_id 1 override decides which flags the checks below see. The
        // override stays on this object after the call.
        isTianTian();
        List<String> list = new ArrayList<>();
        if (showFattyLiver()) {
            list.add("脂肪肝");
        }
        if (showBodyshape()) {
            list.add("体型");
        }
        if (showFfm()) {
            list.add("去脂体重");
        }
        if (showWeight()) {
            list.add("体重");
        }
        if (showBmi()) {
            list.add("BMI");
        }
        if (showBodyfat()) {
            list.add("体脂率");
        }
        if (showSubfat()) {
            list.add("皮下脂肪率");
        }
        if (showVisfat()) {
            list.add("内脏脂肪等级");
        }
        if (showWater()) {
            list.add("体水份");
        }
        if (showMuscle()) {
            list.add("骨骼肌率");
        }
        if (showBone()) {
            list.add("骨量");
        }
        if (showSkeletalMuscle()) {
            list.add("肌肉量");
        }
        if (showProtein()) {
            list.add("蛋白质");
        }
        if (showBmr()) {
            list.add("基础代谢率");
        }
        if (showBodyage()) {
            list.add("体年龄");
        }
        if (showWhr()) {
            list.add("腰臀比");
        }
        // These two labels are appended unconditionally, so the list always holds at least two
        // entries, even when every flag is 0.
        list.add("分数");
        list.add("脂肪重量");
        return list;
    }

    /**
     * Each call builds a new repository and mapper and performs a fresh lookup. Note that the
     * repository receives scaleName first, then internalModel, while this method takes its
     * parameters in the opposite order. It yields false when the mapper returns null or
     * customField is null.
     */
    public static boolean showObesityDegree(String internalModel, String scaleName){
        DeviceInfoRepositoryImpl deviceInfoRepository = new DeviceInfoRepositoryImpl();
        DeviceInfoModelMapper mapper = new DeviceInfoModelMapper();
        DeviceInfoModel deviceInfoModel = mapper.transform(deviceInfoRepository.getDeviceInfoWithScaleName(scaleName,internalModel));
        return deviceInfoModel != null && deviceInfoModel.customField != null && deviceInfoModel.customField.contains("need_fat_level");
    }

    /**
     * Builds a Bluetooth scale (deviceType 0) whose ten enabled indicators match the set
     * isTianTian forces. reportType is 1, so haveDeepReport is false, and saleFlag is 1, so
     * canBuyIndicator is false. customField stays null, which makes every customField predicate
     * false, and app_id stays 0, which makes isTianTian a no-op.
     */
    public static DeviceInfoModel defaultModel(String scaleName, String internalModel) {
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.deviceType = 0;
        deviceInfoModel.scaleType = 1;
        deviceInfoModel.saleFlag = 1;

        deviceInfoModel.weight = 1;
        deviceInfoModel.bmi = 1;
        deviceInfoModel.bodyfat = 1;
        deviceInfoModel.subfat = 0;
        deviceInfoModel.visfat = 1;
        deviceInfoModel.water = 1;
        deviceInfoModel.bmr = 1;
        deviceInfoModel.bodyage = 1;
        deviceInfoModel.muscle = 1;
        deviceInfoModel.bone = 1;
        deviceInfoModel.skeletalMuscle = 0;
        deviceInfoModel.protein = 0;
        deviceInfoModel.ffm = 0;
        deviceInfoModel.bodyshape = 0;
        deviceInfoModel.whr = 1;
        deviceInfoModel.fattyLiver = 0;

        deviceInfoModel.internalModel = internalModel;
        deviceInfoModel.showName = "Scale";
        deviceInfoModel.scaleName = scaleName;
        deviceInfoModel.method = 0;
        deviceInfoModel.reportType = 1;

        deviceInfoModel.brand = "Acme";
        deviceInfoModel.brandUrl = "http://www.acme-scale.example";
        deviceInfoModel.logo = "http://cdn.acme-scale.example/acmeLogo.png";
        deviceInfoModel.icon = "";
        deviceInfoModel.company = "示例科技有限公司";
        deviceInfoModel.companyIntroduce = "示例科技有限公司是一家致力于健康智能的移动互联高科技健康企业，基于物联网和云计算技术，提供平台、各项应用和配套服务体系";

        return deviceInfoModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.scaleName);
        dest.writeString(this.internalModel);
        dest.writeString(this.logo);
        dest.writeString(this.icon);
        dest.writeString(this.company);
        dest.writeString(this.brand);
        dest.writeString(this.companyIntroduce);
        dest.writeString(this.companyAddress);
        dest.writeString(this.companyContact);
        dest.writeString(this.brandUrl);
        dest.writeInt(this.scaleFlag);
        dest.writeString(this.customField);
        dest.writeInt(this.decoderType);
        dest.writeInt(this.scaleType);
        dest.writeInt(this.method);
        dest.writeString(this.showName);
        dest.writeInt(this.reportType);
        dest.writeInt(this.saleFlag);
        dest.writeInt(this.bodyshape);
        dest.writeInt(this.ffm);
        dest.writeInt(this.weight);
        dest.writeInt(this.bmi);
        dest.writeInt(this.bodyfat);
        dest.writeInt(this.subfat);
        dest.writeInt(this.visfat);
        dest.writeInt(this.water);
        dest.writeInt(this.muscle);
        dest.writeInt(this.bone);
        dest.writeInt(this.skeletalMuscle);
        dest.writeInt(this.protein);
        dest.writeInt(this.bmr);
        dest.writeInt(this.bodyage);
        dest.writeInt(this.whr);
        dest.writeInt(this.fattyLiver);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.app_id);
        dest.writeString(this.updateTime);
        dest.writeString(this.logoLink);
        dest.writeInt(this.product_category);
    }

    protected DeviceInfoModel(Parcel in) {
        this.id = in.readLong();
        this.scaleName = in.readString();
        this.internalModel = in.readString();
        this.logo = in.readString();
        this.icon = in.readString();
        this.company = in.readString();
        this.brand = in.readString();
        this.companyIntroduce = in.readString();
        this.companyAddress = in.readString();
        this.companyContact = in.readString();
        this.brandUrl = in.readString();
        this.scaleFlag = in.readInt();
        this.customField = in.readString();
        this.decoderType = in.readInt();
        this.scaleType = in.readInt();
        this.method = in.readInt();
        this.showName = in.readString();
        this.reportType = in.readInt();
        this.saleFlag = in.readInt();
        this.bodyshape = in.readInt();
        this.ffm = in.readInt();
        this.weight = in.readInt();
        this.bmi = in.readInt();
        this.bodyfat = in.readInt();
        this.subfat = in.readInt();
        this.visfat = in.readInt();
        this.water = in.readInt();
        this.muscle = in.readInt();
        this.bone = in.readInt();
        this.skeletalMuscle = in.readInt();
        this.protein = in.readInt();
        this.bmr = in.readInt();
        this.bodyage = in.readInt();
        this.whr = in.readInt();
        this.fattyLiver = in.readInt();
        this.deviceType = in.readInt();
        this.app_id = in.readInt();
        this.updateTime = in.readString();
        this.logoLink = in.readString();
        this.product_category = in.readInt();
    }

    /**
     * The Parcelable contract requires this static field; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<DeviceInfoModel> CREATOR = new Creator<DeviceInfoModel>() {
        @Override
        public DeviceInfoModel createFromParcel(Parcel source) {
            return new DeviceInfoModel(source);
        }

        @Override
        public DeviceInfoModel[] newArray(int size) {
            return new DeviceInfoModel[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceInfoModel{" +
                "id=" + id +
                ", scaleName='" + scaleName + '\'' +
                ", internalModel='" + internalModel + '\'' +
                ", logo='" + logo + '\'' +
                ", icon='" + icon + '\'' +
                ", company='" + company + '\'' +
                ", brand='" + brand + '\'' +
                ", companyIntroduce='" + companyIntroduce + '\'' +
                ", companyAddress='" + companyAddress + '\'' +
                ", companyContact='" + companyContact + '\'' +
                ", brandUrl='" + brandUrl + '\'' +
                ", scaleFlag=" + scaleFlag +
                ", customField='" + customField + '\'' +
                ", decoderType=" + decoderType +
                ", scaleType=" + scaleType +
                ", method=" + method +
                ", showName='" + showName + '\'' +
                ", reportType=" + reportType +
                ", saleFlag=" + saleFlag +
                ", bodyshape=" + bodyshape +
                ", ffm=" + ffm +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", bodyfat=" + bodyfat +
                ", subfat=" + subfat +
                ", visfat=" + visfat +
                ", water=" + water +
                ", muscle=" + muscle +
                ", bone=" + bone +
                ", skeletalMuscle=" + skeletalMuscle +
                ", protein=" + protein +
                ", bmr=" + bmr +
                ", bodyage=" + bodyage +
                ", whr=" + whr +
                ", fattyLiver=" + fattyLiver +
                ", deviceType=" + deviceType +
                ", app_id=" + app_id +
                ", updateTime='" + updateTime + '\'' +
                ", product_category=" + product_category +
                '}';
    }

    /**
     * True only for product_category 9.
     */
    public boolean isDoubleScale(){
        return product_category == 9;
    }
}

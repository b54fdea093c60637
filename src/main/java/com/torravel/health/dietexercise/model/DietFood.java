/*
 * Holds a food or exercise entry that is Parcelable, so Android components can pass it between
 * them. It also builds the RequestParams maps for several record requests and the FoodData or
 * SportData objects used by the club classes. isSport (type 2) decides between food and sport
 * fields in some of these requests. Several builders index FoodRecordHelper.MEAL_CODES with
 * codeIndex or a position, so those values must be valid indexes into that array. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.torravel.health.clubcircle.apiresult.FoodData;
import com.torravel.health.clubcircle.apiresult.SportData;
import com.torravel.health.dietexercise.code.FoodRecordHelper;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.format.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DietFood implements Parcelable {
    public long foodId;
    public long dataId;
    public long recordId;
    public String name;
    public int type;
    public String foodCode;
    public int codeIndex;//预置code下标
    public int unitType;
    public int calorie;
    public int unitDo;
    public int speed=0;//速度
    public String category;
    public int durationValue=0;
    public int intakeValue;
    public String standard;
    public String imageUrl;
    public String remark;
    public int sortOrder;
    public int status;
    public String brand;
    public int version;
    public List<DietDayItem> items;
    public List<DietTag> tags;
    public List<FoodWeightUnit> units;
    public int sportFlag;
    public String alias;
    public int photoCount;
    public int likeCount;
    public int duration;

    public DietFood() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Fields written with writeValue
     * come back as Integer and unbox into the int fields. A new field must be added at the same
     * place in both methods.
     */
    protected DietFood(Parcel in) {
        this.foodId = in.readLong();
        this.dataId = in.readLong();
        this.recordId = in.readLong();
        this.name = in.readString();
        this.type = (Integer) in.readValue(int.class.getClassLoader());
        this.foodCode = in.readString();
        this.codeIndex = in.readInt();
        this.unitType = (Integer) in.readValue(int.class.getClassLoader());
        this.unitDo = (Integer) in.readValue(int.class.getClassLoader());
        this.speed = (Integer) in.readValue(int.class.getClassLoader());
        this.calorie = in.readInt();
        this.category = in.readString();
        this.durationValue =(Integer) in.readValue(int.class.getClassLoader());
        this.intakeValue = in.readInt();
        this.standard = in.readString();
        this.imageUrl = in.readString();
        this.remark = in.readString();
        this.sortOrder = (Integer) in.readValue(int.class.getClassLoader());
        this.status = (Integer) in.readValue(int.class.getClassLoader());
        this.brand = in.readString();
        this.version = in.readInt();
        // Nested lists are rebuilt with each element type's CREATOR, so DietDayItem, DietTag and
        // FoodWeightUnit must stay Parcelable.
        this.items = in.createTypedArrayList(DietDayItem.CREATOR);
        this.tags = in.createTypedArrayList(DietTag.CREATOR);
        this.units = in.createTypedArrayList(FoodWeightUnit.CREATOR);
        this.sportFlag = in.readInt();
        this.alias = in.readString();
        this.photoCount = in.readInt();
        this.likeCount = in.readInt();
        this.duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.foodId);
        dest.writeLong(this.dataId);
        dest.writeLong(this.recordId);
        dest.writeString(this.name);
        dest.writeValue(this.type);
        dest.writeString(this.foodCode);
        dest.writeInt(this.codeIndex);
        dest.writeValue(this.unitType);
        dest.writeValue(this.unitDo);
        dest.writeValue(this.speed);
        dest.writeInt(this.calorie);
        dest.writeString(this.category);
        dest.writeValue(this.durationValue);
        dest.writeInt(this.intakeValue);
        dest.writeString(this.standard);
        dest.writeString(this.imageUrl);
        dest.writeString(this.remark);
        dest.writeValue(this.sortOrder);
        dest.writeValue(this.status);
        dest.writeString(this.brand);
        dest.writeInt(this.version);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.units);
        dest.writeInt(this.sportFlag);
        dest.writeString(this.alias);
        dest.writeInt(this.photoCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.duration);
    }

    public static final Creator<DietFood> CREATOR = new Creator<DietFood>() {
        @Override
        public DietFood createFromParcel(Parcel source) {
            return new DietFood(source);
        }

        @Override
        public DietFood[] newArray(int size) {
            return new DietFood[size];
        }
    };


    /**
     * Builds the parameters from the dietFood argument, not from this object. With a nonzero
     * foodId it sends the type, the id under sport_id or food_id depending on isSport, the meal
     * code for codeIndex, and the intake both as a number and as demo text, e.g. intake 150 gives
     * "150g". With foodId 0 it sends only the name, calorie and record id.
     */
    public RequestParams buildFoodParams(DietFood dietFood,long sportRecordId) {
        RequestParams result = new RequestParams();
        if (dietFood.foodId != 0) {
            result.put("food_type", dietFood.type);
            if (dietFood.isSport()) {
                result.put("sport_id", dietFood.foodId);
            } else {
                result.put("food_id", dietFood.foodId);
            }
            result.put("code", FoodRecordHelper.MEAL_CODES[dietFood.codeIndex]);
            result.put("food_sport_record_id",sportRecordId);
            result.put("name", dietFood.name);
            result.put("calorie", dietFood.calorie);
            result.put("demo", dietFood.intakeValue + "g");
            result.put("intake_value", dietFood.intakeValue);
        } else {
            result.put("name", dietFood.name);
            result.put("calorie", dietFood.calorie);
            result.put("food_sport_record_id",sportRecordId);
        }
        return result;
    }

    /**
     * Always sends the data id, intake, name and calorie. Demo text is added only for a nonzero
     * intake, and image_url only when isImageUploaded is true and imageUrl is not blank.
     */
    public RequestParams buildDataParams(DietFood dietFood, boolean isImageUploaded) {
        RequestParams result = new RequestParams();
        result.put("data_id", dietFood.dataId);
        result.put("intake_value", dietFood.intakeValue);
        result.put("name", dietFood.name);
        result.put("calorie", dietFood.calorie);
        if (dietFood.intakeValue != 0) {
            result.put("demo", dietFood.intakeValue + "g");
        }
        if (isImageUploaded && StringUtils.isNotBlank(dietFood.imageUrl)) {
            result.put("image_url", dietFood.imageUrl);
        }
        return result;
    }

    /**
     * Wraps one entry in a list and sends it as a JSON string, leaving out the id key when dataId
     * is 0. The position picks both the meal code and the key: above 5 it goes under
     * sport_history_params, otherwise under food_history_params, e.g. position 6 is sent as sport
     * history.
     */
    public RequestParams buildHistoryParams(DietFood dietFood, int position) {
        RequestParams result = new RequestParams();
        List<Map<String, Object>> historyParams = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        if (dietFood.dataId != 0) {
            item.put("id", dietFood.dataId);
        }
        item.put("name", dietFood.name);
        item.put("code", FoodRecordHelper.MEAL_CODES[position]);
        item.put("calorie", dietFood.calorie);
        historyParams.add(item);
        if (position > 5) {
            result.put("sport_history_params", new Gson().toJson(historyParams));
        } else {
            result.put("food_history_params", new Gson().toJson(historyParams));
        }
        return result;
    }

    /**
     * Uses this object's own fields, unlike the builders that take a DietFood argument.
     * duration_value is sent only when durationValue is nonzero.
     */
    public RequestParams buildCodeParams(int position) {
        RequestParams result = new RequestParams();
        if (foodId == 0) {
            result.put("code", FoodRecordHelper.MEAL_CODES[position]);
        } else {
            result.put("code", FoodRecordHelper.MEAL_CODES[position]);
        }
        result.put("data_id", dataId);
        result.put("calorie", calorie);
        result.put("name", name);
        if (durationValue != 0) {
            result.put("duration_value", durationValue);
        }
        return result;
    }

    /**
     * Returns 0 unless both speed and durationValue are nonzero, which also avoids dividing by
     * zero. speed * smartValue is divided by durationValue as ints before rounding, e.g. speed
     * 300, smartValue 30 and durationValue 60 give 150.
     */
    public int calorieFor(int smartValue) {
        if (speed != 0 && durationValue != 0) {
            return (int) NumberFormats.roundFloatToOneDecimal(speed * smartValue / durationValue);
        }
        return 0;
    }

    /**
     * Computes speed * weight * duration divided by 3600 and rounds half-up to one decimal, e.g.
     * speed 5, weight 60 and duration 720 give 60.0.
     */
    public float energyFor(float weight, int duration) {
        return NumberFormats.roundHalfUp(speed * weight * duration / 60f / 60f, 1);
    }

    /**
     * Maps this entry to a FoodData, looking up the meal code string for codeIndex in MEAL_CODES.
     */
    public FoodData toClubFoodRecord() {
        return new FoodData(dataId, calorie, "", imageUrl, category, foodId, type, codeIndex, "", FoodRecordHelper.MEAL_CODES[codeIndex], photoCount, likeCount,name);
    }

    /**
     * Passes codeIndex itself rather than a looked-up code, so no MEAL_CODES bound applies here.
     */
    public SportData toClubSportRecord() {
        return new SportData(dataId, calorie, "", 0L, "", codeIndex, "", "", photoCount, likeCount,name);
    }

    /**
     * Type 2 marks a sport entry, and buildFoodParams uses this to choose between sport_id and
     * food_id.
     */
    public boolean isSport() {
        return type == 2;
    }
}

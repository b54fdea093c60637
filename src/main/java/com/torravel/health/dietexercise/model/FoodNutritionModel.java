/*
 * Parcelable holder for one nutrient value of a food: optional row id, owning food id, catalogue
 * nutrient id, name, order number, optional health level, and the value and unit as strings.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：食物营养素
 */
public class FoodNutritionModel implements Parcelable{
    /**
     * Boxed so an unsaved row can be null; it travels through the parcel with writeValue.
     */
    public Long id;

    /**
     * Replaced by the owning food's record id when FoodNutritionModelMapper maps the model back to
     * an entity.
     */
    public long foodId;

    public int nutritionId;

    public String name;

    public int serialNum;

    /**
     * Nullable; writeValue and readValue carry the null across a parcel.
     */
    public Integer healthLevel;

    public String value;

    public String unit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.foodId);
        dest.writeInt(this.nutritionId);
        dest.writeString(this.name);
        dest.writeInt(this.serialNum);
        dest.writeString(this.value);
        dest.writeValue(this.healthLevel);
        dest.writeString(this.unit);
    }

    public FoodNutritionModel() {
    }

    protected FoodNutritionModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.foodId = in.readLong();
        this.nutritionId = in.readInt();
        this.name = in.readString();
        this.serialNum = in.readInt();
        this.value = in.readString();
        this.healthLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unit = in.readString();
    }

    public static final Creator<FoodNutritionModel> CREATOR = new Creator<FoodNutritionModel>() {
        public FoodNutritionModel createFromParcel(Parcel source) {
            return new FoodNutritionModel(source);
        }

        public FoodNutritionModel[] newArray(int size) {
            return new FoodNutritionModel[size];
        }
    };
}

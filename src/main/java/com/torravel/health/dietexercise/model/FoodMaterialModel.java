/*
 * Parcelable holder for one recipe ingredient: an optional row id, the owning food id, and the
 * name, amount and unit as plain strings.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodMaterialModel implements Parcelable {
    /**
     * Boxed so a not-yet-saved row can carry null; writeValue and readValue keep the null across a
     * parcel.
     */
    public Long id;

    public long foodId;

    public String name;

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
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.unit);
    }

    public FoodMaterialModel() {
    }

    protected FoodMaterialModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.foodId = in.readLong();
        this.name = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
    }

    public static final Creator<FoodMaterialModel> CREATOR = new Creator<FoodMaterialModel>() {
        public FoodMaterialModel createFromParcel(Parcel source) {
            return new FoodMaterialModel(source);
        }

        public FoodMaterialModel[] newArray(int size) {
            return new FoodMaterialModel[size];
        }
    };
}

/*
 * Holds one day's plan wheel state, including calorie figures, weight, dates, food lists and
 * selection positions, so it can be written to and rebuilt from a Parcel. The private constructor
 * must read fields in exactly the order writeToParcel writes them, so a field that is added or
 * moved needs the same change in both places. CREATOR is the entry point the framework uses to
 * rebuild an instance.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.dietexercise.model.FoodModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanWheelDataModel implements Parcelable {

    public int category;
    public int baseCalory;
    public int intakeCalory;
    public int consumeCalory;
    public float weight;
    public Date curDate;
    public Date firstDate;

    public int perDayRecordId;

    /**
     * Food lists grouped by category; PlanWheelDataDirectModelMapper fills this from the JSON
     * foods array.
     */
    public List<List<FoodModel>> categoryFoodList;

    public List<FoodModel> storedFoodList;

    public List<FoodModel> secondFoodList;

    public boolean changed;

    public int secondPosition;
    public int storedPosition;

    public int curCategoryPos;

    public PlanWheelDataModel() {
    }

    private PlanWheelDataModel(Parcel in) {
        category = in.readInt();
        baseCalory = in.readInt();
        intakeCalory = in.readInt();
        consumeCalory = in.readInt();
        perDayRecordId = in.readInt();
        weight = in.readFloat();
        long curDateTimeLong = in.readLong();
        // A stored -1 stands for a null date, so a Date at exactly -1 ms would also come back as
        // null.
        curDate = curDateTimeLong == -1 ? null : new Date(curDateTimeLong);
        long firstDateTimeLong = in.readLong();
        firstDate = firstDateTimeLong == -1 ? null : new Date(firstDateTimeLong);
        // The outer list is always created here, so a categoryFoodList written as null comes back
        // empty rather than null.
        categoryFoodList = new ArrayList<>();
        in.readList(categoryFoodList, FoodModel.class.getClassLoader());
        // Unlike the outer category list, createTypedArrayList returns null when a null list was
        // written, so these two lists keep null across the parcel.
        storedFoodList = in.createTypedArrayList(FoodModel.CREATOR);
        secondFoodList = in.createTypedArrayList(FoodModel.CREATOR);
        changed = in.readByte() != 0;
        secondPosition = in.readInt();
        storedPosition = in.readInt();
        curCategoryPos = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeInt(baseCalory);
        dest.writeInt(intakeCalory);
        dest.writeInt(consumeCalory);
        dest.writeInt(perDayRecordId);
        dest.writeFloat(weight);
        dest.writeLong(curDate != null ? curDate.getTime() : -1);
        dest.writeLong(firstDate != null ? firstDate.getTime() : -1);
        dest.writeList(categoryFoodList);
        dest.writeTypedList(this.storedFoodList);
        dest.writeTypedList(this.secondFoodList);
        dest.writeByte((byte) (this.changed ? 1 : 0));
        dest.writeInt(this.secondPosition);
        dest.writeInt(this.storedPosition);
        dest.writeInt(this.curCategoryPos);
    }

    public static final Creator<PlanWheelDataModel> CREATOR = new Creator<PlanWheelDataModel>() {
        @Override
        public PlanWheelDataModel createFromParcel(Parcel in) {
            return new PlanWheelDataModel(in);
        }

        @Override
        public PlanWheelDataModel[] newArray(int size) {
            return new PlanWheelDataModel[size];
        }
    };
}

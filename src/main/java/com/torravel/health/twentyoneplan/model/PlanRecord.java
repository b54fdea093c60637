/*
 * Holds one plan day's diet and exercise record: plan position, linked record ids, current weight,
 * a date range, food and sport lists, and nutrition totals. When parceled, it writes scalars
 * first, then dates as epoch milliseconds, then the nested food groups, the two food lists, the
 * finished flag and the three totals. The private Parcel constructor reads them back in that same
 * order.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.dietexercise.model.DietFood;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanRecord implements Parcelable {

    /**
     * 训练营类型
     */
    public int planType;

    /**
     * 当前的训练营天数
     */
    public int planDay;

    /**
     * 总共有多少天
     */
    public int totalDays;

    /**
     * 当日的饮食记录要关联到的体测记录id
     */
    public int dietRecordId;

    /**
     * 饮食运动记录id
     */
    public int foodSportRecordId;

    public float currentWeight;

    public Date startDate;

    public Date endDate;

    public List<DietFood> foods;

    public List<List<DietFood>> foodGroups;

    public List<DietFood> sportItems;

    public boolean finished;

    public int calories;

    public int protein;

    public int fat;

    public PlanRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.planType);
        dest.writeInt(this.planDay);
        dest.writeInt(this.totalDays);
        dest.writeInt(this.dietRecordId);
        dest.writeInt(this.foodSportRecordId);
        dest.writeFloat(this.currentWeight);

        // Null dates are sent as -1 and read back as null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        // foodGroups goes through writeList, so each inner list is written as a generic value. It
        // is written before foods even though it is declared after, and the reader follows that
        // order.
        dest.writeList(foodGroups);
        dest.writeTypedList(foods);
        dest.writeTypedList(sportItems);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeInt(this.calories);
        dest.writeInt(this.protein);
        dest.writeInt(this.fat);
    }

    private PlanRecord(Parcel in) {
        this.planType = in.readInt();
        this.planDay = in.readInt();
        this.totalDays = in.readInt();
        this.dietRecordId = in.readInt();
        this.foodSportRecordId = in.readInt();
        this.currentWeight = in.readFloat();

        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        // Because the list is created before readList runs, a null foodGroups comes back as an
        // empty list, while null foods or sportItems come back as null.
        this.foodGroups = new ArrayList<>();
        // The DietFood class loader is needed to rebuild the Parcelable elements inside each inner
        // list.
        in.readList(this.foodGroups, DietFood.class.getClassLoader());
        this.foods = in.createTypedArrayList(DietFood.CREATOR);
        this.sportItems = in.createTypedArrayList(DietFood.CREATOR);
        this.finished = in.readByte() != 0;
        this.calories = in.readInt();
        this.protein = in.readInt();
        this.fat = in.readInt();
    }

    public static final Creator<PlanRecord> CREATOR = new Creator<PlanRecord>() {
        @Override
        public PlanRecord createFromParcel(Parcel source) {
            return new PlanRecord(source);
        }

        @Override
        public PlanRecord[] newArray(int size) {
            return new PlanRecord[size];
        }
    };
}

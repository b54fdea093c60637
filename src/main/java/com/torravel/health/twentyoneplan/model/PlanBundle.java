/*
 * Gathers what one plan screen needs into a single Parcelable so it can pass between Android
 * components: the summary, test items, the day's measurements, the diet and exercise record, and
 * past weights. writeToParcel and the private Parcel constructor must handle the fields in exactly
 * the same order.
 */
package com.torravel.health.twentyoneplan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.List;

public class PlanBundle implements Parcelable {

    /**
     * 计划概述
     */
    public PlanSummary plan;

    /**
     * 支持的体测项目和系数
     */
    public List<PlanTextItem> planItems;

    /**
     * 当日的体测记录
     */
    public List<MeasuredDataModel> measures;

    /**
     * 饮食运动记录
     */
    public PlanRecord record;

    /**
     * 历史记录的体重
     */
    public float[] weights;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is plan, planItems, measures, record, weights. Moving any write without moving
        // its matching read misaligns every later field.
        dest.writeParcelable(this.plan, 0);
        dest.writeTypedList(planItems);
        dest.writeTypedList(measures);
        dest.writeParcelable(this.record, 0);
        dest.writeFloatArray(this.weights);
    }

    public PlanBundle() {
    }

    private PlanBundle(Parcel in) {
        this.plan = in.readParcelable(PlanSummary.class.getClassLoader());
        // A null list written by writeTypedList reads back as null, and a null weights array also
        // comes back as null.
        this.planItems = in.createTypedArrayList(PlanTextItem.CREATOR);
        this.measures = in.createTypedArrayList(MeasuredDataModel.CREATOR);
        this.record = in.readParcelable(PlanRecord.class.getClassLoader());
        this.weights = in.createFloatArray();
    }

    public static final Creator<PlanBundle> CREATOR = new Creator<PlanBundle>() {
        @Override
        public PlanBundle createFromParcel(Parcel source) {
            return new PlanBundle(source);
        }

        @Override
        public PlanBundle[] newArray(int size) {
            return new PlanBundle[size];
        }
    };
}

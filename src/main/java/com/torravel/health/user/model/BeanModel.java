/*
 * Parcelable holder of a user's bean totals and of the integer ids that BeanTaskMapper checks to
 * mark missions done. writeToParcel and the Parcel constructor must handle the fields in the same
 * sequence, and that sequence differs from declaration order, with rand before lists.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BeanModel implements Parcelable {
    public Integer grade;
    public Integer gradeBean;
    public Integer beanCount;
    public Integer myBean;
    /**
     * The list is created when the object is, so lookups work on a fresh instance and the Parcel
     * constructor can append into it.
     */
    public List<Integer> lists=new ArrayList<>();
    public Integer rand;

    public BeanModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue is used so null Integers survive the round trip.
        parcel.writeValue(grade);
        parcel.writeValue(gradeBean);
        parcel.writeValue(beanCount);
        parcel.writeValue(myBean);
        parcel.writeValue(rand);
        parcel.writeList(lists);
    }

    private BeanModel(Parcel in) {
        this.grade = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gradeBean = (Integer) in.readValue(Integer.class.getClassLoader());
        this.beanCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.myBean = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rand = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList appends into the existing list, which here is the empty one from the field
        // initializer.
        in.readList(lists,List.class.getClassLoader());
    }

    public static final Creator<BeanModel> CREATOR = new Creator<BeanModel>() {
        @Override
        public BeanModel createFromParcel(Parcel in) {
            return new BeanModel(in);
        }

        @Override
        public BeanModel[] newArray(int size) {
            return new BeanModel[size];
        }
    };
}

/*
 * One bean task as shown in a list, carrying its name, images, bean amount, description and the
 * state label chosen by BeanTaskMapper. It can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the ten fields in the same fixed
 * order, so a new field must go at the same position in both.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanTaskModel implements Parcelable {
    public long id;
    public String name;
    public String logoIv;
    public String logoBigIv;
    public Integer bean;
    public String content;
    public String state;
    public String time;
    /**
     * Set from the mission flag; BeanTaskMapper gives flag 2 a fixed state label.
     */
    public int flag;
    public int EarnOrConsume;

    public BeanTaskModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(logoIv);
        parcel.writeString(logoBigIv);
        // bean is an Integer that may be null, so it goes through writeValue and readValue rather
        // than writeInt.
        parcel.writeValue(bean);
        parcel.writeString(content);
        parcel.writeString(state);
        parcel.writeString(time);
        parcel.writeInt(flag);
        parcel.writeInt(EarnOrConsume);
    }
    private BeanTaskModel(Parcel in) {
        this.id = in.readLong();
        this.name= in.readString();
        this.logoIv= in.readString();
        this.logoBigIv=in.readString();
        this.bean= (Integer) in.readValue(Integer.class.getClassLoader());
        this.content=in.readString();
        this.state= in.readString();
        this.time=in.readString();
        this.flag=in.readInt();
        this.EarnOrConsume=in.readInt();
    }

    public static final Creator<BeanTaskModel> CREATOR = new Creator<BeanTaskModel>() {
        @Override
        public BeanTaskModel createFromParcel(Parcel in) {
            return new BeanTaskModel(in);
        }

        @Override
        public BeanTaskModel[] newArray(int size) {
            return new BeanTaskModel[size];
        }
    };
}

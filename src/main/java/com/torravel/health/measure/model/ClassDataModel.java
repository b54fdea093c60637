/*
 * Class (course) data passed between screens through a Parcel. writeToParcel writes the seven
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Any field added or moved must change both sides together, or values shift into
 * the wrong fields.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程 (班级) 信息, 可在界面间传递
 */
public class ClassDataModel implements Parcelable {
    public long classId;
    public String classAvatar;
    public String className;
    public String classDescription;
    public String unlineAccount;
    public int chargeType;
    public float advancePrice;

    public ClassDataModel() {
    }

    /**
     * Read order and types mirror writeToParcel exactly; a String written as null comes back null.
     */
    protected ClassDataModel(Parcel in) {
        classId = in.readLong();
        classAvatar = in.readString();
        className = in.readString();
        classDescription = in.readString();
        unlineAccount = in.readString();
        chargeType = in.readInt();
        advancePrice = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(classId);
        dest.writeString(classAvatar);
        dest.writeString(className);
        dest.writeString(classDescription);
        dest.writeString(unlineAccount);
        dest.writeInt(chargeType);
        dest.writeFloat(advancePrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds CREATOR by name when it unparcels this type.
     */
    public static final Creator<ClassDataModel> CREATOR = new Creator<ClassDataModel>() {
        @Override
        public ClassDataModel createFromParcel(Parcel source) {
            return new ClassDataModel(source);
        }

        @Override
        public ClassDataModel[] newArray(int size) {
            return new ClassDataModel[size];
        }
    };
}

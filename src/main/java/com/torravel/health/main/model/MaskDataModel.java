/*
 * Holds the parameters of one erasure region: a type code, a two-int coordinate, an image resource
 * id, and the x, y, width, height and radius of the region. It moves between Android components as
 * a Parcel. writeToParcel and the Parcel constructor handle the fields in the same order, which is
 * what lets CREATOR rebuild an equal object.
 */
package com.torravel.health.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MaskDataModel implements Parcelable {

    public static int ERASURE_TYPE_CIRCLE = 1; //擦除类型为圆
    public static int ERASURE_TYPE_RECTANGEL = 2;//擦除类型为矩形

    public int erasureType;
    public int[] coordinate = new int[2];
    public int imageRes;

    public int erasureX;
    public int erasureY;
    public int erasureWidth;
    public int erasureHeight;
    public int erasureRadius;

    public MaskDataModel() {
    }

    protected MaskDataModel(Parcel in) {
        erasureType = in.readInt();
        // The array is replaced by whatever was written, so a coordinate array of any length
        // survives the round trip, and a null array reads back as null.
        coordinate = in.createIntArray();
        imageRes = in.readInt();
        erasureX = in.readInt();
        erasureY = in.readInt();
        erasureWidth = in.readInt();
        erasureHeight = in.readInt();
        erasureRadius = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(erasureType);
        dest.writeIntArray(coordinate);
        dest.writeInt(imageRes);
        dest.writeInt(erasureX);
        dest.writeInt(erasureY);
        dest.writeInt(erasureWidth);
        dest.writeInt(erasureHeight);
        dest.writeInt(erasureRadius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskDataModel> CREATOR = new Creator<MaskDataModel>() {
        @Override
        public MaskDataModel createFromParcel(Parcel in) {
            return new MaskDataModel(in);
        }

        @Override
        public MaskDataModel[] newArray(int size) {
            return new MaskDataModel[size];
        }
    };
}

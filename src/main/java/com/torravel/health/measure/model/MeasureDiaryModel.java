/*
 * A home-page diary entry (id, text, image flag, large and thumbnail image URLs) that travels
 * between screens as a Parcelable. The Parcel constructor reads the five fields in exactly the
 * order writeToParcel writes them: int, string, int, string, string. The two lists must stay in
 * step.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页日记: 编号, 内容, 是否有图, 大图和缩略图地址
 */
public class MeasureDiaryModel implements Parcelable {
    public int diaryId;
    public String content;
    public int imgFlag;
    public String enlargeUrl;
    public String thumbUrl;

    public MeasureDiaryModel() {
    }

    /**
     * Any mismatch in order or type with writeToParcel misreads every later field.
     */
    protected MeasureDiaryModel(Parcel in) {
        diaryId = in.readInt();
        content = in.readString();
        imgFlag = in.readInt();
        enlargeUrl = in.readString();
        thumbUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(diaryId);
        dest.writeString(content);
        dest.writeInt(imgFlag);
        dest.writeString(enlargeUrl);
        dest.writeString(thumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilt objects carry only what writeToParcel wrote.
     */
    public static final Creator<MeasureDiaryModel> CREATOR = new Creator<MeasureDiaryModel>() {
        @Override
        public MeasureDiaryModel createFromParcel(Parcel source) {
            return new MeasureDiaryModel(source);
        }

        @Override
        public MeasureDiaryModel[] newArray(int size) {
            return new MeasureDiaryModel[size];
        }
    };
}

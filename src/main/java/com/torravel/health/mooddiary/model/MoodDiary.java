/*
 * App-side diary model with ids, weather and mood codes, text, creation time and images. It is
 * Parcelable and Cloneable. weatherType and moodType are 1-based codes that index the drawable
 * tables. When images are edited, markRemoved moves an existing image into removedImages so the
 * mapper can report it, while new images keep id 0 until saved. Parceling covers the scalar
 * fields, the date and images but not removedImages, so pending removals are lost when a diary
 * goes through a Parcel.
 */
package com.torravel.health.mooddiary.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.other.image.ImageUploader;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 日记
 */
public class MoodDiary implements Parcelable, Cloneable {
    /**
     * Ten mood icons. moodType 1..10 maps to index 0..9, so this order fixes what each mood code
     * means.
     */
    public static final int[] faceResIds = new int[]{R.drawable.diary_smile_1, R.drawable.diary_laughed_2, R.drawable.diary_hermouth_3
            , R.drawable.diary_shy_4, R.drawable.diary_love_5, R.drawable.diary_black_10, R.drawable.diary_notgreat_9
            , R.drawable.diary_silence_8, R.drawable.diary_cry_7, R.drawable.diary_rage_6};
    /**
     * Eight weather icons, indexed by weatherType 1..8.
     */
    public static final int[] weatherResIds = new int[]{
            R.drawable.weather_clear_1,
            R.drawable.weather_partly_cloudy_2,
            R.drawable.weather_clouds_3,
            R.drawable.weather_cloud_rain_4,
            R.drawable.weather_black_cloud_rain_5,
            R.drawable.weather_cloud_big_rain_6,
            R.drawable.weather_windy_7,
            R.drawable.weather_cloud_snow_8,
    };
    //服务端diary id
    public long diaryId;
    //当前用户id
    public long userId;
    //关联的测量数据id
    public long measurementId;
    //日记所在地天气
    public int weatherType = 1;
    //日记作者当天心情
    public int moodType = 1;
    //日记内容，文本
    public String content = "";
    //记录创建时间
    public Date localCreatedAt;
    //日记所属的图片，每条日记可以对应多个图片
    public List<DiaryImage> images = new ArrayList<>();
    //更新使用字段，在更新的时候，已删除的图片会被从images中移除，并添加到removedImages中
    public List<DiaryImage> removedImages;

    public MoodDiary() {
    }

    protected MoodDiary(Parcel in) {
        diaryId = in.readLong();
        userId = in.readLong();
        measurementId = in.readLong();
        weatherType = in.readInt();
        moodType = in.readInt();
        content = in.readString();
        long tmpLocalCreatedAt = in.readLong();
        // -1 is the value writeToParcel writes for a null date.
        localCreatedAt = tmpLocalCreatedAt == -1 ? null : new Date(tmpLocalCreatedAt);
        // removedImages is not read back, so it is null after unparceling.
        images = in.createTypedArrayList(DiaryImage.CREATOR);
    }

    public static final Creator<MoodDiary> CREATOR = new Creator<MoodDiary>() {
        @Override
        public MoodDiary createFromParcel(Parcel in) {
            return new MoodDiary(in);
        }

        @Override
        public MoodDiary[] newArray(int size) {
            return new MoodDiary[size];
        }
    };

    public boolean hasImages() {
        return images != null && images.size() > 0;
    }

    public boolean hasMeasurement() {
        return measurementId != 0;
    }

    public BitmapDrawable getMoodDrawable(Context context) {
        // A code outside 1..10 throws ArrayIndexOutOfBoundsException. For example, moodType 3
        // selects index 2, diary_hermouth_3. The cast requires the resource to be a bitmap
        // drawable.
        int resId = faceResIds[moodType - 1];

        return (BitmapDrawable) context.getResources().getDrawable(resId);
    }

    public BitmapDrawable getWeatherDrawable(Context context) {
        int resId = weatherResIds[weatherType - 1];
        return (BitmapDrawable) context.getResources().getDrawable(resId);
    }

    /**
     * 将图片从images列表中移除，并加入removedImages列表
     */
    public void markRemoved(int index) {
        // An empty list, or an index at or past the end, makes this call do nothing.
        if (!hasImages() || index >= images.size()) {
            return;
        }
        // The list is created lazily and stays null until the first removal, which is why the
        // mapper checks it for null.
        if (removedImages == null) {
            removedImages = new ArrayList<>();
        }
        DiaryImage image = images.remove(index);
        removedImages.add(image);
    }

    public void prefixImageUrls() {
        //让图片地址带上域名信息
        if (hasImages()) {
            for (DiaryImage diaryImage : images) {
                // Paths that already start with "http" are skipped, so calling this twice does not
                // add the host twice.
                if (!diaryImage.fileName.startsWith("http")) {
                    diaryImage.fileName = ImageUploader.Companion.getHostUrl() + diaryImage.fileName;
                }
            }
        }
    }

    /**
     * 移除未保存的图片项（imageId=0）
     */
    public void removeUnsavedImages() {
        // Removing through the iterator avoids ConcurrentModificationException. For example, ids
        // [0, 4, 0] become [4], leaving only images the server already has.
        Iterator<DiaryImage> iterator = images.iterator();
        while (iterator.hasNext()) {
            DiaryImage image = iterator.next();
            if (image.imageId == 0) {
                iterator.remove();
            }
        }
    }

    public int getWeatherResId() {
        return weatherResIds[weatherType - 1];
    }

    public int getMoodResId() {
        return faceResIds[moodType - 1];
    }

    /**
     * Returns fileName, not url, for each image. Returns an empty list when there are no images.
     */
    public List<String> getImageFileNames() {
        List<String> list = new ArrayList<>();
        if (hasImages()) {
            for (DiaryImage image : images) {
                list.add(image.fileName);
            }
        }
        return list;
    }

    public RequestParams toAssociateParams() {
        RequestParams params = new RequestParams();
        params.put("associate_id", diaryId);
        params.put("topic_type", 3);
        // img_flag is 1 when the diary has at least one image, otherwise 0.
        params.put("img_flag", hasImages() ? 1 : 0);
        params.put("measurement_id", measurementId);

        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(diaryId);
        dest.writeLong(userId);
        dest.writeLong(measurementId);
        dest.writeInt(weatherType);
        dest.writeInt(moodType);
        dest.writeString(content);
        dest.writeLong(localCreatedAt != null ? localCreatedAt.getTime() : -1L);
        // removedImages is not written.
        dest.writeTypedList(this.images);
    }

    @Override
    public Object clone()  {
        Object obj=null;
        try {
            obj= super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

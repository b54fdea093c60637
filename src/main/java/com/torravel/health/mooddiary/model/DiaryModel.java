/*
 * Holds the editable state of one mood diary (ids, weather and mood codes, text, date and images)
 * plus helpers that screens call on it. Weather and mood codes are 1-based indexes into the
 * drawable tables. Image edits use two lists: removeImage moves an entry from images to
 * deleteImages, and images whose server id is 0 count as new, which is how DiaryModelMapper builds
 * its additions and deletions. The parcel carries every field except deleteImages.
 */
package com.torravel.health.mooddiary.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.R;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUploader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DiaryModel implements Cloneable, Parcelable {
    public long serverId;
    public long userId;

    public long measuredDataId;
    /**
     * A value of 1 selects the first entry of each drawable table.
     */
    public int weatherType = 1, moodType = 1;
    public String content = "";
    public List<DiaryImageModel> images = new ArrayList<>();

    public Date date;
    /**
     * The table has 10 entries, so mood codes 1 to 10 are valid and code n maps to index n - 1.
     */
    public static final int[] moodResIds = {
            R.drawable.diary_smile_1, R.drawable.diary_laughed_2, R.drawable.diary_hermouth_3, R.drawable.diary_shy_4,
            R.drawable.diary_love_5, R.drawable.diary_black_10, R.drawable.diary_notgreat_9, R.drawable.diary_silence_8,
            R.drawable.diary_cry_7, R.drawable.diary_rage_6
    };
    /**
     * The table has 8 entries, so weather codes 1 to 8 are valid.
     */
    public static final int[] weatherResIds = {
            R.drawable.weather_clear_1, R.drawable.weather_partly_cloudy_2, R.drawable.weather_clouds_3,
            R.drawable.weather_cloud_rain_4, R.drawable.weather_black_cloud_rain_5,
            R.drawable.weather_cloud_big_rain_6, R.drawable.weather_windy_7, R.drawable.weather_cloud_snow_8
    };

    /**
     * Stays null until the first removeImage call, then collects removed images until a request is
     * built.
     */
    public List<DiaryImageModel> deleteImages;

    public boolean contentIsEmpty() {
        return StringUtils.isEmpty(content);
    }

    public boolean hasImage() {
        return images != null && images.size() > 0;
    }

    public boolean hasHistoryData() {
        // A measuredDataId of 0 means no measurement is linked.
        return measuredDataId != 0;
    }

    public DiaryModel() {
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow: it shares the images list, deleteImages and the Date with the
            // original, so image edits show in both.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public BitmapDrawable getMoodDrawable(Context context) {
        // A mood code outside 1 to 10 throws ArrayIndexOutOfBoundsException, and the cast expects
        // a bitmap resource.
        return (BitmapDrawable) context.getResources().getDrawable(moodResIds[moodType - 1]);
    }

    public BitmapDrawable getWeatherDrawable(Context context) {
        return (BitmapDrawable) context.getResources().getDrawable(weatherResIds[weatherType - 1]);
    }

    public void removeImage(int index) {
        // An index at or past the end of the list does nothing.
        if (hasImage() && index < images.size()) {
            if (deleteImages == null) {
                deleteImages = new ArrayList<>();
            }
            // The image is moved even when its server id is 0; the mapper later leaves such
            // entries out of the deletion list.
            DiaryImageModel deleteImg = images.remove(index);
            deleteImages.add(deleteImg);
        }
    }

    public void prepareImage() {
        if (!hasImage()) {
            return;
        }
        // 非完整URL的图片加上七牛图片地址前缀
        for (DiaryImageModel diaryImage : images) {
            // A value not starting with "http" is treated as a relative name and prefixed with the
            // ImageUploader base URL (for example "a.jpg" becomes base + "a.jpg"); full URLs are
            // left as they are.
            if (!diaryImage.enlarge.startsWith("http")) {
                diaryImage.enlarge = ImageUploader.Companion.getQiniuBaseImageUrl() + diaryImage.enlarge;
            }
        }
    }

    public void removeAllNewImage() {
        // Removing through the iterator avoids ConcurrentModificationException while the list is
        // scanned; after this only images with a server id remain.
        Iterator<DiaryImageModel> iterator = images.iterator();

        while (iterator.hasNext()) {
            DiaryImageModel image = iterator.next();
            if (image.serverId == 0) {
                iterator.remove();
            }
        }
    }

    public int getWeatherResId() {
        return weatherResIds[weatherType - 1];
    }

    public int getMoodResId() {
        return moodResIds[moodType - 1];
    }

    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (hasImage()) {
            // Values are returned as stored; prepareImage is the step that turns relative names
            // into full URLs.
            for (DiaryImageModel image : images) {
                urls.add(image.enlarge);
            }
        }
        return urls;
    }

    public AjaxParams getShareDiaryAjax() {
        AjaxParams params = new AjaxParams();
        // Builds the share request from the diary's server id and measurement id; img_flag is 1
        // when the diary has any image.
        params.put("associate_id", serverId);
        params.put("topic_type", 3);
        params.put("img_flag", hasImage() ? 1 : 0);
        params.put("measurement_id", measuredDataId);
        return params;
    }

    //======天气转换======//

    public static int WeatherInfoToType(String weatherInfo) {
        // Matches the text exactly against fixed weather descriptions and returns a code; text
        // that matches nothing returns 0, the same as the first case. A null argument throws
        // NullPointerException.
        if (weatherInfo.equals("晴")) {
            return 0;
        } else if (weatherInfo.equals("多云")) {
            return 1;
        } else if (weatherInfo.equals("阴")) {
            return 2;
        } else if (weatherInfo.equals("小雨")) {
            return 3;
        } else if (weatherInfo.equalsIgnoreCase("大雨") || weatherInfo.equals("中雨") || weatherInfo.equals("暴雨") || weatherInfo.equals("大暴雨") || weatherInfo.equals("特大暴雨") || weatherInfo.equals("中雨转大雨") || weatherInfo.equals("小雨转中雨") || weatherInfo.equals("大雨转暴雨") || weatherInfo.equals("暴雨转大暴雨")) {
            return 4;
        } else if (weatherInfo.equalsIgnoreCase("雷阵雨伴有冰雹")) {
            return 6;
        } else if (weatherInfo.equalsIgnoreCase("小雪") || weatherInfo.equalsIgnoreCase("中雪") || weatherInfo.equalsIgnoreCase("大雪") || weatherInfo.equals("暴雪") || weatherInfo.equals("小雪转中雪") || weatherInfo.equals("中雪转大雪") || weatherInfo.equals("大雪转暴雪")) {
            return 7;
        } else {
            return 0;
        }
    }

    //======天气转换======//

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in exactly the order the Parcel constructor reads them, so a
        // change on one side must be made on the other.
        dest.writeLong(serverId);
        dest.writeLong(userId);
        dest.writeLong(measuredDataId);
        dest.writeInt(weatherType);
        dest.writeInt(moodType);
        dest.writeString(content);
        // A missing date is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(date != null ? date.getTime() : -1L);
        dest.writeTypedList(images);
    }

    protected DiaryModel(Parcel in) {
        serverId = in.readLong();
        userId = in.readLong();
        measuredDataId = in.readLong();
        weatherType = in.readInt();
        moodType = in.readInt();
        content = in.readString();
        long tmpDate = in.readLong();
        date = tmpDate == -1 ? null : new Date(tmpDate);
        // Images are rebuilt through DiaryImageModel.CREATOR; deleteImages is not read here, so it
        // stays null.
        images = in.createTypedArrayList(DiaryImageModel.CREATOR);
    }

    public static final Creator<DiaryModel> CREATOR = new Creator<DiaryModel>() {
        @Override
        public DiaryModel createFromParcel(Parcel in) {
            return new DiaryModel(in);
        }

        @Override
        public DiaryModel[] newArray(int size) {
            return new DiaryModel[size];
        }
    };
}

/*
 * Turns one JSON object from the diary API into a MoodDiary with its images. Gson fills the
 * annotated fields, reading date strings in the yyyy-MM-dd HH:mm:ss pattern. The image list is
 * then built by hand from diary_image.
 */
package com.torravel.health.domain.mooddiary.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.common.parser.BaseParser;
import com.torravel.health.domain.mooddiary.DiaryImage;
import com.torravel.health.domain.mooddiary.MoodDiary;

import java.util.ArrayList;
import java.util.List;

public class MoodDiaryParser extends BaseParser {
    Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    @Override
    public Object parseObject(JsonObject jsonObject) {
        return parse(jsonObject);
    }

    public MoodDiary parse(JsonObject jsonObject) {
        MoodDiary moodDiary = gson.fromJson(jsonObject, MoodDiary.class);
        // The list is non-null even when there are no images, so getImages on the result returns
        // it without needing a DAO session.
        List<DiaryImage> diaryImages = new ArrayList<>();
        // img_flag must be present; any value other than 1 leaves the list empty, and diary_image
        // is not read.
        if (jsonObject.get("img_flag").getAsInt() == 1) {
            for (JsonElement json : jsonObject.getAsJsonArray("diary_image")) {
                JsonObject jo = json.getAsJsonObject();
                DiaryImage diaryImage = new DiaryImage();
                diaryImage.setDiaryImageId(jo.get("diary_image_id").getAsLong());
                diaryImage.setEnlarge(jo.get("enlarge").getAsString());
                diaryImage.setThumb(jo.get("thumb").getAsString());
                // Each image takes the parent's diaryId so that, once stored, it links to that
                // diary through DIARY_ID.
                diaryImage.setDiaryId(moodDiary.getDiaryId());
                diaryImages.add(diaryImage);
            }
        }
        moodDiary.setImages(diaryImages);
        return moodDiary;
    }
}

/*
 * Turns diary JSON from the server into MoodDiary objects. Gson fills the diary's own fields, then
 * the image array is read by hand into DiaryImage objects that carry the diary's id. The array
 * overload applies the single-object transform to each element in order.
 */
package com.torravel.health.domain.mooddiary.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.mooddiary.DiaryImage;
import com.torravel.health.domain.mooddiary.MoodDiary;

import java.util.ArrayList;
import java.util.List;

/**
 * One MoodDiary per diary json object, with its image list always set: the "diary_image" array
 * when img_flag is 1, else empty.
 */
public class DiaryJsonMapper {
    /**
     * Date fields in the diary JSON are read with this pattern; one Gson instance is built per
     * mapper and reused for every transform.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public MoodDiary transform(JsonObject jsonObject) {
        MoodDiary moodDiary = gson.fromJson(jsonObject, MoodDiary.class);
        List<DiaryImage> diaryImages = new ArrayList<>();
        JsonElement flag = jsonObject.get("img_flag");
        // Images are read only when img_flag is present, not JSON null, equal to 1, and the array
        // exists; a non-numeric flag makes getAsInt throw.
        if (flag != null && !flag.isJsonNull() && flag.getAsInt() == 1 && jsonObject.has("diary_image")) {
            for (JsonElement json : jsonObject.getAsJsonArray("diary_image")) {
                JsonObject jo = json.getAsJsonObject();
                DiaryImage diaryImage = new DiaryImage();
                // Each image object must carry diary_image_id, enlarge and thumb, since a missing
                // key gives null and the getAs call then fails.
                diaryImage.setServerId(jo.get("diary_image_id").getAsLong());
                diaryImage.setEnlarge(jo.get("enlarge").getAsString());
                diaryImage.setThumb(jo.get("thumb").getAsString());
                diaryImage.setDiaryId(moodDiary.getDiaryId());
                diaryImages.add(diaryImage);
            }
        }
        moodDiary.setImages(diaryImages);
        return moodDiary;
    }

    public List<MoodDiary> transform(JsonArray array) {
        List<MoodDiary> list = new ArrayList<>();
        // A null array yields an empty list, and every element must be a JSON object.
        if (array != null) {
            for (JsonElement element : array) {
                list.add(transform(element.getAsJsonObject()));
            }
        }
        return list;
    }
}

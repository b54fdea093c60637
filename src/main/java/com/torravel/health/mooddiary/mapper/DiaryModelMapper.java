/*
 * Converts between the stored MoodDiary entity and the DiaryModel used on screen, and builds the
 * request body for saving diaries. transform and transformToEntity copy the same fields in
 * opposite directions, with images copied one by one. transformToAjaxParams turns each model into
 * a map through diaryToMap, gathers the maps under "diaries", serializes them with Gson and sends
 * the result as a single "json" parameter. Image changes travel as one list: new images (server id
 * 0) carry only a file name, and removed images that already have a server id carry name and id.
 */
package com.torravel.health.mooddiary.mapper;

import com.google.gson.Gson;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.mooddiary.DiaryImage;
import com.torravel.health.domain.mooddiary.MoodDiary;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryImageModel;
import com.torravel.health.mooddiary.model.DiaryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryModelMapper extends BaseModelMapper<DiaryModel, MoodDiary> {
    @Override
    public DiaryModel transform(MoodDiary moodDiary) {
        DiaryModel diaryModel = new DiaryModel();
        diaryModel.serverId = moodDiary.getDiaryId();
        diaryModel.content = moodDiary.getContent();
        diaryModel.date = moodDiary.getLocalCreatedAt();
        diaryModel.measuredDataId = moodDiary.getMeasurementId();
        diaryModel.userId = moodDiary.getUserId();
        diaryModel.weatherType = moodDiary.getWeatherType();
        diaryModel.moodType = moodDiary.getMoodType();
        // When the entity has no images, the model keeps the empty list it was created with.
        if (moodDiary.getImages().size() > 0) {
            diaryModel.images = new ArrayList<>();
            for (DiaryImage diaryImage : moodDiary.getImages()) {
                DiaryImageModel diaryImageModel = new DiaryImageModel();
                diaryImageModel.serverId = diaryImage.getServerId();
                diaryImageModel.enlarge = diaryImage.getEnlarge();
                diaryImageModel.thumb = diaryImage.getThumb();
                diaryModel.images.add(diaryImageModel);
            }
        }
        return diaryModel;
    }

    public MoodDiary transformToEntity(DiaryModel diaryModel) {
        MoodDiary entity = new MoodDiary();
        entity.setDiaryId(diaryModel.serverId);
        entity.setContent(diaryModel.content);
        entity.setWeatherType(diaryModel.weatherType);
        entity.setMoodType(diaryModel.moodType);
        entity.setLocalCreatedAt(diaryModel.date);
        entity.setUserId(diaryModel.userId);
        entity.setMeasurementId(diaryModel.measuredDataId);

        // The entity always gets a non-null list, which is empty when the model has no images or a
        // null list.
        List<DiaryImage> diaryImages = new ArrayList<>();
        if (diaryModel.hasImage()) {
            for (DiaryImageModel diaryImageModel : diaryModel.images) {
                DiaryImage diaryImage = new DiaryImage();
                diaryImage.setServerId(diaryImageModel.serverId);
                // Each image takes the diary's server id, which is 0 for a diary that has not been
                // saved yet.
                diaryImage.setDiaryId(diaryModel.serverId);
                diaryImage.setThumb(diaryImageModel.thumb);
                diaryImage.setEnlarge(diaryImageModel.enlarge);
                diaryImages.add(diaryImage);
            }
        }
        entity.setImages(diaryImages);

        return entity;
    }

    Map<String, Object> diaryToMap(DiaryModel diaryModel) {
        Map<String, Object> diaryMap = new HashMap<>();
        // A server id of 0 marks an unsaved diary, so only diaries that already have an id send
        // diary_id.
        if (diaryModel.serverId != 0) {
            diaryMap.put("diary_id", diaryModel.serverId);
        }
        diaryMap.put("user_id", diaryModel.userId);
        diaryMap.put("measurement_id", diaryModel.measuredDataId);
        diaryMap.put("weather_type", diaryModel.weatherType);
        diaryMap.put("mood_type", diaryModel.moodType);
        // With no date the current time is sent; otherwise the date is formatted to the second, in
        // the order year, month, day, hour, minute, second.
        diaryMap.put("local_created_at", diaryModel.date == null ? DateUtils.currentTime() : DateUtils.dateToString(diaryModel.date, "yyyy-MM-dd HH:mm:ss"));
        diaryMap.put("content", diaryModel.content);
        List<Map<String, Object>> diaryImages = new ArrayList<>();
        if (diaryModel.hasImage()) {
            // 新增的图片 ,diary_image_id == 0
            for (DiaryImageModel diaryImage : diaryModel.images) {
                // Images that already have a server id need no upload entry, so only new images
                // are added, each named by its enlarge value.
                if (diaryImage.serverId != 0) {
                    continue;
                }
                Map<String, Object> diaryImageAddMap = new HashMap<>();
                diaryImageAddMap.put("file_name", diaryImage.enlarge);
                diaryImages.add(diaryImageAddMap);
            }
        }
        //删除的图片 diary_image_id != 0
        if (diaryModel.deleteImages != null && diaryModel.deleteImages.size() > 0) {
            for (DiaryImageModel diaryImage : diaryModel.deleteImages) {
                // A removed image that was never saved has no id to delete by, so it is skipped;
                // the id is sent as a string.
                if (diaryImage.serverId == 0) {
                    continue;
                }
                Map<String, Object> diaryImageDeleteMap = new HashMap<>();
                diaryImageDeleteMap.put("file_name", diaryImage.enlarge);
                diaryImageDeleteMap.put("diary_image_id", "" + diaryImage.serverId);
                diaryImages.add(diaryImageDeleteMap);
            }
        }
        // The key is left out when there are no additions or deletions, so a diary whose images
        // did not change sends no diary_image field.
        if (diaryImages.size() > 0) {
            diaryMap.put("diary_image", diaryImages);
        }
        return diaryMap;
    }

    public AjaxParams transformToAjaxParams(DiaryModel diaryModel) {
        // A single diary goes through the list version, so the body always holds a "diaries"
        // array, here with one element.
        return transformToAjaxParams(Collections.singletonList(diaryModel));
    }

    public AjaxParams transformToAjaxParams(List<DiaryModel> diaries) {
        AjaxParams ajaxParams = new AjaxParams();
        List<Map<String, Object>> datas = new ArrayList<>(diaries.size());
        for (DiaryModel diaryModel : diaries) {
            datas.add(diaryToMap(diaryModel));
        }
        Map<String, Object> json = new HashMap<>();
        json.put("diaries", datas);
        // Gson turns the nested maps into one JSON string of the form {"diaries":[{...}]}, which
        // becomes the value of the "json" parameter.
        ajaxParams.put("json", new Gson().toJson(json));
        return ajaxParams;
    }
}

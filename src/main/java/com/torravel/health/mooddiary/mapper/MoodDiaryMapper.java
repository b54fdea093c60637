package com.torravel.health.mooddiary.mapper;

import com.google.gson.Gson;
import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.mooddiary.model.DiaryImage;
import com.torravel.health.mooddiary.model.MoodDiary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoodDiaryMapper extends BaseConverter<MoodDiary, com.torravel.health.domain.mooddiary.MoodDiary> {

    @Override
    public MoodDiary toDiary(com.torravel.health.domain.mooddiary.MoodDiary domain) {
        MoodDiary d = new MoodDiary();
        d.diaryId = domain.getDiaryId();
        d.content = domain.getContent();
        d.localCreatedAt = domain.getLocalCreatedAt();
        d.measurementId = domain.getMeasurementId();
        d.userId = domain.getUserId();
        d.weatherType = domain.getWeatherType();
        d.moodType = domain.getMoodType();

        // domain.getImages() must not be null. An empty list leaves d.images as the model's
        // default empty list.
        if (domain.getImages().size() > 0) {
            d.images = new ArrayList<>();
            for (com.torravel.health.domain.mooddiary.DiaryImage r : domain.getImages()) {
                DiaryImage i = new DiaryImage();
                i.imageId = r.getDiaryImageId();
                i.fileName = r.getEnlarge();
                i.url = r.getThumb();
                d.images.add(i);
            }
        }

        return d;
    }

    public com.torravel.health.domain.mooddiary.MoodDiary toDomain(MoodDiary d) {
        com.torravel.health.domain.mooddiary.MoodDiary r = new com.torravel.health.domain.mooddiary.MoodDiary();
        r.setDiaryId(d.diaryId);
        r.setContent(d.content);
        r.setWeatherType(d.weatherType);
        r.setMoodType(d.moodType);
        r.setLocalCreatedAt(d.localCreatedAt);
        r.setUserId(d.userId);
        r.setMeasurementId(d.measurementId);

        List<com.torravel.health.domain.mooddiary.DiaryImage> images = new ArrayList<>();
        // With no images the domain object still gets an empty list, never null.
        if (d.hasImages()) {
            for (DiaryImage i : d.images) {
                com.torravel.health.domain.mooddiary.DiaryImage img = new com.torravel.health.domain.mooddiary.DiaryImage();
                img.setDiaryImageId(i.imageId);
                // Every image takes the parent's diaryId, so images of an unsaved diary carry 0.
                img.setDiaryId(d.diaryId);
                img.setThumb(i.url);
                img.setEnlarge(i.fileName);
                images.add(img);
            }
        }
        r.setImages(images);

        return r;
    }

    Map<String, Object> toParamMap(MoodDiary diary) {
        Map<String, Object> params = new HashMap<>();
        // A diaryId of 0 marks an unsaved diary, so the key is left out rather than sent as 0.
        if (diary.diaryId != 0) {
            params.put("diary_id", diary.diaryId);
        }
        params.put("user_id", diary.userId);
        params.put("measurement_id", diary.measurementId);
        params.put("weather_type", diary.weatherType);
        params.put("mood_type", diary.moodType);
        // A null creation time is replaced by DateUtils.now(). Otherwise the time is formatted to
        // whole seconds.
        params.put("local_created_at",
                diary.localCreatedAt == null ? DateUtils.now() : DateUtils.format(diary.localCreatedAt, "yyyy-MM-dd HH:mm:ss"));
        params.put("content", diary.content);
        List<Map<String, Object>> images = new ArrayList<>();
        if (diary.hasImages()) {
            for (DiaryImage image : diary.images) {
                //只提交新增的图片，不需要提交已有图片，已删除的已经在Diary模型中被移除
                if (image.imageId == 0) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("file_name", image.fileName);
                    images.add(m);
                }
            }
        }
        if (diary.removedImages != null && diary.removedImages.size() > 0) {
            for (DiaryImage image : diary.removedImages) {
                //已删除的已有图片，带上图片id提交
                if (image.imageId != 0) {
                    Map<String, Object> m = new HashMap<>();
                    m.put("file_name", image.fileName);
                    m.put("diary_image_id", image.imageId + "");
                    images.add(m);
                }
            }
        }
        // When there is nothing to add or remove, the diary_image key is left out entirely.
        if (images.size() > 0)
            params.put("diary_image", images);

        return params;
    }

    public RequestParams toRequestParams(MoodDiary diary) {
        // A single save uses the same batch format, so the payload always holds a "diaries" array.
        return toBatchRequestParams(Collections.singletonList(diary));
    }

    /**
     * 将日记列表转成批量保存、创建所需的参数
     */
    public RequestParams toBatchRequestParams(List<MoodDiary> diaries) {
        RequestParams params = new RequestParams();
        List<Map<String, Object>> list = new ArrayList<>(diaries.size());
        for (MoodDiary d : diaries) {
            list.add(toParamMap(d));
        }
        Map<String, Object> p = new HashMap<>();
        p.put("diaries", list);
        // The payload is sent as one JSON string under the "json" parameter, not as separate form
        // fields.
        String json = new Gson().toJson(p);
        params.put("json", json);

        return params;
    }

}

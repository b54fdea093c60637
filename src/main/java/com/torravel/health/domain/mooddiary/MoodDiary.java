/*
 * Holds one mood diary entry that serves both as a Gson JSON model and as a row of the MOOD_DIARY
 * table. Gson fills the fields by their serialized names. MoodDiaryDao builds instances through
 * the seven-argument constructor and then calls attachSession. That session lets getImages load
 * the related DiaryImage rows on first access; without it, and with no list set through setImages,
 * getImages throws.
 */
package com.torravel.health.domain.mooddiary;

import com.google.gson.annotations.SerializedName;
import com.torravel.health.domain.mooddiary.dao.MoodDiaryDao;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class MoodDiary {
    @SerializedName(value = "diary_id")
    private Long diaryId;
    @SerializedName(value = "user_id")
    private Long userId;
    @SerializedName(value = "measurement_id")
    private Long measurementId;
    @SerializedName(value = "weather_type")
    private Integer weatherType;
    @SerializedName(value = "mood_type")
    private Integer moodType;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "local_created_at")
    private Date localCreatedAt;
    /**
     * Null until setImages is called or getImages loads it; once it is non-null, getImages returns
     * it without touching the database.
     */
    private List<DiaryImage> images;

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session sets both fields to null, which detaches the entity, so a later
        // lazy image load throws.
        myDao = daoSession != null ? daoSession.getMoodDiaryDao() : null;
    }

    public MoodDiary() {
    }

    /**
     * Arguments follow the MOOD_DIARY column order used by MoodDiaryDao.readEntity; images are not
     * set here and stay null.
     */
    public MoodDiary(Long diaryId, Long userId, Long measurementId, Integer weatherType, Integer moodType, String content, Date localCreatedAt) {
        this.diaryId = diaryId;
        this.userId = userId;
        this.measurementId = measurementId;
        this.weatherType = weatherType;
        this.moodType = moodType;
        this.content = content;
        this.localCreatedAt = localCreatedAt;
    }

    public Long getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(Long diaryId) {
        this.diaryId = diaryId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getMeasurementId() {
        return measurementId;
    }

    public void setMeasurementId(Long measurementId) {
        this.measurementId = measurementId;
    }

    public Integer getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(Integer weatherType) {
        this.weatherType = weatherType;
    }

    public Integer getMoodType() {
        return moodType;
    }

    public void setMoodType(Integer moodType) {
        this.moodType = moodType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(java.util.Date localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DiaryImage> getImages() {
        if (images == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query at once.
            List<DiaryImage> imagesNew = daoSession.getDiaryImageDao()._queryMoodDiary_Images(diaryId);
            synchronized (this) {
                // Rechecked inside the lock so that a list stored by another thread in the
                // meantime is kept and this one is dropped.
                if(images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    public void setImages(List<DiaryImage> images) {
        this.images = images;
    }

    /**
     * Transient, so Gson skips the session and the DAO when it reads or writes JSON.
     */
    private transient DaoSession daoSession;
    private transient MoodDiaryDao myDao;

}

/*
 * Holds one image linked to a mood diary entry: a server id, the owning diary id, and two image
 * strings, a large one and a thumbnail. Gson fills serverId, enlarge and thumb from the JSON names
 * diary_image_id, enlarge and thumb; diaryId has no annotation, so Gson matches it by its own
 * field name.
 */
package com.torravel.health.domain.mooddiary;

import com.google.gson.annotations.SerializedName;

public class DiaryImage {
    public DiaryImage(){}

    /**
     * The first argument is stored in serverId.
     */
    public DiaryImage(Long id, Long diaryId, String enlarge, String thumb) {
        this.serverId = id;
        this.diaryId = diaryId;
        this.enlarge = enlarge;
        this.thumb = thumb;
    }

    /**
     * Only serverId is set; every other field stays null.
     */
    public DiaryImage(Long serverId){
        this.serverId=serverId;
    }
    @SerializedName("diary_image_id")
    private Long serverId;

    private Long diaryId;

    @SerializedName("enlarge")
    private String enlarge;

    @SerializedName("thumb")
    private String thumb;


    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long server_id) {
        this.serverId = server_id;
    }

    public Long getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(Long diary_id) {
        this.diaryId = diary_id;
    }

    public String getEnlarge() {
        return enlarge;
    }

    public void setEnlarge(String enlarge) {
        this.enlarge = enlarge;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}

/*
 * Stores a topic draft as its text and attached image data, which Gson serializes under the keys
 * content and images.
 */
package com.torravel.health.airhealth.model;

import com.google.gson.annotations.SerializedName;
import com.torravel.health.clubcircle.apiresult.ImageData;

import java.util.List;

public class TopicDraftCache {
    @SerializedName("content")
    public String content;
    @SerializedName("images")
    public List<ImageData> images;
}

/*
 * Mutable holder for one topic image: its own id, the id of the topic it belongs to, and two url
 * strings. All fields are boxed, so null stands for a value that is not set.
 */
package com.torravel.health.domain.airhealth;

/**
 * An image of a topic, stored in the TOPIC_IMAGE table (see TopicImageDao).
 */
public class TopicImage {
    private Long id;
    private Long topicId;
    private String thumbUrl;
    private String largeUrl;

    public TopicImage() {
    }

    /**
     * Arguments go in field order; both ids are Long and both urls are String, so swapped
     * arguments still compile.
     */
    public TopicImage(Long id, Long topicId, String thumbUrl, String largeUrl) {
        this.id = id;
        this.topicId = topicId;
        this.thumbUrl = thumbUrl;
        this.largeUrl = largeUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

}

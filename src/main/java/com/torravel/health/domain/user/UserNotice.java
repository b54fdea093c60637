/*
 * Plain mutable holder for one notice: its id, a tag given by the caller, name, bean count, unique
 * flag, text content and two Android icon strings. UserNoticeParser fills it through the no-arg
 * constructor and setters, and no value is checked, so any field may be null.
 */
package com.torravel.health.domain.user;

public class UserNotice {
    private Long dataId;
    /**
     * Not read from the notice JSON: UserNoticeParser copies it from the tag argument of its most
     * recent parseNoticeList call.
     */
    private String tag;
    private String name;
    private Integer beanCount;//jifendou
    private Integer uniqueFlag;
    private String content;
    private String androidIcon;
    private String androidCIcon;

    public UserNotice() {
    }

    /**
     * Assigns the eight arguments in field order without checks; the unique flag comes fifth,
     * before content and the two icons.
     */
    public UserNotice(Long dataId, String tag, String name, Integer beanCount, Integer uniqueFlag, String content, String androidIcon, String androidCIcon) {
        this.dataId = dataId;
        this.tag = tag;
        this.name = name;
        this.beanCount = beanCount;
        this.uniqueFlag = uniqueFlag;
        this.content = content;
        this.androidIcon = androidIcon;
        this.androidCIcon = androidCIcon;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getBeanCount() {
        return beanCount;
    }

    public void setBeanCount(Integer beanCount) {
        this.beanCount = beanCount;
    }

    public Integer getUniqueFlag() {
        return uniqueFlag;
    }

    public void setUniqueFlag(Integer uniqueFlag) {
        this.uniqueFlag = uniqueFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAndroidIcon() {
        return androidIcon;
    }

    public void setAndroidIcon(String androidIcon) {
        this.androidIcon = androidIcon;
    }

    public String getAndroidCIcon() {
        return androidCIcon;
    }

    public void setAndroidCIcon(String androidCIcon) {
        this.androidCIcon = androidCIcon;
    }
}

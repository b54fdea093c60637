/*
 * Plain data holder for one personalised theme colour, whose ten boxed, nullable fields mirror the
 * ten columns of the INDIVIDUAL_COLOR_DATA table that IndividualColorDataDao reads and writes. The
 * DAO builds instances through the ten-argument constructor and fills them back through the
 * primary setters. A second set of accessors at the end reads and writes the same fields under
 * other names, so both names always show the same value.
 */
package com.torravel.health.domain.system;

/**
 * 页面主题个性化颜色
 */
public class IndividualColorData {

    /**
     * Row key; stays null until the DAO inserts the row, then updateKeyAfterInsert stores the
     * SQLite row id here.
     */
    private Long id;
    /**
     * Each field is a wrapper type so a NULL column reads back as null rather than 0; callers must
     * null-check before unboxing.
     */
    private Integer serverId;
    private String colorName;
    private Integer colorInt;
    private String colorBgUrl;
    /**
     * Stored by the DAO in the BEAN_COUNT column as an integer.
     */
    private Integer beanCount;
    private Integer colorBgRes;
    private String selfDefineBgUrl;
    private Integer isExchangeOrNot;
    private Integer useDefineOrDefault;

    public IndividualColorData() {
    }

    public IndividualColorData(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows column order 0 to 9, which readEntity relies on when it passes
     * cursor values positionally; reordering parameters silently swaps fields of the same type.
     */
    public IndividualColorData(Long id, Integer serverId, String colorName, Integer colorInt, String colorBgUrl, Integer beanCount, Integer colorBgRes, String selfDefineBgUrl, Integer isExchangeOrNot, Integer useDefineOrDefault) {
        this.id = id;
        this.serverId = serverId;
        this.colorName = colorName;
        this.colorInt = colorInt;
        this.colorBgUrl = colorBgUrl;
        this.beanCount = beanCount;
        this.colorBgRes = colorBgRes;
        this.selfDefineBgUrl = selfDefineBgUrl;
        this.isExchangeOrNot = isExchangeOrNot;
        this.useDefineOrDefault = useDefineOrDefault;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public Integer getColorInt() {
        return colorInt;
    }

    public void setColorInt(Integer colorInt) {
        this.colorInt = colorInt;
    }

    public String getColorBgUrl() {
        return colorBgUrl;
    }

    public void setColorBgUrl(String colorBgUrl) {
        this.colorBgUrl = colorBgUrl;
    }

    public Integer getBeanCount() {
        return beanCount;
    }

    public void setBeanCount(Integer beanCount) {
        this.beanCount = beanCount;
    }

    public Integer getColorBgRes() {
        return colorBgRes;
    }

    public void setColorBgRes(Integer colorBgRes) {
        this.colorBgRes = colorBgRes;
    }

    public String getSelfDefineBgUrl() {
        return selfDefineBgUrl;
    }

    public void setSelfDefineBgUrl(String selfDefineBgUrl) {
        this.selfDefineBgUrl = selfDefineBgUrl;
    }

    public Integer getIsExchangeOrNot() {
        return isExchangeOrNot;
    }

    public void setIsExchangeOrNot(Integer isExchangeOrNot) {
        this.isExchangeOrNot = isExchangeOrNot;
    }

    public Integer getUseDefineOrDefault() {
        return useDefineOrDefault;
    }

    public void setUseDefineOrDefault(Integer useDefineOrDefault) {
        this.useDefineOrDefault = useDefineOrDefault;
    }

    /*
     * The theme background under the names the SoundRecord converters (system.converter) use, the
     * same pairs IndividualColorModelToData copies: dataId is serverId, text colorName, color
     * colorInt, position colorBgRes, fileUrl colorBgUrl, selected isExchangeOrNot, flag
     * useDefineOrDefault and remark selfDefineBgUrl.
     */

    public Integer getDataId() {
        // Alias with no storage of its own: setDataId(5) makes getServerId() return 5, and the
        // reverse also holds.
        return serverId;
    }

    public void setDataId(Integer dataId) {
        this.serverId = dataId;
    }

    public String getText() {
        return colorName;
    }

    public void setText(String text) {
        this.colorName = text;
    }

    public Integer getColor() {
        return colorInt;
    }

    public void setColor(Integer color) {
        this.colorInt = color;
    }

    /**
     * Reads colorBgRes, so position and colorBgRes can never differ.
     */
    public Integer getPosition() {
        return colorBgRes;
    }

    public void setPosition(Integer position) {
        this.colorBgRes = position;
    }

    public String getFileUrl() {
        return colorBgUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.colorBgUrl = fileUrl;
    }

    /**
     * Shares isExchangeOrNot; writing selected changes what the DAO stores in IS_EXCHANGE_OR_NOT.
     */
    public Integer getSelected() {
        return isExchangeOrNot;
    }

    public void setSelected(Integer selected) {
        this.isExchangeOrNot = selected;
    }

    /**
     * Shares useDefineOrDefault, stored in the USE_DEFINE_OR_DEFAULT column.
     */
    public Integer getFlag() {
        return useDefineOrDefault;
    }

    public void setFlag(Integer flag) {
        this.useDefineOrDefault = flag;
    }

    public String getRemark() {
        return selfDefineBgUrl;
    }

    /**
     * Overwrites selfDefineBgUrl, so a remark set here is what the DAO persists in
     * SELF_DEFINE_BG_URL.
     */
    public void setRemark(String remark) {
        this.selfDefineBgUrl = remark;
    }
}

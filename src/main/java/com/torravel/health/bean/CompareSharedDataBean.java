/*
 * Holds one comparison payload as plain nested data objects with no logic beyond getters and
 * setters: a date pair, title labels, a display flag, user details and a list of measurement rows.
 * Each Listbean row pairs a current value, unit and type code with vs-prefixed counterparts, and
 * Datebean likewise pairs measureDate with vsMeasureDate. The field names match the keys in the
 * sample JSON of the comments, so the structure mirrors that payload. Object fields stay null and
 * int fields stay 0 until a setter or mapper fills them, so readers must handle both.
 */
package com.torravel.health.bean;

import java.util.List;

public class CompareSharedDataBean {
    /**
     * list : [{"rsType":"2","title":"体重","scaleValue":"60.4","vsRsType":"3","vsScaleValue":"60.2","unit":"kg","vsUnit":"kg"},{"rsType":"3","title":"BMI","scaleValue":"19.8","vsRsType":"4","vsScaleValue":"19.9","unit":"kg/m^2","vsUnit":"kg/m^2"},{"rsType":"4","title":"体脂率","scaleValue":"11.4","vsRsType":"5","vsScaleValue":"11.2","unit":"%","vsUnit":"%"},{"rsType":"5","title":"基础代谢","scaleValue":"18.4","vsRsType":"6","vsScaleValue":"18.0","unit":"Kcal","vsUnit":"Kcal"}]
     * date : {"measureDate":"2017-04-24","vsMeasureDate":"2017-04-10"}
     * showCode : {"showCodeFlag":2}
     * titleStatus : {"timeName":"","weightName":"","timeTitle":"测量时间","bodyFatTitle":"体脂率","bodyFatUnit":"%","bodyFatName":"5","weightTitle":"体重","timeUnit":"","weightUnit":"公斤"}
     */

    private Datebean date;
    /**
     * Label texts and units for headings; every entry is a String, and the sample shows several of
     * them as empty strings rather than absent keys.
     */
    private TitleStatusbean titleStatus;
    /**
     * Wrapper for a single int flag; if nothing sets it the flag reads as 0.
     */
    private ShowCodebean showCode;
    /**
     * Measurement rows in payload order; the list is null, not empty, until set, so code that
     * iterates it must check first.
     */
    private List<Listbean> list;
    /**
     * User details are not in the sample JSON above, so this stays null whenever a payload carries
     * no such entry.
     */
    private Userbean user;

    public Datebean getDate() {
        return date;
    }

    public void setDate(Datebean date) {
        this.date = date;
    }

    public TitleStatusbean getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(TitleStatusbean titleStatus) {
        this.titleStatus = titleStatus;
    }

    public ShowCodebean getShowCode() {
        return showCode;
    }

    public void setShowCode(ShowCodebean showCode) {
        this.showCode = showCode;
    }

    public List<Listbean> getList() {
        return list;
    }

    public void setList(List<Listbean> list) {
        this.list = list;
    }

    public Userbean getUser() {
        return user;
    }

    public void setUser(Userbean user) {
        this.user = user;
    }

    /**
     * Pairs the two dates being compared; both are kept as text in the form the sample shows, so
     * any date arithmetic needs parsing first.
     */
    public static class Datebean {
        /**
         * measureDate : 2017-04-24
         * vsMeasureDate : 2017-04-10
         */

        private String measureDate;
        private String vsMeasureDate;

        public String getVsMeasureDate() {
            return vsMeasureDate;
        }

        public void setVsMeasureDate(String vsMeasureDate) {
            this.vsMeasureDate = vsMeasureDate;
        }

        public String getMeasureDate() {
            return measureDate;
        }

        public void setMeasureDate(String measureDate) {
            this.measureDate = measureDate;
        }
    }

    /**
     * Nine String fields carrying titles, names and units; bodyFatName holds a number as text in
     * the sample, and nothing here checks what any of the strings contain.
     */
    public static class TitleStatusbean {
        /**
         * timeName :
         * weightName :
         * timeTitle : 测量时间
         * bodyFatTitle : 体脂率
         * bodyFatUnit : %
         * bodyFatName : 5
         * weightTitle : 体重
         * timeUnit :
         * weightUnit : 公斤
         */

        private String timeName;
        private String weightName;
        private String timeTitle;
        private String bodyFatTitle;
        private String bodyFatUnit;
        private String bodyFatName;
        private String weightTitle;
        private String timeUnit;
        private String weightUnit;

        public String getTimeName() {
            return timeName;
        }

        public void setTimeName(String timeName) {
            this.timeName = timeName;
        }

        public String getWeightName() {
            return weightName;
        }

        public void setWeightName(String weightName) {
            this.weightName = weightName;
        }

        public String getTimeTitle() {
            return timeTitle;
        }

        public void setTimeTitle(String timeTitle) {
            this.timeTitle = timeTitle;
        }

        public String getBodyFatTitle() {
            return bodyFatTitle;
        }

        public void setBodyFatTitle(String bodyFatTitle) {
            this.bodyFatTitle = bodyFatTitle;
        }

        public String getBodyFatUnit() {
            return bodyFatUnit;
        }

        public void setBodyFatUnit(String bodyFatUnit) {
            this.bodyFatUnit = bodyFatUnit;
        }

        public String getBodyFatName() {
            return bodyFatName;
        }

        public void setBodyFatName(String bodyFatName) {
            this.bodyFatName = bodyFatName;
        }

        public String getWeightTitle() {
            return weightTitle;
        }

        public void setWeightTitle(String weightTitle) {
            this.weightTitle = weightTitle;
        }

        public String getTimeUnit() {
            return timeUnit;
        }

        public void setTimeUnit(String timeUnit) {
            this.timeUnit = timeUnit;
        }

        public String getWeightUnit() {
            return weightUnit;
        }

        public void setWeightUnit(String weightUnit) {
            this.weightUnit = weightUnit;
        }
    }

    /**
     * The flag is a primitive int, so a missing value cannot be told apart from an explicit 0.
     */
    public static class ShowCodebean {
        /**
         * showCodeFlag : 2
         */

        private int showCodeFlag;

        public int getShowCodeFlag() {
            return showCodeFlag;
        }

        public void setShowCodeFlag(int showCodeFlag) {
            this.showCodeFlag = showCodeFlag;
        }
    }

    /**
     * gender is a primitive int and reads 0 when never set, while avatar and username read null.
     */
    public static class Userbean {
        /**
         * gender : 2
         */

        private int gender;
        private String avatar;
        private String username;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Every value here, including rsType, vsRsType, scaleValue and vsScaleValue, is a String, so
     * comparing scaleValue with vsScaleValue numerically means parsing both, and an empty or
     * non-numeric string would fail that parse. In the sample each row's vsRsType differs from its
     * rsType, so the two codes are independent fields rather than copies.
     */
    public static class Listbean {
        /**
         * rsType : 2
         * title : 体重
         * scaleValue : 60.4
         * vsRsType : 3
         * vsScaleValue : 60.2
         * unit : kg
         * vsUnit : kg
         */

        private String unit;
        private String vsUnit;
        private String vsRsType;
        private String title;
        private String scaleValue;
        private String rsType;
        private String vsScaleValue;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getVsUnit() {
            return vsUnit;
        }

        public void setVsUnit(String vsUnit) {
            this.vsUnit = vsUnit;
        }

        public String getVsRsType() {
            return vsRsType;
        }

        public void setVsRsType(String vsRsType) {
            this.vsRsType = vsRsType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScaleValue() {
            return scaleValue;
        }

        public void setScaleValue(String scaleValue) {
            this.scaleValue = scaleValue;
        }

        public String getRsType() {
            return rsType;
        }

        public void setRsType(String rsType) {
            this.rsType = rsType;
        }

        public String getVsScaleValue() {
            return vsScaleValue;
        }

        public void setVsScaleValue(String vsScaleValue) {
            this.vsScaleValue = vsScaleValue;
        }
    }
}

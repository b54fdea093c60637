/*
 * Holds the share-page report as Gson fills it from JSON by reflection. There are only getters, so
 * every value comes from the parsed JSON. A missing key leaves 0 for score and gender and null for
 * everything else. UserMapBean and ListBean are the nested objects of the same JSON.
 */
package com.torravel.health.bean;

import java.util.List;

/**
 * The measure report as the share page shows it: the user, the score and its words, the measure
 * date and one entry per indicator.
 */
public class ReportDataBean {

    private UserMapBean userMap;
    private double score;
    private String description;
    private String measureDate;
    /**
     * One ListBean per indicator, in the JSON array's order; null when the key is absent.
     */
    private List<ListBean> list;

    public UserMapBean getUserMap() {
        return userMap;
    }

    public double getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class UserMapBean {
        private String username;
        private String avatar;
        private int gender;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }
    }

    public static class ListBean {
        private String title;
        private String scaleValue;
        private String unit;
        private String rsType;

        public String getTitle() {
            return title;
        }

        public String getScaleValue() {
            return scaleValue;
        }

        public String getUnit() {
            return unit;
        }

        public String getRsType() {
            return rsType;
        }
    }
}

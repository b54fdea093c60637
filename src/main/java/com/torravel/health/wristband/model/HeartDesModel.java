/*
 * Plain holder for one heart-rate explanation row made of a dot color int, a title name, a title
 * value and a description; values come from the four-argument constructor or from setters that do
 * no validation.
 */
package com.torravel.health.wristband.model;

/**
 * 心率说明
 */
public class HeartDesModel {
    private int titleDotColor;
    private String titleName;
    private String titleValue;
    private String des;

    public int getTitleDotColor() {
        return titleDotColor;
    }

    /**
     * Stores the arguments as given, whereas the no-argument constructor leaves the strings null
     * and the color 0.
     */
    public HeartDesModel(int titleDotColor, String titleName, String titleValue, String des) {
        this.titleDotColor = titleDotColor;
        this.titleName = titleName;
        this.titleValue = titleValue;
        this.des = des;
    }

    public HeartDesModel() {
    }

    @Override
    public String toString() {
        return "HeartDesModel{" +
                "titleDotColor=" + titleDotColor +
                ", titleName='" + titleName + '\'' +
                ", titleValue='" + titleValue + '\'' +
                ", des='" + des + '\'' +
                '}';
    }

    public void setTitleDotColor(int titleDotColor) {
        this.titleDotColor = titleDotColor;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}

package com.torravel.health.other.dialog;

/**
 * One entry of a sheet dialog: its text and its colour ("#RRGGBB"; empty for the default).
 */
public class TextColorBean {
    public String text;
    public String color;

    public TextColorBean(String text, String color) {
        this.text = text;
        this.color = color;
    }
}

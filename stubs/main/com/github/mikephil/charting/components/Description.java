// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no reachable registry serves: only the members the app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

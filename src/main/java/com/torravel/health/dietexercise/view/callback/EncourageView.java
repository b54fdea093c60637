/*
 * Declares four setters, each passing one string to a separate text area.
 */
package com.torravel.health.dietexercise.view.callback;

public interface EncourageView {

    void setContentText(String str);

    void setFeatureText(String str);

    void setCenterText(String str);

    void setBottomText(String str);
}

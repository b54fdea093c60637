/*
 * Callback contract reporting whether saving a base weight succeeded or failed.
 */
package com.torravel.health.measure.nativeview.view;

public interface SaveBaseWeightView {

    void saveSuccess();

    void saveFail();
}

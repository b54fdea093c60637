package com.torravel.health.measure.view.behavior;

/**
 * 宝宝测量界面
 */
public interface IBabyMeasureView extends IMeasureView {
}

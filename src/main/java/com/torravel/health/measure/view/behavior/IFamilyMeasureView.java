package com.torravel.health.measure.view.behavior;

/**
 * 家庭成员测量界面
 */
public interface IFamilyMeasureView extends IMeasureView {
}

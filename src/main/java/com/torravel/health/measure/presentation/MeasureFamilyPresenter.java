package com.torravel.health.measure.presentation;

/**
 * 家庭成员测量
 */
public interface MeasureFamilyPresenter extends MeasurePresenter {
}

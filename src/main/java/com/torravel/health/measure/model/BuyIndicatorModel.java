package com.torravel.health.measure.model;

/**
 * 已购买的指标: 名称, 类型, 有效期
 */
public class BuyIndicatorModel {
    public String indicatorName;
    public int indicatorType;
    public String validityDate;
}

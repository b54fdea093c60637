/*
 * Holds one day's sport or diet record id and its total calories.
 */
package com.torravel.health.domain.measure;

/**
 * 当天的运动或饮食记录: 记录编号和总热量
 */
public class MeasureSportOrDietRecord {
    public int recordId;
    public int TotalCalorie;
}

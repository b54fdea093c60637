/*
 * Groups a measurement's category, score, level and note, its lower and upper RangeLimit, and the
 * ChangeReport for weight.
 */
package com.torravel.health.measure.model;

public class MeasureSummary {

    public int category;

    public int score;

    public MeasureNote note;

    public int level;

    public RangeLimit lowerLimit;

    public RangeLimit upperLimit;

    public ChangeReport weightRecord;

    public MeasureSummary() {
    }
}

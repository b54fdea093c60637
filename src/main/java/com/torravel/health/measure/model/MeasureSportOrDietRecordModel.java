/*
 * Carries one sport or diet record's calorie total along with its intake and consumption targets.
 * The two setters return this for chaining, and consumption stays at 500 until it is set.
 */
package com.torravel.health.measure.model;

public class MeasureSportOrDietRecordModel {

    public int recordId;
    public int recordFlag;
    public int totalCalorie;
    public int standardIntake;
    public int standardConsume=500;

    public MeasureSportOrDietRecordModel standIntake(int standIntake) {
        this.standardIntake = standIntake;
        return this;
    }

    public MeasureSportOrDietRecordModel standConsume(int standConsume) {
        this.standardConsume = standConsume;
        return this;
    }
}

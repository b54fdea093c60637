/*
 * Holds one body-composition measurement record: a key, the owning user's id, six float readings
 * and the date they were taken. Every field is a boxed type, so any of them can be null, and
 * ChartDataDao writes a null field as a NULL column. The empty constructor plus setters let the
 * DAO refill an existing instance. The full constructor, whose argument order matches the table's
 * column order, builds a new instance from a cursor row.
 */
package com.torravel.health.domain.chart;

import java.util.Date;

public class ChartData {
    /**
     * Stays null until the entity is inserted, when the DAO copies the SQLite row id into it.
     */
    private Long id;
    private Long userId;
    private Float bmi;
    private Float weight;
    private Float bodyfat;
    private Float water;
    private Float muscle;
    private Float bmr;
    /**
     * Persisted as a long of milliseconds from getTime() and rebuilt with new Date(long) on read.
     */
    private Date measureDate;

    public ChartData() {
    }

    public ChartData(Long id, Long userId, Float bmi, Float weight, Float bodyfat, Float water, Float muscle, Float bmr, Date measureDate) {
        this.id = id;
        this.userId = userId;
        this.bmi = bmi;
        this.weight = weight;
        this.bodyfat = bodyfat;
        this.water = water;
        this.muscle = muscle;
        this.bmr = bmr;
        this.measureDate = measureDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Float getBmi() {
        return bmi;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Float getWater() {
        return water;
    }

    public void setWater(Float water) {
        this.water = water;
    }

    public Float getMuscle() {
        return muscle;
    }

    public void setMuscle(Float muscle) {
        this.muscle = muscle;
    }

    public Float getBmr() {
        return bmr;
    }

    public void setBmr(Float bmr) {
        this.bmr = bmr;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }
}

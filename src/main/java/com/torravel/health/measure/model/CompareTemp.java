/*
 * Mutable holder pairing a user id with a weight value. The no-argument constructor leaves the id
 * at 0 and the weight at 0.0 until the setters assign them.
 */
package com.torravel.health.measure.model;

public class CompareTemp {
    private long userId;
    private double weightData;

    public CompareTemp(long userId, double weightData) {
        this.userId = userId;
        this.weightData = weightData;
    }

    public CompareTemp() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getWeightData() {
        return weightData;
    }

    public void setWeightData(double weightData) {
        this.weightData = weightData;
    }
}

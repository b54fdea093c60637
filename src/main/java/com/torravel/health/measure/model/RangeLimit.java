/*
 * Holds range bounds as public ints. maxLimit starts at 500, and both setters return this so calls
 * can be chained.
 */
package com.torravel.health.measure.model;

public class RangeLimit {

    public int maxLimit = 500;

    public int minA;

    public int minB;

    public int minC;

    public int maxValue;

    public RangeLimit setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public RangeLimit setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        return this;
    }

    public RangeLimit() {
    }
}

/*
 * Holds a single text note, which MeasureSummary keeps as its note.
 */
package com.torravel.health.measure.model;

public class MeasureNote {

    public String text;

    public MeasureNote() {
    }
}

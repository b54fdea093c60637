/*
 * Holds one chart segment: start offset and length in minutes, fixed at construction, plus mutable
 * sweep type, bar height and color.
 */
package com.torravel.health.chart.model

public class DataElement {
    constructor(offsetMin: Int = 0, sweepType: Int = 0, continueMin: Int = 0){
        this.continueMin = continueMin
        this.offsetMin = offsetMin
        this.sweepType = sweepType
    }
    public val offsetMin: Int
    public val continueMin : Int
    public var sweepType : Int = 0
    public var barHeight : Int = 0
    public var color : Int = 0
}

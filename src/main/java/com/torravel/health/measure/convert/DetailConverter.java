/*
 * Copies fields between measurement models: one overload turns a stored measurement result into a
 * ChangeReport field for field, and the other turns a Size into a RangeLimit whose minB and minC
 * take its width and height.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.domain.measure.MeasureResult;
import com.torravel.health.domain.measure.Size;
import com.torravel.health.measure.model.ChangeReport;
import com.torravel.health.measure.model.RangeLimit;

public class DetailConverter {
    /**
     * There is no null check, so a null argument throws NullPointerException on the first field
     * read.
     */
    public ChangeReport convert(MeasureResult data){
        ChangeReport report=new ChangeReport();
        report.fatDelta=data.fatDelta;
        report.recordTime=data.recordTime;
        report.trend=data.trend;
        report.count=data.count;
        report.lastWeight=data.lastWeight;
        report.lastFatRate=data.lastFatRate;
        report.weight=data.weight;
        report.fatRate=data.fatRate;
        report.muscleRate=data.muscleRate;
        report.waterRate=data.waterRate;
        report.rank=data.rank;
        report.bmiLevel=data.bmiLevel;
        report.bodyAge=data.bodyAge;
        return report;
    }
    public RangeLimit convert(Size dbData){
        RangeLimit data=new RangeLimit();
        data.minB=dbData.width;
        data.minC=dbData.height;
        return data;
    }
}

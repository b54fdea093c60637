/*
 * Converts a measure group into a MeasureRecord, turning its samples into packages through
 * ParameterConverter's full=false branch, so each package carries bodyData and serviceMode.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.measure.MeasureGroup;
import com.torravel.health.measure.model.MeasureRecord;

public class MeasureGroupConverter extends BaseConverter<MeasureRecord,MeasureGroup> {
    ParameterConverter parameterConverter=new ParameterConverter();
    @Override
    public MeasureRecord convert(MeasureGroup group) {
        MeasureRecord record=new MeasureRecord();
        record.selected=group.valid;
        record.title=group.title;
        record.description=group.type;
        record.packages=parameterConverter.convertList(group.samples,false);
        // The size check keeps an empty sample list from throwing; otherwise this method sets
        // expired only on the first package.
        if(record.packages.size()>0){
            record.packages.get(0).expired=true;
        }
        return record;
    }
}

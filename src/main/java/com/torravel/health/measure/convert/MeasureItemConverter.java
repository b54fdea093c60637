/*
 * Converts measure summaries into MeasureResult items, one per summary and in list order. The
 * nested items go through ParameterConverter's full=true branch, which fills only name, score,
 * source and subtitle and leaves bodyData unset.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.measure.MeasureSummary;
import com.torravel.health.measure.model.MeasureResult;

import java.util.ArrayList;
import java.util.List;

public class MeasureItemConverter extends BaseConverter<MeasureResult,MeasureSummary> {
    ParameterConverter parameterConverter=new ParameterConverter();
    @Override
    public MeasureResult convert(MeasureSummary data) {
        MeasureResult item=new MeasureResult();
        item.recordId=data.kind;
        item.deviceMac=data.code;
        item.deviceName=data.note;
        item.status=data.count;
        item.weight=data.weight;
        item.resistance=data.height;
        item.timeText=data.startText;
        item.remark=data.endText;
        item.bmi=data.ratio;
        item.version=data.index;
        item.packages=parameterConverter.convertList(data.items, true);
        return item;
    }

    @Override
    public List<MeasureResult> convertList(List<MeasureSummary> dataList) {
        List<MeasureResult> retList=new ArrayList<>();
        for(MeasureSummary data:dataList){
            retList.add(convert(data));
        }
        return retList;
    }
}

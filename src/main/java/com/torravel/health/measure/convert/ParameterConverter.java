/*
 * Converts measure samples into PackageInfo2 packages and turns chosen packages back into request
 * parameters. With full=true, convert copies only title, score, source and subtitle; with
 * full=false it copies the order-related fields and packs x, y and z into bodyData. toMap and
 * toRequest read bodyData, so they expect packages built with full=false.
 */
package com.torravel.health.measure.convert;

import com.google.gson.Gson;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.measure.MeasureSample;
import com.torravel.health.measure.model.PackageInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterConverter {
    public PackageInfo2 convert(MeasureSample sample,boolean full){
        PackageInfo2 data=new PackageInfo2();
        if(full){
            data.productName =sample.title;
            data.red =sample.score;
            data.typeCode =sample.source;
            data.tradeNo =sample.subtitle;
        }else{
            data.productName =sample.title;
            data.orderId =sample.content;
            data.tradeNo =sample.subtitle;
            data.status =sample.level;
            data.expireDate =sample.time;
            data.expireDateText =sample.tag;
            data.weightKg=sample.x;
            data.fatRate=sample.y;
            data.bmr=sample.z;
            data.bodyData=new float[]{data.weightKg,data.fatRate,data.bmr};
            // Any status other than 2 sets serviceMode to 2, which toMap uses as the bodyData
            // index: status 1 gives order_price = bodyData[2], which is sample.z.
            if(data.status !=2){
                data.serviceMode =2;
            }
        }
        return data;
    }
    public List<PackageInfo2> convertList(List<MeasureSample>sampleList,boolean full){
        List<PackageInfo2> retList=new ArrayList<>();
        for (MeasureSample sample : sampleList) {
            retList.add(convert(sample,full));
        }
        return retList;
    }

    public Map<String,Object>toMap(PackageInfo2 pi){
        Map<String,Object>parameter=new HashMap<>();
        parameter.put("parameter_name", pi.productName);
        parameter.put("parameter_code", pi.tradeNo);
        parameter.put("order_type", pi.serviceMode);
        parameter.put("order_price",pi.bodyData[pi.serviceMode]);
        return parameter;
    }
    public RequestParams toRequest(List<PackageInfo2> packages,String payType){
        RequestParams params=new RequestParams();
        List<Map<String,Object>> parameters=new ArrayList<>(packages.size());
        for (PackageInfo2 pac : packages) {
            parameters.add(toMap(pac));
        }
        Map<String,Object>data=new HashMap<>();
        data.put("parameters",parameters);
        // The package maps are serialised together as one JSON string under the json key, shaped
        // as {"parameters":[...]}, and pay_type is sent as a separate field.
        params.put("json",new Gson().toJson(data));
        params.put("pay_type",payType);
        return params;
    }
}

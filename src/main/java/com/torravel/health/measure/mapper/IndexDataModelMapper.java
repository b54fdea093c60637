/*
 * Maps index and class records into view models and builds the request parameters for ordering
 * indexes. transform has two modes: order mode copies only the order fields, while purchase mode
 * also copies the three prices into a prices array and picks a default index into it.
 * indexDataModelToMap reads prices[chosePriceType], so it only works on models made in purchase
 * mode. transformToAjaxParams serialises those maps with Gson under a "parameters" key together
 * with the pay type.
 */
package com.torravel.health.measure.mapper;

import com.google.gson.Gson;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.measure.IndexData;
import com.torravel.health.domain.measure.repository.ClassData;
import com.torravel.health.measure.model.ClassDataModel;
import com.torravel.health.measure.model.IndexDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexDataModelMapper {

    /**
     * When isOrderData is true, description, dates, buyIndexType, the three prices and the prices
     * array stay unset on the model.
     */
    public IndexDataModel transform(IndexData indexData,boolean isOrderData){
        IndexDataModel indexDataModel = new IndexDataModel();

        if (isOrderData){
            indexDataModel.name=indexData.name;
            indexDataModel.orderPrice=indexData.orderPrice;
            indexDataModel.orderType=indexData.orderType;
            indexDataModel.nameCode=indexData.nameCode;

        }else {
            indexDataModel.name=indexData.name;
            indexDataModel.description=indexData.description;
            indexDataModel.nameCode=indexData.nameCode;

            indexDataModel.buyIndexType=indexData.buyIndexType;

            indexDataModel.endDate=indexData.endDate;
            indexDataModel.endDateStr=indexData.endDateStr;

            indexDataModel.weekPrice=indexData.weekPrice;
            indexDataModel.monthPrice=indexData.monthPrice;
            indexDataModel.foreverPrice=indexData.foreverPrice;

            // The array order week, month, forever fixes the meaning of indexes 0, 1 and 2.
            indexDataModel.prices=new float[]{indexDataModel.weekPrice,indexDataModel.monthPrice,indexDataModel.foreverPrice};
            // chosePriceType indexes into prices
            if(indexDataModel.buyIndexType!=2){
                indexDataModel.chosePriceType=2;
            }
        }

        return indexDataModel;
    }
    /**
     * Returns a new list in input order, applying the same mode to every entry; a null list throws
     * NullPointerException.
     */
    public List<IndexDataModel> transform(List<IndexData> list,boolean isOrderData){
        List<IndexDataModel> indexDataModelList = new ArrayList<IndexDataModel>();
        for (IndexData indexData : list){
            indexDataModelList.add(transform(indexData,isOrderData));
        }
        return indexDataModelList;
    }

    public List<ClassDataModel> transformClassModel(List<ClassData> list,boolean flag ){
        List<ClassDataModel> classDataModelList = new ArrayList<ClassDataModel>();
        for (ClassData classData : list){
            classDataModelList.add(transformClassDataModel(classData, flag));
        }
        return classDataModelList;
    }

    /**
     * Copies seven class fields one to one; the flag is accepted but does not change the result.
     */
    public ClassDataModel transformClassDataModel(ClassData classData, boolean flag){
        ClassDataModel classDataModel = new ClassDataModel();

        classDataModel.classId=classData.classId;
        classDataModel.classDescription=classData.classDescription;
        classDataModel.classAvatar=classData.classAvatar;
        classDataModel.className=classData.className;
        classDataModel.unlineAccount=classData.unlineAccount;
        classDataModel.chargeType=classData.chargeType;
        classDataModel.advancePrice=classData.advancePrice;

        return classDataModel;

    }

    /**
     * chosePriceType must be 0, 1 or 2 and prices must already be built. For example, a model with
     * buyIndexType 1 has index 2, so order_price is its foreverPrice.
     */
    public Map<String, Object> indexDataModelToMap(IndexDataModel indexDataModel){
        Map<String, Object> params = new HashMap<>();
        params.put("parameter_name", indexDataModel.name);
        params.put("parameter_code", indexDataModel.nameCode);
        params.put("order_type", indexDataModel.chosePriceType);
        params.put("order_price",indexDataModel.prices[indexDataModel.chosePriceType]);
        return params;
    }
    /**
     * Produces a "json" parameter shaped like
     * {"parameters":[{"parameter_name":...,"parameter_code":...,"order_type":...,"order_price":...}]}
     * plus a separate "pay_type" parameter.
     */
    public AjaxParams transformToAjaxParams(List<IndexDataModel>list,String payType){

        AjaxParams ajaxParams = new AjaxParams();
        List<Map<String, Object>> paramList = new ArrayList<>(list.size());
        for (IndexDataModel indexDataModel:list){
            paramList.add(indexDataModelToMap(indexDataModel));
        }
        Map map = new HashMap();

        map.put("parameters", paramList);
        ajaxParams.put("json", new Gson().toJson(map));
        ajaxParams.put("pay_type",payType);
        return ajaxParams;
    }

}

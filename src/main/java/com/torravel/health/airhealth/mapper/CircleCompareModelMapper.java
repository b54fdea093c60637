/*
 * Maps circle comparison entries from domain objects to view models by copying each field one to
 * one, including ranking, keyValue and the isUserItself flag.
 */
package com.torravel.health.airhealth.mapper;

import com.torravel.health.airhealth.model.CircleCompareUserDataModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.airhealth.CircleCompareUserData;

import java.util.ArrayList;
import java.util.List;

public class CircleCompareModelMapper extends BaseModelMapper<CircleCompareUserDataModel,CircleCompareUserData> {


    @Override
    public CircleCompareUserDataModel transform(CircleCompareUserData data) {
        CircleCompareUserDataModel model=new CircleCompareUserDataModel();
        model.accountName=data.accountName;
        model.userId=data.userId;
        model.ranking=data.ranking;
        model.avatarUrl=data.avatarUrl;
        model.keyValue=data.keyValue;
        model.roleType=data.roleType;
        model.gender=data.gender;
        model.isUserItself=data.isUserItself;
        return model;
    }

    @Override
    public List<CircleCompareUserDataModel> transform(List<CircleCompareUserData> circleCompareUserDataList) {
        List<CircleCompareUserDataModel> list=new ArrayList<>();
        // Builds a new list in input order, one model per entry. An empty list gives an empty
        // list; a null list throws NullPointerException.
        for (CircleCompareUserData userData:circleCompareUserDataList){
            list.add(transform(userData));
        }
        return list;
    }

}

/*
 * Turns a FoodCategoryData into the FoodCategoryDataModel that the query screens use, copying its
 * four fields one to one.
 */
package com.torravel.health.dietexercise.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.domain.food.FoodCategoryData;

public class FoodCategoryDataModelMapper extends BaseModelMapper<FoodCategoryDataModel, FoodCategoryData> {
    @Override
    public FoodCategoryDataModel transform(FoodCategoryData data) {
        // Each call returns a new model. A null argument throws NullPointerException at the first
        // field read.
        FoodCategoryDataModel model = new FoodCategoryDataModel();
        model.serverId = data.serverId;
        model.name = data.name;
        model.localUrl = data.localUrl;
        model.remoteUrl = data.remoteUrl;
        return model;
    }
}

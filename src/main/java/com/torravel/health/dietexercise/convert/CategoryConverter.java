/*
 * Copies a FoodCategory's id, name and both image fields into a new FoodItem, one by one for
 * lists, keeping input order.
 */
package com.torravel.health.dietexercise.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.dietexercise.model.FoodItem;
import com.torravel.health.domain.food.FoodCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryConverter extends BaseConverter<FoodItem, FoodCategory> {

    @Override
    public FoodItem convert(FoodCategory category) {
        FoodItem model = new FoodItem();
        model.categoryId =category.categoryId;
        model.name = category.name;
        model.localImage=category.localImage;
        model.remoteImage=category.remoteImage;
        return model;
    }

    @Override
    public List<FoodItem> convertList(List<FoodCategory> categoryList) {
        List<FoodItem> itemList = new ArrayList<>();
        // A null list throws NullPointerException; an empty one yields an empty list.
        for (FoodCategory category : categoryList) {
            FoodItem item = convert(category);
            itemList.add(item);
        }
        return itemList;
    }
}

/*
 * Declares one callback that hands an implementer a list of DietTag categories.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.dietexercise.model.DietTag;

import java.util.List;

public interface FoodCategoryView {

    void showCategories(List<DietTag> categories);


}

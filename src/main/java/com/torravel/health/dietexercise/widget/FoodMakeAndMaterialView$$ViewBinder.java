/*
 * Binds the five fields of FoodMakeAndMaterialView to their layout views by id, casting each found
 * view to the field's type, and clears all five in unbind. If a required view cannot be found in
 * source, bind fails with the quoted field description.
 */
package com.torravel.health.dietexercise.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class FoodMakeAndMaterialView$$ViewBinder<T extends FoodMakeAndMaterialView> implements ButterKnife.ViewBinder<T> {
  @Override final public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_make_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.food_make_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.food_material, "field 'foodMaterial'");
    target.foodMaterial = finder.castView(view, R.id.food_material, "field 'foodMaterial'");
    view = finder.findRequiredView(source, R.id.materialLv, "field 'materialGridView'");
    // materialLv is cast to the field's RecyclerView type, so the view with that id in the layout
    // must be a RecyclerView.
    target.materialGridView = finder.castView(view, R.id.materialLv, "field 'materialGridView'");
    view = finder.findRequiredView(source, R.id.food_make, "field 'foodMake'");
    target.foodMake = finder.castView(view, R.id.food_make, "field 'foodMake'");
    view = finder.findRequiredView(source, R.id.make_food_info, "field 'FoodmakeInfoTv'");
    target.FoodmakeInfoTv = finder.castView(view, R.id.make_food_info, "field 'FoodmakeInfoTv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.foodMaterial = null;
    target.materialGridView = null;
    target.foodMake = null;
    target.FoodmakeInfoTv = null;
  }
}

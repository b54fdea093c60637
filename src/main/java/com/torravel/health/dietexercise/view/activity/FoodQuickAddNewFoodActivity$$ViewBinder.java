/*
 * Wires each view of FoodQuickAddNewFoodActivity's layout into the activity's fields, and attaches
 * click handlers that forward to the activity's annotated methods. bind looks up each view by
 * resource id with findRequiredView. castView then converts it to the field's declared type. Ids
 * that also name a method get a DebouncingOnClickListener whose doClick calls that method on
 * target. unbind later clears the same fields, so bind must run before any field is used.
 */
package com.torravel.health.dietexercise.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

/**
 * T is generic, so the binder also accepts subclasses of the activity. The fields it assigns
 * directly must stay non-private in the activity, which shares this package.
 */
public class FoodQuickAddNewFoodActivity$$ViewBinder<T extends FoodQuickAddNewFoodActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed to each lookup name the field and method in the exception
   * ButterKnife raises when a required id is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target, not view, so
    // reassigning view afterwards does not change which method a click reaches.
    View view;
    view = finder.findRequiredView(source, R.id.uploadFoodIv, "field 'head' and method 'onUploadImageClick'");
    target.head = finder.castView(view, R.id.uploadFoodIv, "field 'head'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // being handled, so a rapid double tap on the photo circle starts photo selection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.foodNameEt, "field 'name'");
    target.name = finder.castView(view, R.id.foodNameEt, "field 'name'");
    view = finder.findRequiredView(source, R.id.rawMaterialsTv, "field 'rawMaterialsBg' and method 'onRawMaterialsBgClick'");
    target.rawMaterialsBg = finder.castView(view, R.id.rawMaterialsTv, "field 'rawMaterialsBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRawMaterialsBgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dishTv, "field 'dishBg' and method 'onDishBgClick'");
    target.dishBg = finder.castView(view, R.id.dishTv, "field 'dishBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDishBgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.foodCategoryLy, "field 'fcView' and method 'onFoodSortClick'");
    target.fcView = finder.castView(view, R.id.foodCategoryLy, "field 'fcView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFoodSortClick();
      }
    });
    // castView converts to the field's type, so foodSortTv and gradeTv become EditText even though
    // their ids end in Tv.
    view = finder.findRequiredView(source, R.id.foodSortTv, "field 'foodSortEt'");
    target.foodSortEt = finder.castView(view, R.id.foodSortTv, "field 'foodSortEt'");
    view = finder.findRequiredView(source, R.id.foodGradeLy, "field 'fgView' and method 'onFoodGradeLyClick'");
    target.fgView = finder.castView(view, R.id.foodGradeLy, "field 'fgView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFoodGradeLyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gradeIv, "field 'gradeIv'");
    target.gradeIv = finder.castView(view, R.id.gradeIv, "field 'gradeIv'");
    view = finder.findRequiredView(source, R.id.gradeTv, "field 'gradeTv'");
    target.gradeTv = finder.castView(view, R.id.gradeTv, "field 'gradeTv'");
    view = finder.findRequiredView(source, R.id.fullCaloriesEt, "field 'fullCaloriesEt'");
    target.fullCaloriesEt = finder.castView(view, R.id.fullCaloriesEt, "field 'fullCaloriesEt'");
    view = finder.findRequiredView(source, R.id.nutrientsLy, "field 'nutrientsView' and method 'onNutrientsClick'");
    // The field is declared as a plain View, so no cast is needed. The same holds for dishLy and
    // rawMaterialsLy below.
    target.nutrientsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNutrientsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nutritionTv, "field 'nutritionTv'");
    target.nutritionTv = finder.castView(view, R.id.nutritionTv, "field 'nutritionTv'");
    view = finder.findRequiredView(source, R.id.nutritionIv, "field 'nutritionIv'");
    target.nutritionIv = finder.castView(view, R.id.nutritionIv, "field 'nutritionIv'");
    view = finder.findRequiredView(source, R.id.nutritionLv, "field 'nutritionLv'");
    target.nutritionLv = finder.castView(view, R.id.nutritionLv, "field 'nutritionLv'");
    view = finder.findRequiredView(source, R.id.describeFoodEt, "field 'describeFood'");
    target.describeFood = finder.castView(view, R.id.describeFoodEt, "field 'describeFood'");
    view = finder.findRequiredView(source, R.id.dishLy, "field 'dishLy'");
    target.dishLy = view;
    view = finder.findRequiredView(source, R.id.rawMaterialsLy, "field 'rawLy' and method 'onDisplayRawMaterialsClick'");
    target.rawLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayRawMaterialsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rawMaterialLv, "field 'rawMaterialLv'");
    target.rawMaterialLv = finder.castView(view, R.id.rawMaterialLv, "field 'rawMaterialLv'");
    view = finder.findRequiredView(source, R.id.displayApproachEt, "field 'displayApproach'");
    target.displayApproach = finder.castView(view, R.id.displayApproachEt, "field 'displayApproach'");
    view = finder.findRequiredView(source, R.id.pushSwitchBtn, "field 'switchBtn'");
    target.switchBtn = finder.castView(view, R.id.pushSwitchBtn, "field 'switchBtn'");
    // Both buttons route to activity methods that copy the form into the activity's model before
    // saving or uploading.
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onSaveFoodClick'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveFoodClick();
      }
    });
    view = finder.findRequiredView(source, R.id.uploadBtn, "field 'uploadBtn' and method 'onUploadClick'");
    target.uploadBtn = finder.castView(view, R.id.uploadBtn, "field 'uploadBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick();
      }
    });
  }

  /**
   * Sets all 22 fields assigned in bind back to null. The click listeners set in bind are not
   * removed from the views.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.name = null;
    target.rawMaterialsBg = null;
    target.dishBg = null;
    target.fcView = null;
    target.foodSortEt = null;
    target.fgView = null;
    target.gradeIv = null;
    target.gradeTv = null;
    target.fullCaloriesEt = null;
    target.nutrientsView = null;
    target.nutritionTv = null;
    target.nutritionIv = null;
    target.nutritionLv = null;
    target.describeFood = null;
    target.dishLy = null;
    target.rawLy = null;
    target.rawMaterialLv = null;
    target.displayApproach = null;
    target.switchBtn = null;
    target.saveBtn = null;
    target.uploadBtn = null;
  }
}

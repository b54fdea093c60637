/*
 * Wires the layout of FoodAddRecordActivity to its fields and click handlers in the form
 * ButterKnife binders use. bind looks up each view by id in source through the Finder, casts it to
 * the type of the field, and stores it on the target. For the clickable containers, the amount
 * text and the delete button, it also attaches a debouncing listener that calls the matching
 * onClick method of the activity. unbind clears every field that bind set, and it leaves the
 * listeners on the views.
 */
package com.torravel.health.dietexercise.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class FoodAddRecordActivity$$ViewBinder<T extends FoodAddRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of calls first fetches a view and then
        // casts that same view to the declared type of the field. A layout whose id points at a
        // view of another class therefore fails here, with the quoted description, rather than
        // later inside the activity.
        View view;
        // findRequiredView fails when the id is missing from source. The quoted text, which names
        // the Java field and any handler method, is what the resulting error reports.
        view = finder.findRequiredView(source, R.id.foodInfoScroll, "field 'foodInfoScroll'");
        target.foodInfoScroll = finder.castView(view, R.id.foodInfoScroll, "field 'foodInfoScroll'");
        view = finder.findRequiredView(source, R.id.addCategoryFood, "field 'categoryView'");
        target.categoryView = finder.castView(view, R.id.addCategoryFood, "field 'categoryView'");
        view = finder.findRequiredView(source, R.id.categoryTypeFly, "field 'categoryTypeFly' and method 'onClickCategoryTypeFly'");
        target.categoryTypeFly = finder.castView(view, R.id.categoryTypeFly, "field 'categoryTypeFly'");
        // The listener goes on the same view that was just stored in categoryTypeFly.
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a fast double tap opens one picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCategoryTypeFly(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.categoryName, "field 'categoryName'");
        target.categoryName = finder.castView(view, R.id.categoryName, "field 'categoryName'");
        view = finder.findRequiredView(source, R.id.food_category, "field 'food_category'");
        target.food_category = finder.castView(view, R.id.food_category, "field 'food_category'");
        view = finder.findRequiredView(source, R.id.unitDivide, "field 'unitDivide'");
        // unitDivide is declared as a plain View, so the found view is stored without castView.
        target.unitDivide = view;
        view = finder.findRequiredView(source, R.id.unitsTypeFly, "field 'unitsTypeFly' and method 'onClickUnitsTypeFly'");
        target.unitsTypeFly = finder.castView(view, R.id.unitsTypeFly, "field 'unitsTypeFly'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUnitsTypeFly(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.unitsName, "field 'unitsName'");
        target.unitsName = finder.castView(view, R.id.unitsName, "field 'unitsName'");
        view = finder.findRequiredView(source, R.id.foodUnits, "field 'foodUnits'");
        target.foodUnits = finder.castView(view, R.id.foodUnits, "field 'foodUnits'");
        view = finder.findRequiredView(source, R.id.valueFly, "field 'valueFly' and method 'onClickValueFly'");
        target.valueFly = finder.castView(view, R.id.valueFly, "field 'valueFly'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickValueFly(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.weightUnit, "field 'weightUnit'");
        target.weightUnit = finder.castView(view, R.id.weightUnit, "field 'weightUnit'");
        view = finder.findRequiredView(source, R.id.foodWeightTv, "field 'foodWeightTv' and method 'onClickFoodWeight'");
        target.foodWeightTv = finder.castView(view, R.id.foodWeightTv, "field 'foodWeightTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFoodWeight(
                );
            }
        });
        // The layout id stateF binds to the field stateView. Its click toggles the detail section
        // in the activity.
        view = finder.findRequiredView(source, R.id.stateF, "field 'stateView' and method 'onClickShowOrCloseDetail'");
        target.stateView = finder.castView(view, R.id.stateF, "field 'stateView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowOrCloseDetail(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.stateTv, "field 'stateTv'");
        target.stateTv = finder.castView(view, R.id.stateTv, "field 'stateTv'");
        // The resource id is spelled staetIv while the field is stateIv. Renaming either side
        // means changing this lookup and its description.
        view = finder.findRequiredView(source, R.id.staetIv, "field 'stateIv'");
        target.stateIv = finder.castView(view, R.id.staetIv, "field 'stateIv'");
        view = finder.findRequiredView(source, R.id.detailView, "field 'detailView'");
        target.detailView = finder.castView(view, R.id.detailView, "field 'detailView'");
        view = finder.findRequiredView(source, R.id.foodHealthGradeRly, "field 'foodHealthGradeRly' and method 'onClickHealthGrade'");
        target.foodHealthGradeRly = finder.castView(view, R.id.foodHealthGradeRly, "field 'foodHealthGradeRly'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHealthGrade(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.food_gradeIv, "field 'food_gradeIv'");
        target.food_gradeIv = finder.castView(view, R.id.food_gradeIv, "field 'food_gradeIv'");
        view = finder.findRequiredView(source, R.id.hintIv, "field 'hintIv'");
        target.hintIv = finder.castView(view, R.id.hintIv, "field 'hintIv'");
        view = finder.findRequiredView(source, R.id.detailsLv, "field 'detailsLv'");
        target.detailsLv = finder.castView(view, R.id.detailsLv, "field 'detailsLv'");
        view = finder.findRequiredView(source, R.id.foodContentTv, "field 'foodContentTv'");
        target.foodContentTv = finder.castView(view, R.id.foodContentTv, "field 'foodContentTv'");
        // The resource id foodMakeAndMateria feeds the field foodMakeAndMaterial. The description
        // uses the field name, so errors point to the Java side.
        view = finder.findRequiredView(source, R.id.foodMakeAndMateria, "field 'foodMakeAndMaterial'");
        target.foodMakeAndMaterial = finder.castView(view, R.id.foodMakeAndMateria, "field 'foodMakeAndMaterial'");
        // The handler is attached whatever the button's visibility. The activity decides that
        // visibility in showDeleteBtn.
        view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClickDelete'");
        target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete(
                );
            }
        });
    }

    /**
     * Nulls the same fields bind assigned, in the same order, so the activity holds no view
     * references after unbinding. The click listeners, which capture target, stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.foodInfoScroll = null;
        target.categoryView = null;
        target.categoryTypeFly = null;
        target.categoryName = null;
        target.food_category = null;
        target.unitDivide = null;
        target.unitsTypeFly = null;
        target.unitsName = null;
        target.foodUnits = null;
        target.valueFly = null;
        target.weightUnit = null;
        target.foodWeightTv = null;
        target.stateView = null;
        target.stateTv = null;
        target.stateIv = null;
        target.detailView = null;
        target.foodHealthGradeRly = null;
        target.food_gradeIv = null;
        target.hintIv = null;
        target.detailsLv = null;
        target.foodContentTv = null;
        target.foodMakeAndMaterial = null;
        target.deleteBtn = null;
    }
}

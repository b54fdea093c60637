/*
 * Attaches the PlanWheelActivity's fourteen view fields to views in the source layout and wires
 * four of those views to the activity's click handlers. bind looks up each id through the
 * ButterKnife Finder, casts the view to the field's declared type and assigns it. A missing id
 * fails at bind time instead of leaving a null field. unbind clears the same fields, so bind must
 * run before the activity touches them and unbind must follow once the views are discarded.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class PlanWheelActivity$$ViewBinder<T extends PlanWheelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field and method it serves, which the Finder uses in
   * its error message if the id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rootView is declared as a plain View, so the found view is assigned without a castView step.
    view = finder.findRequiredView(source, R.id.l_wheel, "field 'rootView'");
    target.rootView = view;
    target.wheelView = finder.castView(finder.findRequiredView(source, R.id.wheelView, "field 'wheelView'"), R.id.wheelView, "field 'wheelView'");

    // Clickable views are looked up once into the local and reused both for the field assignment
    // and for attaching the listener.
    view = finder.findRequiredView(source, R.id.wheelleftIv, "field 'wheelLeftIv' and method 'onClickWheelLeft'");
    target.wheelLeftIv = finder.castView(view, R.id.wheelleftIv, "field 'wheelLeftIv'");
    // The debouncing listener drops repeat taps that arrive before the previous click has finished
    // dispatching, so one quick double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickWheelLeft();
      }
    });

    view = finder.findRequiredView(source, R.id.wheelrightIv, "field 'wheelRightIv' and method 'onClickWheelRight'");
    target.wheelRightIv = finder.castView(view, R.id.wheelrightIv, "field 'wheelRightIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickWheelRight();
      }
    });

    target.wheelHint = finder.castView(finder.findRequiredView(source, R.id.wheelhintInfoTv, "field 'wheelHint'"), R.id.wheelhintInfoTv, "field 'wheelHint'");
    target.kcalEd = finder.castView(finder.findRequiredView(source, R.id.wheelkcal, "field 'kcalEd'"), R.id.wheelkcal, "field 'kcalEd'");
    target.wheelPic = finder.castView(finder.findRequiredView(source, R.id.wheelPic, "field 'wheelPic'"), R.id.wheelPic, "field 'wheelPic'");
    target.unitTv = finder.castView(finder.findRequiredView(source, R.id.unitTv, "field 'unitTv'"), R.id.unitTv, "field 'unitTv'");
    target.wheelFoodFragment = finder.castView(finder.findRequiredView(source, R.id.wheelFoodFragment, "field 'wheelFoodFragment'"), R.id.wheelFoodFragment, "field 'wheelFoodFragment'");
    target.wheelFrameLayout = finder.castView(finder.findRequiredView(source, R.id.wheelFrameLayout, "field 'wheelFrameLayout'"), R.id.wheelFrameLayout, "field 'wheelFrameLayout'");
    target.wheelInfoTv = finder.castView(finder.findRequiredView(source, R.id.wheelInfoTv, "field 'wheelInfoTv'"), R.id.wheelInfoTv, "field 'wheelInfoTv'");

    view = finder.findRequiredView(source, R.id.food_quick_addIv, "field 'addFood' and method 'onClickAddFood'");
    target.addFood = finder.castView(view, R.id.food_quick_addIv, "field 'addFood'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAddFood();
      }
    });

    target.wheelLv = finder.castView(finder.findRequiredView(source, R.id.wheelLv, "field 'wheelLv'"), R.id.wheelLv, "field 'wheelLv'");

    view = finder.findRequiredView(source, R.id.details_planBtn, "field 'detailBtn' and method 'onClickDetailsPlan'");
    target.detailBtn = finder.castView(view, R.id.details_planBtn, "field 'detailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickDetailsPlan();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views and still hold the
   * target until those views are released.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.wheelView = null;
    target.wheelLeftIv = null;
    target.wheelRightIv = null;
    target.wheelHint = null;
    target.kcalEd = null;
    target.wheelPic = null;
    target.unitTv = null;
    target.wheelFoodFragment = null;
    target.wheelFrameLayout = null;
    target.wheelInfoTv = null;
    target.addFood = null;
    target.wheelLv = null;
    target.detailBtn = null;
  }
}

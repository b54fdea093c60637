/*
 * Connects DietExerciseInputFragment's view fields to the views of an inflated layout and wires
 * its click handlers. bind looks up each id in source through the Finder, casts the view to the
 * field's type and stores it on target. For the six clickable views (prevBtn, nextBtn, rightFrame,
 * checkFoodBankBtn, categoryEndBtn, logoutBtn) it also attaches a listener that forwards the click
 * to the matching fragment method. unbind nulls every field that bind set, so bind must run first,
 * and afterwards the fragment holds no view references.
 */
package com.torravel.health.dietexercise.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class DietExerciseInputFragment$$ViewBinder<T extends com.torravel.health.dietexercise.view.fragment.DietExerciseInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from this description if source has no view with
    // the id. That is why the string names both the field and the click method that depend on the
    // view.
    view = finder.findRequiredView(source, R.id.prevBtn, "field 'prevBtn' and method 'onPrevClicked'");
    target.prevBtn = finder.castView(view, R.id.prevBtn, "field 'prevBtn'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onPrevClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onPrevClicked();
      }
    });
    // Views without a click handler are found and cast in a single expression. The view local is
    // reused only where a listener has to be attached after the cast.
    target.dateTitle = finder.castView(finder.findRequiredView(source, R.id.dateTitle, "field 'dateTitle'"), R.id.dateTitle, "field 'dateTitle'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextClicked'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onNextClicked();
      }
    });
    target.scroll = finder.castView(finder.findRequiredView(source, R.id.scroll, "field 'scroll'"), R.id.scroll, "field 'scroll'");
    target.caloryShow = finder.castView(finder.findRequiredView(source, R.id.caloryShow, "field 'caloryShow'"), R.id.caloryShow, "field 'caloryShow'");
    target.leftTv = finder.castView(finder.findRequiredView(source, R.id.leftTv, "field 'leftTv'"), R.id.leftTv, "field 'leftTv'");
    target.rightTv = finder.castView(finder.findRequiredView(source, R.id.rightTv, "field 'rightTv'"), R.id.rightTv, "field 'rightTv'");
    target.foodIv = finder.castView(finder.findRequiredView(source, R.id.foodIv, "field 'foodIv'"), R.id.foodIv, "field 'foodIv'");
    target.baseTv = finder.castView(finder.findRequiredView(source, R.id.baseTv, "field 'baseTv'"), R.id.baseTv, "field 'baseTv'");
    target.baseUnitTv = finder.castView(finder.findRequiredView(source, R.id.baseUnitTv, "field 'baseUnitTv'"), R.id.baseUnitTv, "field 'baseUnitTv'");
    target.intakeTv = finder.castView(finder.findRequiredView(source, R.id.intakeTv, "field 'intakeTv'"), R.id.intakeTv, "field 'intakeTv'");
    target.intakeUnitTv = finder.castView(finder.findRequiredView(source, R.id.intakeUnitTv, "field 'intakeUnitTv'"), R.id.intakeUnitTv, "field 'intakeUnitTv'");
    target.consumeTv = finder.castView(finder.findRequiredView(source, R.id.consumeTv, "field 'consumeTv'"), R.id.consumeTv, "field 'consumeTv'");
    target.consumeUnitTv = finder.castView(finder.findRequiredView(source, R.id.consumeUnitTv, "field 'consumeUnitTv'"), R.id.consumeUnitTv, "field 'consumeUnitTv'");
    target.categoryList = finder.castView(finder.findRequiredView(source, R.id.categoryList, "field 'categoryList'"), R.id.categoryList, "field 'categoryList'");
    view = finder.findRequiredView(source, R.id.rightFrame, "field 'rightFrame' and method 'onRightFrameClicked'");
    target.rightFrame = finder.castView(view, R.id.rightFrame, "field 'rightFrame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRightFrameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.checkFoodBankBtn, "field 'checkFoodBankBtn' and method 'onQuickAddClicked'");
    target.checkFoodBankBtn = finder.castView(view, R.id.checkFoodBankBtn, "field 'checkFoodBankBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onQuickAddClicked();
      }
    });
    // The field is detailLv but the layout id is detailList. The lookup uses the id, while the
    // description strings use the field name, so an error message names the field.
    target.detailLv = finder.castView(finder.findRequiredView(source, R.id.detailList, "field 'detailLv'"), R.id.detailList, "field 'detailLv'");
    // The same split applies here: the id is categoryEndBtn, but the field and the description use
    // categoryRightBtn.
    view = finder.findRequiredView(source, R.id.categoryEndBtn, "field 'categoryRightBtn' and method 'onCategoryRightClicked'");
    target.categoryRightBtn = finder.castView(view, R.id.categoryEndBtn, "field 'categoryRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCategoryRightClicked();
      }
    });
    // The encourage button's id comes from com.dravanex.health.R. It must match the id used in the
    // fragment's @Bind and @OnClick or the lookup fails.
    view = finder.findRequiredView(source, com.dravanex.health.R.id.logoutBtn, "field 'encourageBtn' and method 'onEncourageClicked'");
    target.encourageBtn = finder.castView(view, com.dravanex.health.R.id.logoutBtn, "field 'encourageBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onEncourageClicked();
      }
    });
  }

  /**
   * Nulls the same twenty fields that bind assigned. The click listeners stay attached to the
   * views themselves and are released along with those views.
   */
  @Override public void unbind(T target) {
    target.prevBtn = null;
    target.dateTitle = null;
    target.nextBtn = null;
    target.scroll = null;
    target.caloryShow = null;
    target.leftTv = null;
    target.rightTv = null;
    target.foodIv = null;
    target.baseTv = null;
    target.baseUnitTv = null;
    target.intakeTv = null;
    target.intakeUnitTv = null;
    target.consumeTv = null;
    target.consumeUnitTv = null;
    target.categoryList = null;
    target.rightFrame = null;
    target.checkFoodBankBtn = null;
    target.detailLv = null;
    target.categoryRightBtn = null;
    target.encourageBtn = null;
  }
}

/*
 * Connects the diet-record activity's views and click handlers. bind looks up seven views by id
 * and casts them into the activity's fields, and gives five views a DebouncingOnClickListener that
 * forwards the click to the matching activity method. The food-search entry and the take-picture
 * area have no field and only get a listener. unbind nulls the seven fields and leaves the
 * listeners on the views.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.measure.widget.WheelMenu;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class MeasureDietRecordActivity$$ViewBinder<T extends MeasureDietRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.wheelView = finder.castView((View) finder.findRequiredView(source, R.id.wheelView, "field 'wheelView'"), R.id.wheelView, "field 'wheelView'");
    target.nameEt = finder.castView((View) finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'"), R.id.nameEt, "field 'nameEt'");
    target.kcalEt = finder.castView((View) finder.findRequiredView(source, R.id.kcalEt, "field 'kcalEt'"), R.id.kcalEt, "field 'kcalEt'");
    // One local is reused for each view that needs both a field and a listener, so the cast and
    // the listener apply to the same lookup.
    View view;
    view = (View) finder.findRequiredView(source, R.id.pictureManageLy, "field 'pictureManageLy' and method 'onClickDietManage'");
    target.pictureManageLy = finder.castView(view, R.id.pictureManageLy, "field 'pictureManageLy'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDietManage();
      }
    });
    target.pictureIv = finder.castView((View) finder.findRequiredView(source, R.id.pictureIv, "field 'pictureIv'"), R.id.pictureIv, "field 'pictureIv'");
    view = (View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onClickCancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancelBtn();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClickSureBtn'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSureBtn();
      }
    });
    // Only the method appears in the description because this view has no field.
    view = (View) finder.findRequiredView(source, R.id.searchFoodBank, "method 'onClickSearchFoodBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearchFoodBank();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.takePictureLy, "method 'onClickPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPicture();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wheelView = null;
    target.nameEt = null;
    target.kcalEt = null;
    target.pictureManageLy = null;
    target.pictureIv = null;
    target.cancelBtn = null;
    target.sureBtn = null;
  }
}

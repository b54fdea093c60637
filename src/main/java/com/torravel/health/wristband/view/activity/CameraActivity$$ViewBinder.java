/*
 * Connects CameraActivity's views and tap handlers for Butter Knife. bind looks up each required
 * view by resource id in the source and casts it into the activity's package-visible field. Where
 * a handler is declared, it attaches a DebouncingOnClickListener that forwards the tap to the
 * matching activity method and drops rapid repeat taps. bind must run before the activity touches
 * mSurfaceView, openLight, focusIndex, bootomRly or imageView. unbind clears only those fields,
 * and the listeners stay on the views.
 */
package com.torravel.health.wristband.view.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravanex.health.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_surfaceView, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.my_surfaceView, "field 'mSurfaceView'");
    // openLight is both a field and a click source, so the description names both uses in the
    // error a missing view would raise.
    view = finder.findRequiredView(source, R.id.openLight, "field 'openLight' and method 'onClickLight'");
    target.openLight = finder.castView(view, R.id.openLight, "field 'openLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLight();
      }
    });
    target.focusIndex = finder.findRequiredView(source, R.id.focus_index, "field 'focusIndex'");
    target.bootomRly = finder.findRequiredView(source, R.id.bootomRly, "field 'bootomRly'");
    view = finder.findRequiredView(source, R.id.lookPictureIv, "field 'imageView' and method 'onClickPicture'");
    target.imageView = finder.castView(view, R.id.lookPictureIv, "field 'imageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPicture();
      }
    });
    // back, takePhoto and cameraSwitch are bound only for clicks, so the activity keeps no field
    // for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClickback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickback();
      }
    });
    view = finder.findRequiredView(source, R.id.takePhoto, "method 'onClickPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.cameraSwitch, "method 'changeCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeCamera();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.openLight = null;
    target.focusIndex = null;
    target.bootomRly = null;
    target.imageView = null;
  }
}

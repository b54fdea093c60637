/*
 * ButterKnife view binder for FoodQuickAddFoodDialog. After base binding, it looks up the title,
 * name, delete-icon, kcal and kJ views by id and stores each in the dialog field of the same name.
 * Unbind clears those five fields after the base unbind.
 */
package com.torravel.health.dietexercise.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder;

public class FoodQuickAddFoodDialog$$ViewBinder<T extends FoodQuickAddFoodDialog> extends BaseCustomDialog$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each findRequiredView throws, quoting the field description, if the id is absent. castView
    // then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.dialogTitle, "field 'dialogTitle'");
    target.dialogTitle = finder.castView(view, R.id.dialogTitle, "field 'dialogTitle'");
    view = finder.findRequiredView(source, R.id.nameEd, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.nameEd, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.deleteIv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.deleteIv, "field 'deleteIv'");
    view = finder.findRequiredView(source, R.id.kcalEt, "field 'kcalEt'");
    target.kcalEt = finder.castView(view, R.id.kcalEt, "field 'kcalEt'");
    view = finder.findRequiredView(source, R.id.calorykjEd, "field 'calorykjEd'");
    target.calorykjEd = finder.castView(view, R.id.calorykjEd, "field 'calorykjEd'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the view references means an unbound dialog no longer holds its inflated views.
    target.dialogTitle = null;
    target.nameEd = null;
    target.deleteIv = null;
    target.kcalEt = null;
    target.calorykjEd = null;
  }
}

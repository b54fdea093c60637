/*
 * Looks up the three views of a theme colour row and stores them in the holder's fields, then
 * clears those fields again on unbind.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ThemeColorAdapter$ThemeColorViewHolder$$ViewBinder<T extends ThemeColorAdapter.ThemeColorViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup goes through findRequiredView, so a row layout without the id fails at bind
        // time instead of leaving a null field, and the quoted name labels the field in that
        // error.
        target.colorShowIv = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.colorShowIv, "field 'colorShowIv'"), R.id.colorShowIv, "field 'colorShowIv'");
        target.colorNameTv = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.colorNameTv, "field 'colorNameTv'"), R.id.colorNameTv, "field 'colorNameTv'");
        target.checkBoxIv = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.checkboxIv, "field 'checkBoxIv'"), R.id.checkboxIv, "field 'checkBoxIv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.colorShowIv = null;
        target.colorNameTv = null;
        target.checkBoxIv = null;
    }
}

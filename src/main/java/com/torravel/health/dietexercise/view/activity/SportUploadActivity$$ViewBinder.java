/*
 * Connects the nine view fields of SportUploadActivity to views found by id, and sends clicks on
 * four of them (photo, category row, save and upload) to the activity's handler methods. unbind
 * sets every field back to null.
 */
package com.torravel.health.dietexercise.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

public class SportUploadActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.SportUploadActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the click method, so a failed lookup reports
        // everything that depends on this id.
        view = finder.findRequiredView(source, R.id.uploadSportIv, "field 'uploadSportIv' and method 'onClickUploadSportIv'");
        target.uploadSportIv = finder.castView(view, R.id.uploadSportIv, "field 'uploadSportIv'");
        // DebouncingOnClickListener ignores a click that comes in before an earlier click has been
        // cleared, so a fast double tap calls onClickUploadSportIv only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(android.view.View p0) {
                        target.onClickUploadSportIv();
                    }
                });
        view = finder.findRequiredView(source, R.id.sportNameEt, "field 'sportNameEt'");
        target.sportNameEt = finder.castView(view, R.id.sportNameEt, "field 'sportNameEt'");
        // The category row is bound as a ViewGroup, and a click on it calls onClickSportSort.
        view = finder.findRequiredView(source, R.id.sportCategoryLy, "field 'sportCategoryLy' and method 'onClickSportSort'");
        target.sportCategoryLy = finder.castView(view, R.id.sportCategoryLy, "field 'sportCategoryLy'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(android.view.View p0) {
                        target.onClickSportSort();
                    }
                });
        view = finder.findRequiredView(source, R.id.sportSortTv, "field 'sportSortTv'");
        target.sportSortTv = finder.castView(view, R.id.sportSortTv, "field 'sportSortTv'");
        view = finder.findRequiredView(source, R.id.fullCaloriesEt, "field 'fullCaloriesEt'");
        target.fullCaloriesEt = finder.castView(view, R.id.fullCaloriesEt, "field 'fullCaloriesEt'");
        view = finder.findRequiredView(source, R.id.describeSportEt, "field 'describeSportEt'");
        target.describeSportEt = finder.castView(view, R.id.describeSportEt, "field 'describeSportEt'");
        // The view with id pushSwitchBtn goes into the field named switchBtn.
        view = finder.findRequiredView(source, R.id.pushSwitchBtn, "field 'switchBtn'");
        target.switchBtn = finder.castView(view, R.id.pushSwitchBtn, "field 'switchBtn'");
        // Save and upload each have their own debounced listener, so a quick tap on one and then
        // the other still runs both handlers.
        view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClickSaveBtn'");
        target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(android.view.View p0) {
                        target.onClickSaveBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.uploadBtn, "field 'uploadBtn' and method 'onClickUploadBtn'");
        target.uploadBtn = finder.castView(view, R.id.uploadBtn, "field 'uploadBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(android.view.View p0) {
                        target.onClickUploadBtn();
                    }
                });
    }

    /**
     * All nine fields are nulled. The click listeners set in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.uploadSportIv = null;
        target.sportNameEt = null;
        target.sportCategoryLy = null;
        target.sportSortTv = null;
        target.fullCaloriesEt = null;
        target.describeSportEt = null;
        target.switchBtn = null;
        target.saveBtn = null;
        target.uploadBtn = null;
    }
}

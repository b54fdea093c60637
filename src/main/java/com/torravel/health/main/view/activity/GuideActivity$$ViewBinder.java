/*
 * Connects GuideActivity's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each id through the finder and assigns the view to the matching field,
 * casting it where the field type is narrower than View. It also hooks the register and login
 * buttons to their handler methods. unbind clears the same seven fields so the activity no longer
 * holds the views.
 */
package com.torravel.health.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id, so every id listed here must exist in the layout.
        view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
        target.vp = finder.castView(view, R.id.vp, "field 'vp'");
        view = finder.findRequiredView(source, R.id.dotZero, "field 'dotZero'");
        target.dotZero = view;
        view = finder.findRequiredView(source, R.id.dotOne, "field 'dotOne'");
        target.dotOne = view;
        view = finder.findRequiredView(source, R.id.dot_two, "field 'dotTwo'");
        target.dotTwo = view;
        view = finder.findRequiredView(source, R.id.dot_three, "field 'dotThree'");
        target.dotThree = view;
        view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegisterBtn'");
        target.registerBtn = finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
        // The debouncing listener lets repeated taps in quick succession trigger the handler only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegisterBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClickLoginBtn'");
        target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginBtn();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.vp = null;
        target.dotZero = null;
        target.dotOne = null;
        target.dotTwo = null;
        target.dotThree = null;
        target.registerBtn = null;
        target.loginBtn = null;
    }
}

/*
 * Wires SystemSetActivity's views and click handlers from a layout source under ButterKnife's
 * ViewBinder contract. bind looks up each required view by id. It casts five of them into the
 * activity's fields and gives eleven others a debouncing click listener that forwards to the
 * matching activity method. unbind later nulls those five fields, while the click listeners stay
 * attached to their views. bind has to run before the activity reads any of the bound fields.
 */
package com.torravel.health.system.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.other.widget.titlebar.TitleBar;

/**
 * T is generic so a subclass of SystemSetActivity can reuse these bindings. target is final so the
 * anonymous listeners below can capture it.
 */
public class SystemSetActivity$$ViewBinder<T extends SystemSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the given description if the id is missing from source, and
        // castView throws if the view is not of the field's type. A layout that no longer matches
        // therefore fails here at bind time, not later as a null field.
        target.titleBar = finder.castView((View) finder.findRequiredView(
                source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.newVersionIv = finder.castView((View) finder.findRequiredView(
                source, R.id.newVersionIv, "field 'newVersionIv'"), R.id.newVersionIv, "field 'newVersionIv'");
        // The field name and the view id differ here: pushMsgSwitchBtn is filled from
        // R.id.pushSwitchBtn, so renaming either one means updating this line.
        target.pushMsgSwitchBtn = finder.castView((View) finder.findRequiredView(
                source, R.id.pushSwitchBtn, "field 'pushMsgSwitchBtn'"), R.id.pushSwitchBtn, "field 'pushMsgSwitchBtn'");
        target.weightUnitSwitchBtn = finder.castView((View) finder.findRequiredView(
                source, R.id.weightUnitSwitchBtn, "field 'weightUnitSwitchBtn'"), R.id.weightUnitSwitchBtn, "field 'weightUnitSwitchBtn'");
        target.personalSwitchBtn = finder.castView((View) finder.findRequiredView(
                source, R.id.personalSwitchBtn, "field 'personalSwitchBtn'"), R.id.personalSwitchBtn, "field 'personalSwitchBtn'");
        ((View) finder.findRequiredView(source, R.id.l_device, "method 'onClickDevice'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops further clicks until the next frame after a
                    // click it accepted, so a quick double tap opens only one screen.
                    @Override
                    public void doClick(View view) {
                        // doClick ignores its view argument and only forwards the accepted click
                        // to the activity's handler.
                        target.onClickDevice();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.l_qq_set, "method 'onClickSynQQ'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickSynQQ();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.keepFly, "method 'onClickKeepFly'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickKeepFly();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.accountManagerTv, "method 'onClickAccountManger'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // The call must match the activity's spelling onClickAccountManger
                        // exactly, or this binder stops compiling.
                        target.onClickAccountManger();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.l_guide, "method 'onClickGuide'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickGuide();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.l_about, "method 'onClickAbout'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickAbout();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.l_clock, "method 'onClickClock'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickClock();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.l_devicepsw, "method 'onClickDevicePwd'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickDevicePwd();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.setAppHomePageFly, "method 'onClickSetAppHomePage'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickSetAppHomePage();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.l_voice_set, "method 'onClickVoice'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickVoice();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.receivePushMessageFly, "method 'onClickOpenPushMsg'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickOpenPushMsg();
                    }
                }
        );

    }

    /**
     * Only the field references are cleared, so the activity no longer holds those views. The
     * listeners set in bind are not removed and still reach the target through their captured
     * variable.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.newVersionIv = null;
        target.pushMsgSwitchBtn = null;
        target.weightUnitSwitchBtn = null;
        target.personalSwitchBtn = null;
    }

}

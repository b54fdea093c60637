/*
 * Binds ShakePhoneActivity's fields to views in the inflated layout and clears them again. bind
 * looks up each required view by id in source, casts it to the field's type and assigns it to
 * target. The string passed with each lookup names the field, and the method where there is one,
 * for the error raised when the view is absent. The three user-slot layouts also get a debouncing
 * click listener that forwards to the matching onKicking…Click method. bind must run after the
 * layout exists and before any bound field is read; unbind sets the same fields back to null.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class ShakePhoneActivity$$ViewBinder<T extends ShakePhoneActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Only the three slot layouts get click listeners; every other view is bound to a field and
     * nothing more.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // 摇一摇部分
        target.shakePhoneRy = finder.castView(finder.findRequiredView(source, R.id.shakePhoneRy, "field 'shakePhoneRy'"), R.id.shakePhoneRy, "field 'shakePhoneRy'");
        target.hasPeopleRy = finder.castView(finder.findRequiredView(source, R.id.hasPeopleRy, "field 'hasPeopleRy'"), R.id.hasPeopleRy, "field 'hasPeopleRy'");
        target.noPeopleRy = finder.castView(finder.findRequiredView(source, R.id.noPeopleRy, "field 'noPeopleRy'"), R.id.noPeopleRy, "field 'noPeopleRy'");
        target.shakePhoneIv = finder.castView(finder.findRequiredView(source, R.id.shake_phone_Iv, "field 'shakePhoneIv'"), R.id.shake_phone_Iv, "field 'shakePhoneIv'");

        // 三个人
        View view = finder.findRequiredView(source, R.id.firstUserLy, "field 'firstParentLy' and method 'onKickingFirstUserClick'");
        target.firstParentLy = finder.castView(view, R.id.firstUserLy, "field 'firstParentLy'");
        // DebouncingOnClickListener passes a tap on to doClick only when no earlier tap is still
        // being handled, so a rapid double tap reaches onKickingFirstUserClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Slot 0 maps to index 0 in the activity, which picks users.get(0) and the first
                // layout in lys.
                target.onKickingFirstUserClick();
            }
        });
        target.firstUserIv = finder.castView(finder.findRequiredView(source, R.id.firstUserIv, "field 'firstUserIv'"), R.id.firstUserIv, "field 'firstUserIv'");
        target.firstNameTv = finder.castView(finder.findRequiredView(source, R.id.firstUserTv, "field 'firstNameTv'"), R.id.firstUserTv, "field 'firstNameTv'");

        // The local view is reused, so the listener below is attached to the second slot's layout
        // and not the first.
        view = finder.findRequiredView(source, R.id.secondUserLy, "field 'secondParentLy' and method 'onKickingSecondUserClick'");
        target.secondParentLy = finder.castView(view, R.id.secondUserLy, "field 'secondParentLy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKickingSecondUserClick();
            }
        });
        target.secondUserIv = finder.castView(finder.findRequiredView(source, R.id.secondUserIv, "field 'secondUserIv'"), R.id.secondUserIv, "field 'secondUserIv'");
        target.secondNameTv = finder.castView(finder.findRequiredView(source, R.id.secondUserTv, "field 'secondNameTv'"), R.id.secondUserTv, "field 'secondNameTv'");

        // The third slot follows the same pattern and is tied to onKickingThreeUserClick, which
        // uses index 2.
        view = finder.findRequiredView(source, R.id.threeUserLy, "field 'threeParentLy' and method 'onKickingThreeUserClick'");
        target.threeParentLy = finder.castView(view, R.id.threeUserLy, "field 'threeParentLy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKickingThreeUserClick();
            }
        });
        target.threeUserIv = finder.castView(finder.findRequiredView(source, R.id.threeUserIv, "field 'threeUserIv'"), R.id.threeUserIv, "field 'threeUserIv'");
        target.threeNameTv = finder.castView(finder.findRequiredView(source, R.id.threeUserTv, "field 'threeNameTv'"), R.id.threeUserTv, "field 'threeNameTv'");

        // 外面的圈圈
        target.shakeCircleViewOne = finder.castView(finder.findRequiredView(source, R.id.firstCircleImage, "field 'shakeCircleViewOne'"), R.id.firstCircleImage, "field 'shakeCircleViewOne'");
        target.shakeCircleViewTwo = finder.castView(finder.findRequiredView(source, R.id.secondCircleImage, "field 'shakeCircleViewTwo'"), R.id.secondCircleImage, "field 'shakeCircleViewTwo'");
        target.shakeCircleViewThree = finder.castView(finder.findRequiredView(source, R.id.threeCircleImage, "field 'shakeCircleViewThree'"), R.id.threeCircleImage, "field 'shakeCircleViewThree'");

        // 被打了
        target.kickedView = finder.castView(finder.findRequiredView(source, R.id.kickedView, "field 'kickedView'"), R.id.kickedView, "field 'kickedView'");
        // 打了人
        target.kickingView = finder.castView(finder.findRequiredView(source, R.id.kickingView, "field 'kickingView'"), R.id.kickingView, "field 'kickingView'");
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views, which
     * still hold the target.
     */
    @Override
    public void unbind(T target) {
        target.shakePhoneRy = null;
        target.hasPeopleRy = null;
        target.noPeopleRy = null;
        target.shakePhoneIv = null;

        target.firstParentLy = null;
        target.firstUserIv = null;
        target.firstNameTv = null;

        target.secondParentLy = null;
        target.secondUserIv = null;
        target.secondNameTv = null;

        target.threeParentLy = null;
        target.threeUserIv = null;
        target.threeNameTv = null;

        target.shakeCircleViewOne = null;
        target.shakeCircleViewTwo = null;
        target.shakeCircleViewThree = null;

        target.kickedView = null;
        target.kickingView = null;
    }
}

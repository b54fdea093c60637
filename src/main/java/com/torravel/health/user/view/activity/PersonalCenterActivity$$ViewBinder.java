/*
 * Connects the personal-center layout to PersonalCenterActivity. bind looks up each required view
 * by id in source through the Finder, casts it into the matching field of target, and gives
 * clickable views a DebouncingOnClickListener that calls the target's handler method. The
 * description strings passed with each lookup name the field and method, so a missing or wrongly
 * typed view is reported against them. unbind sets the twelve view fields back to null and leaves
 * the listeners on the views. bind needs the layout that holds these ids to already exist in
 * source.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

/**
 * T can be PersonalCenterActivity or a subclass, because the binder touches only fields and
 * methods declared on PersonalCenterActivity, which it reaches from the same package.
 */
public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every view that needs both a field and a listener, so the
		// listener goes on the same object that was stored in the field.
		View view;
		view = finder.findRequiredView(source, R.id.userHeadIv, "field 'userHeadIv' and method 'onClickUserHead'");
		target.userHeadIv = finder.castView(view, R.id.userHeadIv, "field 'userHeadIv'");
		// The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
		// onClickUserHead once rather than starting the photo view twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickUserHead();
			}
		});
		// Display-only views get a field and no listener; findRequiredView fails with an exception
		// instead of returning null when the id is absent.
		target.userNameTv = finder.castView(finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'"), R.id.userNameTv, "field 'userNameTv'");
		target.niuNameTv = finder.castView(finder.findRequiredView(source, R.id.niuNameTv, "field 'niuNameTv'"), R.id.niuNameTv, "field 'niuNameTv'");
		// myGradeTv and myKitTv both forward to onClickDetail, so a tap on either opens the same
		// bean explanation screen.
		view = finder.findRequiredView(source, R.id.myGradeTv, "field 'myGradeTv' and method 'onClickDetail'");
		target.myGradeTv = finder.castView(view, R.id.myGradeTv, "field 'myGradeTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickDetail();
			}
		});
		view = finder.findRequiredView(source, R.id.myKitTv, "field 'myKitTv' and method 'onClickDetail'");
		target.myKitTv = finder.castView(view, R.id.myKitTv, "field 'myKitTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickDetail();
			}
		});
		// Taps here reach onClickSign, which calls the presenter only after bean data has arrived
		// and while signing is still allowed.
		view = finder.findRequiredView(source, R.id.mySignTv, "field 'mySignTv' and method 'onClickSign'");
		target.mySignTv = finder.castView(view, R.id.mySignTv, "field 'mySignTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSign();
			}
		});
		view = finder.findRequiredView(source, R.id.taskFl, "field 'taskFl' and method 'onClickTask'");
		target.taskFl = finder.castView(view, R.id.taskFl, "field 'taskFl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickTask();
			}
		});
		view = finder.findRequiredView(source, R.id.consumptionFl, "field 'consumptionFl' and method 'onClickConsumption'");
		target.consumptionFl = finder.castView(view, R.id.consumptionFl, "field 'consumptionFl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickConsumption();
			}
		});
		view = finder.findRequiredView(source, R.id.storyFl, "field 'storyFl' and method 'onClickStory'");
		target.storyFl = finder.castView(view, R.id.storyFl, "field 'storyFl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickStory();
			}
		});
		// The field name and the view id differ: friendDynamicRedDot is filled from
		// R.id.friendDynamicStatus, and both names appear in the description string.
		target.friendDynamicRedDot = finder.castView(finder.findRequiredView(source, R.id.friendDynamicStatus, "field 'friendDynamicRedDot'"), R.id.friendDynamicStatus, "field 'friendDynamicRedDot'");
		view = finder.findRequiredView(source, R.id.userCardIv, "field 'userCardIv' and method 'onClickUserCard'");
		target.userCardIv = finder.castView(view, R.id.userCardIv, "field 'userCardIv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickUserCard();
			}
		});
		target.bgImageView = finder.castView(finder.findRequiredView(source, R.id.bgImageView, "field 'bgImageView'"), R.id.bgImageView, "field 'bgImageView'");
		// From here on the views only get a click listener and are not stored on the target, which
		// is why unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.titleBackIv, "method 'onClickTitleBackIv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickTitleBackIv();
			}
		});
		view = finder.findRequiredView(source, R.id.editUserTv, "method 'onClickeditUserTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickeditUserTv();
			}
		});
		view = finder.findRequiredView(source, R.id.friendDynamicFl, "method 'onClickFriendDynamic'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickFriendDynamic();
			}
		});
		view = finder.findRequiredView(source, R.id.myTopicFl, "method 'onClickmyTopic'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickmyTopic();
			}
		});
		view = finder.findRequiredView(source, R.id.myCollectFl, "method 'onClickMyCollect'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickMyCollect();
			}
		});
		view = finder.findRequiredView(source, R.id.setTv, "method 'onClickSetting'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickSetting();
			}
		});
		view = finder.findRequiredView(source, com.dravanex.health.R.id.logoutBtn, "method 'onClickLogout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickLogout();
			}
		});
		// onBillClick is package-private in the activity, and the binder can call it because both
		// classes are in the same package.
		view = finder.findRequiredView(source, R.id.billFl, "method 'onBillClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBillClick();
			}
		});
	}

	/**
	 * Clearing the fields drops the activity's references to the views, but the listeners set in
	 * bind still hold target until the views themselves are released.
	 */
	@Override
	public void unbind(T target) {
		target.userHeadIv = null;
		target.userNameTv = null;
		target.niuNameTv = null;
		target.myGradeTv = null;
		target.myKitTv = null;
		target.mySignTv = null;
		target.taskFl = null;
		target.consumptionFl = null;
		target.storyFl = null;
		target.friendDynamicRedDot = null;
		target.userCardIv = null;
		target.bgImageView = null;
	}
}

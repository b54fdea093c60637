/*
 * Binds the compare screen's header tabs, tip text, gender switch and ranking list onto fields of
 * the target activity, and nulls the same four fields on unbind. Each view is looked up with
 * findRequiredView, so a layout without one of these ids fails at bind time with the field named
 * in the message, rather than later as a null field.
 */
package com.torravel.health.airhealth.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.switchbutton.SwitchGenderButton;

/**
 * Describe:圈子比一比
 */
public class CircleCompareActivity$$ViewBinder<T extends com.torravel.health.airhealth.view.activity.CircleCompareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headTabs, "field 'headTabs'");
        target.headTabs = (HeadTabs) finder.castView(view, R.id.headTabs, "field 'headTabs'");
        view = finder.findRequiredView(source, R.id.rankingTipTv, "field 'rankingTipTv'");
        target.rankingTipTv = (TextView) finder.castView(view, R.id.rankingTipTv, "field 'rankingTipTv'");
        view = finder.findRequiredView(source, R.id.genderSwitch, "field 'genderSwitch'");
        target.genderSwitch = (SwitchGenderButton) finder.castView(view, R.id.genderSwitch, "field 'genderSwitch'");
        view = finder.findRequiredView(source, R.id.rankingLv, "field 'rankingLv'");
        target.rankingLv = (RecyclerView) finder.castView(view, R.id.rankingLv, "field 'rankingLv'");
    }

    /**
     * Drops all four view references once the activity's layout is torn down.
     */
    @Override
    public void unbind(T target) {
        target.headTabs = null;
        target.rankingTipTv = null;
        target.genderSwitch = null;
        target.rankingLv = null;
    }
}

/*
 * Binds the head tabs and the view pager of ApplyJoinActivity by id in bind, casting each and
 * storing it on the activity, and clears both references again in unbind.
 */
package com.torravel.health.airhealth.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.headtab.HeadTabs;

public class ApplyJoinActivity$$ViewBinder<T extends ApplyJoinActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // If either view is absent from the layout or has another type, binding fails with the
        // given field description.
        target.headTabs = (HeadTabs) finder.castView((View) finder.findRequiredView(source, R.id.headTabs, "field 'headTabs'"), R.id.headTabs, "field 'headTabs'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.headTabs = null;
        target.viewPager = null;
    }

}

/*
 * Holds its own copy of the fragment list; once constructed it is already the pager's adapter and
 * one of its page change listeners. The pager's scroll, selection and scroll state events go to
 * the optional OnExtraPageChangeListener, which can be set or replaced at any time. While none is
 * set, they are dropped.
 */
package com.torravel.health.base.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list of fragments in a ViewPager (it sets itself as the pager's adapter) and
 * reports page changes to an OnExtraPageChangeListener.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final List<Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager);
        // Copied, so later changes to the caller's list alter neither the pages nor the count.
        this.fragments = new ArrayList<>(fragments);
        // Both hookups happen here, so callers need no further wiring to the pager.
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages it has not yet created and reuses
        // fragments already held by the fragment manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FragmentViewPagerAdapter setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        this.onExtraPageChangeListener = listener;
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onExtraPageChangeListener != null) onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (onExtraPageChangeListener != null) onExtraPageChangeListener.onExtraPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onExtraPageChangeListener != null) onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
    }

    /** Page changes of the pager; override what is needed. */
    public static abstract class OnExtraPageChangeListener {
        public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onExtraPageSelected(int position) {
        }

        public void onExtraPageScrollStateChanged(int state) {
        }
    }
}

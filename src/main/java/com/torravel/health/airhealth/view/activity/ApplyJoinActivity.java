/*
 * Join screen with two tabs, one for institutions and one for health experts, each backed by a
 * ViewPager page. The tab bar and the pager keep each other in step: choosing a tab moves the
 * pager, and swiping the pager highlights the tab. Which fragment a page shows depends on a flag
 * the presenter returns when the page is created. A flag of 0 shows the join form; any other value
 * shows a progress fragment.
 */
package com.torravel.health.airhealth.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.presentation.ApplyJoinPresenter;
import com.torravel.health.airhealth.presentation.impl.ApplyJoinPresenterImpl;
import com.torravel.health.airhealth.view.behavior.IApplyJoinView;
import com.torravel.health.airhealth.view.fragment.ApplyProgressFragment;
import com.torravel.health.airhealth.view.fragment.CircleJoinFragment;
import com.torravel.health.airhealth.view.fragment.HealthExpertsFragment;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.other.widget.headtab.HeadTabs;

public class ApplyJoinActivity extends BaseActivity implements IApplyJoinView {
    @Bind(R.id.headTabs)
    HeadTabs headTabs;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    public ApplyViewPagerAdapter adapter;
    private static final int HEAD_TAB_CIRCLE = 0;
    private static final int HEAD_TAB_INVITE_EXPERT = 1;
    /**
     * Page count the adapter reports; it must match the two tab titles and the two positions
     * handled in getItem.
     */
    private final int COUNT = 2;

    ApplyJoinPresenter applyJoinPresenter = new ApplyJoinPresenterImpl();

    @Override
    protected int getResId() {
        return R.layout.apply_join_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("加盟");
        // The title order sets the positions: 机构 (institutions) is 0 and 健康专家 (health experts) is
        // 1, matching HEAD_TAB_CIRCLE and HEAD_TAB_INVITE_EXPERT.
        headTabs.initView(new String[]{"机构", "健康专家"});
        headTabs.setListener(new HeadTabs.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        adapter = new ApplyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headTabs.setCurTab(position);
            }
        });
        applyJoinPresenter.setView(this);
    }

    @Override
    protected void initThemeColor() {
        // One theme color is read once and applied to both the title bar and the tabs so they
        // match.
        int titleColor = getThemeColor();
        getTitleBar().initThemeColor(titleColor);
        headTabs.initThemeColor(titleColor);
    }

    class ApplyViewPagerAdapter extends FragmentStatePagerAdapter {

        public ApplyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentStatePagerAdapter calls this when a page needs a new fragment, so the flag is
         * read at that moment rather than once at startup.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment baseFragment = null;
            switch (position) {
                case HEAD_TAB_CIRCLE:
                    // A circle_apply_code flag of 0 shows the join form. Any other value shows
                    // ApplyProgressFragment, with setFlag(true) on the circle page and
                    // setFlag(false) on the expert page below.
                    if (applyJoinPresenter.getFlag("circle_apply_code", 0) == 0) {
                        baseFragment = new CircleJoinFragment();
                    } else {
                        baseFragment = new ApplyProgressFragment();
                        ((ApplyProgressFragment) baseFragment).setFlag(true);
                    }
                    break;
                case HEAD_TAB_INVITE_EXPERT:
                    if (applyJoinPresenter.getFlag("expert_apply_code", 0) == 0) {
                        baseFragment = new HealthExpertsFragment();
                    } else {
                        baseFragment = new ApplyProgressFragment();
                        ((ApplyProgressFragment) baseFragment).setFlag(false);
                    }

                    break;
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            return COUNT;
        }
    }
}

/*
 * Keeps one fragment per tab in a shared container and switches tabs by hiding the current
 * fragment and then showing or adding the chosen one. A subclass calls initFragment with the
 * container id and the tab array, which also removes every fragment the support manager holds.
 * Later, onTabChange or setFragment commits one transaction per switch. curFragment tracks the
 * visible tab, and results this activity requested are passed on to it.
 */
package com.torravel.health.base.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.torravel.health.base.view.behavior.OnTabChangeListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 点击tab切换到对应的fragment
 */
abstract public class TabActivity extends BaseActivity implements OnTabChangeListener {
    /**
     * Indexed by tab position; setFragment reads tabFragments[index], so every index passed in
     * must lie within this array.
     */
    protected Fragment[] tabFragments;
    protected Fragment curFragment;
    /**
     * Container id that new tab fragments are added into; only the two-argument initFragment sets
     * it, so the one-argument form keeps the earlier value.
     */
    int fragmentContainerId;

    //所有附加的fragment
    protected final LinkedList<Fragment> attachedFragments = new LinkedList<>();

    protected void initFragment(int fragmentContainerId, Fragment[] fragments) {
        this.fragmentContainerId = fragmentContainerId;
        initFragment(fragments);
    }

    /**
     * 记录所有附加的fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        attachedFragments.add(fragment);
    }

    public synchronized void initFragment(Fragment[] fragments) {
        tabFragments = fragments;
        // Cleared so the next setFragment has nothing to hide and starts from an empty container.
        curFragment = null;
        removeAllFragment();
    }

    public void setFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setFragment(transaction, index);
        transaction.commit();
    }

    public Fragment[] getTabFragments() {
        return tabFragments;
    }

    void removeAllFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != null)
                transaction.remove(f);
        }
        transaction.commit();
    }

    protected void setFragment(FragmentTransaction transaction, int index) {
        Fragment newFg = tabFragments[index];
        Fragment curFragment = this.curFragment;
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        // A fragment with no activity has not been added yet, so it goes into the container; one
        // already attached is only shown again, keeping its views.
        if (newFg.getActivity() == null) {
            transaction.add(fragmentContainerId, newFg);
        } else {
            transaction.show(newFg);
        }

        this.curFragment = newFg;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragment-started requests are routed by the base class; results started by this
        // activity are also passed to the visible tab fragment.
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes with the upper 16 bits clear reach the tab: 5 passes, while 0x10005 is
        // skipped.
        if (curFragment != null && (requestCode & 0xffff0000) == 0) {
            curFragment.onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    public void onTabChange(int index) {
        setFragment(index);
    }
}

/*
 * Hosts two tab fragments in one container: a record-input fragment at index 0 and a calendar
 * fragment at index 1. The title bar's right icon swaps between them. The field index tracks which
 * fragment is shown, and each switch resets the icon so it shows the logo for the other view.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.TabActivity;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.dietexercise.view.fragment.DietExerciseCalendarFragment;
import com.torravel.health.dietexercise.view.fragment.DietExerciseInputFragment;

import java.util.Date;

public class DietExerciseTabActivity extends TabActivity {
    public static Intent getCallIntent(Context context) {
        return new Intent(context, DietExerciseTabActivity.class);
    }

    /**
     * Starts at 0, so the input fragment shows first.
     */
    private int index;

    @Override
    protected int getResId() {
        return R.layout.diet_exerciese_tab_activity;
    }

    @Override
    protected void initData() {
        initFragment(R.id.fragmentContainer, new BaseFragment[]{new DietExerciseInputFragment(), new DietExerciseCalendarFragment()});
        setFragment(index);
        getTitleBar().getRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: 0 becomes 1 and shows the time-axis icon, and 1 becomes 0 and shows the
                // calendar icon.
                if (index == 0) {
                    index = 1;
                    getTitleBar().setRightIvResId(R.drawable.diary_time_axis_logo).showWithThemeColor(getThemeColor());
                } else {
                    index = 0;
                    getTitleBar().setRightIvResId(R.drawable.diary_calendar_logo).showWithThemeColor(getThemeColor());
                }
                setFragment(index);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the icon that matches index each time the activity returns to the front.
        getTitleBar().setRightIvResId(index == 0 ? R.drawable.diary_calendar_logo : R.drawable.diary_time_axis_logo).showWithThemeColor(getThemeColor());
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().setCaptionText("饮食与运动").setRightIvResId(R.drawable.diary_calendar_logo).
                initThemeColor(getThemeColor()).showWithThemeColor(getThemeColor());
    }

    /**
     * Shows the tab at index, then casts that tab fragment to DietExerciseInputFragment to pass it
     * the date. Index must therefore point at the input fragment, which is position 0 in the array
     * given to initFragment. The parameter also overwrites the field, so the icon toggle continues
     * from it.
     */
    public void resetFragment(int index, Date date) {
        this.index = index;
        setFragment(this.index);
        ((DietExerciseInputFragment) getTabFragments()[this.index]).setDate(date);
        getTitleBar().setRightIvResId(index == 0 ? R.drawable.diary_calendar_logo : R.drawable.diary_time_axis_logo).showWithThemeColor(getThemeColor());
    }
}

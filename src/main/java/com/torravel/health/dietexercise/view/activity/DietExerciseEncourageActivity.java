/*
 * Builds a results screen from two numbers: the caller passes a calorie count and a weight through
 * the Intent, initData hands them to the presenter, and the presenter fills four text views
 * through the show methods. initThemeColor tints the title bar and the centre text, and gives the
 * centre text a rounded grey background.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.presentation.DietExerciseEncouragePresenter;
import com.torravel.health.dietexercise.presentation.impl.DietExerciseEncouragePresenterImpl;
import com.torravel.health.dietexercise.view.behavior.DietExerciseEncourageView;
import com.torravel.health.other.ui.UIUtils;

public class DietExerciseEncourageActivity extends BaseActivity implements DietExerciseEncourageView {
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.fetrueTv)
    TextView featureTv;
    @Bind(R.id.centerTv)
    TextView centerTv;
    @Bind(R.id.bottomTv)
    TextView bottomTv;

    public static final String KEY_CALORIE = "key_calorie";
    public static final String KEY_WEIGHT = "key_weight";

    DietExerciseEncouragePresenter presenter = new DietExerciseEncouragePresenterImpl();

    /**
     * Builds the Intent that initData reads back; calorie goes in as an int and weight as a float,
     * and the getters in initData must use the same types to find them.
     */
    public static Intent getCallIntent(Context context, int calorie, float weight) {
        Intent intent = new Intent(context, DietExerciseEncourageActivity.class);
        intent.putExtra(KEY_CALORIE, calorie);
        intent.putExtra(KEY_WEIGHT, weight);

        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.food_encourage;
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0 for both values.
        int calorie = getIntent().getIntExtra(KEY_CALORIE, 0);
        float weight = getIntent().getFloatExtra(KEY_WEIGHT, 0);

        // setView comes first, so the presenter already holds this view if it calls the show
        // methods while running initData.
        presenter.setView(this);
        presenter.initData(calorie, weight);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().setCaptionText("记录完成").initThemeColor(getThemeColor());
        centerTv.setTextColor(getThemeColor());
        GradientDrawable drawable = new GradientDrawable();
        drawable.mutate();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A 10 dp corner radius, converted to pixels so the rounding looks the same at every
        // screen density.
        drawable.setCornerRadius(UIUtils.dpToPx(10));
        drawable.setColor(getResources().getColor(R.color.color_gray_f2f2f2));
        centerTv.setBackground(drawable);
    }

    @Override
    public void showTopString(String info) {
        contentTv.setText(info);
    }

    /**
     * Fills featureTv, while showCenterTextView below fills centerTv.
     */
    @Override
    public void showCenterString(String info) {
        featureTv.setText(info);
    }

    @Override
    public void showCenterTextView(String string) {
        centerTv.setText(string);
    }

    @Override
    public void showBottomString(String info) {
        bottomTv.setText(info);
    }
}

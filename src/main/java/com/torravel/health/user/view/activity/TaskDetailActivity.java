/*
 * Shows one task's details. getCallIntent packs a BeanTaskModel and a title under the two keys.
 * initData reads them back, sets the caption and fills the image, name, reward and description
 * views. No presenter is involved, and all the text comes from the intent.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.BeanTaskModel;

/**
 * 任务中心详情
 */
public class TaskDetailActivity extends BaseActivity {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.imageIv)
    ImageView imageIv;
    @Bind(R.id.beanNameTv)
    TextView beanNameTv;
    @Bind(R.id.beanTv)
    TextView beanTv;
    @Bind(R.id.contentTv)
    TextView contentTv;

    BeanTaskModel model;
    String title;

    public static final String KEY_BEAN_MODEL = "key_bean_model";
    public static final String KEY_BEAN_TITLE = "key_bean_title";

    public static Intent getCallIntent(Context ctx, BeanTaskModel model, String title) {
        return new Intent(ctx, TaskDetailActivity.class).putExtra(KEY_BEAN_MODEL, model).putExtra(KEY_BEAN_TITLE, title);
    }

    @Override
    protected void initData() {
        // The model must have been put under KEY_BEAN_MODEL, because initShow reads its fields
        // right away.
        model = getIntent().getParcelableExtra(KEY_BEAN_MODEL);
        title = getIntent().getStringExtra(KEY_BEAN_TITLE);
        titleBar.setCaptionText(title);
        initShow();
    }

    private void initShow() {
        // This screen uses logoIv, while the share screen shows logoBigIv.
        ImageUtils.displayImage(model.logoIv, imageIv);
        beanNameTv.setText(model.name);
        beanTv.setText("奖励" + model.bean + "个轻豆");
        contentTv.setText(model.content);
    }

    @Override
    protected void initThemeColor() {
        // Only the title bar follows the theme, because this screen has no button to tint.
        titleBar.initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.task_detail_activity;
    }
}

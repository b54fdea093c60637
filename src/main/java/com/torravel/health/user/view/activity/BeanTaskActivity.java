/*
 * Shows the user's bean balance, level progress and task lists, and links to the explanation,
 * record and more-task screens. getCallIntent stores the BeanModel as a parcelable extra, and
 * initData reads it back. initData then registers the activity with the presenter, requests the
 * tasks and fills the summary views. The presenter reports back through render, which routes each
 * list by its tag to one of three task widgets or keeps it for the more-task screen.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.presentation.BeanTaskPresenter;
import com.torravel.health.user.presentation.impl.BeanTaskPresenterImpl;
import com.torravel.health.user.view.behavior.IBeanTaskView;
import com.torravel.health.user.view.widget.BeanTaskClass;

import java.util.List;

/**
 * 健康豆任务界面
 */
public class BeanTaskActivity extends BaseActivity implements IBeanTaskView {

    @Bind(R.id.beanExplainTv)
    TextView beanExplainTv;

    @Bind(R.id.myBeanTv)
    TextView myBeanTv;

    @Bind(R.id.myBeanCountTv)
    TextView myBeanCountTv;

    @Bind(R.id.myBeanCountLintTv)
    TextView myBeanCountLintTv;

    @Bind(R.id.myGradeTv)
    TextView myGradeTv;

    @Bind(R.id.progress)
    ProgressBar progress;

    @Bind(R.id.taskBackgroundLl)
    FrameLayout taskBackgroundLl;

    @Bind(R.id.beanTaskDay)
    BeanTaskClass beanTaskDay;

    @Bind(R.id.beanTaskNew)
    BeanTaskClass beanTaskNew;

    @Bind(R.id.beanTask)
    BeanTaskClass beanTask;

    @Bind(R.id.moreBeanTv)
    SolidBgBtnTextView moreBeanTv;

    @Bind(R.id.myBean)
    TextView myBean;

    @Bind(R.id.imageIv)
    ImageView imageIv;

    @Bind(R.id.beanImage)
    ImageView beanImage;

    /**
     * Created along with the activity; it has no view until initData calls setView.
     */
    BeanTaskPresenter beanTaskPresenter = new BeanTaskPresenterImpl();

    BeanModel beanModel;

    /**
     * Filled only when render gets the more-task tag. Until then it stays null, and onClickMore
     * passes null along.
     */
    List<BeanTaskModel> lists;

    /**
     * The extra key must match the one read in initData.
     */
    public static Intent getCallIntent(Context ctx, BeanModel model) {
        return new Intent(ctx, BeanTaskActivity.class).putExtra("key_bean_model", model);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("任务");
        // The activity must be started through getCallIntent. Without the extra, beanModel is null
        // and initShow fails on its first dereference.
        beanModel = getIntent().getParcelableExtra("key_bean_model");
        // The view is set before getTask so that results delivered through render reach this
        // activity.
        beanTaskPresenter.setView(this);
        beanTaskPresenter.getTask(beanModel);
        initShow();
    }

    /**
     * 基本信息数据绘制
     */
    private void initShow() {
        myBeanTv.setText(beanModel.myBean.toString());
        // With gradeBean 30 and beanCount 100, this shows "30" next to "/100" and sets the bar to
        // 30 out of a maximum of 100.
        myBeanCountTv.setText(String.valueOf(beanModel.gradeBean));
        myBeanCountLintTv.setText("/" + beanModel.beanCount);
        progress.setMax(beanModel.beanCount);
        progress.setProgress(beanModel.gradeBean.intValue());
        myGradeTv.setText("LV " + beanModel.grade);
    }

    @Override
    protected int getResId() {
        return R.layout.bean_task_activity;
    }

    @Override
    protected void initThemeColor() {
        //标题
        getTitleBar().initThemeColor(getThemeColor());

        myBeanTv.setTextColor(getThemeColor());
        myBean.setTextColor(getThemeColor());

        // A new GradientDrawable filled with the theme colour becomes the icon background; no
        // shape or radius is set on it.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getThemeColor());
        imageIv.setBackground(gd);

        beanImage.setBackgroundColor(getThemeColor());
        // setBackgroundColor installs a colour drawable, and setAlpha(20) out of 255 makes it
        // about 8% opaque, a faint tint of the theme colour.
        beanImage.getBackground().setAlpha(20);

        moreBeanTv.setStrokeColorTextColor(getResources().getColor(R.color.color_gray_b3b3b3), getThemeColor(), UIUtils.dpToPx(20));
    }

    /**
     * 获取健康豆解释
     */
    @OnClick(R.id.beanExplainTv)
    public void onClickExplain() {
        startActivity(new Intent(BeanExplainActivity.getCallIntent(this, beanModel)));
    }

    /**
     * 获取健康豆明细
     */
    @OnClick(R.id.beanDetailTv)
    public void onClickDetail() {
        // Detail and consume open the same record screen; the third argument, 0 here and 1 in
        // onClickConsume, is what tells them apart.
        startActivity(new Intent(BeanRecordActivity.getCallIntent(this, beanModel, 0)));
    }

    /**
     * 健康豆消费记录
     */
    @OnClick(R.id.beanConsumeTv)
    public void onClickConsume() {
        startActivity(new Intent(BeanRecordActivity.getCallIntent(this, beanModel, 1)));
    }

    /**
     * 更多豆任务
     */
    @OnClick(R.id.moreBeanTv)
    public void onClickMore() {
        startActivity(new Intent(MoreTaskActivity.getCallIntent(getCtx(), lists)));
    }


    @Override
    public void render(List<BeanTaskModel> beanTasks, String tag) {
        // A null tag throws at the switch, and any tag not listed is ignored.
        switch (tag) {
            //日常任务
            case "key_daily_task":
                beanTaskDay.setBeanTaskData(beanTasks, tag);
                break;
            //新手任务
            case "key_new_hand_task":
                beanTaskNew.setBeanTaskData(beanTasks, tag);
                break;
            //灵活任务
            case "key_flexible_task":
                beanTask.setBeanTaskData(beanTasks, tag);
                break;
            //更多任务
            case "key_more_task":
                this.lists = beanTasks;
                break;
        }

    }

    @Override
    public void showError(String msg) {
        ToastMaker.show(this, msg);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showLoading() {
        // Loading is shown by the title bar's progress indicator, and hideLoading clears that same
        // indicator.
        getTitleBar().showProgress();
    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }
}

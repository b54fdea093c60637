/*
 * Lists bean records: a flag from the intent selects earnings (0) or spending (1). The presenter
 * is both the view's callback target and the MVCHelper data source. MVCUltraHelper drives
 * pull-to-refresh on the frame layout, with beanRecordAdapter as its adapter. render receives the
 * totals and updates the header text. initData attaches the view and sets the flag on the
 * presenter before refresh starts the first load.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.presentation.BeanRecordPresenter;
import com.torravel.health.user.presentation.impl.BeanRecordPresenterImpl;
import com.torravel.health.user.view.adapter.BeanRecordAdapter;
import com.torravel.health.user.view.behavior.IBeanRecordView;
import com.shizhefei.mvc.MVCHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class BeanRecordActivity extends BaseActivity implements IBeanRecordView {


    /**
     * Created with the activity; initData links it back through setView.
     */
    BeanRecordPresenter beanRecordPresenter = new BeanRecordPresenterImpl();
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.beanNoTv)
    TextView beanNoTv;
    @Bind(R.id.recordTv)
    TextView recordTv;
    @Bind(R.id.recordRv)
    RecyclerView recordRv;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    BeanRecordAdapter beanRecordAdapter;

    MVCHelper<List<BeanTaskModel>> recycleViewHelper;

    @BindColor(R.color.list_divider_color)
    int divideColor;

    /**
     * 0 selects earnings and 1 selects spending; it also picks the title and the empty-state text
     * in render.
     */
    int flag;
    BeanModel beanModel;


    /**
     * These extra keys must match the ones initData reads. A missing flag extra defaults to 0,
     * which means earnings.
     */
    public static Intent getCallIntent(Context ctx, BeanModel beanModel, int flag) {

        Intent intent = new Intent(ctx, BeanRecordActivity.class).putExtra("key_bean_model", beanModel).putExtra("key_bean_model_flag", flag);

        return intent;
    }

    String date;

    @Override
    protected void initData() {

        beanModel = this.<BeanModel>getIntent().getParcelableExtra("key_bean_model");
        flag = getIntent().getIntExtra("key_bean_model_flag", 0);
        // setView and initFlag run before refresh, so the first load already has its view and
        // flag.
        beanRecordPresenter.setView(this);

        if (flag == 1) {
            titleBar.setCaptionText("轻豆消费");
        } else {
            titleBar.setCaptionText("赚取记录");
        }
        beanRecordPresenter.initFlag(flag);


        recordRv.setLayoutManager(new LinearLayoutManager(getCtx()));
        recordRv.addItemDecoration(new LinearDivider.Builder()
                .setColor(divideColor)
                .build());
        beanRecordAdapter = new BeanRecordAdapter();


        // The helper pulls data from the presenter as its source and hands it to
        // beanRecordAdapter. It also manages the pull-to-refresh header.
        recycleViewHelper = new MVCUltraHelper<>(ptrClassicFrameLayout);
        recycleViewHelper.setDataSource(beanRecordPresenter);
        recycleViewHelper.setAdapter(beanRecordAdapter);


        // Starts the first load right away instead of waiting for a pull gesture.
        recycleViewHelper.refresh();


    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
    }


    @Override
    protected int getResId() {
        return R.layout.bean_consume_activity;
    }


    @Override
    public void showLoading() {
        // Returns early when titleBar is not bound, for example after unbind has nulled it.
        if (titleBar == null) {
            return;
        }
        titleBar.showProgress();
    }

    @Override
    public void hideLoading() {
        if (titleBar == null) {
            return;
        }
        titleBar.hideProgress();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        ToastMaker.show(this, message);
    }

    @Override
    public void render(List<BeanTaskModel> beanTaskAndDateModels, int earnBean, int consumeBean, String date) {
        this.date = date;
        // The empty-state text depends on the total for the current flag, not on the list size.
        // Example: flag 1 with consumeBean 0 shows the no-spending text. Flag 1 with consumeBean
        // 12 hides that text and sets recordTv to the spent label plus 12. In the empty branches
        // recordTv is left unchanged.
        if (flag == 0 && earnBean == 0) {
            beanNoTv.setVisibility(View.VISIBLE);
            beanNoTv.setText("您还没有获取轻豆哦~");
        } else if (flag == 1 && consumeBean == 0) {
            beanNoTv.setVisibility(View.VISIBLE);
            beanNoTv.setText("您还没有消费记录哦~");
        } else {
            beanNoTv.setVisibility(View.GONE);
            // Any flag other than 1 uses the earnings label and total.
            recordTv.setText(flag == 1 ? "已消费轻豆： " + consumeBean : "已赚取轻豆： " + earnBean);

        }
    }
}

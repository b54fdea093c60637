/*
 * Builds the screen where the user picks a plan option, a profession and one measurement record
 * before starting a plan. The option and profession lists arrive as intent extras and feed two
 * adapters. Each list is shown or hidden by tapping its field, and tapping an item stores the
 * choice, writes it into the field and hides the list. The measurement is picked in
 * StartPlanChooseDataActivity and comes back through onActivityResult. onClickStartPlan requires
 * all three choices and passes their ids to the presenter, while clickStartPlanBtn is the view
 * callback that opens the calendar screen with plan data.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.customedittext.StokeEditText;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import com.torravel.health.twentyoneplan.model.StartPlanDataModel;
import com.torravel.health.twentyoneplan.model.StartPlanProfessionModel;
import com.torravel.health.twentyoneplan.model.StartPlanProjectModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.StartPlanPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.StartPlanPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.StartPlanProfessionAdapter;
import com.torravel.health.twentyoneplan.view.adapter.StartPlanProjectAdapter;
import com.torravel.health.twentyoneplan.view.behavior.IStartTwentyOnePlanView;

import java.util.ArrayList;
import java.util.List;

public class StartPlanActivity extends BaseActivity implements IStartTwentyOnePlanView {

    @Bind(R.id.edplan)
    StokeEditText edPlan;
    @Bind(R.id.planRv)
    RecyclerView planRv;
    @Bind(R.id.edprofession)
    StokeEditText edProfession;
    @Bind(R.id.professionRv)
    RecyclerView professionRv;
    @Bind(R.id.edmeasurement)
    StokeEditText measurementEd;
    @Bind(R.id.start_plan)
    SolidBgBtnTextView startBtn;
    @Bind(R.id.historyTv)
    TextView historyTv;
    /**
     * The presenter is created with the activity but only gets this activity as its view in
     * initData via setView.
     */
    StartPlanPresenter startPlanPresenter = new StartPlanPresenterImpl();

    /**
     * Request code passed to the chooser; onActivityResult ignores results carrying any other
     * code.
     */
    private final int REQUEST = 0x01;

    private StartPlanDataModel startPlanDataModel;

    /**
     * The three current choices; each stays null until picked, and onClickStartPlan refuses to
     * start while any is null.
     */
    private StartPlanProjectModel choseProjectModel;
    private StartPlanProfessionModel choseProfessionModel;
    private MeasuredDataModel choseMeasureDataMode;

    private StartPlanProfessionAdapter professionAdapter;
    private StartPlanProjectAdapter projectAdapter;

    @Override
    protected int getResId() {
        return R.layout.service_start_twenty_one_plan;
    }

    /**
     * All three lists are cast to ArrayList for the Parcelable-list extras, so callers must pass
     * ArrayList instances. The keys must match those read in initData.
     */
    public static Intent getCallIntent(Context context, List<StartPlanProjectModel> projectModelList, List<StartPlanProfessionModel> professionModelList, List<MeasuredDataModel> measuredDataModelList) {
        Intent intent = new Intent(context, StartPlanActivity.class);
        intent.putParcelableArrayListExtra("key_project_data", (ArrayList<? extends Parcelable>) projectModelList);
        intent.putParcelableArrayListExtra("key_profession_data", (ArrayList<? extends Parcelable>) professionModelList);
        intent.putParcelableArrayListExtra("key_measure_data", (ArrayList<? extends Parcelable>) measuredDataModelList);
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        startBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, UIUtils.dpToPx(20));
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("创建计划");
        edPlan.setDecoration(getThemeColor(), R.drawable.service_start_plan_user_choose_project, R.drawable.service_start_plan_right_arrow, "用户选择方案");
        edProfession.setDecoration(getThemeColor(), R.drawable.account_icon, R.drawable.service_start_plan_right_arrow, "职业选择");
        measurementEd.setDecoration(getThemeColor(), R.drawable.service_start_plan_choose_data, R.drawable.service_start_plan_right_arrow, "数据选择");
        planRv.setLayoutManager(new ExtendLinearLayoutManager(this));
        projectAdapter = new StartPlanProjectAdapter(getThemeColor(), getResources().getColor(R.color.button_red));
        planRv.setAdapter(projectAdapter);
        // Picking an option records it and shows its name and intent text separated by two spaces.
        // It also marks the option as chosen in the adapter and collapses the list, so each list
        // acts as a one-choice selector.
        projectAdapter.setOnItemClickListener(new OnItemClickListener<StartPlanProjectModel>() {
            @Override
            public void onItemClick(int position, StartPlanProjectModel itemData) {
                choseProjectModel = itemData;
                edPlan.setText(itemData.name + "  " + itemData.intent);
                projectAdapter.setChoseProject(itemData);
                planRv.setVisibility(View.GONE);
            }
        });
        // The background is cast to GradientDrawable, so the layout must give planRv a shape
        // background; its stroke is redrawn 1 dp wide in the theme color.
        GradientDrawable planBackground = (GradientDrawable) planRv.getBackground();
        planBackground.setStroke(UIUtils.dpToPx(1), getThemeColor());
        planRv.setBackground(planBackground);

        professionRv.setLayoutManager(new ExtendLinearLayoutManager(this));
        professionAdapter = new StartPlanProfessionAdapter(getThemeColor(), getResources().getColor(R.color.button_red));
        professionRv.setAdapter(professionAdapter);
        professionAdapter.setOnItemClickListener(new OnItemClickListener<StartPlanProfessionModel>() {
            @Override
            public void onItemClick(int position, StartPlanProfessionModel itemData) {
                choseProfessionModel = itemData;
                edProfession.setText(itemData.name);
                professionAdapter.setChoseModel(itemData);
                professionRv.setVisibility(View.GONE);
            }
        });
        GradientDrawable professionBackground = (GradientDrawable) professionRv.getBackground();
        professionBackground.setStroke(UIUtils.dpToPx(1), getThemeColor());
        professionRv.setBackground(professionBackground);

        startPlanPresenter.setView(this);
        startPlanDataModel = new StartPlanDataModel();
        // The project and profession lists replace the model's own values only when the extras are
        // present. The measurement list is copied unconditionally and may be null, which
        // onClickSelectData checks for.
        if (getIntent().<StartPlanProjectModel>getParcelableArrayListExtra("key_project_data") != null) {
            startPlanDataModel.projectModelList = getIntent().getParcelableArrayListExtra("key_project_data");
        }
        if (getIntent().<StartPlanProfessionModel>getParcelableArrayListExtra("key_profession_data") != null) {
            startPlanDataModel.professionModelList = getIntent().getParcelableArrayListExtra("key_profession_data");
        }
        startPlanDataModel.measuredDataModelList = getIntent().getParcelableArrayListExtra("key_measure_data");
        projectAdapter.setModels(startPlanDataModel.projectModelList);
        professionAdapter.setModels(startPlanDataModel.professionModelList);
    }

    /**
     * Toggles the option list between shown and gone; GONE rather than INVISIBLE lets the layout
     * close the space it took.
     */
    @OnClick(R.id.edplan)
    public void onClickPlan() {
        if (planRv.getVisibility() == View.VISIBLE) {
            planRv.setVisibility(View.GONE);
        } else {
            planRv.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.edprofession)
    public void onClickProfession() {
        if (professionRv.getVisibility() == View.VISIBLE) {
            professionRv.setVisibility(View.GONE);
        } else {
            professionRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no measurement list was passed in. Otherwise it opens the chooser with the
     * list and the current choice so that choice can be preselected. Passing false, an empty date
     * and 0 makes the chooser return its pick as a result instead of saving it to a plan.
     */
    @OnClick(R.id.edmeasurement)
    public void onClickSelectData() {
        if (startPlanDataModel == null || startPlanDataModel.measuredDataModelList == null) {
            return;
        } else {
            startActivityForResult(StartPlanChooseDataActivity.getCallIntent(this, startPlanDataModel.measuredDataModelList, choseMeasureDataMode, false, "", 0), REQUEST);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST) {
            // the chooser returns its selection with RESULT_CANCELED
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // The key must match the one StartPlanChooseDataActivity puts its selection
                    // under.
                    MeasuredDataModel chooseMine = data.getParcelableExtra("key_back_chose_measure_data");
                    choseMeasureDataMode = chooseMine;
                    // Weight is shown in kilograms or, otherwise, doubled into jin (half-kilogram
                    // units). For example, a weight of 60 displays as 体重120斤, followed by the body
                    // fat percentage.
                    if (SpHelper.getInstance().isKg()) {
                        measurementEd.setText("体重" + chooseMine.weight + "公斤,脂肪" + chooseMine.bodyfat + "%");
                    } else {
                        measurementEd.setText("体重" + chooseMine.weight * 2 + "斤,脂肪" + chooseMine.bodyfat + "%");
                    }
                    choseMeasureDataMode = chooseMine;
                }
            }
        }
    }

    @Override
    public void renderStartPlan(StartPlanDataModel model) {

    }

    /**
     * The checks run in the order project, profession, measurement, and only the first missing one
     * is reported before returning. When all three are set, an analytics event is logged and the
     * presenter receives the project id, the profession id and the measurement's serverId.
     */
    @OnClick(R.id.start_plan)
    public void onClickStartPlan() {
        if (choseProjectModel == null) {
            ToastMaker.show(this, "您还没有选择计划方案");
            return;
        }
        if (choseProfessionModel == null) {
            ToastMaker.show(this, "您还没有选择您的职业类型");
            return;
        }
        if (choseMeasureDataMode == null) {
            ToastMaker.show(this, "您还没有选择数据");
            return;
        }
        UmengUtils.onEvent(this, "start_21_plan");
        startPlanPresenter.getStartPlanClickStart(choseProjectModel.id, choseProfessionModel.id, choseMeasureDataMode.serverId);
    }

    @OnClick(R.id.historyTv)
    public void onClickHistoryPlan() {
        startActivity(HistoryPlanActivity.getCallIntent(this, 4,null));
    }

    /**
     * View callback that opens the calendar screen with the plan data it is given.
     */
    @Override
    public void clickStartPlanBtn(TwentyOnePlanTotalDataModel todayPlanModel) {
        startActivity(TwentyOnePlanCalendarActivity.getCallIntent(this,todayPlanModel));
    }
}

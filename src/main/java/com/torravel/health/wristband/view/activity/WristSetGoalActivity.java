/*
 * Lets the user pick a step goal and a sleep goal on two rulers and submits them through
 * WristSetGoalPresenterImpl. initData reads the saved goals from SpHelper and shows steps in
 * thousands on the step ruler. Each ruler's change listener keeps sportGoal or sleepGoal updated.
 * The title bar's save action passes those fields, together with value, curWeight and the current
 * unit, to the presenter. rendSuccess closes the screen, while the other render callbacks do
 * nothing.
 */
package com.torravel.health.wristband.view.activity;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.utils.MeasureUnit;
import com.torravel.health.measure.view.behavior.ISetGoalView;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.ruleview.RulerView;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.wristband.view.presenter.WristSetGoalPresenterImpl;

import java.util.Date;

/**
 * 设置手环目标
 */
public class WristSetGoalActivity extends BaseActivity implements ISetGoalView, com.torravel.health.wristband.view.presenter.ISetGoalView {

    //设置目标的presenter
    WristSetGoalPresenterImpl setGoalPresenter;
    //用户ID
    long userId;
    //当前体重
    float curWeight;
    /**
     * Passed unchanged as the second argument of setSetGoal; nothing in this class changes it.
     */
    private float value = 60f;
    //当前的计量单位
    String unit;
    @Bind(R.id.sportGoalRv)
    RulerView sportGoalRv;
    @Bind(R.id.sleepGoalRv)
    RulerView sleepGoalRv;
    /**
     * Both are overwritten in initData from the stored goals. sportGoal holds steps and sleepGoal
     * holds the sleep ruler's value.
     */
    float sportGoal = 5000;
    float sleepGoal = 8;

    @Override
    protected int getResId() {
        return R.layout.system_set_goal_activity;
    }

    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "set_weight_goal");
        userId = CurUser.INSTANCE.getCurUser().serverId;
        getTitleBar()
                .setCaptionText(getContext().getResources().getString(R.string.wristbandSetGoal))
                .setRightIvResId(R.drawable.wrist_band_save)
                .setRightClickAction(new Runnable() {
                    @Override
                    public void run() {
                        // The presenter is assigned a few lines below this Runnable, which works
                        // because the Runnable only runs when the save icon is tapped, after
                        // initData has finished. sportGoal is truncated to int here.
                        setGoalPresenter.setSetGoal(userId,
                                value, curWeight, MeasureUnit.getCurrentUnit(),(int)(sportGoal),sleepGoal);
                    }
                });
        // 创建presenter
        setGoalPresenter = new WristSetGoalPresenterImpl();
        setGoalPresenter.setView(this);

        //获取当前的计量单位
        unit = MeasureUnit.currentUnitString(this);
        sportGoalRv.setThemeColor(getThemeColor());
        sleepGoalRv.setThemeColor(getThemeColor());

        // Steps are stored as an int count but shown in thousands: a stored 7000 becomes 7 on the
        // ruler, and a stored 0 becomes 10, which is 10000 steps. A stored sleep goal of 0 falls
        // back to 8.
        float sportDefult = SpHelper.getInstance().getInt("sp_key_goal_step",5000);
        LogUtils.log(getClass().getSimpleName(),"sport:"+sportDefult);
        float sleepDefult = SpHelper.getInstance().getWristBandFloat("key_sleep_goal",8f);
        sportDefult = sportDefult == 0 ?10f:sportDefult/1000f;
        sleepDefult = sleepDefult == 0?8f:sleepDefult;
        sportGoal = sportDefult*1000f;
        sleepGoal = sleepDefult;

        sportGoalRv.setStartValue(1);
        sportGoalRv.setEndValue(80);
        sportGoalRv.setUnit(getContext().getResources().getString(R.string.stepUnit));
        sportGoalRv.setStartValue(1);
        sportGoalRv.setEndValue(80);
        sportGoalRv.setDefaultValue(sportDefult);
        sportGoalRv.setMultiple(1000);
        sportGoalRv.notifyView();
        sportGoalRv.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The ruler reports thousands, so a value of 12.5 becomes 12500 steps.
                sportGoal = value*1000f;
            }
        });

        // The sleep ruler spans 0 to 24, and its value is stored in sleepGoal unscaled.
        sleepGoalRv.setStartValue(0);
        sleepGoalRv.setEndValue(24);
        sleepGoalRv.setSmallPartitionCount(6);
        sleepGoalRv.setUnit(getContext().getResources().getString(R.string.hour));
        sleepGoalRv.setDefaultValue(sleepDefult);
        sleepGoalRv.setSmallPartitionCount(6);
        sleepGoalRv.notifyView();
        sleepGoalRv.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                sleepGoal = value;
            }
        });

    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    /**
     * 渲染视图
     * @param setGoalModel 设置好的目标值
     */
    @Override
    public void render(UserModel setGoalModel,float goalWeight) {

    }

    /**
     * 渲染视图
     * @param setGoalModel 设置好的目标值
     * @param achieveData 计划达到目标的时间
     */
    @Override
    public void render(UserModel setGoalModel, Date achieveData) {

    }

    @Override
    public void render(ReportData reportData) {

    }

    @Override
    public void rendSuccess() {
        // Closes the screen; this is the only render callback in this class that acts.
        finish();
    }
}

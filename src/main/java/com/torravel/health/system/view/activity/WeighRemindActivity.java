/*
 * Screen for three weigh reminder slots, each a time label plus an on/off switch, numbered 1 to 3
 * throughout. The presenter loads the slots and pushes them back through render, which fills the
 * labels, switches and model list. Row clicks and switch changes go through the row handlers or
 * onCheckChange, which open a time picker, persist state through the presenter, and arm or cancel
 * the alarm for the same slot number via AlarmHelper. On start it also asks the user to enable
 * notifications when they are off.
 */
package com.torravel.health.system.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.widget.alarmreceiver.AlarmHelper;
import com.torravel.health.other.widget.datapicker.TimePickerDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.notify.NotificationBuilder;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.system.model.WeighRemindModel;
import com.torravel.health.system.presentation.WeighRemindPresenter;
import com.torravel.health.system.presentation.impl.WeighRemindPresenterImpl;
import com.torravel.health.system.view.behavior.IWeighRemindView;

import java.util.ArrayList;
import java.util.List;

public class WeighRemindActivity extends BaseActivity implements IWeighRemindView{
    @Bind(R.id.showTimeTv1)TextView timeOne;
    @Bind(R.id.showTimeTv2)TextView timeTwo;
    @Bind(R.id.showTimeTv3)TextView timeThree;
    @Bind(R.id.switchButton1)SwitchButton switchOne;
    @Bind(R.id.switchButton2)SwitchButton switchTwo;
    @Bind(R.id.switchButton3)SwitchButton switchThree;

    /**
     * Per-slot models captured once in initData; the picker writes the chosen hour and minute
     * straight into them.
     */
    WeighRemindModel weighRemindModelOne;
    WeighRemindModel weighRemindModelTwo;
    WeighRemindModel weighRemindModelThree;

    private Dialog dialog;

    private AlarmHelper alarmHelper;

    /**
     * Labels indexed by slot number minus one, so onCheckChange reads slot n's time from
     * times[n-1].
     */
    TextView[] times=null;

    WeighRemindPresenter weighRemindPresenter=new WeighRemindPresenterImpl();

    /**
     * Starts empty and is replaced whenever render runs.
     */
    List<WeighRemindModel> weighRemindModels=new ArrayList<>();

    public static Intent getCallIntent(Context context){
        return new Intent(context, WeighRemindActivity.class);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("称重提醒");
        alarmHelper=AlarmHelper.getInstance(this);
        // Switch target ids use the same numbers 1 to 3 that the listeners below pass to
        // onCheckChange.
        switchOne.setTargetId(1);
        switchTwo.setTargetId(2);
        switchThree.setTargetId(3);
        switchOne.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean status) {
                onCheckChange(1,status);
            }
        });
        switchTwo.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean status) {
                onCheckChange(2,status);
            }
        });
        switchThree.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean status) {
                onCheckChange(3,status);
            }
        });
        // Must be set before any switch change reaches onCheckChange, which indexes this array.
        times=new TextView[]{timeOne,timeTwo,timeThree};
        weighRemindPresenter.setView(this);
        weighRemindPresenter.initData();
        // These gets need presenter.initData to have called render with at least three models;
        // otherwise the list is still empty and get(0) throws. They are taken only here, so later
        // render calls, such as the one from onResume, replace the list but not these three
        // references.
        weighRemindModelOne=weighRemindModels.get(0);
        weighRemindModelTwo=weighRemindModels.get(1);
        weighRemindModelThree=weighRemindModels.get(2);

        MessageDialog.Builder builder = new MessageDialog.Builder();
        builder.setMessage(getString(R.string.need_notify_enable));
        builder.setButtonTexts(new String[]{getString(R.string.cancel),getString(R.string.sure)}).setContext(this);
        // Index 0 is the first button, cancel, which closes the screen; any other index opens the
        // app's system settings page.
        builder.setDialogButtonClickListener(new BaseDialog.DialogButtonClickListener() {
            @Override
            public void onClick(int index) {
                if (index == 0) {
                    finish();
                } else {
                    goPhoneSetting();
                }
            }
        });
        dialog = builder.build();
        // The prompt is shown only while notifications are disabled for the app; with them on, the
        // dialog is built but never shown.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && dialog != null) {

            new NotificationBuilder(this).sendNotification("","","");

            dialog.show();

        }
    }

    private void goPhoneSetting(){
        Intent intent = new Intent();
        // Uri.fromParts with the package scheme gives package:<this app's package>, which selects
        // this app's details page for the settings action.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, for instance after returning from the settings page, so render
        // refreshes the labels and switches.
        weighRemindPresenter.initData();
    }

    @Override
    public void render(List<WeighRemindModel> weighRemindModels) {
        // Slots are positional: element 0 feeds the first label and switch, 1 the second, 2 the
        // third.
        initTimeView(timeOne,switchOne,weighRemindModels.get(0));
        initTimeView(timeTwo,switchTwo,weighRemindModels.get(1));
        initTimeView(timeThree,switchThree,weighRemindModels.get(2));
        this.weighRemindModels=weighRemindModels;
    }

    void initTimeView(TextView time,SwitchButton switchButton,WeighRemindModel weighRemindModel){
        time.setText(weighRemindModel.time);
        switchButton.setChecked(weighRemindModel.remind);
    }

    @OnClick(R.id.onClickOne)public void onClickTimeOne(){
        // If the presenter reports slot 1 as on, its alarm is re-armed from the current label time
        // before the picker opens; a time chosen in the picker arms it again.
        boolean ifOpen=weighRemindPresenter.backStauts(1);
        if (ifOpen){
            alarmHelper.openAlarm(1, DateUtils.getClockTime(weighRemindPresenter.getClockTime(1, timeOne.getText().toString())));
        }
        selectTime(weighRemindModelOne,1);
    }

    @OnClick(R.id.onClickTwo)public void onClickTimeTwo(){
        boolean ifOpen=weighRemindPresenter.backStauts(2);
        if (ifOpen){
            alarmHelper.openAlarm(2, DateUtils.getClockTime(weighRemindPresenter.getClockTime(2, timeTwo.getText().toString())));
        }
        selectTime(weighRemindModelTwo,2);
    }

    @OnClick(R.id.onClickThree)public void onClickTimeThree(){
        boolean ifOpen=weighRemindPresenter.backStauts(3);
        if (ifOpen){
            alarmHelper.openAlarm(3, DateUtils.getClockTime(weighRemindPresenter.getClockTime(3, timeThree.getText().toString())));
        }
        selectTime(weighRemindModelThree,3);
    }

    /**
     * Opens a time picker for one slot; type is the slot number 1 to 3 and selects which label and
     * switch to update.
     */
    public void selectTime(final WeighRemindModel weighRemindModel, final int type){
        TimePickerDialog.Builder builder=new TimePickerDialog.Builder().TimeChoseListener(new TimePickerDialog.TimeChoseListener() {
            @Override
            public void onChoose(int hour, int minute) {
                // On confirm, the model's hour and minute are replaced and its time string rebuilt
                // by getTime. The slot's label and switch then show it as set, the presenter saves
                // it as enabled, and the slot's alarm is armed at that time.
                weighRemindModel.hour=hour;
                weighRemindModel.minute=minute;
                weighRemindModel.time=weighRemindModel.getTime();
                switch (type){
                    case 1:
                        timeOne.setText(weighRemindModel.time);
                        switchOne.setChecked(true);
                        break;
                    case 2:
                        timeTwo.setText(weighRemindModel.time);
                        switchTwo.setChecked(true);
                        break;
                    case 3:
                        timeThree.setText(weighRemindModel.time);
                        switchThree.setChecked(true);
                        break;
                }
                //设置状态
                weighRemindPresenter.saveClock(type,weighRemindModel.time,true);
                //设置闹钟
                alarmHelper.openAlarm(type,DateUtils.getClockTime(weighRemindModel.time));
            }
        });
        switch (type){
            case 1:
                // The picker starts on the saved time: a string such as 07:30 splits into 7 and
                // 30. With no saved time the builder keeps its own defaults. A value without two
                // numeric parts around a colon makes parseInt or times[1] throw.
                if (weighRemindModel.time != null) {
                    String[] times = weighRemindModel.time.split(":");
                    builder.defaultHour(Integer.parseInt(times[0])).defaultMinute(Integer.parseInt(times[1]));
                }
                break;
            case 2:
                if (weighRemindModel.time != null) {
                    String[] times = weighRemindModel.time.split(":");
                    builder.defaultHour(Integer.parseInt(times[0])).defaultMinute(Integer.parseInt(times[1]));
                }
                break;
            case 3:
                if (weighRemindModel.time != null) {
                    String[] times = weighRemindModel.time.split(":");
                    builder.defaultHour(Integer.parseInt(times[0])).defaultMinute(Integer.parseInt(times[1]));
                }
                break;
        }
        builder.themeColor(getThemeColor()).context(this).build().show();
    }

    public void onCheckChange(int targetId, boolean isChecked) {
        // The new state is persisted first, whichever way the switch moved.
        weighRemindPresenter.setClockStatus(targetId, isChecked);
        if (isChecked) {
            // Any id other than 1 or 2 is treated as slot 3.
            if(targetId == 1){
                selectTime(weighRemindModelOne,1);
            }else if(targetId == 2){
                selectTime(weighRemindModelTwo,2);
            }else {
                selectTime(weighRemindModelThree,3);
            }
            // This runs right after the picker is shown, so the alarm is armed from the label's
            // existing time as mapped by the presenter; a time chosen in the picker later re-arms
            // it.
            String remindTime = weighRemindPresenter.getClockTime(targetId,times[targetId-1].getText().toString());
            alarmHelper.openAlarm(targetId, DateUtils.getClockTime(remindTime));
        }else {
            // Turning a switch off cancels that slot's alarm; the label keeps its time.
            alarmHelper.closeAlarm(targetId);
        }
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        // The three switches take the same theme colour as the title bar.
        switchOne.setThemeColor(getThemeColor());
        switchTwo.setThemeColor(getThemeColor());
        switchThree.setThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.system_weigh_remind_activity;
    }
}

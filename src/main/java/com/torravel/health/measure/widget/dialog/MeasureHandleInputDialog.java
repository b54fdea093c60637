/*
 * Lets the user enter a weight by hand, plus a waist and hip measure for non-baby users, then
 * checks the values and publishes a manual measurement as a local broadcast. Builder.user() must
 * be called before build(). build() uses the UserModel to decide whether the waist and hip fields
 * become disabled placeholders or are prefilled. The confirm handler from initContentView reads
 * that same user, writes the rounded waist and hip back into it, converts the weight to kg and
 * sends the record with action action_ble_manual_input_measured_data.
 */
package com.torravel.health.measure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;
import com.torravel.health.user.model.UserModel;

//手动输入 dialog
public class MeasureHandleInputDialog extends BaseCustomDialog{
    @Bind(R.id.weightEt)
    EditText weightEt;
    @Bind(R.id.waistEt)
    EditText waistEt;
    @Bind(R.id.hitEt)
    EditText hipEt;
    @Bind(R.id.weightUnitTv)
    TextView weightUnitTv;

    /**
     * This field is set only by Builder.build(), and the confirm handler dereferences it, so it
     * must be non-null before confirm is pressed.
     */
    UserModel user;

    public MeasureHandleInputDialog(Context context) {
        super(context);
        // The views are used right after super(context), so they must already be bound by then;
        // the unit text comes from SpHelper.
        weightUnitTv.setText(SpHelper.getInstance().getWeightUnit());
    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {
        LayoutInflater.from(getContext()).inflate(R.layout.measure_handle_input, frameLayout, true);
        dialogButtonClickListener=new DialogButtonClickListener() {
            @Override
            public void onClick(int index) {
                if(index==1){
                    try{
                        String weightStr=weightEt.getText().toString();
                        String waistNum=waistEt.getText().toString();
                        String hipNum=hipEt.getText().toString();
                        if(weightStr.isEmpty()||weightStr.equals("")){
                            ToastMaker.show(getContext(),"体重不能为空");
                            return;
                        }
                        // Baby users skip the waist and hip requirement, so the placeholder text
                        // in those disabled fields is never parsed.
                        if(!user.isBaby()&&
                                (waistNum.isEmpty()||waistNum.equals("")||hipNum.equals("")||hipNum.isEmpty())){
                            ToastMaker.show(getContext(), "手动录入功能，腰臀围比不能为空");
                            return;
                        }
                        float weightF= Float.parseFloat(weightStr);
                        // The weight goes through NumberUtils.getTwoPrecision before the range
                        // check.
                        weightF= NumberUtils.getTwoPrecision(weightF);
                        // The other-unit range of 3.6 to 300 is twice the kg range of 1.8 to 150.
                        // After halving, e.g. 120 becomes 60, every accepted weight falls in the
                        // same kg range.
                        if(SpHelper.getInstance().isJin()){
                            if(weightF<3.6||weightF>300){
                                ToastMaker.show(getContext(), "输入的体重范围只能在3.6-300 斤之间");
                                return;
                            }
                            weightF/=2;
                        }
                        else{
                            if(weightF<1.8||weightF>150){
                                ToastMaker.show(getContext(), "输入的体重范围只能在1.8-150 千克之间");
                                return;
                            }
                        }
                        if(!user.isBaby()) {
                            // The waist-to-hip ratio is taken to two places and must lie between
                            // 0.5 and 1.5. For example, waist 80 and hip 100 give 0.8, which
                            // passes, while 80 and 50 give 1.6, which is rejected.
                            double percent = NumberUtils.getPrecision((Float.parseFloat(waistNum) / Float.parseFloat(hipNum)), 2);
                            if (percent < 0.5f || percent > 1.5f) {
                                ToastMaker.show(getContext(), "您设置的腰臀围超出了范围，请重新设置");
                                return;
                            }
                        }

                        MeasuredDataModel data=new MeasuredDataModel();
                        if(!user.isBaby()) {
                            // Decimal values are rounded to whole numbers here. The values are
                            // written into the caller's UserModel, which is sent with the broadcast.
                            user.waistline = Math.round(Float.parseFloat(waistNum));
                            user.hip = Math.round(Float.parseFloat(hipNum));
                        }
                        // These fixed values mark the record as manual input.
                        data.scaleName= "MANUALINPUT";
                        data.scaleType=-1;
                        data.internalModel="0000";
                        data.date= DateUtils.getCurrentTime();
                        // This call receives the user after waist and hip are updated, and the
                        // weight already in kg.
                        data.buildWeightMeasuredData(user, weightF);

                        Intent intent=new Intent("action_ble_manual_input_measured_data");
                        intent.putExtra("key_data", data);
                        intent.putExtra("user", user);
                        // LocalBroadcastManager delivers only to receivers registered with it in
                        // this app's process for this action.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        UmengUtils.onEvent(getContext(), "manual_input_weight");
                    }
                    catch(NumberFormatException e){
                        // Only a NumberFormatException is caught, from parsing the weight, waist
                        // or hip; the dialog stays open.
                        ToastMaker.show(getContext(),"数字格式不正确");
                        return;
                    }


                }
                // Reached on cancel and on success.
                // Validation failures and format errors return earlier and keep the dialog open.
                hideInput();
                dismiss();
            }
        };
    }

    public static class Builder extends BaseBuilder<MeasureHandleInputDialog>{
        private UserModel user;

        @Override
        public MeasureHandleInputDialog build() {
            final MeasureHandleInputDialog dialog=new MeasureHandleInputDialog(context);
            dialog.user=user;
            dialog.autoDismiss=false;
            dialog.setButtonTexts(new String[]{"取消", "确定"});
            // Opening the keyboard is posted to the weight field, so it runs on a later turn of
            // the UI thread after build() returns.
            dialog.weightEt.post(new Runnable() {
                @Override
                public void run() {
                    dialog.openInput(dialog.weightEt);
                }
            });
            if(user.isBaby()){
                // Each disabled field gets a 4-character length limit, which the 4-character
                // placeholder text fits.
                dialog.waistEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                dialog.waistEt.setText("不需填写");
                dialog.waistEt.setEnabled(false);
                dialog.hipEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                dialog.hipEt.setText("不需填写");
                dialog.hipEt.setEnabled(false);
            }
            else{
                // Only positive stored measures are prefilled; 0 leaves the field empty for input.
                if(user.waistline>0){
                    dialog.waistEt.setText(""+user.waistline);
                }
                if(user.hip>0){
                    dialog.hipEt.setText(""+user.hip);
                }
            }
            return dialog;
        }

        public Builder user(UserModel user){
            this.user=user;
            return this;
        }
    }
}

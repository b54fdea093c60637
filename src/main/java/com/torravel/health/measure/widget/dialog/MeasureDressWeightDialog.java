/*
 * Shows a dialog where the user types a dress weight, checks it against the unit preference and
 * reports it in kilograms to a listener. Builder.build() creates the dialog, sets the unit label,
 * shows the current weight as a hint and stores the listener. initContentView inflates the layout
 * and installs the button handler that parses, range-checks and converts the input. The kg flag
 * from SpHelper is read both when building and when confirming, so the hint and the check agree
 * only if the flag stays the same while the dialog is open. The soft keyboard is hidden on
 * confirm, on cancel and again on dismiss.
 */
package com.torravel.health.measure.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;

public class MeasureDressWeightDialog extends BaseCustomDialog {
    @Bind(R.id.dressWeightEt)
    EditText dressWeightEt;
    /**
     * This listener is optional; with null, a valid entry still closes the dialog but the value is
     * not passed on.
     */
    OnInputDressWeightListener onInputDressWeightListener;
    public interface OnInputDressWeightListener{
        void onInput(float dressWeight);
    }

    @Bind(R.id.unitTv)
    TextView unitTv;


    public MeasureDressWeightDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {
        LayoutInflater.from(getContext()).inflate(R.layout.measure_dress_weight_dialog, frameLayout, true);
        // Index 1 is handled as confirm; any other index hides the keyboard and closes without
        // reporting. Every invalid-input path shows a toast and returns without calling dismiss(),
        // so the dialog stays open for correction.
        dialogButtonClickListener=new DialogButtonClickListener() {
            @Override
            public void onClick(int index) {
                if(index==1){
                    String text = dressWeightEt.getText().toString();
                    if(!TextUtils.isEmpty(text)){
                        try{
                            float weightF=Float.parseFloat(text);
                            // The value goes through NumberUtils.getOnePrecision before the range
                            // check, so the check and the listener both see the adjusted value.
                            weightF= NumberUtils.getOnePrecision(weightF);
                            if(SpHelper.getInstance().isKg()){
                                // In kg mode the accepted range is above 0 up to and including 10;
                                // 0 and negative values are rejected.
                                if(weightF<=0||weightF>10){
                                    ToastMaker.show(getContext(),"请输入0~10之间的数值");
                                    return;
                                }
                            }else{
                                // In the other unit the limit is twice the kg limit, and an
                                // accepted value is halved, e.g. 8 becomes 4.0, so the listener
                                // receives kilograms in both modes.
                                if(weightF<=0||weightF>20){
                                    ToastMaker.show(getContext(),"请输入0~20之间的数值");
                                    return;
                                }
                                else{
                                    //换算成Kg
                                    weightF=weightF/2;
                                }
                            }

                            if(onInputDressWeightListener!=null){
                                onInputDressWeightListener.onInput(weightF);
                            }

                            // getCurrentFocus() supplies the window token; the focus check makes
                            // sure the keyboard is hidden only when this field holds focus.
                            if (dressWeightEt.hasFocus()) {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                            }
                            dismiss();
                        }catch (Exception e){
                            // Any exception thrown in the try block lands here and the dialog
                            // stays open. That includes a NumberFormatException from parseFloat
                            // and anything the listener throws.
                            ToastMaker.show(getContext(),"请输入正确的数值");
                        }

                    }else{
                        ToastMaker.show(getContext(),"请先输入对应重量!");
                    }
                }else{
                    if (dressWeightEt.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                    dismiss();
                }
            }
        };

        // This also hides the keyboard when the dialog is closed some other way, using the decor
        // view's window token.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (dressWeightEt.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    public static class Builder extends BaseBuilder<MeasureDressWeightDialog>{
        OnInputDressWeightListener onInputDressWeightListener;
        float nowWeight;

        public Builder onInputDressWeightListener(OnInputDressWeightListener onInputDressWeightListener) {
            this.onInputDressWeightListener = onInputDressWeightListener;
            return this;
        }

        public Builder nowWeight(float nowWeight){
            this.nowWeight=nowWeight;
            return this;
        }

        @Override
        public MeasureDressWeightDialog build() {
            // The views are used right after construction, so they must already be bound when the
            // constructor returns.
            MeasureDressWeightDialog dialog=new MeasureDressWeightDialog(context);
            dialog.setButtonTexts(new String[]{"取消","确定"});
            dialog.onInputDressWeightListener=onInputDressWeightListener;
            if(SpHelper.getInstance().isKg()){
                dialog.unitTv.setText("公斤");
                // The hint shows nowWeight unchanged in kg mode and doubled otherwise, e.g. 1.5
                // shows as 3.0, matching the halving on confirm.
                dialog.dressWeightEt.setHint(String.valueOf(nowWeight));
            }
            else{
                dialog.unitTv.setText("斤");
                dialog.dressWeightEt.setHint(String.valueOf(nowWeight*2));
            }
            // autoDismiss is set false here; the button handler calls dismiss() itself on the
            // paths that should close.
            dialog.autoDismiss=false;
            return dialog;
        }
    }
}

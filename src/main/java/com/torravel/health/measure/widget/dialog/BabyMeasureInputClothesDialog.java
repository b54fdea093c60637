/*
 * A dialog that collects three clothing weights (jacket, trousers, shoes) and hands them to a
 * listener. The Builder creates the dialog, fills each box with a starting value, sets the button
 * labels and the listener, and turns off autoDismiss. The constructor shows the stored weight unit
 * beside each box and installs the button handler. For button 1, the handler parses each box,
 * takes an empty box as 0, halves the value when SpHelper reports isJin, and rejects anything
 * outside 0 to 5 with a toast. Only when all three values pass does it call the listener and
 * dismiss.
 */
package com.torravel.health.measure.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;

public class BabyMeasureInputClothesDialog extends BaseCustomDialog {
    @Bind(R.id.jacketEt)
    EditText jacketEt;
    @Bind(R.id.trousersEt)
    EditText trousersEt;
    @Bind(R.id.shoesEt)
    EditText shoesEt;
    @Bind(R.id.jacketTvUnitTv)
    TextView jacketTvUnitTv;
    @Bind(R.id.trousersTvUnitTv)
    TextView trousersTvUnitTv;
    @Bind(R.id.shoesTvUnitTv)
    TextView shoesTvUnitTv;

    /**
     * Set by the Builder; the handler calls it without a check, so any dialog made another way
     * must have it assigned before confirm is pressed.
     */
    InputClothesListener listener;
    /**
     * Kept for the toasts and for looking up the input method service in dismiss().
     */
    Context context;

    public BabyMeasureInputClothesDialog(Context context) {
        super(context);
        this.context=context;
        // The bound views are used straight after super(context), so they must already exist by
        // then. All three labels show the same unit string, read once here.
        String weightUnit = SpHelper.getInstance().getWeightUnit();
        jacketTvUnitTv.setText(weightUnit);
        trousersTvUnitTv.setText(weightUnit);
        shoesTvUnitTv.setText(weightUnit);

        this.dialogButtonClickListener = new DialogButtonClickListener() {
            @Override
            public void onClick(int which) {
                // Index 1 is the second of the two labels set by the Builder; every other index
                // just closes the dialog.
                if (which == 1) {
                    float jacketWeight;
                    float trouserWeight;
                    float shoesWeight;
                    String jacketString=jacketEt.getText().toString();
                    String trouserString=trousersEt.getText().toString();
                    String shoesString=shoesEt.getText().toString();
                    // The toast fires only when all three boxes are empty; if at least one has
                    // text, the empty ones become 0 below.
                    if ((jacketString.isEmpty() || jacketString.equals(""))
                            && (trouserString.isEmpty() || trouserString.equals(""))
                            && (shoesString.isEmpty() || shoesString.equals(""))) {
                        ToastMaker.show(context, "您还未输入值");
                    }else {
                        if (TextUtils.isEmpty(jacketString) || jacketString.equals("")) {
                            jacketWeight = 0;
                        }else {
                            try {
                                jacketWeight = Float.parseFloat(jacketString);
                            } catch (NumberFormatException e) {
                                ToastMaker.show(context,"您输入的上衣重量不符合实际要求");
                                // Returns without calling the listener or dismiss(), so the dialog
                                // stays up with the typed text.
                                return;
                            }
                            // Halving runs before the range check, so the 0 to 5 limit applies to
                            // the halved value. With isJin true, 8 becomes 4 and passes, while 12
                            // becomes 6 and fails; with isJin false, 8 itself fails.
                            if (SpHelper.getInstance().isJin()) {
                                jacketWeight = jacketWeight / 2;
                            }
                            if (jacketWeight>5||jacketWeight<0){
                                ToastMaker.show(context,"您输入的上衣重量不符合实际要求");
                                return;
                            }
                        }
                        if (TextUtils.isEmpty(trouserString) || trouserString.equals("")) {
                            trouserWeight = 0;
                        }else {
                            try {
                                trouserWeight = Float.parseFloat(trouserString);
                            } catch (NumberFormatException e) {
                                ToastMaker.show(context,"您输入的裤子重量不符合实际要求");
                                return;
                            }
                            if (SpHelper.getInstance().isJin()) {
                                trouserWeight = trouserWeight / 2;
                            }
                            if (trouserWeight>5||trouserWeight<0){
                                ToastMaker.show(context,"您输入的裤子重量不符合实际要求");
                                return;
                            }
                        }
                        if (TextUtils.isEmpty(shoesString) || shoesString.equals("")) {
                            shoesWeight = 0;
                        }else {
                            try {
                                shoesWeight = Float.parseFloat(shoesString);
                            } catch (NumberFormatException e) {
                                ToastMaker.show(context,"您输入的鞋子重量不符合实际要求");
                                return;
                            }
                            if (SpHelper.getInstance().isJin()) {
                                shoesWeight = shoesWeight / 2;
                            }
                            if (shoesWeight>5||shoesWeight<0){
                                ToastMaker.show(context,"您输入的鞋子重量不符合实际要求");
                                return;
                            }
                        }
                        // Reached only after all three values pass; the listener gets the halved
                        // values when isJin is true.
                        listener.onClickBtn(jacketWeight,trouserWeight,shoesWeight);
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        };
    }

    /**
     * Hides the soft keyboard from the focused view before closing, so a keyboard opened for the
     * boxes does not stay up; with nothing focused, the hide call is skipped.
     */
    @Override
    public void dismiss() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    @Override
    protected void initContentView(FrameLayout parent) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.baby_measure_input_clothes_dialog, parent, true);
    }

    public static class Builder extends BaseBuilder {
        float jacketWeight;
        float trouserWeight;
        float shoesWeight;

        public Builder jacketWeight(float jacketWeight) {
            this.jacketWeight = jacketWeight;
            return this;
        }
        public Builder trouserWeight(float trouserWeight) {
            this.trouserWeight = trouserWeight;
            return this;
        }
        public Builder shoesWeight(float shoesWeight) {
            this.shoesWeight = shoesWeight;
            return this;
        }
        public Builder listener(InputClothesListener listener) {
            this.listener = listener;
            return this;
        }
        InputClothesListener listener;

        @Override
        public BaseDialog build() {
            BabyMeasureInputClothesDialog babyMeasureInputClothesDialog = new BabyMeasureInputClothesDialog(context);
            String jacketString=String.valueOf(jacketWeight);
            babyMeasureInputClothesDialog.jacketEt.setText(jacketString);
            babyMeasureInputClothesDialog.jacketEt.setSelection(jacketString.length());
            String trouserString=String.valueOf(trouserWeight);
            babyMeasureInputClothesDialog.trousersEt.setText(trouserString);
            babyMeasureInputClothesDialog.trousersEt.setSelection(trouserString.length());
            String shoesString=String.valueOf(shoesWeight);
            babyMeasureInputClothesDialog.shoesEt.setText(shoesString);
            babyMeasureInputClothesDialog.shoesEt.setSelection(shoesString.length());
            // autoDismiss is turned off; the button handler calls dismiss() itself, on success and
            // for the other button.
            babyMeasureInputClothesDialog.autoDismiss = false;
            babyMeasureInputClothesDialog.setButtonTexts(new String[]{"取消", "确定"});
            babyMeasureInputClothesDialog.listener = listener;
            return babyMeasureInputClothesDialog;
        }
    }

    /**
     * Gets the accepted weights in jacket, trousers, shoes order, each within 0 to 5 after any
     * halving.
     */
    public interface InputClothesListener {
        void onClickBtn(float jacket,float underclothes,float shoes);
    }


}

/*
 * Dialog for entering a food name with its energy in kcal and kJ, keeping the two numbers in step.
 * Typing into whichever field has focus rewrites the other through CaloryCalc. The Builder sets
 * Cancel/Confirm buttons, switches off autoDismiss and can prefill fields from a FoodModel.
 * Confirm checks the input and passes name and kcal to FoodQuickAddListener. The delete icon
 * closes the dialog and calls onDelete.
 */
package com.torravel.health.dietexercise.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;

/**
 * Desction:食物快速添加
 */
public class FoodQuickAddFoodDialog extends BaseCustomDialog {
    @Bind(R.id.dialogTitle)
    TextView dialogTitle;
    @Bind(R.id.nameEd)
    EditText nameEd;
    @Bind(R.id.deleteIv)
    ImageView deleteIv;
    @Bind(R.id.kcalEt)
    EditText kcalEt;
    @Bind(R.id.calorykjEd)
    EditText calorykjEd;
    /**
     * Called without a null check on confirm and on delete, so the Builder is expected to set it.
     */
    FoodQuickAddListener foodQuickAddListener;

    public FoodQuickAddFoodDialog(Context context) {
        super(context);
        // The views must already be bound once super(context) returns, because the listeners below
        // use them immediately.
        kcalEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The focus check breaks the loop between the watchers. When the kJ watcher sets
                // kcalEt, kcalEt lacks focus, so this watcher does not write back.
                if (kcalEt.hasFocus()) {

                    // An empty field counts as 0, so clearing kcal writes the kJ value for 0.
                    int kcal = !kcalEt.getText().toString().equals("") ? Integer.parseInt(kcalEt.getText().toString()) : 0;
                    int kj = CaloryCalc.kcalToKJ(kcal);

                    String textValue = "" + kj;
                    // Skipping identical text avoids a setText that would only fire the kJ watcher
                    // again.
                    if (!textValue.equals(calorykjEd.getText().toString())) {
                        calorykjEd.setText(textValue);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        calorykjEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (!calorykjEd.hasFocus()) {
                    return;
                }
                int kj = !calorykjEd.getText().toString().equals("") ? Integer.parseInt(calorykjEd.getText().toString()) : 0;
                int kcal = CaloryCalc.KJToKcal(kj);

                // When the converted value reaches 10000 kcal, the last character is removed and
                // no conversion happens. The delete edits s again, so this watcher re-runs on the
                // shorter text.
                if (kcal >= 10000){ ToastMaker.show(getContext(),"最多只能输入10000kcal");
                    s.delete(s.length() - 1, s.length());
                    return;
                }

                String textValue = String.valueOf(kcal);
                if (!textValue.equals(kcalEt.getText().toString())) {
                    kcalEt.setText(textValue);
                }
            }
        });
        dialogButtonClickListener = new DialogButtonClickListener() {
            @Override
            public void onClick(int index) {
                // Index 1 is the second button text set by the Builder, "确定". Any other index just
                // closes.
                if (index == 1) {
                    if (StringUtils.isEmpty(nameEd.getText().toString())) {
                        ToastMaker.show(context, "名称不能为空");
                        // With autoDismiss off, returning keeps the dialog open so the user can
                        // correct the input.
                        return;
                    }
                    if (StringUtils.isEmpty(kcalEt.getText().toString()) || StringUtils.isEmpty(calorykjEd.getText().toString())) {
                        ToastMaker.show(context, "热量不能为0");
                        return;
                    }
                    // kcal comes from kcalEt. The kJ field is only validated for emptiness.
                    foodQuickAddListener.onClickSureBtn(nameEd.getText().toString(), Integer.parseInt(kcalEt.getText().toString()));
                    FoodQuickAddFoodDialog.this.dismiss();
                } else {
                    FoodQuickAddFoodDialog.this.dismiss();
                }

            }
        };
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the listener the entry is to be deleted.
                dismiss();
                foodQuickAddListener.onDelete();
            }
        });
    }

    @Override
    protected void initContentView(FrameLayout dialogContentView) {
        // attachToRoot is true, so the layout goes straight into the dialog's content frame.
        LayoutInflater.from(dialogContentView.getContext())
            .inflate(R.layout.food_quick_choose_dialog, dialogContentView, true);
    }

    public static class Builder extends BaseDialog.BaseBuilder {
        boolean showDeleteIv;
        FoodModel foodModel;
        FoodQuickAddListener foodQuickAddListener;

        public Builder foodModel(FoodModel foodModel) {
            this.foodModel = foodModel;
            return this;
        }

        public Builder foodQuickAddListener(FoodQuickAddListener foodQuickAddListener) {
            this.foodQuickAddListener = foodQuickAddListener;
            return this;
        }

        public Builder showDeleteIv(boolean showDeleteIv) {
            this.showDeleteIv = showDeleteIv;
            return this;
        }

        @Override
        public BaseDialog build() {
            // The constructor has already bound the views and attached the watchers, so prefilled
            // text goes through them.
            FoodQuickAddFoodDialog dialog = new FoodQuickAddFoodDialog(context);
            dialog.setButtonTexts(new String[]{"取消", "确定"});
            dialog.foodQuickAddListener = foodQuickAddListener;
            dialog.autoDismiss = false;
            if (foodModel != null) {
                dialog.nameEd.setText(foodModel.name);
                dialog.kcalEt.setText("" + foodModel.recordCal);
                // kJ is computed here directly rather than left to the kcal watcher, which acts
                // only on a focused field.
                int kj = DietExerciseConstant.kcalToKJ(foodModel.recordCal);
                dialog.calorykjEd.setText("" + kj);
            }

            // The title becomes "手动添加" when the delete icon shows or when there is no food model.
            // For example, a model with showDeleteIv false keeps the layout's title.
            if (showDeleteIv) {
                dialog.deleteIv.setVisibility(View.VISIBLE);
                dialog.dialogTitle.setText("手动添加");
            } else {
                dialog.deleteIv.setVisibility(View.GONE);

            }
            if (foodModel == null) {
                dialog.dialogTitle.setText("手动添加");
            }
            return dialog;
        }
    }

    /**
     * onClickSureBtn receives the raw name text and kcal parsed as an int.
     */
    public interface FoodQuickAddListener {
        void onClickSureBtn(String foodName, int kcal);

        void onDelete();
    }
}

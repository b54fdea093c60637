/*
 * Asks for a number on a ruler inside a custom dialog and reports it to a listener. Builder stores
 * theme color, default value and listener, creates the dialog, pushes the color and default to the
 * ruler, and then listens for ruler changes that overwrite the dialog's value field. The confirm
 * button sends that value to OnRecordMessageListener and the cancel button only notifies it; both
 * then close the dialog, and both work when no listener was set.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.widget.ruleview.RulerView;

public class RecordMessageDialog extends BaseCustomDialog {
    @Bind(R.id.rulerView)
    RulerView rulerView;

    OnRecordMessageListener onRecordMessageListener;

    /**
     * Sent to the confirm listener. Builder sets it to the ruler's default and ruler changes
     * replace it, so confirming without moving the ruler reports the displayed default.
     */
    float value=60;

    public RecordMessageDialog(Context context) {
        super(context);

    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {

        // The layout is inflated straight into the frame with attachToRoot true, so the ruler is
        // part of the dialog's content once this returns.
        LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.record_message_dialog, frameLayout, true);
        dialogButtonClickListener = new DefaultDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {
                if (onRecordMessageListener != null) {
                    onRecordMessageListener.onConfirmClick(value);
                }
                dismiss();
            }

            @Override
            public void onCancelClick() {
                if (onRecordMessageListener != null) {
                    onRecordMessageListener.onCancelClick();
                }
                dismiss();
            }
        };
    }

    public static class Builder extends BaseBuilder<RecordMessageDialog> {
        int themeColor = 0;
        float defaultValue=60;

        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        String unit = "Kg";

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder defaultValue(float value) {
            // When SpHelper reports isJin, the given value is doubled, so defaultValue(60) stores
            // 120; otherwise it is kept as is. The check runs when this method is called, not in
            // build.
            if(SpHelper.getInstance().isJin()){
                defaultValue=value*2;
            }else {
                defaultValue=value;
            }
            return this;
        }

        OnRecordMessageListener onRecordMessageListener;

        public Builder OnRecordMessageListener(OnRecordMessageListener onRecordMessageListener) {
            this.onRecordMessageListener = onRecordMessageListener;
            return this;
        }

        @Override
        public RecordMessageDialog build() {
            final RecordMessageDialog dialog = new RecordMessageDialog(context);
            // From the base builder's settings, only the button texts are applied here.
            dialog.setButtonTexts(buttonTexts);

            dialog.onRecordMessageListener = onRecordMessageListener;
            // rulerView must already be bound when the constructor returns; a themeColor that was
            // never set reaches the ruler as 0.
            dialog.rulerView.setThemeColor(themeColor);
            dialog.rulerView.setDefaultValue(defaultValue);
            dialog.value = defaultValue;
            dialog.rulerView.notifyView();
            // The listener is attached after the default is set, so from here only ruler moves
            // change dialog.value.
            dialog.rulerView.setValueChangeListener(new RulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    dialog.value=value;

                }
            });
            return dialog;
        }
    }


    public interface OnRecordMessageListener {
        void onConfirmClick(float value);

        void onCancelClick();
    }
}

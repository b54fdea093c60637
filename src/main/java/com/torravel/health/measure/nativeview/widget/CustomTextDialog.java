/*
 * Provides a dialog that shows one block of text inside the base custom dialog frame and forwards
 * confirm and cancel clicks to an optional listener. TextBuilder gathers the colour, text,
 * listener and button labels. build then constructs the dialog and pushes these values onto it, so
 * mTextView must already be bound when the constructor returns.
 */
package com.torravel.health.measure.nativeview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;

/**
 * 说明：自定义Dialog
 */
public class CustomTextDialog extends BaseCustomDialog {

    @Bind(R.id.text_hint)
    TextView mTextView;

    public interface OnCheckMessageListener {
        void onConfirmClick();

        void onCancelClick();
    }

    OnCheckMessageListener onCheckMessageListener;
    private Context mContext;

    public CustomTextDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initContentView(FrameLayout container) {
        LayoutInflater.from(container.getContext()).inflate(R.layout.custom_text_dialog, container, true);

        // Each click runs the default handling first. The listener is told and the dialog
        // dismissed only when a listener was set, so with none these handlers never dismiss it.
        dialogButtonClickListener = new BaseDialog.DefaultDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {
                super.onConfirmClick();
                if (onCheckMessageListener != null) {
                    onCheckMessageListener.onConfirmClick();
                    CustomTextDialog.this.dismiss();
                }
            }

            @Override
            public void onCancelClick() {
                super.onCancelClick();
                if (onCheckMessageListener != null) {
                    onCheckMessageListener.onCancelClick();
                    CustomTextDialog.this.dismiss();
                }
            }
        };
    }

    public static class TextBuilder extends BaseDialog.BaseBuilder<CustomTextDialog> {
        /**
         * Left at 0, themeColor makes the text colour 0, which as a colour int is fully
         * transparent.
         */
        int themeColor = 0;
        String text = "";

        public TextBuilder themeColor(int color){
            themeColor = color;
            return this;
        }

        public TextBuilder setText(String Text){
            text = Text;
            return this;
        }

        private OnCheckMessageListener mListener;
        public TextBuilder onCheckMessageListener(OnCheckMessageListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public CustomTextDialog build() {
            // initDefaultValue runs before any inherited builder field is read below.
            initDefaultValue();
            CustomTextDialog dialog = new CustomTextDialog(context);
            dialog.onCheckMessageListener = mListener;
            dialog.setButtonTexts(buttonTexts);
            // The text view is written right after construction, so the colour and text are in
            // place before the dialog is shown.
            dialog.mTextView.setTextColor(themeColor);
            dialog.mTextView.setText(text);
            return dialog;
        }
    }
}

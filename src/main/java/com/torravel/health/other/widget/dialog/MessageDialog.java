package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.health.other.ui.UIUtils;

/**
 * A centred dialog showing one message and its buttons ("取消", "确定" unless set).
 */
public class MessageDialog extends BaseCustomDialog {

    private TextView messageTv;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(FrameLayout baseContentView) {
        messageTv = new TextView(getContext());
        int padding = UIUtils.dpToPx(20);
        messageTv.setPadding(padding, padding, padding, padding);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextSize(15);
        messageTv.setTextColor(0xff333333);
        messageTv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseContentView.addView(messageTv);
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
    }

    public static class Builder extends BaseBuilder<MessageDialog> {
        private CharSequence message;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public Builder setContext(Context context) {
            super.setContext(context);
            return this;
        }

        @Override
        public Builder setButtonTexts(String[] buttonTexts) {
            super.setButtonTexts(buttonTexts);
            return this;
        }

        @Override
        public Builder setButtonTexts(String text, String... more) {
            super.setButtonTexts(text, more);
            return this;
        }

        @Override
        public Builder setDialogButtonClickListener(DialogButtonClickListener dialogButtonClickListener) {
            super.setDialogButtonClickListener(dialogButtonClickListener);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public MessageDialog build() {
            initDefaultValue();
            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage(message);
            initBaseProperties(dialog);
            return dialog;
        }
    }
}

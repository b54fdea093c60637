/*
 * Shows a message in the content area that BaseCustomDialog hands to initContentView, with an
 * optional link underneath that opens a page in WebActivity. setMessage and setJumpUrl rely on
 * initContentView having created their views. Builder gathers the message, link, link visibility
 * and button text colour. build then fills defaults, creates the dialog, applies these values,
 * runs initBaseProperties and finally recolours the buttons if a colour was given. Builder's
 * overrides only narrow the return type, so chained calls keep access to the
 * MessageDialog-specific setters.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.other.ui.UIUtils;

/**
 * A centred dialog showing one message and its buttons ("取消", "确定" unless set).
 */
public class MessageDialog extends BaseCustomDialog {

    private TextView messageTv;
    private TextView jumpTv;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(FrameLayout baseContentView) {
        messageTv = new TextView(getContext());
        // One 20 dp value pads the message on all sides and the link at its bottom.
        int padding = UIUtils.dpToPx(20);
        messageTv.setPadding(padding, padding, padding, padding);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextSize(15);
        messageTv.setTextColor(0xff333333);
        // The message, and under it the (hidden unless set) link to the page it refers to.
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        jumpTv = new TextView(getContext());
        jumpTv.setText("查看详情");
        jumpTv.setTextSize(13);
        jumpTv.setTextColor(0xff4a90e2);
        jumpTv.setGravity(Gravity.CENTER);
        jumpTv.setPadding(0, 0, 0, padding);
        jumpTv.setVisibility(View.GONE);
        column.addView(jumpTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        baseContentView.addView(column);
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
    }

    /** Shows the link under the message; a tap opens url in the in-app browser. */
    public void setJumpUrl(final String url, boolean show) {
        // The link shows only when show is true and url is non-null. The click listener is
        // attached in either case and captures url.
        jumpTv.setVisibility(show && url != null ? View.VISIBLE : View.GONE);
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WebActivity with an empty second argument and the captured url.
                getContext().startActivity(WebActivity.getCallIntent(getContext(), "", url));
            }
        });
    }

    public static class Builder extends BaseBuilder<MessageDialog> {
        private CharSequence message;
        private String messageUrl;
        private boolean showJumpTv;
        /**
         * 0 means no colour was chosen; build then skips the recolouring step.
         */
        private int buttonTextColor;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A message with spans (coloured parts). */
        public Builder setMessageBuilder(CharSequence message) {
            return setMessage(message);
        }

        /** The page the "查看详情" link opens (shown when setShowJumpTv(true)). */
        public Builder setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
            return this;
        }

        public Builder setShowJumpTv(boolean showJumpTv) {
            this.showJumpTv = showJumpTv;
            return this;
        }

        /** The buttons, their texts in textColor. */
        public Builder setButtonTexts(int textColor, String[] buttonTexts) {
            // Stores the colour, then delegates to the plain setButtonTexts.
            this.buttonTextColor = textColor;
            return setButtonTexts(buttonTexts);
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
            // Defaults are filled before the dialog is created. The colour pass comes after
            // initBaseProperties and uses the same buttonTexts.
            initDefaultValue();
            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage(message);
            dialog.setJumpUrl(messageUrl, showJumpTv);
            initBaseProperties(dialog);
            if (buttonTextColor != 0) {
                dialog.setButtonsWithTextColor(buttonTextColor, buttonTexts);
            }
            return dialog;
        }
    }
}

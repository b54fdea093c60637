/*
 * Shows a message in a dialog, as plain text or as a SpannableStringBuilder. If a URL is set,
 * tapping the message opens it in WebActivity. Builder.create applies the defaults, constructs the
 * dialog and applies the shared settings. It then sets the text, the optional link handler,
 * gravity, text size and whether the jump view shows. These run after applyTo, so they are the
 * last settings applied.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.other.util.DensityUtil;

public class TextDialog extends BaseCustomDialog {

    /**
     * Created in initContent; Builder.create reaches it directly for text, click handling, gravity
     * and size.
     */
    private TextView messageView;

    public TextDialog(Context context) {
        super(context);
    }


    @Override
    protected void initContent(FrameLayout content) {

        messageView = new TextView(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        messageView.setLayoutParams(layoutParams);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMinimumWidth(content.getMinimumWidth());
        messageView.setMinHeight(content.getMinimumHeight());
        // Adds 3 dp between lines, with the line-height multiplier left at 1.
        messageView.setLineSpacing(DensityUtil.dpToPx(3), 1);
        messageView.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10), 0);
        int dp10 = DensityUtil.dpToPx(10);
        // Final padding is 10 dp on all four sides.
        messageView.setPadding(dp10, dp10, dp10, dp10);
        content.addView(messageView);
    }

    public void setText(String text) {

        messageView.setText(text);
    }

    public void setText(SpannableStringBuilder text) {

        messageView.setText(text);
    }

    public static class Builder extends BaseDialogBuilder {


        private String text;
        /**
         * When both this and text are set, create() shows this one.
         */
        private SpannableStringBuilder spannableText;
        private String linkUrl;
        private boolean showJump;
        private int textSize = 16;
        /**
         * Neither field has a setter, so every dialog uses CENTER and 16 sp, replacing the view
         * settings from initContent.
         */
        private int gravity = Gravity.CENTER;
        @Override
        public BaseDialog build() {
            return create();
        }

        /** The message shown (same as setText). */
        public Builder setMessage(String message) {
            return setText(message);
        }

        public Builder setText(String text) {
            this.text = text;

            return this;
        }

        public Builder setSpannableText(SpannableStringBuilder text) {
            this.spannableText = text;

            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;

            return this;
        }


        public Builder setShowJump(boolean showJump) {
            this.showJump = showJump;
    
            return this;
        }
        

        public TextDialog create() {
            applyDefaults();

            TextDialog dialog = new TextDialog(context);
            applyTo(dialog);

            // If neither text was set, the plain-text branch runs with null.
            if (spannableText != null) {
                dialog.setText(spannableText);
            } else {
                dialog.setText(text);
            }

            // tapping the message opens the link in the in-app browser
            if (linkUrl != null && !linkUrl.isEmpty()) {
                dialog.messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // linkUrl and context are read from the builder when the message is
                        // tapped, not when the listener is made; the title argument is empty.
                        context.startActivity(WebActivity.getCallIntent(context, "", linkUrl));
                    }
                });
            }
            dialog.messageView.setGravity(gravity);
            dialog.messageView.setTextSize(textSize);
            // showJump stays false unless setShowJump(true) is called, so the jump view is hidden
            // by default.
            dialog.jumpTv.setVisibility(showJump ? View.VISIBLE : View.GONE);
            return dialog;
        }
    }
}

/*
 * Single-line text prompt in a custom dialog with two buttons. initContentView builds the EditText
 * with margins, a 15-character limit and a rounded gray border. The constructor's click handler
 * passes the text to TextInputConfirmListener for button index 1 and closes only when it returns
 * true, while any other index closes at once. Builder sets title, starting text, gravity and text
 * size, fixes both button texts and clears autoDismiss. Every dismiss hides the soft keyboard
 * first.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torravel.health.other.ui.UIUtils;

public class TextInputDialog extends BaseCustomDialog {
    private EditText editText;
    TextInputConfirmListener textInputConfirmListener;

    public TextInputDialog(Context context) {
        super(context);
        dialogButtonClickListener = new DialogButtonClickListener() {
            @Override
            public void onClick(int index) {
                if (index == 1) {
                    // The listener is read at click time, so the one Builder assigns after
                    // construction is the one called; returning false leaves the dialog open with
                    // the typed text intact.
                    if (textInputConfirmListener.onConfirm(editText.getText().toString())) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        };

        // editText is used here, so initContentView must already have created it during the super
        // constructor.
        openInput(editText);
    }

    @Override
    public void dismiss() {
        hideInput();
        super.dismiss();
    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {
        editText = new EditText(getContext());
        int margin = UIUtils.dpToPx(15);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        // The bottom margin is twice the others: the field sits 15dp from the top and sides and
        // 30dp from the bottom.
        params.bottomMargin = margin*2;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);

        InputFilter[] inputFilters = new InputFilter[1];
        // LengthFilter caps the text at 15 characters; longer typed or pasted input is cut to fit.
        inputFilters[0] = new InputFilter.LengthFilter(15);
        editText.setFilters(inputFilters);
        editText.setMinimumWidth(frameLayout.getMinimumWidth());
        frameLayout.addView(editText);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(UIUtils.dpToPx(5));
        gradientDrawable.setStroke(UIUtils.dpToPx(1), Color.GRAY);
        editText.setBackground(gradientDrawable);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public interface TextInputConfirmListener {
        boolean onConfirm(String value);
    }

    public static class Builder extends BaseBuilder<TextInputDialog> {
        private String title;
        private String text;
        private int textSize = 13;
        private int gravity = Gravity.START;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        TextInputConfirmListener textInputConfirmListener;

        public Builder textInputConfirmListener(TextInputConfirmListener listener) {
            this.textInputConfirmListener = listener;
            return this;
        }

        @Override
        public TextInputDialog build() {
            final TextInputDialog dialog = new TextInputDialog(context);
            dialog.setButtonTexts("取消","确定");
            dialog.setText(text);
            dialog.setTitle(title);
            // Builder's gravity, START unless set, replaces the CENTER set in initContentView.
            dialog.editText.setGravity(gravity);
            dialog.editText.setTextSize(textSize);
            // autoDismiss is cleared; the constructor's click handler does its own dismissing.
            dialog.autoDismiss = false;
            dialog.textInputConfirmListener = textInputConfirmListener;
            return dialog;
        }
    }
}

/*
 * Shows a dialog with one text field and cancel and confirm buttons. The field is centered,
 * bordered and limited to 15 characters. Builder collects a title, initial text and an optional
 * validator. Its create() builds the dialog, sets buttons, text and title, then restyles the
 * field. All button clicks go to the listener installed in the constructor. Confirm (index 1)
 * closes the dialog only if the validator accepts the current text. Any other button closes it at
 * once, and every dismissal hides the keyboard first.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torravel.health.other.util.DensityUtil;

/**
 * Dialog with a single text field. The confirm button closes it only when the validator, if one
 * is set, accepts the text.
 */
public class InputDialog extends BaseCustomDialog {

    /**
     * Package-private so Builder.create can assign it directly; it is consulted only when the
     * confirm button is pressed.
     */
    InputValidator validator;
    private EditText inputView;

    public InputDialog(Context context) {
        super(context);
        listener = new OnButtonClickListener() {
            @Override
            public void onButtonClick(int btnIndex) {
                // the second button confirms; the dialog only closes on valid input
                if (btnIndex == 1) {
                    // without a validator any input is accepted.
                    if (validator == null || validator.validate(inputView.getText().toString()))
                        dismiss();
                } else {
                    // Cancel, or any index other than 1, closes without looking at the text.
                    dismiss();
                }
            }
        };
        this.showKeyboardFor(inputView);
    }


    @Override
    public void dismiss() {
        // Hiding the keyboard here means every close path, including both buttons, leaves it
        // hidden.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    protected void initContent(FrameLayout content) {
        inputView = new EditText(getContext());
        // 15 dp converted to pixels for the screen density; the field gets 15 dp on the left,
        // right and top and 30 dp below.
        int m15 = DensityUtil.dpToPx(15);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = m15;
        lp.rightMargin = m15;
        lp.topMargin = m15;
        lp.bottomMargin = 2*m15;
        inputView.setLayoutParams(lp);
        // This centered gravity is replaced in Builder.create by the builder's gravity, which is
        // START.
        inputView.setGravity(Gravity.CENTER);


        InputFilter[] inputFilters = new InputFilter[1];
        // Caps input at 15 characters: pasting 20 characters keeps only the first 15.
        inputFilters[0] = new InputFilter.LengthFilter(15);
        inputView.setFilters(inputFilters);
        inputView.setMinimumWidth(content.getMinimumWidth());
        content.addView(inputView);

        // Rounded 5 dp corners with a 1 dp gray border replace the field's default background.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dpToPx(5));
        background.setStroke(DensityUtil.dpToPx(1), Color.GRAY);
        inputView.setBackground(background);
    }

    public void setText(String text) {
        inputView.setText(text);
    }


    public static class Builder extends BaseDialogBuilder {

        private String title;
        private String content;
        private int textSize = 13;
        /**
         * Both fields are private with no setter, so every built dialog uses START and 13 sp.
         */
        private int gravity = Gravity.START;
        InputValidator validator;

        @Override
        public BaseDialog build() {

            return create();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setValidator(InputValidator validator) {
            this.validator = validator;
            return this;
        }


        public InputDialog create() {
            InputDialog dialog = new InputDialog(context);
            // Index 0 is cancel and index 1 is confirm, matching the check in the listener.
            dialog.setButtons(new String[]{"取消", "确定"});
            dialog.setText(content);
            dialog.setTitle(title);
            // These calls need inputView, which initContent creates.
            dialog.inputView.setGravity(gravity);
            dialog.inputView.setTextSize(textSize);
            // Turned off so a confirm click with rejected text leaves the dialog open, and closing
            // is left to the listener.
            dialog.dismissOnClick = false;

            dialog.validator = this.validator;

            return dialog;
        }
    }


    public interface InputValidator {

        boolean validate(String content);

    }
}

/*
 * A base Dialog that inflates a layout chosen by the subclass, lets the subclass fill the
 * contentView frame, and then binds the button bar. Setting labels rebuilds one button per label,
 * each tagged with its index. A click goes through the shared buttonClickListener: it may dismiss
 * the dialog, then passes the index to an OnButtonClickListener. Two builders fill a dialog after
 * it is built. BaseDialogBuilder sets that listener directly. BaseBuilder goes through
 * setButtonTexts, which wraps a DialogButtonClickListener. Buttons can be set only once the
 * constructor has finished, because the bar is bound at its end.
 */
package com.torravel.health.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dravanex.health.R;

/**
 * 自定义Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Current button texts; the position of each matches the index tag of its button.
     */
    protected String[] labels;
    /**
     * Zero means the buttons keep their default text color.
     */
    protected int textColor;
    /**
     * A click dismisses the dialog only when both this and autoDismiss are true.
     */
    protected boolean dismissOnClick = true;
    /** Set false by a dialog that decides itself when a button closes it. */
    public boolean autoDismiss = true;
    protected OnButtonClickListener listener;
    /**
     * Rebuilt in step with labels by refreshButtons.
     */
    protected Button[] buttons;

    @Bind(R.id.dialog_btn_bar)
    protected LinearLayout dialogBtnBar;

    protected FrameLayout contentView;

    public BaseDialog(Context context) {
        this(context, R.style.myDialogTheme);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // getLayoutResId runs inside the superclass constructor, so an override sees none of its
        // own fields initialized yet.
        setContentView(getLayoutResId());
        // By default the back key does not close the dialog; BaseBuilder can change this through
        // its cancelable value.
        setCancelable(false);
        // The layout must contain a FrameLayout with id contentView, or the cast fails and the
        // subclass gets a null parent.
        contentView = (FrameLayout) findViewById(R.id.contentView);
        // Content is built before ButterKnife.bind, so dialogBtnBar and jumpTv are still null
        // inside initContent and initContentView.
        initContent(contentView);
        ButterKnife.bind(this);
    }

    protected void initContent(FrameLayout parent) {
        initContentView(parent);
    }

    /** Fills the content area; the newer dialogs override this instead of initContent. */
    protected void initContentView(FrameLayout baseContentView) {
    }

    protected int getLayoutResId() {
        // A subclass overrides either this or getResId; otherwise 0 is passed to setContentView.
        return getResId();
    }

    /** The dialog layout; the newer dialogs override this instead of getLayoutResId. */
    protected int getResId() {
        return 0;
    }

    public Button createButton() {
        return createBtn();
    }

    /** Creates one button; the newer dialogs override this instead of createButton. */
    public Button createBtn() {
        // BaseCustomDialog overrides createButton, so it does not reach this plain button.
        return new Button(getContext());
    }

    /** Confirm/cancel callback of the dialogs built with BaseBuilder. */
    protected DialogButtonClickListener dialogButtonClickListener;

    /**
     * Sets the buttons; each click goes to dialogButtonClickListener with the button's index
     * (a DefaultDialogButtonClickListener takes index 0 of two or more buttons as cancel, any
     * other as confirm).
     */
    public BaseDialog setButtonTexts(String text, String... more) {
        // For example, ("取消", "确定") becomes the array ["取消", "确定"].
        return setButtonTexts(join(text, more));
    }

    public BaseDialog setButtonTexts(String[] texts) {
        // The buttons are built first. The listener below replaces any listener set earlier, and
        // buttonClickListener reads it when a click happens.
        setButtons(texts);
        listener = new OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                // The listener field is read at click time, so it may be assigned after this call,
                // as initBaseProperties does.
                if (dialogButtonClickListener == null) return;
                // With a single label the only index is 0, which onClick would treat as cancel;
                // here a default listener gets onConfirmClick instead. For example, labels ["确定"]
                // and a click on index 0 call onConfirmClick.
                if (dialogButtonClickListener instanceof DefaultDialogButtonClickListener && labels.length == 1) {
                    ((DefaultDialogButtonClickListener) dialogButtonClickListener).onConfirmClick();
                } else {
                    // With two labels, index 0 goes to onCancelClick and index 1 to onConfirmClick
                    // when the listener is a default one.
                    dialogButtonClickListener.onClick(index);
                }
            }
        };
        return this;
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.listener = onButtonClickListener;
    }

    public void setDialogButtonClickListener(DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonClickListener = dialogButtonClickListener;
    }

    public void openInput(EditText editText) {
        showKeyboardFor(editText);
    }

    public void hideInput() {
        hideKeyboard();
    }

    public interface DialogButtonClickListener {
        /** index: the button's position, 0, 1, ... */
        void onClick(int index);
    }

    /** Index 0 is cancel, any other index confirm. */
    public static abstract class DefaultDialogButtonClickListener implements DialogButtonClickListener {
        @Override
        public void onClick(int index) {
            if (index == 0) {
                onCancelClick();
            } else {
                onConfirmClick();
            }
        }

        public void onConfirmClick() {
        }

        public void onCancelClick() {
        }
    }

    /**
     * Builder of the newer dialogs: context, button texts and the confirm/cancel listener; build()
     * calls initDefaultValue, creates the dialog and applies them with initBaseProperties.
     */
    public static abstract class BaseBuilder<D extends BaseDialog> {
        protected Context context;
        protected String[] buttonTexts;
        protected DialogButtonClickListener dialogButtonClickListener;
        protected boolean cancelable = false;
        protected boolean autoDismiss = true;

        public BaseBuilder<D> setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public BaseBuilder<D> setContext(Context context) {
            this.context = context;
            return this;
        }

        public BaseBuilder<D> setButtonTexts(String[] buttonTexts) {
            this.buttonTexts = buttonTexts;
            return this;
        }

        public BaseBuilder<D> setButtonTexts(String text, String... more) {
            return setButtonTexts(join(text, more));
        }

        public BaseBuilder<D> setDialogButtonClickListener(DialogButtonClickListener dialogButtonClickListener) {
            this.dialogButtonClickListener = dialogButtonClickListener;
            return this;
        }

        public BaseBuilder<D> setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Two buttons "取消", "确定" and a listener that does nothing, unless set. */
        protected void initDefaultValue() {
            // Only values left unset are filled; values set on the builder are kept.
            if (buttonTexts == null) {
                buttonTexts = new String[]{"取消", "确定"};
            }
            if (dialogButtonClickListener == null) {
                // An anonymous subclass with the empty confirm and cancel methods, so a click does
                // nothing beyond the dismissal.
                dialogButtonClickListener = new DefaultDialogButtonClickListener() {
                };
            }
        }

        protected void initBaseProperties(D dialog) {
            // The dialog must already be constructed so that dialogBtnBar is bound; this also
            // replaces the dialog's listener with the wrapping one.
            dialog.setButtonTexts(buttonTexts);
            dialog.dialogButtonClickListener = dialogButtonClickListener;
            dialog.setCancelable(cancelable);
            // With false, a click no longer dismisses the dialog, and the listener must close it
            // when it chooses.
            dialog.autoDismiss = autoDismiss;
        }

        public abstract D build();
    }

    protected View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dismiss() is called before the listener runs, so the listener sees a dialog already
            // on its way to closing.
            if (dismissOnClick && autoDismiss) {
                dismiss();
            }
            if (listener != null) {
                // The tag is the Integer index set in refreshButtons.
                int id = (int) v.getTag();
                listener.onButtonClick(id);
            }
        }
    };

    public BaseDialog setButtons(String[] labels) {
        this.labels = labels;
        refreshButtons();
        return this;
    }

    public BaseDialog setButtons(String label, String... more) {
        return setButtons(join(label, more));
    }

    /** The texts given one by one (first, then more) as one array: both call forms take either. */
    static String[] join(String first, String[] more) {
        // An empty more gives a one-element array, and ("a", ["b", "c"]) gives ["a", "b", "c"].
        String[] all = new String[more.length + 1];
        all[0] = first;
        System.arraycopy(more, 0, all, 1, more.length);
        return all;
    }

    public BaseDialog setButtonsWithTextColor(int textColor, String... labels) {
        this.labels = labels;
        this.textColor = textColor;
        refreshButtons();
        return this;
    }

    /**
     * 每次重新刷新里面所有的按钮。
     */
    private void refreshButtons() {
        // Clearing first means repeated calls do not pile up buttons or dividers, and createButton
        // sees a child count that restarts from zero.
        dialogBtnBar.removeAllViews();
        int n = labels.length;
        buttons = new Button[n];
        for (int i = 0; i < n; i++) {
            // createButton runs before this button is added, so the child count it sees is the
            // number of views added so far.
            Button button = createButton();
            button.setText(labels[i]);
            if (textColor != 0) {
                button.setTextColor(textColor);
            }
            // buttonClickListener reads this index back when the button is clicked.
            button.setTag(i);
            button.setOnClickListener(buttonClickListener);
            dialogBtnBar.addView(button);
            buttons[i] = button;
        }
    }

    /**
     * 显示输入键盘。
     */
    public void showKeyboardFor(final EditText editText) {
        if (editText != null) {
            // post defers the work until the view's message queue runs it, after the current
            // layout pass; a null editText is ignored.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    // Puts the cursor after the last character.
                    editText.setSelection(editText.length());
                }
            });
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Without a focused view there is no window token to use, so nothing is hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 点击某一个按钮的回调接口
     */
    public interface OnButtonClickListener {
        /**
         * Dialog中按钮的序号,依次为0,1,2...
         */
        void onButtonClick(int index);
    }


    public static class ButtonClickAdapter implements OnButtonClickListener {
        @Override
        public final void onButtonClick(int index) {
            // Unlike the single-label case in setButtonTexts, this adapter always treats index 0
            // as cancel, even when there is only one button.
            if (index == 0) {
                onCancel();
            } else {
                onConfirm();
            }
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    //构建Dialog的工厂
    public static abstract class BaseDialogBuilder<D extends BaseDialog> {
        protected Context context;
        protected int textColor;
        protected String[] labels;
        protected boolean dismissOnClick = true;
        protected OnButtonClickListener listener;

        protected void applyDefaults() {
            // With no listener, a ButtonClickAdapter is used and, unless labels were set, a single
            // "取消" button. For example, setting nothing gives labels ["取消"].
            if (listener == null) {
                listener = new ButtonClickAdapter();
                if (labels == null) {
                    labels = new String[]{"取消"};
                }
            }
            // The labels can only still be null here when a listener was given, and then two
            // buttons "取消" and "确定" are used.
            if (labels == null) {
                labels = new String[]{"取消", "确定"};
            }
        }

        protected void applyTo(D dialog) {
            // The buttons are rebuilt with the given color, or the default color when textColor is
            // 0. The listener is assigned without any wrapping.
            dialog.setButtonsWithTextColor(textColor, labels);
            dialog.listener = listener;
            dialog.dismissOnClick = dismissOnClick;
        }

        public BaseDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public BaseDialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public BaseDialogBuilder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BaseDialogBuilder setButtons(String... labels) {
            this.labels = labels;
            return this;
        }

        public BaseDialogBuilder setButtonsWithTextColor(int textColor, String... labels) {
            this.textColor = textColor;
            this.labels = labels;
            return this;
        }

        public abstract D build();
    }
}

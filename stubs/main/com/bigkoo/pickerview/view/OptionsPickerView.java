// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (no registry serves the library):
// a bottom dialog with a cancel/confirm bar over a wheel of the items; confirm reports the chosen position.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final List<T> items = new ArrayList<>();
    private Dialog dialog;
    private NumberPicker wheel;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        if (wheel != null) fillWheel();
    }

    public void show() {
        if (dialog == null) createDialog();
        fillWheel();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void fillWheel() {
        // Labels come from String.valueOf here, whereas the library takes getPickerViewText() from
        // items that implement IPickerViewData; an empty list shows one blank row so the
        // NumberPicker still has a range.
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) labels[i] = String.valueOf(items.get(i));
        if (items.isEmpty()) labels[0] = "";
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(options.selectOption, labels.length - 1)));
    }

    private void createDialog() {
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(options.titleBgColor);
        Button cancel = new Button(options.context);
        cancel.setText("取消");
        cancel.setTextColor(options.cancelColor);
        cancel.setBackground(null);
        View space = new View(options.context);
        final Button submit = new Button(options.context);
        submit.setText("确定");
        submit.setTextColor(options.submitColor);
        submit.setBackground(null);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setTextColor(options.textColorCenter);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only one column exists, so the second and third positions passed on are always
                // 0, where the library reports the position of each linked wheel.
                if (!items.isEmpty() && options.listener != null)
                    options.listener.onOptionsSelect(wheel.getValue(), 0, 0, submit);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

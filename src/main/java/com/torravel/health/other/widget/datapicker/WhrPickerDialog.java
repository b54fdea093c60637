/*
 * Shows a two-column waist and hip picker, both in cm from 30 to 180, with a header row of titles.
 * build copies the theme colour and listener into a new dialog, adds the header with initTitles,
 * then passes waist and hip data to init in that order, making column 0 waist and column 1 hip. On
 * confirm, both whole values go to the listener if one is set, and the dialog closes.
 */
package com.torravel.health.other.widget.datapicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class WhrPickerDialog extends BaseDataPickerDialog {
    WhrChooseListener whrChooseListener;

    public interface WhrChooseListener {
        void onChoose(int waist, int hip);
    }

    /**
     * Builds a 30dp-high horizontal row with 25dp side margins, a 20dp top margin and a 1dp
     * rounded border in themeColor, holding one equal-width centred title per column, separated by
     * 1dp lines in the theme colour.
     */
    void initTitles() {
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dpToPx(30));
        params.leftMargin = UIUtils.dpToPx(25);
        params.rightMargin = UIUtils.dpToPx(25);
        params.topMargin = UIUtils.dpToPx(20);
        titleLayout.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(UIUtils.dpToPx(1), themeColor);
        drawable.setCornerRadius(UIUtils.dpToPx(5));

        titleLayout.setBackground(drawable);

        String[] titles = {"腰围", "臀围"};
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            // Children alternate title, line, title: for i = 1 the line goes to index 1 (i * 2 -
            // 1) and the title to index 2 (i * 2).
            if (i != 0) {
                View splitLine = new View(getContext());
                splitLine.setBackgroundColor(themeColor);
                titleLayout.addView(splitLine, i * 2 - 1, new LinearLayout.LayoutParams(UIUtils.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT));
            }

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            int padding = UIUtils.dpToPx(15);
            // Weight 1 with zero width splits the row evenly between the titles.
            params1.weight = 1;
            params1.setMarginStart(padding);
            params1.setMarginEnd(padding);
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setTextSize(17);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(themeColor);
            tv.setPadding(padding, 0, padding, 0);
            // Tags each title with its index, 0 or 1.
            tv.setTag((Integer) i);

            titleLayout.addView(tv, i * 2, params1);
        }

        // Placed at child index 1 of dialogContainer, which must already hold at least one child
        // or addView throws.
        dialogContainer.addView(titleLayout, 1);
    }


    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (whrChooseListener != null) {
            int waist = getValue(0);
            int hip = getValue(1);
            whrChooseListener.onChoose(waist, hip);
        }
        dismiss();
    }

    public WhrPickerDialog(Context context) {
        super(context);
    }

    public static class Builder extends BaseDataPickerDialog.Builder<WhrPickerDialog> {
        WhrChooseListener whrChooseListener;
        /**
         * Defaults are 80 cm waist and 90 cm hip; the setters store values unchecked against the
         * 30–180 range.
         */
        int defaultWaistline = 80, defaultHip = 90;

        public Builder whrChooseListener(WhrChooseListener _listener) {
            whrChooseListener = _listener;
            return this;
        }

        public Builder defaultWaistline(int waistline) {
            defaultWaistline = waistline;
            return this;
        }

        public Builder defaultHip(int hip) {
            defaultHip = hip;
            return this;
        }

        @Override
        public WhrPickerDialog build() {
            WhrPickerDialog dialog = new WhrPickerDialog(context);
            dialog.themeColor = themeColor;
            dialog.whrChooseListener = whrChooseListener;

            PickerData waistData = new PickerData();
            waistData.unit = "cm";
            waistData.maxValue = 180;
            waistData.defaultValue = defaultWaistline;
            waistData.minValue = 30;

            PickerData hipData = new PickerData();
            hipData.unit = "cm";
            hipData.maxValue = 180;
            hipData.defaultValue = defaultHip;
            hipData.minValue = 30;

            // Has to follow the themeColor assignment, since the border, lines and title text all
            // use that colour.
            dialog.initTitles();
            dialog.init(waistData, hipData);

            return dialog;
        }
    }
}

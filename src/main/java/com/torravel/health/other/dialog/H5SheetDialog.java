/*
 * Builds its rows in code: one 50dp TextView per item in a vertical LinearLayout, then the cancel
 * row when one is given. The window is placed full width at the bottom. Each row's click closes
 * the dialog before passing its fixed index to the listener, which is read at click time, so it
 * can be set after construction.
 */
package com.torravel.health.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * An action sheet at the bottom of the screen: the items, then a separate cancel entry. A tap
 * reports the item's index (the cancel entry reports the item count) and closes the sheet.
 */
public class H5SheetDialog extends Dialog {

    private DialogClickListener dialogClickListener;

    public H5SheetDialog(Context context, List<TextColorBean> items, TextColorBean cancel) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff4f4f4);
        for (int i = 0; i < items.size(); i++) {
            // The first row sits flush; later rows get a 1dp top margin, so the root's background
            // colour shows as a line between them.
            root.addView(entry(context, items.get(i), i, density), rowParams(density, i == 0 ? 0 : 1));
        }
        if (cancel != null) {
            // The cancel row's index is items.size(): with three items, the rows report 0, 1 and
            // 2, and cancel reports 3.
            root.addView(entry(context, cancel, items.size(), density), rowParams(density, 8));
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private LinearLayout.LayoutParams rowParams(float density, int topMarginDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (topMarginDp * density);
        return lp;
    }

    private TextView entry(Context context, TextColorBean bean, final int index, float density) {
        TextView tv = new TextView(context);
        tv.setText(bean.text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        // A null or empty colour gives the fixed default; any other text goes to Color.parseColor,
        // which throws on a string it cannot parse.
        tv.setTextColor(TextUtils.isEmpty(bean.color) ? 0xff333333 : Color.parseColor(bean.color));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClickListener != null) dialogClickListener.onClick(index);
            }
        });
        return tv;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void onClick(int index);
    }
}

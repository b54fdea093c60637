/*
 * Builds a fixed 280 by 103 dp popup from an inflated layout, makes its popupTv text visible, and
 * closes the popup when any part of its content is tapped.
 */
package com.torravel.health.other.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class RegisterPopup extends PopupWindow {
    public RegisterPopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are ignored and the size comes
        // from setWidth and setHeight.
        View inflate = inflater.inflate(R.layout.activity_register_qq_popou, null);
        TextView view = (TextView) inflate.findViewById(R.id.popupTv);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.setVisibility(View.VISIBLE);
        setContentView(inflate);
        setWidth(UIUtils.dpToPx(280));
        setHeight(UIUtils.dpToPx(103));
        // A transparent background together with the outside-touchable and focusable settings lets
        // a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

    }
}

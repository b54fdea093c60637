/*
 * Specializes BaseDialog with its own layout, which holds the jumpTv view, and with buttons that
 * share the bar in equal widths, separated by thin gray dividers. BaseDialog's refreshButtons
 * calls createButton once for each label and adds each returned button to dialogBtnBar, so the
 * child count seen here says whether a divider is needed. Clicking jumpTv cancels the dialog.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.other.util.DensityUtil;
import com.dravanex.health.R;

/**
 * 自定义Dialog基类
 */
public abstract class BaseCustomDialog extends BaseDialog {

    @Bind(R.id.jumpTv)
    protected TextView jumpTv;

    public BaseCustomDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        // This is called from the BaseDialog constructor, before any field of this class is set,
        // so it must not depend on instance state.
        return R.layout.base_custom_dialog;
    }

    /**
     * 创建按钮，已有按钮时先添加分割线
     */
    @Override
    public Button createButton() {

        //添加分割线
        if (dialogBtnBar.getChildCount() > 0) {
            // A divider goes before every button except the first, so the bar holds button,
            // divider, button for two labels.
            dialogBtnBar.addView(createDivider(getContext()));
        }
        Button button = new Button(getContext());
        button.setBackground(null);
        button.setTextSize(14);
        // Zero width with weight 1 makes the buttons split the width equally, while the dividers
        // keep their fixed 1 dp.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParams.weight = 1;
        button.setLayoutParams(buttonParams);

        // Every created button sets this listener again, so the last one set is the one that
        // applies; the button's own click listener is set later by refreshButtons.
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        return button;
    }

    //创建分割线
    public View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_gray_e0e0e0));
        // The divider is 1 dp wide and as tall as the button bar.
        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(dividerParams);
        return divider;
    }
}

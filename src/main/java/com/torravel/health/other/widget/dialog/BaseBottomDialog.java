/*
 * Base for dialogs that appear at the bottom of the screen at full width and content height, using
 * the bottom_dialog layout. createBtn makes borderless 40dp buttons. Whenever the button bar
 * already has children, it also shows dividerLine and adds a 1dp divider view first.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public abstract class BaseBottomDialog extends BaseDialog {
    @Bind(R.id.dividerLine)
    protected View dividerLine;

    public BaseBottomDialog(Context context) {
        super(context);

        //有间距(height小于MATCH_PARENT),可触摸dialog外关闭
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
    }

    @Override
    public Button createBtn() {
        // The first button gets no divider; divider views appended here also count as bar children
        // on later calls.
        if(dialogBtnBar.getChildCount() > 0){
            dividerLine.setVisibility(View.VISIBLE);
            dialogBtnBar.addView(createDividerView());
        }

        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(40)));
        button.setBackground(null);
        // Returned without being added to dialogBtnBar.
        return button;
    }

    /**
     * 按钮之间的分隔视图
     */
    private View createDividerView() {
        View dividerView = new View(getContext());
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(1)));
        return dividerView;
    }

    @Override
    protected int getResId() {
        return R.layout.bottom_dialog;
    }
}

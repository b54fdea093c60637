/*
 * Shows a dialog with a title, a message and one button, centered and three quarters of the screen
 * width wide, which back presses and outside taps cannot close. Every constructor runs init, which
 * inflates the layout, wires the button to the stored listener and sizes the window. Text comes
 * from the five-argument constructor or a later setText call. The url is only stored and returned,
 * and destroy drops the activity and listener references before dismissing.
 */
package com.torravel.health.other.widget.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torravel.health.R;

public class TipDialog extends Dialog {
    private TextView mTvTitle, mTvMsg, mBtn;
    private Activity mContext;
    private OnBtnClickListener mListener;
    private String url;

    public TipDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public TipDialog(@NonNull Activity context, OnBtnClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        init();
    }

    public TipDialog(@NonNull Activity context, String title, String msg, String btn, OnBtnClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        init();
        // Null or empty strings are shown as empty text.
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTvMsg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        mBtn.setText(TextUtils.isEmpty(btn) ? "" : btn);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }


    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.tip_dialog, null);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mTvMsg = (TextView) root.findViewById(R.id.tv_msg);
        mBtn = (TextView) root.findViewById(R.id.tv_btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set later through
                // setOnBtnClickListener is the one that gets called.
                mListener.onBtnClick(v);
            }
        });
        setContentView(root);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // A transparent window background means only the inflated layout's own drawing shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives 1080 * 3 / 4 = 810 pixels; the multiplication
        // happens before the integer division.
        p.width = d.getWidth() * 3 / 4; // 宽度设置为屏幕的3/4
        dialogWindow.setAttributes(p);

        // Back presses and outside taps are both ignored, so code has to close the dialog through
        // dismiss or destroy.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String title, String msg, String btn) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTvMsg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        mBtn.setText(TextUtils.isEmpty(btn) ? "" : btn);
    }

    public void destroy() {
        // Clears the references so the dialog no longer holds the activity or the listener.
        mContext = null;
        mListener = null;
        dismiss();
    }

    public interface OnBtnClickListener {
        void onBtnClick(View v);
    }
}

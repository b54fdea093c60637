/*
 * Inflates a measurement row with an icon, a title, two BabyMeasureShowValueClass boxes and a
 * handle icon, then passes title, name/value and colour settings through to the two boxes. A tap
 * on the handle icon reads the current user from the stored CurUser and shows a
 * MeasureHandleInputDialog built from user.clone(). Because of this, initUser must run before that
 * tap can succeed.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.measure.widget.dialog.MeasureHandleInputDialog;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

public class BabyMeasureStandClass extends RelativeLayout {
    @Bind(R.id.iconIv)
    ImageView iconIv;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.leftValueClass)
    BabyMeasureShowValueClass leftValueClass;
    @Bind(R.id.rightValueClass)
    BabyMeasureShowValueClass rightValueClass;
    @Bind(R.id.handleIv)
    ImageView handleIv;

    public BabyMeasureStandClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.baby_measure_stand_relative_layout, this, true));
    }

    public void setTitleAndIv(String title, int res) {
        iconIv.setImageResource(res);
        titleTv.setText(title);
        invalidate();
    }

    /**
     * This method takes stroke then fill, while each child's setColor takes fill then stroke, so
     * the arguments are swapped in the calls below.
     */
    public void setColor(int strokeColor,int fillColor){
        //valueFly 的背景
        leftValueClass.setColor(fillColor,strokeColor);
        rightValueClass.setColor(fillColor,strokeColor);

        invalidate();
    }

    public void setNameValue(String leftName, String leftValue, String rightName, String rightValue) {
        leftValueClass.setTitleAndValue(leftName, leftValue);
        rightValueClass.setTitleAndValue(rightName, rightValue);
        invalidate();
    }

    CurUser curUser;

    /**
     * Stores the user source that onHandleIvClick reads and hides the handle icon.
     */
    public void initUser(CurUser user) {
        curUser = user;
        handleIv.setVisibility(GONE);
    }

    /**
     * Reached through the binder's click listener. curUser stays null until initUser runs, so a
     * tap before then throws a NullPointerException.
     */
    @OnClick(R.id.handleIv)
    void onHandleIvClick() {
        //弹出输入弹框功能
        UserModel user = curUser.getCurUser();
        MeasureHandleInputDialog dialog = new MeasureHandleInputDialog.Builder()
                .user((UserModel) user.clone()).setContext(getContext()).build();
        dialog.show();

    }

}

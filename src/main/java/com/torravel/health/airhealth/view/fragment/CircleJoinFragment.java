/*
 * Collects an application with a club name, contact, phone and description, sends it through a
 * CircleJoinPresenter, and then shows its progress in place of the form. initData registers the
 * fragment as the presenter's ICircleJoinView. onSendClicked validates the inputs and hands an
 * ApplyJoinModel to the presenter, and results arrive through rend. rend hides the form's hints
 * and button, writes the model back into the fields and locks them. initThemeColor tints the
 * borders and icons with the inherited themeColor.
 */
package com.torravel.health.airhealth.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.presentation.CircleJoinPresenter;
import com.torravel.health.airhealth.presentation.impl.CircleJoinPresenterImpl;
import com.torravel.health.airhealth.view.behavior.ICircleJoinView;
import com.torravel.health.airhealth.widget.ApplyJoinProgressView;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.edittext.EditTextWithClear;

import java.lang.reflect.Field;

public class CircleJoinFragment extends BaseFragment implements ICircleJoinView {
    @Bind(R.id.contactName)
    EditTextWithClear contactName;
    @Bind(R.id.phone)
    EditTextWithClear phone;
    @Bind(R.id.describe)
    EditText describe;
    @Bind(R.id.sendBtn)
    Button sendBtn;
    @Bind(R.id.joinOrganizationInfo)
    TextView joinOrganizationInfo;
    @Bind(R.id.applyProgress)
    ApplyJoinProgressView applyProgress;
    @Bind(R.id.joinName)
    EditTextWithClear joinName;
    @Bind(R.id.joinCircleContactTv)
    TextView joinCircleContactTv;

    ApplyJoinModel model;


    CircleJoinPresenter circleJoinPresenter = new CircleJoinPresenterImpl();

    @Override
    protected int getResId() {
        return R.layout.circle_join_fragment;
    }

    @Override
    protected void initData() {
        // Only phone and describe get the custom cursor; joinName and contactName keep the default
        // one.
        initCursorDrawable(phone, describe);
        circleJoinPresenter.setView(this);
    }

    @OnClick(R.id.sendBtn)
    public void onSendClicked() {
        String name = joinName.getText().toString();
        String contact = contactName.getText().toString();
        String telphone = phone.getText().toString();
        String describeStr = describe.getText().toString();

        // The checks run in screen order and stop at the first failure, each showing its own toast
        // and sending nothing.
        if (TextUtils.isEmpty(name)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.air_join_club_not_name));
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_username_null));
            return;
        }
        if (TextUtils.isEmpty(telphone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_null));
            return;
        }
        // Spaces are removed only after the empty check, so "139 1234 5678" is validated and
        // stored as "13912345678". An entry of only spaces passes the empty check and reaches
        // checkMobilePhoneNumber as an empty string.
        telphone = telphone.replace(" ", "");
        if (!StringUtils.checkMobilePhoneNumber(telphone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_errors));
            return;
        }
        if (TextUtils.isEmpty(describeStr)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.air_join_desc_club_not_name));
            return;
        }

        model = new ApplyJoinModel();
        model.clubName = name;
        model.contactName = contact;
        model.tel = telphone;
        model.content = describeStr;
        // clubName is filled only in this form, and HealthExpertsFragment sends request "0" where
        // this one sends "1".
        model.request = "1";
        circleJoinPresenter.circleJoin(model);

    }

    @Override
    protected void initThemeColor() {
        // Each background is cast to GradientDrawable, so these fields need that kind of
        // background or none; a null background skips the field entirely.
        EditText[] circleTitleViews = {joinName, contactName, phone, describe};
        for (int i = 0; i < circleTitleViews.length; i++) {
            GradientDrawable gd = (GradientDrawable) circleTitleViews[i].getBackground();
            if (gd != null) {
                gd.setStroke(UIUtils.dpToPx(1), themeColor);
                // The last entry, describe, gets only the border, while the other three also have
                // their start icon recolored.
                if (i < circleTitleViews.length - 1) {
                    BitmapDrawable bd = (BitmapDrawable) circleTitleViews[i].getCompoundDrawablesRelative()[0];
                    if (bd != null) {
                        Bitmap jbt = ImageUtils.replaceColorPix(themeColor, bd.getBitmap());
                        bd = new BitmapDrawable(getResources(), jbt);
                        // setCompoundDrawablesRelative keeps the drawable's existing bounds, so
                        // the new drawable is sized to its bitmap here or it would have zero size.
                        bd.setBounds(0, 0, jbt.getWidth(), jbt.getHeight());
                        circleTitleViews[i].setCompoundDrawablesRelative(bd, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * 利用反射修改光标颜色
     *
     * @param mEditTextArray
     */
    public void initCursorDrawable(EditText... mEditTextArray) {
        for (int i = 0; i < mEditTextArray.length; i++) {
            mEditTextArray[i].setCursorVisible(true);
            try {
                // Reads TextView's private cursor resource field. If the lookup or the write
                // fails, the stack trace is printed, that view keeps its default cursor and the
                // loop goes on.
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(mEditTextArray[i], R.drawable.et_cursor_bg);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void rend(ApplyJoinModel model) {
        this.model = model;
        setApplySuccessful();
        setApplySuccessfulData(model);

    }

    private void setApplySuccessfulData(ApplyJoinModel model) {
        applyProgress.initData(model.status);
        joinName.setText(model.clubName);
        contactName.setText(model.contactName);
        phone.setText(model.tel);
        describe.setText(model.content);

        initView(false);

    }

    /**
     * All three flags change together, so false blocks both typing and touch focus, and true makes
     * the fields editable again.
     */
    void initView(boolean b) {
        EditText[] circleTitleViews = {joinName, contactName, phone, describe};
        for (int i = 0; i < circleTitleViews.length; i++) {
            circleTitleViews[i].setFocusable(b);
            circleTitleViews[i].setFocusableInTouchMode(b);
            circleTitleViews[i].setEnabled(b);
        }
    }

    private void setApplySuccessful() {
        applyProgress.setVisibility(View.VISIBLE);
        joinOrganizationInfo.setVisibility(View.GONE);
        joinCircleContactTv.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
    }
}

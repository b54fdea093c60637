/*
 * Collects an expert application with a qualification, contact name and phone, sends it through an
 * ExpertsJoinPresenter, and then replaces the form with the application's progress. onCreateView
 * binds the views and onDestroyView releases them. initData registers the fragment as the
 * presenter's IExpertsJoinView. onSendClicked validates the input and builds the ApplyJoinModel.
 * The result comes back through rend, which hides the hints and the send button, fills the fields
 * from the model and locks them.
 */
package com.torravel.health.airhealth.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.presentation.ExpertsJoinPresenter;
import com.torravel.health.airhealth.presentation.impl.ExpertsJoinPresenterImpl;
import com.torravel.health.airhealth.view.behavior.IExpertsJoinView;
import com.torravel.health.airhealth.widget.ApplyJoinProgressView;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.edittext.EditTextWithClear;

import java.lang.reflect.Field;

public class HealthExpertsFragment extends BaseFragment implements IExpertsJoinView {
    @Bind(R.id.joinType)
    EditText joinType;
    @Bind(R.id.contactName)
    EditTextWithClear contactName;
    @Bind(R.id.joinPhone)
    EditTextWithClear joinPhone;
    @Bind(R.id.sendBtn)
    Button sendBtn;
    @Bind(R.id.applyProgress)
    ApplyJoinProgressView applyProgress;
    @Bind(R.id.expertJoinDescribe)
    TextView expertJoinDescribe;
    @Bind(R.id.hitTypeInfo)
    TextView hitTypeInfo;
    @Bind(R.id.hitNumberInfo)
    TextView hitNumberInfo;

    ApplyJoinModel model;
    ExpertsJoinPresenter expertsJoinPresenter = new ExpertsJoinPresenterImpl();


    @Override
    protected int getResId() {
        return R.layout.air_expert_join_fragment;
    }

    @Override
    protected void initData() {
        // Only joinType and joinPhone get the custom cursor; contactName keeps the default one.
        initCursorDrawable(joinType, joinPhone);
        expertsJoinPresenter.setView(this);
    }

    @OnClick(R.id.sendBtn)
    public void onSendClicked() {
        String type = joinType.getText().toString();
        String contact = contactName.getText().toString();
        String phone = joinPhone.getText().toString();

        // Validation stops at the first empty or malformed field and shows a toast. The
        // qualification message is a literal rather than a string resource.
        if (TextUtils.isEmpty(type)) {
            ToastMaker.show(getCtx(), "请输入您的资质");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_username_null));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_null));
            return;
        }
        // Spaces are dropped after the empty check, so "139 1234 5678" is checked and sent as
        // "13912345678".
        phone = phone.replace(" ", "");
        if (!StringUtils.checkMobilePhoneNumber(phone)) {
            ToastMaker.show(getCtx(), getResources().getString(R.string.register_telephone_errors));
            return;
        }

        model = new ApplyJoinModel();
        model.contactName = contact;
        model.tel = phone;
        // The qualification text travels in content and clubName stays unset. request is "0" here,
        // against "1" in CircleJoinFragment.
        model.content = type;
        model.request = "0";
        expertsJoinPresenter.expertsJoin(model);

    }

    /**
     * 利用反射修改光标颜色
     *
     * @param mEditTextArray
     */
    private void initCursorDrawable(EditText... mEditTextArray) {
        for (int i = 0; i < mEditTextArray.length; i++) {
            mEditTextArray[i].setCursorVisible(true);
            try {
                // Looks up TextView's private cursor resource field for each view. A failed lookup
                // or write only prints the trace and leaves that view's default cursor.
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
    protected void initThemeColor() {
        // Each field must have a GradientDrawable background and a BitmapDrawable start drawable,
        // because both are cast and used directly. All three fields get the 1dp themed border and
        // a recolored icon.
        EditText[] circleTitleViews = {joinType, contactName, joinPhone};
        for (int i = 0; i < circleTitleViews.length; i++) {
            GradientDrawable gd = (GradientDrawable) circleTitleViews[i].getBackground();
            gd.setStroke(UIUtils.dpToPx(1), themeColor);
            BitmapDrawable bd = (BitmapDrawable) circleTitleViews[i].getCompoundDrawablesRelative()[0];
            Bitmap jbt = ImageUtils.replaceColorPix(themeColor, bd.getBitmap());
            bd = new BitmapDrawable(getResources(), jbt);
            // Bounds are set by hand because setCompoundDrawablesRelative keeps whatever bounds
            // the drawable already has.
            bd.setBounds(0, 0, jbt.getWidth(), jbt.getHeight());
            circleTitleViews[i].setCompoundDrawablesRelative(bd, null, null, null);
        }
    }

    @Override
    public void rend(ApplyJoinModel model) {
        // Receives an ApplyJoinModel through IExpertsJoinView and keeps it, then switches the
        // screen to its submitted state.
        this.model = model;
        setApplySuccessful();
        setApplySuccessfulData(model);

    }

    private void setApplySuccessful() {
        applyProgress.setVisibility(View.VISIBLE);
        expertJoinDescribe.setVisibility(View.GONE);
        hitTypeInfo.setVisibility(View.GONE);
        hitNumberInfo.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
    }

    private void setApplySuccessfulData(ApplyJoinModel model) {
        // status drives the progress view. content goes back into joinType because that is where
        // onSendClicked stored the qualification.
        applyProgress.initData(model.status);
        joinType.setText(model.content);
        contactName.setText(model.contactName);
        joinPhone.setText(model.tel);
        initView(false);

    }

    /**
     * Setting focusable, focusable-in-touch-mode and enabled together makes false fully read-only
     * and true editable again.
     */
    void initView(boolean b) {
        EditText[] circleTitleViews = {joinType, contactName, joinPhone};
        for (int i = 0; i < circleTitleViews.length; i++) {
            circleTitleViews[i].setFocusable(b);
            circleTitleViews[i].setFocusableInTouchMode(b);
            circleTitleViews[i].setEnabled(b);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the view, and binding after that call gives the ViewBinder the
        // finished root to search.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields stay null until the next onCreateView binds them again.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}

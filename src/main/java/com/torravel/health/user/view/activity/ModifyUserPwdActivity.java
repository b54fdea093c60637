/*
 * Screen for changing the master user's password. initData sets the title and registers this
 * activity as the presenter's view, and initThemeColor tints the title bar and confirm button. On
 * confirm, onConfirmClick checks the new password locally. Only if that check passes are the old
 * and new passwords handed to the presenter.
 */
package com.torravel.health.user.view.activity;

import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.PasswordEditText;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.presentation.ModifyPwdPresenter;
import com.torravel.health.user.presentation.impl.ModifyPwdPresenterImpl;
import com.torravel.health.user.view.behavior.IModifyPwdView;

public class ModifyUserPwdActivity extends BaseActivity implements IModifyPwdView{

    @Bind(R.id.oldPwd)
    PasswordEditText oldPwdEd;
    @Bind(R.id.newPwd)
    PasswordEditText newPwdEd;

    @Bind(R.id.upDatePwdBtn)
    Button upDatePwdBtn;

    ModifyPwdPresenter modifyPwdPresenter = new ModifyPwdPresenterImpl();

    @Override
    protected int getResId() {
        return R.layout.modify_user_pwd_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("修改密码");
        // This runs in initData, before the user can press confirm, so the presenter is linked to
        // this screen before modifyPassword is first called.
        modifyPwdPresenter.setView(this);

    }

    @Override
    protected void initThemeColor() {

        getTitleBar().initThemeColor(getThemeColor());
        upDatePwdBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
    }

    @OnClick(R.id.upDatePwdBtn)
    void onConfirmClick(){
        String newPwd=newPwdEd.getText().toString();
        // An empty new password is rejected only when the master user has no phone bound. With a
        // phone on file, an empty value falls through to the presenter.
        if(StringUtils.isEmpty(CurUser.getMasterUser().phone)&&StringUtils.isEmpty(newPwd)){
            ToastMaker.show(this,"未绑定手机时新密码不能为空！");
            return;
        }
        // A non-empty password needs at least 6 characters: "abc12" (length 5) shows the error and
        // returns, while "abc123" passes.
        if(StringUtils.isNotEmpty(newPwd)&&newPwd.length()<6){
            ToastMaker.show(this,R.string.register_pwd_error);
            return;
        }
        // The old password is not checked here and may be empty when sent.
        String oldPwd=oldPwdEd.getText().toString();
        modifyPwdPresenter.modifyPassword(oldPwd,newPwd);

    }
}

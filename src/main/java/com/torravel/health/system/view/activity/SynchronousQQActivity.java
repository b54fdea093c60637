/*
 * Shows the account linked for health-data sync and lets the user push measured data, unlink the
 * account, toggle automatic sync, and open the external health page. The user and account info
 * arrive in the launch intent and are read once in initData. onResume refreshes the name row and
 * re-enables the open button each time the screen returns. All work goes through the sync
 * presenter, which receives the activity as its view before any handler can run.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.system.presentation.SynchronousQQPresenter;
import com.torravel.health.system.presentation.impl.SynchronousQQPresenterImpl;
import com.torravel.health.system.view.behavior.ISynchronousQQView;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.BindPhoneActivity;

/**
 * 同步至qq健康Activity
 */
public class SynchronousQQActivity extends BaseActivity implements ISynchronousQQView {

    /**
     * Public extra key shared with getCallIntent. initData reads the user back under the same key.
     */
    public static String KEY_NAME = "cur_user";

    @Bind(R.id.QQNameTv)
    TextView QQNameTv;
    @Bind(R.id.autoSyncSwitchBtn)
    SwitchButton autoSyncSwitchBtn;

    @Bind(R.id.synBtn)
    Button synBtn;
    @Bind(R.id.unBindTv)
    TextView unBindTv;
    @Bind(R.id.bindLy)
    FrameLayout bindLy;
    @Bind(R.id.checkQQHleathBtn)
    Button checkQQHleathBtn;

    UserModel user;
    QQInfoModel qqInfoModel;

    /**
     * Guards checkQQHealth so the page is launched only once per visit. onResume sets it back to
     * true.
     */
    boolean focusable = true;

    SynchronousQQPresenter synchronousQQPresenter = new SynchronousQQPresenterImpl();

    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Holds the stored preference value at startup. Only 1 counts as enabled.
     */
    int autoSyncFlag = 0;


    public static Intent getCallIntent(Context context, UserModel user, QQInfoModel qqInfoModel) {
        return new Intent(context, SynchronousQQActivity.class)
                .putExtra(KEY_NAME, user)
                .putExtra("key_qq_info_model", qqInfoModel);
    }

    @Override
    protected void initData() {
        user = getIntent().getParcelableExtra(KEY_NAME);
        getTitleBar().setCaptionText("同步至QQ健康");
        qqInfoModel = getIntent().getParcelableExtra("key_qq_info_model");
        synchronousQQPresenter.setView(this);

        autoSyncFlag = spHelper.getInt("auto_sync_qq_flag", 0);
        autoSyncSwitchBtn.setChecked(autoSyncFlag == 1);
        // The switch's new state is passed to the presenter as 1 or 0. The listener is attached
        // after setChecked, so restoring the saved state cannot reach it.
        autoSyncSwitchBtn.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean state) {
                if (state) {
                    synchronousQQPresenter.autoSyncQQHealth(1);
                } else {
                    synchronousQQPresenter.autoSyncQQHealth(0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty account name hides the whole linked-account row instead of showing a blank
        // name.
        if (StringUtils.isEmpty(user.accountName)) {
            bindLy.setVisibility(View.GONE);
        } else {
            bindLy.setVisibility(View.VISIBLE);
            QQNameTv.setText(user.accountName);
        }

        focusable = true;
        checkQQHleathBtn.setEnabled(true);
    }

    @OnClick(R.id.unBindTv)
    public void unBindQQ() {
        // Unlinking needs both a stored openId and a phone number on the master user. If either is
        // empty, a dialog offers registration, and confirming opens BindPhoneActivity.
        if (StringUtils.isEmpty(qqInfoModel.openId) || StringUtils.isEmpty(CurUser.INSTANCE.getMasterUser().phone)) {
            new MessageDialog.Builder()
                    .setMessage("该QQ号码还没有绑定任何轻牛账户,不能解绑!是否立即用当前用户资料注册一个轻牛账户.")
                    .setContext(getContext())
                    .setButtonTexts(new String[]{"暂不注册", "立即注册"})
                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            startActivity(new Intent(getContext(), BindPhoneActivity.class));
                        }
                    })
                    .build().show();
        }else {
            // The -1 is passed to the presenter as given, together with the account info model.
            synchronousQQPresenter.unBindQQ(-1, qqInfoModel);
        }
    }

    @OnClick(R.id.synBtn)
    public void synQQHealth() {
        //同步数据至QQ健康
        synchronousQQPresenter.synMeasuredDataToQQHealth(qqInfoModel);
    }


    @OnClick(R.id.checkQQHleathBtn)
    public void checkQQHealth() {

        // The button is disabled before launching, so repeat taps do nothing until onResume
        // enables it again.
        if (focusable) {
            focusable = false;
            checkQQHleathBtn.setEnabled(focusable);

            String url = "http://jiankang.qq.com/?_wv=2163715&_bid=233&framework=1&adtag=jiankang.outside.37";

            // The web address is encoded with StringUtils.StringToBase64 and appended as
            // url_prefix to an mqqapi forward URI, which is opened with a VIEW intent. If no
            // installed app handles that scheme, startActivity throws ActivityNotFoundException.
            String base64URl = StringUtils.StringToBase64(url);
            String covertUrl = "mqqapi://forward/url?src_type=web&version=1&url_prefix=" + base64URl;

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(covertUrl);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        autoSyncSwitchBtn.setThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.synchronous_qq_activity;
    }
}

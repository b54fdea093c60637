/*
 * Shows the first-run guide: four full-screen images in a ViewPager with four dots tracking the
 * current page, plus login and register buttons. initData first checks the stored consent flag,
 * then builds one ImageView per image id and wires the pager and its page listener. It then picks
 * the startup dialog from the launch intent. Page changes flow through onPageSelected into
 * setCurrentDotState, which keeps currentIndex in step with the pager. The login button reads that
 * index to pass the visible image on to the login screen, and onDestroy dismisses any dialog still
 * open.
 */
package com.torravel.health.main.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.model.ServiceStatusBean;
import com.torravel.health.main.view.adapter.GuideAdapter;
import com.torravel.health.measure.store.BannerApiStore;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.dialog.ProtocolAndPrivicyDialog;
import com.torravel.health.system.bizcase.NewVersionCase;
import com.torravel.health.user.view.activity.LoginActivity;
import com.torravel.health.user.view.activity.UserRegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends NotNeedLoginActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.dotZero)
    View dotZero;
    @Bind(R.id.dotOne)
    View dotOne;
    @Bind(R.id.dot_two)
    View dotTwo;
    @Bind(R.id.dot_three)
    View dotThree;
    @Bind(R.id.registerBtn)
    Button registerBtn;
    @Bind(R.id.loginBtn)
    Button loginBtn;

    /**
     * Intent extra key for a boolean. When it is true, onCreate skips its log line and initData
     * skips the service-status query.
     */
    public static final String LOGOUT_ACTION = "logout_action";

    /**
     * 图片引导id
     */
    private int[] imageIds = {
            R.mipmap.launcher_one,
            R.mipmap.launcher_two,
            R.mipmap.launcher_three,
            R.mipmap.launcher_four
    };

    /**
     * 指示圆点的view集合
     */
    private List<View> alView = new ArrayList<>();

    /**
     * 增加滚动的view集合
     */
    private List<ImageView> alImageView = new ArrayList<>();

    /**
     * Position of the highlighted dot and the visible page. It is reset to 0 in initData and
     * afterwards changed only by setCurrentDotState.
     */
    private int currentIndex;

    private GuideAdapter adapter;

    /**
     * Set while the pager settles after a swipe, and cleared when dragging starts or scrolling
     * stops; see onPageScrollStateChanged.
     */
    private boolean changed = false;

    /**
     * Both status dialogs are created on first use and then reused, and onDestroy dismisses them.
     */
    private Dialog dialog;
    private Dialog dialogForStatus;
    private boolean isLogout;

    ProtocolAndPrivicyDialog mDialog;

    public static Intent getCallIntent(Context context) {

        return new Intent(context, GuideActivity.class);
    }

    public static Intent getCallIntent(Context context, boolean isLogout) {

        // onCreate reads the flag back under LOGOUT_ACTION, defaulting to false when the
        // one-argument factory is used.
        return new Intent(context, GuideActivity.class).putExtra(LOGOUT_ACTION, isLogout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        boolean isTaskRoot = isTaskRoot();

        isLogout = getIntent().getBooleanExtra(LOGOUT_ACTION, false);

        // Only logs when the guide opens on top of another activity in its task without the logout
        // flag; the activity still runs normally.
        if (!isTaskRoot && !isLogout) {
            LogUtils.saveBleLog("GuideActivity","taskRoot:" + isTaskRoot + ";isLogout:" + isLogout);
        }
    }

    @Override
    protected void initData() {

        mDialog = new ProtocolAndPrivicyDialog(this);

        // Until the user has agreed, the consent dialog is shown and the SDK is not initialized
        // here. Once the is_agree preference is true, the SDK is started directly.
        if (!SpHelper.getInstance().getBoolean("is_agree", false)){
            mDialog.show();
        }else {
            BaseApplication.initSDK();
        }

        //初始化数据
        for (int i : imageIds) {
            ImageView iv = new ImageView(this);
            // An OutOfMemoryError while decoding leaves this page blank, but the view is still
            // added, so the page count stays equal to the four dots.
            try{
                iv.setImageResource(i);
            }catch (OutOfMemoryError e){
                LogUtils.log("he","首次使用时出现的导航图oom异常");
            }

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            alImageView.add(iv);
        }
        //存入圆点图片
        alView.add(dotZero);
        alView.add(dotOne);
        alView.add(dotTwo);
        alView.add(dotThree);

        //设置当前索引位置
        currentIndex = 0;

        // The adapter gets the image views in imageIds order, so pager position i matches dot i
        // and imageIds[i].
        adapter = new GuideAdapter(alImageView);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);

        // There are three startup cases. A key_other_login extra shows its message in a one-button
        // dialog. Otherwise, unless this is a logout return, the service status is queried. With
        // isLogout set, neither dialog appears. BannerApiStore.checkStatus runs in every case.
        if (getIntent().getBooleanExtra("key_other_login", false)) {
            if (dialog == null) {
                dialog = new MessageDialog.Builder()
                        .setMessage(getIntent().getStringExtra("key_other_login_message"))
                        .setContext(this)
                        .setButtonTexts(new String[]{"确定"})
                        .build();
            }
            dialog.show();
        } else if (!isLogout) {
            NewVersionCase useCase = new NewVersionCase();

            useCase.getServiceStatus().subscribe(new DefaultSubscriber<ServiceStatusBean>() {
                @Override
                public void onNext(ServiceStatusBean serviceStatusBean) {
                    // Status 0 means there is no notice; any other value shows the server's notice
                    // text.
                    if (serviceStatusBean.getStatus() != 0) {
                        if (dialogForStatus == null) {
                            dialogForStatus = new MessageDialog.Builder()
                                    .setMessage(serviceStatusBean.getNotice())
                                    .setContext(GuideActivity.this)
                                    .setButtonTexts(new String[]{"确定"})
                                    .build();
                        }
                        // The response may arrive after the user has left. Android rejects a
                        // dialog shown on a finishing or destroyed activity, so it is skipped
                        // then.
                        if (!GuideActivity.this.isFinishing() && !GuideActivity.this.isDestroyed()){
                            dialogForStatus.show();
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed status query is only logged and the guide stays usable.
                    LogUtils.log("GuideActivity", "e:" + e.getLocalizedMessage());

                }
            });
        }
        new BannerApiStore(getContext()).checkStatus();
    }

    @Override
    protected int getResId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initThemeColor() {
        // One drawable instance backs both buttons, so a change to it affects both. It has a white
        // fill at alpha 55 of 255, a 1-pixel white stroke and a 70-pixel corner radius, giving
        // translucent rounded buttons.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setAlpha(55);
        drawable.setStroke(1, Color.WHITE);
        drawable.setCornerRadius(70);
        registerBtn.setBackground(drawable);
        loginBtn.setBackground(drawable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (changed) {
                    changed = false;
                }

                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                changed = false;

                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                changed = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentDotState(position);
    }

    /**
     * 设置当前小视图的选中状态
     */
    private void setCurrentDotState(int position) {
        // Un-highlights the old dot before highlighting the new one. For example, swiping from
        // page 0 to 1 sets dotZero to dot_normal, dotOne to dot_focused and currentIndex to 1.
        // position must be 0 to 3 to match the four dots.
        alView.get(currentIndex).setBackgroundResource(R.drawable.dot_normal);
        alView.get(position).setBackgroundResource(R.drawable.dot_focused);

        currentIndex = position;
    }

    @OnClick(R.id.loginBtn)
    public void onClickLoginBtn() {
        // Both branches pass the drawable id of the guide page currently shown. The upgrade flag
        // from SpHelper only selects which LoginActivity factory builds the intent.
        if (SpHelper.getInstance().isUpgrade()) {
            startActivity(LoginActivity.getCallIntentNeedUpgrade(this, imageIds[currentIndex]));
        } else {
            startActivity(LoginActivity.getCallIntent(this, imageIds[currentIndex]));
        }
        overridePendingTransition(R.anim.user_login_anim, 0);
    }


    @OnClick(R.id.registerBtn)
    public void onClickRegisterBtn() {
        // A register_status of 0, which is also the default when none is stored, opens
        // PauseRegisterActivity instead of UserRegisterActivity.
        int register_status = SpHelper.getInstance().getInt("register_status", 0);

        if (register_status == 0) {
            startActivity(new Intent(this, PauseRegisterActivity.class));
        } else {
            startActivity(new Intent(this, UserRegisterActivity.class));
        }
        overridePendingTransition(R.anim.user_login_anim, 0);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so no dialog window outlives the activity.
        // The consent dialog is dismissed only while it is still showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialogForStatus != null) {
            dialogForStatus.dismiss();
        }
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}

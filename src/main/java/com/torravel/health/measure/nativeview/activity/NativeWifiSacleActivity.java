/*
 * Drives a Wi‑Fi scale setup screen through three states: a checking panel with a spinning ring, a
 * prompt to turn Wi‑Fi on, and a form to confirm the network name and password. Each onResume
 * rereads whether Wi‑Fi is on and rebuilds the screen through initView. With Wi‑Fi on, the ring
 * spins and the presenter's getBean is called, and this activity implements the ConfirmWifiView
 * callbacks onWifiSuccess and onWifiFailed. With Wi‑Fi off, the ring is registered with this
 * activity as its AnimEndListener, and animEnd swaps in the prompt. The form's button passes the
 * trimmed name and password to MatchNetworkActivity and finishes this screen.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.nativeview.presenter.ConfirmPresenterImpl;
import com.torravel.health.measure.nativeview.util.WifiUtils;
import com.torravel.health.measure.nativeview.view.ConfirmWifiView;
import com.torravel.health.measure.nativeview.widget.CustomTextDialog;
import com.torravel.health.measure.nativeview.widget.LVBase;
import com.torravel.health.measure.nativeview.widget.LVCircularRing;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.presentation.PersonalCenterPresenter;

/**
 * 原生wifi 设备连接界面
 */
public class NativeWifiSacleActivity extends BaseActivity implements LVBase.AnimEndListener, ConfirmWifiView {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.native_wifi_close_text)
    TextView nativeWifiCloseText;
    @Bind(R.id.native_wifi_close)
    RelativeLayout nativeWifiClose;
    @Bind(R.id.native_small_wifi)
    ImageView nativeSmallWifi;
    @Bind(R.id.native_wifi_name)
    TextView nativeWifiName;
    @Bind(R.id.native_wifi_checkout)
    TextView nativeWifiCheckout;
    @Bind(R.id.native_wifi_password)
    EditText nativeWifiPassword;
    @Bind(R.id.native_wifi_open)
    LinearLayout nativeWifiOpen;
    @Bind(R.id.wifi_btn)
    Button wifiBtn;
    @Bind(R.id.native_wifi_progressbar)
    LVCircularRing progressBar;
    @Bind(R.id.native_wifi_nonsupport_5g)
    TextView nonSupport5G;
    /**
     * Set on every onResume, and read only by initView to pick between the presenter query and the
     * Wi‑Fi-off prompt path.
     */
    private boolean wifiIsOpen;
    /**
     * Created in the constructor with this activity passed in, so it exists before the first
     * onResume calls getBean on it.
     */
    PersonalCenterPresenter confirmPresenter;
    /**
     * Replaced each time showDiolog runs, and kept so onPause can mark that dialog for
     * auto-dismiss.
     */
    private CustomTextDialog.TextBuilder m5GBuilder;
    private CustomTextDialog.TextBuilder mNetBadBuilder;

    public NativeWifiSacleActivity() {
        confirmPresenter = new ConfirmPresenterImpl(this);
    }

    @Override
    protected int getResId() {
        return R.layout.native_wifi_scale_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecked on every resume, so coming back from the system Wi‑Fi settings screen, which
        // several buttons here open, rebuilds the screen for the new state.
        wifiIsOpen = WifiUtils.isWifiOpen(getApplicationContext());
        LogUtils.log("wifiscale", "wifiIsOpen==" + wifiIsOpen);
        initView();

    }

    private void initView() {
        if (wifiIsOpen) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startAnim();
                progressBar.setBarColor(getThemeColor());
            }
            getTitleBar().setCaptionText(getResources().getString(R.string.connect));
            getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
            nativeWifiCloseText.setText(getResources().getString(R.string.wifi_device_check));
            nativeWifiClose.setVisibility(View.VISIBLE);
            nativeWifiOpen.setVisibility(View.GONE);
            wifiBtn.setVisibility(View.GONE);
            // Only this branch queries the presenter, and the ring keeps spinning until
            // onWifiSuccess or onWifiFailed stops it.
            confirmPresenter.getBean();
        } else {
            initConnctView();
            if (progressBar != null) {
                // Registering this activity makes animEnd run when the ring's animation ends,
                // which replaces the checking panel with the set-Wi‑Fi prompt.
                progressBar.onAnimEndListener(this);
            }
        }
        // The back action clears the ring's end listener first, so a later animation end no longer
        // calls animEnd. It then opens AddDeviceActivity and finishes, instead of plain back
        // navigation.
        getTitleBar().setBackClickAction(new Runnable() {
            @Override
            public void run() {
                progressBar.onAnimEndListener(null);
                Intent intent = new Intent(NativeWifiSacleActivity.this, AddDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 设备连接中视图
     */
    private void initConnctView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnim(600);
            progressBar.setBarColor(getThemeColor());
        }
        getTitleBar().setCaptionText(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        nativeWifiCloseText.setText(getResources().getString(R.string.wifi_device_check));
        nativeWifiClose.setVisibility(View.VISIBLE);
        // Hides the form and its button, so only the checking text and the ring are visible.
        nativeWifiOpen.setVisibility(View.GONE);
        wifiBtn.setVisibility(View.GONE);
    }

    /**
     * wifi信息匹配成功后显示wifi配置视图
     */
    private void initWifiOpenView() {
        // Returns early when the form container is not bound, leaving the screen as it was.
        if (nativeWifiOpen == null) return;
        getTitleBar().setCaptionText(getResources().getString(R.string.wifi_config));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        showWifiIsOpen();
        // Opens the system Wi‑Fi settings. On return, onResume reruns the whole check.
        nativeWifiCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转下一个页面
                Intent intent = new Intent(NativeWifiSacleActivity.this, MatchNetworkActivity.class);
                // The name is read from the displayed text rather than looked up again. Both
                // values are trimmed, so spaces at either end of a typed password are removed
                // before being passed on.
                intent.putExtra("wifiName", nativeWifiName.getText().toString().trim());
                LogUtils.log("wifiscale", "最早WiFi==" + nativeWifiName.getText().toString().trim());
                intent.putExtra("password", nativeWifiPassword.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        });
    }

    private void showWifiIsOpen() {
        String wifiName = WifiUtils.getWifiName(getApplicationContext());
        boolean is5G = false;
        // The length check keeps substring in range, so names shorter than two characters count as
        // not 5G. Example: "Home_5G" ends in "5G", so is5G is true, but "home5g" ends in "5g", and
        // because equals is case sensitive, is5G is false.
        if (wifiName.length() >= 2) {
            is5G = wifiName.substring(wifiName.length() - 2, wifiName.length()).equals("5G");
        }
        Drawable point = getResources().getDrawable(R.drawable.native_wifi_point);
        Drawable redPoint = getResources().getDrawable(R.drawable.native_wifi_red_point);
        // setCompoundDrawables draws with the bounds already on the drawable, so bounds are set
        // here to each drawable's minimum size.
        point.setBounds(0, 0, point.getMinimumWidth(), point.getMinimumHeight());
        redPoint.setBounds(0, 0, redPoint.getMinimumWidth(), redPoint.getMinimumHeight());
        if (wifiName == "") {
            nativeWifiName.setText(wifiName);
            nativeWifiName.setHint(getResources().getString(R.string.wifi_name));
            nonSupport5G.setTextColor(getResources().getColor(R.color.color_gray_808080));
            nonSupport5G.setCompoundDrawables(point, null, null, null);
        } else if (is5G) {
            nativeWifiName.setText(wifiName);
            nonSupport5G.setTextColor(getResources().getColor(R.color.color_gray_f74c31));
            nonSupport5G.setCompoundDrawables(redPoint, null, null, null);
            showDiolog();
        } else {
            nativeWifiName.setText(wifiName);
            nonSupport5G.setTextColor(getResources().getColor(R.color.color_gray_808080));
            nonSupport5G.setCompoundDrawables(point, null, null, null);
        }
        // Whichever branch ran, the Next button and form are shown and the checking panel is
        // hidden.
        wifiBtn.setVisibility(View.VISIBLE);
        wifiBtn.setText(getResources().getString(R.string.LoginAndRegister_next));
        wifiBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80.0F));
        nativeWifiClose.setVisibility(View.GONE);
        nativeWifiOpen.setVisibility(View.VISIBLE);
        nativeWifiCheckout.setBackground(GradientDrawableUtils.getDrawable(60.0F, getThemeColor(), 2));
        nativeWifiCheckout.setTextColor(getThemeColor());
    }

    /**
     * Confirm opens the Wi‑Fi settings so another network can be chosen, while cancel finishes the
     * activity.
     */
    private void showDiolog() {
        m5GBuilder = new CustomTextDialog.TextBuilder();
        m5GBuilder.setText("暂不支持5G频段WiFi\n请重新选择").themeColor(getThemeColor()).onCheckMessageListener(new CustomTextDialog.OnCheckMessageListener() {
            @Override
            public void onConfirmClick() {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
        // Each call creates a new builder and dialog, so every showWifiIsOpen call with a 5G name
        // opens another one.
        m5GBuilder.setButtonTexts(new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.sure)}).setContext(getContext()).build().show();
    }

    /**
     * 等待动画结束后提示去设置wifi
     */
    private void initWifiCloseView() {
        getTitleBar().setCaptionText(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // The title is updated even when views are unbound, and only the text view is guarded
        // here.
        if (nativeWifiCloseText != null)
            nativeWifiCloseText.setText(getResources().getString(R.string.wifi_device_net));
        // Stops before the button is configured if any of these views is unbound, leaving the
        // title and text already changed.
        if (wifiBtn == null || nativeWifiClose == null || nativeWifiOpen == null) return;
        wifiBtn.setVisibility(View.VISIBLE);
        wifiBtn.setText("设置WiFi");
        // Unlike the form's Next button, this one only opens the system Wi‑Fi settings, and
        // returning triggers the onResume recheck.
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        wifiBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80.0F));
        nativeWifiClose.setVisibility(View.VISIBLE);
        nativeWifiOpen.setVisibility(View.GONE);
    }

    /**
     * Reached through the ring's end listener, which is set only in initView's Wi‑Fi-off branch.
     */
    @Override
    public void animEnd() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        initWifiCloseView();
    }

    /**
     * wifi信息匹配成功
     */
    @Override
    public void onWifiSuccess() {
        // The ring is stopped and hidden before the form is built, so the checking state no longer
        // shows.
        if (progressBar != null) {
            progressBar.stopAnim();
            progressBar.setVisibility(View.GONE);
        }
        initWifiOpenView();
    }

    @Override
    public void onWifiFailed() {
        if (progressBar != null) {
            progressBar.stopAnim();
            progressBar.setVisibility(View.GONE);
        }
        showCheckoutWifi();
    }

    private void showCheckoutWifi() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ring on destruction, including after finish from the back action or the Next
        // button.
        if (progressBar != null) {
            progressBar.stopAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only builders that already exist are touched, and m5GBuilder stays null until a 5G name
        // has been shown.
        if (m5GBuilder != null) {
            m5GBuilder.setAutoDismiss(true);
        }
        if (mNetBadBuilder != null) {
            mNetBadBuilder.setAutoDismiss(true);
        }
    }
}

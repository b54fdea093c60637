/*
 * Shows the WiFi pairing guide screen. It reads a WiFi name and password from the launching
 * intent, draws four theme-tinted guide images and a theme-colored button, and adds a clickable
 * line that switches to Bluetooth device binding. Pressing the button passes the same two extras
 * on to PairNetWifiActivity, and the title-bar back action opens NativeWifiSacleActivity. Each of
 * the three exits finishes this screen so it leaves the back stack. initData runs initInetnt
 * before initView, and initView needs the bound view fields to be set already.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import com.torravel.health.other.widget.titlebar.TitleBar;

/** 用于定义，wifi配网界面
 */
public class MatchNetworkActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Both stay null when there is no intent or the extras are absent, and are then passed on as
     * null.
     */
    private String mWifiName;
    private String mPassword;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.native_checkout_bluetooch)
    TextView mNativeCheckoutBluetooch;
    @Bind(R.id.native_wifi_electronic_guide_frist)
    ImageView mNativeWifiElectronicGuideFrist;
    @Bind(R.id.native_wifi_electronic_guide_second)
    ImageView mNativeWifiElectronicGuideSecond;
    @Bind(R.id.native_wifi_electronic_guide_third)
    ImageView mNativeWifiElectronicGuideThird;
    @Bind(R.id.native_wifi_electronic_guide_fourth)
    ImageView mNativeWifiElectronicGuideFourth;
    @Bind(R.id.match_network_btn)
    Button mMatchNetworkBtn;

    @Override
    protected int getResId() {
        return R.layout.native_match_network_activity;
    }

    @Override
    protected void initData() {
        mContext = this;
        initInetnt();
        initView();
    }

    private void initView() {
        getTitleBar().setCaptionText(getResources().getString(R.string.wifi_config));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // Back does not simply finish: it opens NativeWifiSacleActivity and then closes this
        // screen.
        getTitleBar().setBackClickAction(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(MatchNetworkActivity.this, NativeWifiSacleActivity.class);
                MatchNetworkActivity.this.startActivity(intent);
                finish();
            }
        });
        setTextStyle();
        mMatchNetworkBtn.setOnClickListener(this);
        mNativeWifiElectronicGuideFrist.setImageResource(R.drawable.native_wifi_electronic_guide_frist);
        mNativeWifiElectronicGuideSecond.setImageResource(R.drawable.native_wifi_electronic_guide_second);
        mNativeWifiElectronicGuideThird.setImageResource(R.drawable.native_wifi_electronic_guide_third);
        mNativeWifiElectronicGuideFourth.setImageResource(R.drawable.native_wifi_electronic_guide_fourth);
        mNativeWifiElectronicGuideFrist.setColorFilter(getThemeColor());
        mNativeWifiElectronicGuideSecond.setColorFilter(getThemeColor());
        mNativeWifiElectronicGuideThird.setColorFilter(getThemeColor());
        mNativeWifiElectronicGuideFourth.setColorFilter(getThemeColor());
        // The button background is a drawable built from the theme color, with 80.0F as the second
        // argument to GradientDrawableUtils.getDrawable.
        mMatchNetworkBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80.0F));
    }

    private void setTextStyle() {
        mNativeCheckoutBluetooch.setText(getSpan());
        // A highlight color of 0 is fully transparent, so tapping the link shows no selection
        // tint. LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        mNativeCheckoutBluetooch.setHighlightColor(0);
        mNativeCheckoutBluetooch.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchNetworkActivity.this, BindDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        };

        String text1 = getResources().getString(R.string.wifi_connect_to_ble_device);
        String text2 = getResources().getString(R.string.add_ble_device);

        // The two spaces separate the two parts, which is why the span offsets below add 2. With
        // text1 of length 10 and text2 of length 4, the string has 16 chars: the click span covers
        // 12 to 16, the theme color covers 10 to 16 (spaces included), and the fixed color covers
        // 0 to 10.
        SpannableString ss = new SpannableString(text1+"  "+text2);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline so the clickable part shows only its color.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Delegates to the listener built above, which opens BindDeviceActivity and
                // finishes this screen.
                l.onClick(view);
            }
        }, text1.length() + 2, text1.length() + text2.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Theme color starts at text1.length(), so the two spaces are tinted along with text2, and
        // the range does not overlap the fixed-color span that follows.
        ss.setSpan(new ForegroundColorSpan(getThemeColor()), text1.length(), text1.length() + text2.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF808080")), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void initInetnt() {
        Intent intent = getIntent();
        if (intent != null) {
            mWifiName = intent.getStringExtra("wifiName");
            LogUtils.log("tester", "配网界面WiFi传入名称==" + mWifiName);
            mPassword = intent.getStringExtra("password");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the pair button is registered with this listener; the id check keeps other views
        // from starting pairing.
        if (v.getId() == R.id.match_network_btn) {
            Intent intent = new Intent(MatchNetworkActivity.this, PairNetWifiActivity.class);
            // The keys match those read in initInetnt, so the next screen receives the values
            // unchanged, nulls included.
            intent.putExtra("wifiName", mWifiName);
            intent.putExtra("password", mPassword);
            startActivity(intent);
            finish();
        }
    }
}

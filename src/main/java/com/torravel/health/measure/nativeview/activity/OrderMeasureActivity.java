/*
 * Reserves a WiFi scale for one user's measurement and counts down the time left. initData reads
 * the MAC, user id and master flag from the launching Intent, wires up the presenter and sends the
 * first request, and the presenter answers through OrderMeasureSuccess or OrderMeasureFail.
 * Success starts a Timer whose task posts one message per second to mHandler, which shows the
 * seconds left on the main thread and calls orderMeasureAgain on reaching zero. That method, also
 * used on failure, stops the timer and turns the button into a retry of the same request, while
 * onDestroy stops the timer and drops queued ticks.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.nativeview.presenter.OrderMeasurePresenterImpl;
import com.torravel.health.measure.nativeview.view.OrderMeasureView;
import com.torravel.health.other.widget.titlebar.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 占用WiFi模式测量
 */
public class OrderMeasureActivity extends BaseActivity implements OrderMeasureView {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.order_measure_timer)
    TextView mOrderMeasureTimer;
    @Bind(R.id.order_measure_LL)
    LinearLayout mOrderMeasureLL;
    @Bind(R.id.order_measure_wifi_btn)
    Button mOrderMeasureWifiBtn;
    @Bind(R.id.order_measure_bg)
    ImageView mOrderMeasureBg;
    private OrderMeasurePresenterImpl mOrderMeasurePresenter;

    /**
     * These keys are shared by getCallIntent and initIntent, so both sides must use the same
     * constant.
     */
    private static String KEY_MAC = "key_mac";
    private static String KEY_USER_ID = "key_user_id";
    private static String KEY_MASTER = "key_master";       //判断是否是主用户
    private String mMac;
    private long mUserId;
    private boolean mMaster;
    private static int KEY_TIME = 1;
    /**
     * Seconds left in the countdown, reset to 120 on each success.
     */
    private int time = 120;        //测量超时时间
    private Timer mTimer;
    private TimerTask mTimerTask;

    public static Intent getCallIntent(Context context, String mac, Long userId, boolean master) {
        Intent orderMeasureIntent = new Intent(context, OrderMeasureActivity.class)
                .putExtra(KEY_MAC, mac)
                .putExtra(KEY_USER_ID, userId)
                .putExtra(KEY_MASTER, master);
        return orderMeasureIntent;
    }

    @Override
    protected int getResId() {
        return R.layout.order_measure_activity;
    }

    @Override
    protected void initData() {
        initIntent();
        mOrderMeasurePresenter = new OrderMeasurePresenterImpl();
        // The view must be set before orderMeasure runs, because the presenter reports its answer
        // back through it.
        mOrderMeasurePresenter.setView(this);
        orderMeasure();
    }

    /**
     * 占有wifi秤测量
     */
    private void orderMeasure() {
        //测量时禁点按钮
        mOrderMeasureWifiBtn.setEnabled(false);
        mOrderMeasureWifiBtn.setText("请求中");
        mOrderMeasureLL.setVisibility(View.GONE);
        // Seconds since the epoch, zero-padded to ten digits: 1234567 ms gives 1234 and the string
        // "0000001234".
        String timestamp = String.format("%010d", System.currentTimeMillis() / 1000);
        mOrderMeasurePresenter.getOrderMeasure(timestamp, String.valueOf(mUserId), mMac);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mMac = intent.getStringExtra(KEY_MAC);
            // Missing extras give user id 0 and a non-master user, so the end button then only
            // finishes this screen.
            mUserId = intent.getLongExtra(KEY_USER_ID, 0);
            mMaster = intent.getBooleanExtra(KEY_MASTER, false);
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views that the timer thread must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KEY_TIME) {
                mOrderMeasureTimer.setText(String.valueOf(time));
                // The label shows 120 on the first tick and 0 on the 121st, when the countdown
                // ends in the same way as a failed request.
                if (time == 0) {
                    orderMeasureAgain();
                }
                time--;
                // Clamping stops a tick already queued after the reset from showing a negative
                // number.
                if (time <= 0) {
                    time = 0;
                }
            }
        }
    };

    @Override
    protected void initThemeColor() {
        super.initThemeColor();
        getTitleBar().initThemeColor(getThemeColor());
        getTitleBar().setCaptionText("测量");
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        mOrderMeasureWifiBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80));
        mOrderMeasureTimer.setTextColor(getThemeColor());
        mOrderMeasureBg.setImageResource(R.drawable.order_measure_guide);
    }

    /**
     * 测量成功回调
     */
    @Override
    public void OrderMeasureSuccess() {
        // An answer that comes after the screen closed starts no countdown on its unbound views.
        if (isDestroyed()) return;
        time = 120;
        // orderMeasureAgain nulls both objects after cancelling them, and a cancelled Timer or
        // TimerTask cannot be scheduled again, so fresh ones are made here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = KEY_TIME;
                    mHandler.sendEmptyMessage(KEY_TIME);
                }
            };
        }
        // A delay of 0 gives the first tick at once, and later ticks follow every 1000 ms on the
        // timer's own thread.
        mTimer.schedule(mTimerTask, 0, 1000);
        mOrderMeasureLL.setVisibility(View.VISIBLE);
        mOrderMeasureWifiBtn.setText("结束测量");
        mOrderMeasureWifiBtn.setEnabled(true);
        mOrderMeasureWifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A master user returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
                // removes the screens stacked above it, while any other user just goes back.
                if (mMaster) {
                    Intent intent = MainActivity.getCallIntent(OrderMeasureActivity.this, 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    navigateAndFinish(intent);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 测量失败回调
     */
    @Override
    public void OrderMeasureFail() {
        // An answer that comes after the screen closed leaves its unbound views alone.
        if (isDestroyed()) return;
        orderMeasureAgain();
    }

    /**
     * Shared by the failure callback and the end of the countdown, so both reset the screen in the
     * same way.
     */
    private void orderMeasureAgain() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mOrderMeasureLL.setVisibility(View.GONE);
        mOrderMeasureWifiBtn.setText("占有WiFi秤");
        mOrderMeasureWifiBtn.setEnabled(true);
        mOrderMeasureWifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry repeats the request from orderMeasure, and the disabled button blocks
                // a second request until the answer comes.
                if (mOrderMeasurePresenter != null) {
                    //测量时禁点按钮
                    mOrderMeasureWifiBtn.setEnabled(false);
                    mOrderMeasureWifiBtn.setText("请求中");
                    String timestamp = String.format("%010d", System.currentTimeMillis() / 1000);
                    mOrderMeasurePresenter.getOrderMeasure(timestamp, String.valueOf(mUserId), mMac);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Ticks already queued would reach the unbound views.
        mHandler.removeMessages(KEY_TIME);
    }
}

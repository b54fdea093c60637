/*
 * Runs a shake screen for one circle. A detected shake plays a sound, shows the shaking image,
 * mutes detection for 2.5 s and asks the presenter for a round. The presenter answers through rend
 * with the users found, toShake with the kick counts and shakePlay to open the gif screen. Three
 * RelativeLayouts act as exclusive states, chosen by setVisibleParentView: 0 shaking, 1 people
 * found, 2 nobody found. Up to three user slots animate in; tapping one records userIndex and
 * calls shakeTouch, and the result of request 0 flies that slot away and returns to state 0 once
 * all slots are hidden.
 */
package com.torravel.health.airhealth.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.ShakePhonePresenter;
import com.torravel.health.airhealth.presentation.impl.ShakePhonePresenterImpl;
import com.torravel.health.airhealth.view.behavior.IShakePhoneView;
import com.torravel.health.airhealth.widget.ShakeCircleView;
import com.torravel.health.airhealth.widget.ShakeKickedView;
import com.torravel.health.airhealth.widget.ShakeDetector;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.threadutils.ThreadUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.system.widget.PlaySoundService;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.wristband.util.BackgroundUtil;

import java.util.List;

public class ShakePhoneActivity extends BaseActivity implements IShakePhoneView {


    @Bind(R.id.shakePhoneRy)
    RelativeLayout shakePhoneRy;
    @Bind(R.id.hasPeopleRy)
    RelativeLayout hasPeopleRy;
    @Bind(R.id.noPeopleRy)
    RelativeLayout noPeopleRy;

    @Bind(R.id.firstUserIv)
    ImageView firstUserIv;
    @Bind(R.id.firstUserTv)
    TextView firstNameTv;

    @Bind(R.id.secondUserIv)
    ImageView secondUserIv;
    @Bind(R.id.secondUserTv)
    TextView secondNameTv;

    @Bind(R.id.threeUserIv)
    ImageView threeUserIv;
    @Bind(R.id.threeUserTv)
    TextView threeNameTv;

    @Bind(R.id.firstCircleImage)
    ShakeCircleView shakeCircleViewOne;
    @Bind(R.id.secondCircleImage)
    ShakeCircleView shakeCircleViewTwo;
    @Bind(R.id.threeCircleImage)
    ShakeCircleView shakeCircleViewThree;

    /**
     * Holds the list from the latest rend; index i matches slot i in lys and the head and name
     * views.
     */
    List<UserModel> users;
    CircleModel circleModel;
    ShakePhonePresenter shakePhonePresenter = new ShakePhonePresenterImpl();
    ShakeDetector shakeListener;
    BroadcastReceiver mBatInfoReceiver;

    /**
     * Gate checked in onShake; cleared by onPause and by screen-off or a locked screen, set again
     * by onResume and by unlocking.
     */
    boolean canShake = true;

    @Bind(R.id.shake_phone_Iv)
    ImageView shakePhoneIv;

    @Bind(R.id.firstUserLy)
    LinearLayout firstParentLy;
    @Bind(R.id.secondUserLy)
    LinearLayout secondParentLy;
    @Bind(R.id.threeUserLy)
    LinearLayout threeParentLy;
    /**
     * Slot order 0, 1, 2 is shared by the click handlers, users and setShowHeadViewAnim.
     */
    LinearLayout[] lys;
    /**
     * Resting translationX of the first slot, read before any animation runs; every slot slides
     * back to this one value.
     */
    float curTranslation;

    @Bind(R.id.kickedView)
    ShakeKickedView kickedView;
    @Bind(R.id.kickingView)
    ShakeKickedView kickingView;

    /**
     * Times this user kicked others; raised locally by one for each result of request 0.
     */
    int kick;
    /**
     * Times this user was kicked, shown in kickedView.
     */
    int kicked;
    /**
     * Slot last tapped, kept so onActivityResult knows which layout to animate away.
     */
    int userIndex;
    /**
     * When true, rend shows its result at once instead of after 500 ms; rend sets it back to
     * false.
     */
    boolean isNext = false;

    /**
     * The extra key must match the one read in initData or the activity finishes at once.
     */
    public static Intent getCallIntent(Context context, CircleModel circleModel) {

        return new Intent(context, ShakePhoneActivity.class).putExtra("key_shake_circle_model", circleModel);
    }

    @Override
    protected void initThemeColor() {
        shakeCircleViewOne.initThemeColor(getThemeColor());
        shakeCircleViewTwo.initThemeColor(getThemeColor());
        shakeCircleViewThree.initThemeColor(getThemeColor());

        kickedView.initThemeColor(getThemeColor());
        kickingView.initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.shake_phone_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("摇一摇");
        circleModel = getIntent().getParcelableExtra("key_shake_circle_model");

        // Without a circle model nothing else can run; the return skips presenter and detector
        // setup after finish.
        if (circleModel == null) {
            ToastMaker.show(ShakePhoneActivity.this, "进入摇一摇失败");
            finish();
            return;
        }
        // The view is attached before shake so any presenter callback already has a target.
        shakePhonePresenter.setView(this);
        shakePhonePresenter.shake(circleModel);

        lys = new LinearLayout[]{firstParentLy, secondParentLy, threeParentLy};
        // Captured before setVisibleParentView and any slot animation can move the layouts.
        curTranslation = lys[0].getTranslationX();
        setVisibleParentView(0);

        shakeListener = new ShakeDetector(this);
        shakeListener.setListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                // 锁屏或页面不在前台时不响应
                if (!canShake) return;
                play(shakeVoice[0]);
                setVisibleParentView(0);
                shakePhoneIv.startAnimation(AnimationUtils.loadAnimation(ShakePhoneActivity.this, R.anim.shake));
                // Detection is paused and re-armed 2500 ms later so one physical shake starts only
                // one round; the null check covers onDestroy having cleared the detector first.
                shakeListener.unregister();
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shakeListener != null) {
                            shakeListener.register();
                        }
                    }
                }, 2500);
                shakePhonePresenter.shakeStart(circleModel);
            }
        });
    }

    /**
     * Does nothing while the app is in the background. The screen receiver is registered here, so
     * it exists only after the first sound has played.
     */
    private synchronized void play(int id) {
        if (!BackgroundUtil.isBackground(this)) {
            startService(PlaySoundService.getCallIntent(this, id));
            registerBroadCastReceiver();
        }
    }

    private void registerBroadCastReceiver() {
        // 已注册过则不再重复注册
        if (mBatInfoReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The screen can turn on while still on the lock screen, so shaking is enabled
                // only if the keyguard is not restricting input.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {// 开屏
                    KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                    boolean locked = km.inKeyguardRestrictedInputMode();
                    if(locked){
                        canShake = false;
                    }else{
                        canShake = true;
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
                    canShake = false;
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    canShake = true;// 解锁
                }
            }
        };
        registerReceiver(mBatInfoReceiver, intentFilter);
    }

    /**
     * 只显示下标为 index 的布局，其余隐藏
     */
    void setVisibleParentView(int index) {
        // Indices: 0 shake prompt, 1 people found, 2 nobody found; any other index hides all
        // three.
        RelativeLayout[] ryLys = new RelativeLayout[]{shakePhoneRy, hasPeopleRy, noPeopleRy};
        for (int i = 0; i < ryLys.length; i++) {
            ryLys[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void initBottomKickedView(){
        // 被踢 kicked   踢别人 kicking
        kickedView.setNumber(kicked);
        kickingView.setNumber(kick);
    }

    @OnClick(R.id.firstUserLy)
    public void onKickingFirstUserClick() {
        startActivityPlayGif(0);
    }

    @OnClick(R.id.secondUserLy)
    public void onKickingSecondUserClick() {
        startActivityPlayGif(1);
    }

    @OnClick(R.id.threeUserLy)
    public void onKickingThreeUserClick() {
        startActivityPlayGif(2);
    }

    /**
     * Assumes rend has already filled users with an entry at userIndex.
     */
    void startActivityPlayGif(int userIndex) {
        this.userIndex = userIndex;

        shakePhonePresenter.shakeTouch(circleModel, users.get(userIndex));
    }


    /**
     * users is set at once so a tap during the delay sees the new list. The display waits 500 ms,
     * or 0 ms when isNext is set. An empty list shows state 2 with its sound; otherwise state 1
     * fills the slots.
     */
    @Override
    public void rend(final List<UserModel> models) {
        users = models;
        LogUtils.log(" user数据：", models);
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                users = models;
                if (users.isEmpty()) {
                    setVisibleParentView(2);
                    play(shakeVoice[2]);
                } else {
                    // 去掉开头的，然后开始放动画
                    setVisibleParentView(1);
                    setNameAndHead();
                    play(shakeVoice[1]);
                }
                isNext = false;
            }
        },isNext?0:500);
    }

    /**
     * Passing size - 1 makes the slots up to that index animate in: with 2 users, slots 0 and 1
     * show and slot 2 stays hidden.
     */
    void setNameAndHead() {
        int size = users.size();
        setShowHeadViewAnim(size - 1);

        ImageView[] headViews = new ImageView[]{firstUserIv, secondUserIv, threeUserIv};
        TextView[] nameViews = new TextView[]{firstNameTv, secondNameTv, threeNameTv};
        for (int i = 0; i < size; i++) {
            users.get(i).setAvatarInImageView(headViews[i]);
            nameViews[i].setText(users.get(i).accountName);
        }
    }

    // 动画
    void setShowHeadViewAnim(int lastXanimIndex) {
        // Each slot is hidden first, then slot i up to lastXanimIndex appears after 0, 200 or 300
        // ms. It slides from the screen width to curTranslation while fading and scaling from 0 to
        // 1 over 800 ms. With -1, no slot is shown.
        for (int i = 0; i < lys.length; i++) {
            lys[i].setVisibility(View.GONE);
            if (i <= lastXanimIndex) {
                final int index = i;
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lys[index].setVisibility(View.VISIBLE);

                        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(lys[index], "translationX",
                                UIUtils.screenWidth, curTranslation);
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(lys[index], "alpha", 0, 1);
                        ObjectAnimator scalexAnimator = ObjectAnimator.ofFloat(lys[index], "scaleX", 0, 1);
                        ObjectAnimator scaleyAnimator = ObjectAnimator.ofFloat(lys[index], "scaleY", 0, 1);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(translationXAnimator)
                                .with(alphaAnimator)
                                .with(scalexAnimator)
                                .with(scaleyAnimator);
                        animatorSet.setDuration(1 * 800);
                        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        animatorSet.start();
                    }
                }, i==0?0:(i==1?200:300));
            }
        }
    }

    @Override
    public void shakePlay(int index, int imageType) {
        // The index passed in doubles as the request code, and onActivityResult reacts only to
        // request code 0.
        Intent intent = PlayGifImageActivity.getCallIntent(this, index, imageType);
        startActivityForResult(intent, index);
        overridePendingTransition(R.anim.activity_gonext_enter_anim, R.anim.activity_gonext_exit_anim);
    }

    @Override
    public void toShake(int kicked, int kick) {
        this.kick = kick;
        this.kicked = kicked;
        initBottomKickedView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are not read; returning from request 0 is enough to count a
        // kick.
        if (requestCode == 0) {
            kick++;
            kickingView.setNumber(kick);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_kit_away);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the slot's space so the other slots do not shift, and
                    // needShowShakePhoneView still treats it as hidden.
                    lys[userIndex].setVisibility(View.INVISIBLE);

                    if (needShowShakePhoneView()) {
                        setVisibleParentView(0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lys[userIndex].startAnimation(animation);
        }
    }

    /**
     * True only when no slot is VISIBLE. Both INVISIBLE and GONE count as hidden.
     */
    private boolean needShowShakePhoneView() {
        return firstParentLy.getVisibility() != View.VISIBLE
                && secondParentLy.getVisibility() != View.VISIBLE
                && threeParentLy.getVisibility() != View.VISIBLE;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the pending 2500 ms re-register runnable skip its work.
        if (shakeListener != null) {
            shakeListener.unregister();
            shakeListener = null;
        }
        // A receiver exists only if play ran in the foreground, so the null check covers pages
        // that never played a sound.
        if (mBatInfoReceiver != null) {
            mBatInfoReceiver.clearAbortBroadcast();
            unregisterReceiver(mBatInfoReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the foreground re-enables shaking even if the screen receiver last
        // disabled it.
        canShake = true;
        UmengUtils.onEvent(this, "view_play_shake");
    }


    @Override
    protected void onPause() {
        super.onPause();
        canShake = false;
    }
}

/*
 * Runs the main measurement screen. It shows a pager whose page 0 holds scale indicators and whose
 * page 1 holds a wristband summary. The second page appears only when the master user has a wrist
 * bound. Around the pager sit a banner carousel, an unknown-measurement notice, a clothing-weight
 * switch and the sport, diet, diary and plan cards. initData wires views, adapters and presenters.
 * The presenters then call back through showIndicator, showMeasuredIndicator, showWristBandData
 * and similar methods, which store the latest state in reportData and measureWristModel;
 * setShowViewPage redraws the body section from that state for whichever page is current. onShow
 * and onHide resume and pause the presenters, onResume and onPause start and stop banner
 * auto-scrolling, and onDestroy releases presenters, the store listener and the broadcast
 * receiver.
 */
package com.torravel.health.measure.view.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.activity.CaptureActivity;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.chart.view.activity.BraceletChartActivity;
import com.torravel.health.chart.view.activity.NewWristChartActivity;
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.NewBannerBean;
import com.torravel.health.domain.measure.UnknowData;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.MaskNewActivity;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.AndroidPermissionCenter;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.model.MeasureDiaryModel;
import com.torravel.health.measure.model.MeasurePlanModel;
import com.torravel.health.measure.model.MeasureSportOrDietRecordModel;
import com.torravel.health.measure.model.MeasureWristModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.measure.model.ble.ScanDevice;
import com.torravel.health.measure.nativeview.activity.UnKnownMeasureDataActivity;
import com.torravel.health.measure.nativeview.util.PopupWindowUtils;
import com.torravel.health.measure.presentation.WristSynDataPresenter;
import com.torravel.health.measure.presentation.impl.BindDevicePresenterImpl;
import com.torravel.health.measure.presentation.impl.BlePresenterImpl;
import com.torravel.health.measure.presentation.impl.MeasureMasterPresenterImpl;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.activity.NewMyDeviceActivity;
import com.torravel.health.measure.view.activity.ReportNewActivity;
import com.torravel.health.measure.view.adapter.BannerIndexLoopAdapter;
import com.torravel.health.measure.view.adapter.BannerLoopAdapter;
import com.torravel.health.measure.view.adapter.MeasureIndicatorAdapter;
import com.torravel.health.measure.view.adapter.MeasureTopPageAdapter;
import com.torravel.health.measure.view.behavior.IBindDeviceView;
import com.torravel.health.measure.view.behavior.IBleView;
import com.torravel.health.measure.view.behavior.IMeasureMasterView;
import com.torravel.health.measure.widget.MeasureDiary;
import com.torravel.health.measure.widget.MeasureDietClass;
import com.torravel.health.measure.widget.MeasureIndicator;
import com.torravel.health.measure.widget.MeasurePlanClass;
import com.torravel.health.measure.widget.MeasureSportClass;
import com.torravel.health.measure.widget.MeasureWrist;
import com.torravel.health.measure.widget.dialog.MeasureDressWeightDialog;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.dialog.RecordMessageDialog;
import com.torravel.health.other.widget.popupwindow.TopicPopupWindow;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.scrollview.ObservableScrollView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.system.bizcase.GetIndividualColorCase;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.model.VoiceDataModel;
import com.torravel.health.system.presentation.ThemeColorPresenter;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.BindPhoneActivity;
import com.torravel.health.user.view.activity.PersonalCenterActivity;
import com.torravel.health.wristband.model.WristSleepData;
import com.torravel.health.wristband.model.WristSportData;
import com.torravel.health.wristband.util.CurrentWristUtil;
import com.torravel.health.wristband.view.activity.WristSetGoalActivity;
import com.torravel.health.wristband.view.activity.WristSettingActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Serves as the view for several presenters at once (measurement, BLE, wrist sync, device binding
 * and weight-upload callbacks) and also listens for window focus to show first-run guides. Its
 * bound view fields become null after onDestroyView unbinds them, which is why some callbacks test
 * them for null before use.
 */
public class MeasureFragment extends BaseFragment implements IBleView, IMeasureMasterView, WristSynDataPresenter.WristSynDataView, ViewTreeObserver.OnWindowFocusChangeListener, BlePresenterImpl.UpdateKeepListener, IBindDeviceView {

    @Bind(R.id.recycler_view_adv)
    RecyclerView recyclerViewAdv;
    @Bind(R.id.recycler_view_adv_index)
    RecyclerView recyclerViewAdvIndex;
    @Bind(R.id.adv_index_rl)
    RelativeLayout advIndexRl;


    @Bind(R.id.bgImageView)
    ImageView bgImageView;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.swipeRefreshLy)
    SwipeRefreshLayout swipeRefreshLy;
    @Bind(R.id.batteryIv)
    ImageView batteryIv;
    @Bind(R.id.bodyIndicatorTv)
    TextView bodyIndicatorTv;
    @Bind(R.id.handleIv)
    ImageView handleIv;
    @Bind(R.id.bodyRv)
    RecyclerView bodyRv;
    @Bind(R.id.noDataTv)
    TextView noDataTv;
    @Bind(R.id.reportTv)
    TextView reportTv;

    @Bind(R.id.dotZero)
    View dotZero;
    @Bind(R.id.dotOne)
    View dotOne;

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.scrollView)
    ObservableScrollView scrollView;
    @Bind(R.id.dressWeightEnableSb)
    SwitchButton dressWeightEnableSb;
    @Bind(R.id.dressWeightTv)
    TextView dressWeightTv;
    @Bind(R.id.checkBtn)
    Button checkBtn;
    @Bind(R.id.unKnownMeasureTv)
    TextView unKnownMeasureTv;
    @Bind(R.id.unKnownMeasureRly)
    ViewGroup unKnownMeasureRly;

    /**
     * Heart panel: shown only on page 0 when the latest measurement has both a positive heart rate
     * and a positive heart index; whenever it is hidden, mMeasureIndicateMask is shown in its
     * place.
     */
    @Bind(R.id.measure_heart_data)
    LinearLayout mMeasureHeartData;
    @Bind(R.id.measure_heart_index)
    TextView mMeasureHeartIndex;
    @Bind(R.id.measure_heart_rate)
    TextView mMeasureHeartRate;
    @Bind(R.id.measure_index_ll)
    RelativeLayout mMeasureIndexLl;
    @Bind(R.id.measure_rate_ll)
    RelativeLayout mMeasureRateLl;
    @Bind(R.id.measure_indicate_mask)
    ImageView mMeasureIndicateMask;

    /**
     * Horizontal layout manager for the banner index strip, kept separate from the one driving the
     * banner list itself.
     */
    private LinearLayoutManager indexLayoutManager;
    /**
     * Wristband page view, created in initData and added to bannerList as page 1 only when
     * initViewPager decides two pages are needed.
     */
    private MeasureWrist wrist;
    @Bind(R.id.measure_fragment_new_heartTv)
    TextView wristHeartTv;
    @Bind(R.id.measure_fragment_new_sleepTv)
    TextView wristSleepTv;
    @Bind(R.id.measure_fragment_new_wristSetIv)
    ImageView setWristIv;
    @Bind(R.id.measure_fragment_new_wristLay)
    LinearLayout newWristView;
    @Bind(R.id.wristThreeTvView)
    ThreeTwoLineTvView wristThreeTvView;

    @Bind(R.id.measureSport)
    MeasureSportClass measureSport;
    @Bind(R.id.measureDiet)
    MeasureDietClass measureDiet;
    @Bind(R.id.measureDiary)
    MeasureDiary measureDiary;
    @Bind(R.id.measurePlan)
    MeasurePlanClass measurePlan;


    @Bind(R.id.dressWeightVg)
    RelativeLayout mDressWeightVg;
    @Bind(R.id.dressTv)
    TextView mDressTv;

    @Bind(R.id.indicator_dot)
    LinearLayout mIndicatorDot;


    /**
     * Presenters are created together with the fragment; initData and showMeasuredIndicator still
     * rebuild measurePresenter if it is found null.
     */
    MeasureMasterPresenterImpl measurePresenter = new MeasureMasterPresenterImpl();
    WristSynDataPresenter wristSynDataPresenter = new WristSynDataPresenter(this);
    GetIndividualColorCase getIndividualColorCase = new GetIndividualColorCase();
    BleCase bleCase = new BleCase();
    BlePresenterImpl blePresenter = new BlePresenterImpl();

    /**
     * Scale indicator page, always page 0 of the pager.
     */
    private MeasureIndicator indicator;
    SpHelper spHelper = SpHelper.getInstance();
    private MeasureIndicatorAdapter measureIndicatorAdapter = new MeasureIndicatorAdapter();

    /**
     * The two page dots in page order, so index j here matches ViewPager item j when
     * setShowViewPage colours them.
     */
    private List<View> alView = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private LinearLayoutManager bodyLayoutManager;
    /**
     * 未知测量数据条数
     */
    private int invalidNum;
    /**
     * Last goal step count, taken from getGoalSteps or from the "sp_key_goal_step" preference.
     */
    private int goalStep = 0;
    /**
     * Colour model the indicator was last themed with; set in initThemeColor and compared in
     * setBackGroundView to skip redundant redraws.
     */
    private IndividualColorModel lastColorModel;
    /**
     * Pages handed to MeasureTopPageAdapter: the indicator alone, or the indicator followed by the
     * wrist view.
     */
    private List<ViewGroup> bannerList = new ArrayList<>();
    /**
     * Latest wristband summary; setShowViewPage falls back to zero placeholders while it is null.
     */
    private MeasureWristModel measureWristModel;
    private CurUser curUser = CurUser.INSTANCE;
    /**
     * Latest scale report; null means no measurement yet, which switches page 0 to the no-data
     * text and makes getCurrentWeight and getResistance return 0.
     */
    private ReportData reportData;
    /**
     * Advances the banner list by one item; posted with a delay from setBanner, onResume and the
     * scroll listener, and removed in onPause.
     */
    Runnable scrollRunnable;


    /**
     * Created lazily in initData and passed to blePresenter so both share one instance.
     */
    BindDevicePresenterImpl bindDevicePresenter;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it only runs posted
     * runnables, so handleMessage has nothing to do.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Brings the pager to one or two pages and rebuilds its adapter on every call, so it is safe
     * to repeat from onShow and resetWristViewPage.
     */
    private void initViewPager() {
        int num = 1;
        // Two pages only for the master user with a non-empty bound wrist MAC address; any other
        // case yields one page.
        if (curUser.isMaster() && !CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty()) {
            num = 2;
        }
        // From one page it grows by appending the wrist view; from any other size it is reset to
        // just the indicator, which also shrinks two pages back to one.
        if (bannerList.size() != num) {
            if (bannerList.size() == 1) {
                bannerList.add(wrist);
            } else {
                bannerList.clear();
                bannerList.add(indicator);
            }
        }

        //设置ViewPager适配器
        MeasureTopPageAdapter adapter = new MeasureTopPageAdapter(bannerList);
        viewPager.setAdapter(adapter);

        //有手环页时默认显示手环页
        if (bannerList.size() > 1) {
            dotZero.setVisibility(View.VISIBLE);
            dotOne.setVisibility(View.VISIBLE);
            swipeRefreshLy.setEnabled(true);
            // With the wrist page present, pull-to-refresh is enabled and hands refreshes to
            // wristSynDataPresenter; the spinner stops 100 dp down.
            swipeRefreshLy.setProgressViewEndTarget(false, UIUtils.dpToPx(100));
            swipeRefreshLy.setColorSchemeColors(themeColor);
            swipeRefreshLy.setOnRefreshListener(wristSynDataPresenter);
            // Jumping to page 1 fires onPageSelected, which redraws the section; the heart panel
            // is hidden here as well because it belongs to page 0.
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1);
                hideHeartParameter();
            }
        } else {
            // With one page no page change fires, so setShowViewPage is called directly to refresh
            // the body section.
            swipeRefreshLy.setEnabled(false);
            dotZero.setVisibility(View.GONE);
            dotOne.setVisibility(View.GONE);
            setShowViewPage();
        }
    }

    /**
     * Banner list adapter; it starts empty and setBanner fills it.
     */
    private BannerLoopAdapter adapter;

    /**
     * Index strip adapter; it receives the same banner list as adapter so that dot positions line
     * up with banner positions.
     */
    private BannerIndexLoopAdapter indexAdapter;

    /**
     * Wires the screen in one pass: it registers the receiver, builds the title bar menu, sets up
     * the lists and pager, connects presenters, and finally sets up the banner carousel and its
     * auto-scroll.
     */
    @Override
    protected void initData() {
        // Banner updates arrive as a local broadcast; the receiver is unregistered in onDestroy.
        IntentFilter filterPush = new IntentFilter();
        filterPush.addAction("action_fetch_banners");
        LocalBroadcastManager.getInstance(getCtx()).registerReceiver(receiver, filterPush);
        if (bindDevicePresenter == null) {
            bindDevicePresenter = new BindDevicePresenterImpl(this);
            // The scan id tags scans made on behalf of this screen for the bind-device presenter.
            bindDevicePresenter.setScan_id("MeasureFragment_Scan");
        }

        if (measurePresenter == null) {
            measurePresenter = new MeasureMasterPresenterImpl();
        }
        measurePresenter.setView(this);
        measurePresenter.setIMeasureMasterView(this);

        if (curUser == null) {
            curUser = CurUser.INSTANCE;
        }
        titleBar.setCaptionText(curUser.getCurUser().getShowName())
                .setShowHead(true, curUser.getCurUser())
                .setAvatarClickAction(new Runnable() {
                    @Override
                    public void run() {
                        getContext().startActivity(new Intent(getContext(), PersonalCenterActivity.class));
                    }
                }).setRightIvResId(R.drawable.measure_add_device)
                .setRightClickAction(new Runnable() {
                    @Override
                    public void run() {
                        //Popwindow的点击事件以及实现方法
                        List<Pair<Integer, String>> list = new ArrayList<>();
                        // The menu reports the tapped label back as a string, so the labels added
                        // here must match the strings compared in invoke below.
                        list.add(new Pair<>(R.drawable.measure_fragment_device_manager_image, "设备管理"));
                        list.add(new Pair<>(R.drawable.measure_fragment_hand_measure, "手动记录"));
                        list.add(new Pair<>(R.drawable.scan_gray_color_image, "扫一扫"));
                        TopicPopupWindow topicPopupWindow = new TopicPopupWindow(getContext(), themeColor, list, "");
                        topicPopupWindow.setOnIndexClickListener(new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String s) {
                                // The scan and manual-record labels are matched explicitly; any
                                // other label, which is the device-management entry, falls to the
                                // final else.
                                if (s.equals("扫一扫")) {
                                    // The camera screen opens only if the permission callback
                                    // reports true; a refusal does nothing further.
                                    AndroidPermissionCenter.doRequestPermission(Manifest.permission.CAMERA, getContext(), "您未授权健康助手照相权限,将无法打开相机,请在权限管理中开启相机权限", new Function1<Boolean, Unit>() {
                                        @Override
                                        public Unit invoke(Boolean result) {
                                            if (result) {
                                                startActivity(new Intent(getContext(), CaptureActivity.class));
                                            }

                                            return Unit.INSTANCE;
                                        }
                                    });
                                } else if (s.equals("手动记录")) {

                                    // Manual records are built for the clone() of the master user
                                    // rather than for the currently shown user.
                                    final UserModel user = (UserModel) CurUser.getMasterUser().clone();
                                    final RecordMessageDialog.Builder builder = new RecordMessageDialog.Builder().themeColor(themeColor).OnRecordMessageListener(new RecordMessageDialog.OnRecordMessageListener() {
                                        @Override
                                        public void onConfirmClick(final float weight) {

                                            // The fixed scale name MANUALINPUT, scale type -1 and
                                            // model "0000" mark a hand-entered record; the
                                            // default-value search below looks for that same scale
                                            // name.
                                            MeasuredDataModel mm = new MeasuredDataModel();
                                            mm.scaleName = "MANUALINPUT";
                                            mm.scaleType = -1;
                                            mm.internalModel = "0000";
                                            // When isJin() is set, the entered value is halved
                                            // before being recorded, for example 120 becomes 60.
                                            if (spHelper.isJin()) {
                                                mm.buildHandEnter(user, weight / 2f);
                                            } else {
                                                mm.buildHandEnter(user, weight);
                                            }
                                            // The record and user travel by local broadcast; this
                                            // fragment only sends it.
                                            Intent intent = new Intent("action_ble_manual_input_measured_data");
                                            intent.putExtra("key_data", mm);
                                            intent.putExtra("user", user);
                                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                            UmengUtils.onEvent(getContext(), "manual_input_weight");
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    // Records are scanned in list order: the first whose scale
                                    // name is MANUALINPUT supplies the dialog default and stops
                                    // the loop. Each non-manual record before it sets
                                    // user.defaultRecord(), which the manual value then overrides.
                                    // With no manual record, or an empty list, the default is
                                    // user.defaultRecord().
                                    List<MeasuredData> all = MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(user.serverId);

                                    if (all.size() > 0) {
                                        for (int i = 0; i < all.size(); i++) {
                                            if (all.get(i).getScaleName().equals("MANUALINPUT")) {
                                                float manuailWeight = all.get(i).getWeight();
                                                builder.defaultValue(manuailWeight);
                                                break;
                                            } else {
                                                builder.defaultValue(user.defaultRecord());
                                            }
                                        }
                                    } else {
                                        builder.defaultValue(user.defaultRecord());
                                    }

                                    builder.setButtonTexts(new String[]{"取消", "确定"}).setContext(getContext()).build().show();

                                } else {
                                    // The device entry opens the add-device screen when no device
                                    // is stored (null or empty list) and the device list
                                    // otherwise.
                                    if (bleCase.getAllDevice() == null || bleCase.getAllDevice().size() == 0) {
                                        startActivity(AddDeviceActivity.Companion.getCallIntent(getContext()));
                                    } else {
                                        startActivity(NewMyDeviceActivity.Companion.getCallIntent(getContext()));
                                    }
                                }
                                return Unit.INSTANCE;
                            }
                        });
                        topicPopupWindow.show(titleBar.getRightIv());
                    }
                })
                .initThemeColor(themeColor);
        // The unknown-measurement count is stored per user, keyed by the serverId appended to the
        // key, and defaults to 0.
        invalidNum = spHelper.getInt("key_wifi_scale_invalid_data_num" + curUser.getCurUser().serverId, 0);
        showInvalidData(invalidNum);


        // The body indicator list scrolls horizontally, with a light grey divider inset 15 dp at
        // each end.
        bodyLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bodyRv.setLayoutManager(bodyLayoutManager);
        bodyRv.setAdapter(measureIndicatorAdapter);
        bodyRv.addItemDecoration(new LinearDivider.Builder().setColor(getResources().getColor(R.color.color_gray_e6e6e6))
                .setOrientation(LinearDivider.HORIZONTAL_LIST).setStartPadding(UIUtils.dpToPx(15)).setEndPadding(UIUtils.dpToPx(15)).build());

        // Zero placeholders are shown until showWristBandData delivers real values.
        wristHeartTv.setText(getHeartShow("心率 ", "0", "bpm"));
        wristSleepTv.setText(getSleepShow("睡眠 ", 0));
        wristThreeTvView.setStrings(new String[][]{
                {"0小时", "0分", "深睡"},
                {"0小时", "0分", "浅睡"},
                {"0小时", "0分", "清醒"},
        }, true, true, 0xff888888);
        indicator = new MeasureIndicator(getContext(), null);
        wrist = new MeasureWrist(getContext());

        // Tapping the wrist circle opens goal setup only while no wrist is bound; with a bound
        // wrist the tap does nothing.
        wrist.getWristCircle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty()) {
                    startActivity(new Intent(getContext(), WristSetGoalActivity.class));
                }
            }
        });

        // The indicator goes in as page 0 before initViewPager runs, so the list starts at size
        // one and can only grow by appending the wrist view.
        bannerList.add(indicator);
        alView.add(dotZero);
        alView.add(dotOne);
        // Selecting page 0 stops any refresh spinner, because refreshing belongs to the wrist
        // page; either selection redraws the body section.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    swipeRefreshLy.setRefreshing(false);
                }
                LogUtils.log(getClass().getSimpleName(), "addOnPageChangeListener--viewpager.getCurrentItem()==" + viewPager.getCurrentItem());
                setShowViewPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initViewPager();
        // mutate() gives each dot its own drawable state, so rounding one dot's corners does not
        // alter other views that share the resource; the cast requires each dot's background to be
        // a GradientDrawable.
        for (View view : alView) {
            GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
            drawable.setCornerRadius(UIUtils.dpToPx(1));
            view.setBackground(drawable);
        }
        // Today's date string forms the preference key, so the sport and diet cards share one
        // per-day record id, defaulting to 0.
        String key = DateUtils.dateToString(DateUtils.getCurrentDate());
        final long recordId = spHelper.getLong(DietExerciseConstant.KEY_PER_DAY_RECORD_ID + key, 0);

        measureSport.setColor();
        measureSport.init(this, measurePresenter);
        measureSport.recordId(recordId);
        measurePlan.initCurUser(this.curUser.getCurUser());

        measureDiet.setColor();
        measureDiet.setPresenterAndView(this, measurePresenter);
        measureDiet.recordId(recordId);
        measureDiary.setPhotoHandler(new PhotoHandler(getActivity()));

        // The views and the bind-device presenter are attached before blePresenter.initData()
        // runs; scan_id is static, so it is shared by every BlePresenterImpl.
        blePresenter.setView(this);
        blePresenter.setMeasureView(this);
        BlePresenterImpl.scan_id = "MeasureFragment_ble";
        blePresenter.setBindDevicePresenter(bindDevicePresenter);
        blePresenter.initData();

        blePresenter.onSetUpdateKeepListener(this);

        measurePresenter.initData();
        wristSynDataPresenter.initData();
        // A stored goal of 0 counts as missing; getGoalSteps writes the fetched goal back under
        // the same key.
        if (spHelper.getInt("sp_key_goal_step", 0) == 0 && StringUtils.isNotEmpty(CurrentWristUtil.INSTANCE.getCurrentWristMac())) {//目标步数为0且已绑定手环时,重新获取运动目标
            measurePresenter.getSportGoal();
        }
        // Plan card visibility depends first on the current device; for a non-master user the
        // plan, diet and sport cards are then hidden whatever the device says.
        hideTwentyOnePlan();
        if (!curUser.isMaster()) {
            measurePlan.setVisibility(View.GONE);
            measureDiet.setVisibility(View.GONE);
            measureSport.setVisibility(View.GONE);
        }
        // Toggling the switch writes dressWeightEnable onto the current user, saves it and
        // refreshes the weight label.
        dressWeightEnableSb.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean enable) {
                curUser.getCurUser().dressWeightEnable = enable;
                measurePresenter.saveDressToDb(curUser.getCurUser());
                initDressWeight();
            }
        });
        dressWeightEnableSb.setChecked(curUser.getCurUser().dressWeightEnable);
        initDressWeight();

        // The flag defaults to true and is cleared in onWindowFocusChanged once the guide has been
        // shown.
        isFirstUse = spHelper.getBoolean("key_is_first_use", true, true);
        //监听窗口焦点,如果onWindowFoucusChanged第一次回调,就开始显示蒙版
        indicator.getViewTreeObserver().addOnWindowFocusChangeListener(this);

        // The title bar reacts to scroll offsets within a 220 dp head area.
        titleBar.setScrollHeadHeight(UIUtils.dpToPx(220));
        scrollView.setScrollViewListener(titleBar);
        // The store is a singleton, so this listener is cleared in onDestroy. Posting through
        // mHandler makes showInvalidData run on the handler's thread whichever thread
        // invalidDataNum is called on.
        MeasuredDataStore.INSTANCE.setOnUnkownMeausreListener(new MeasuredDataStore.OnUnkownMeausreListener() {
            @Override
            public void invalidDataNum(final int invalidDataNum) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showInvalidData(invalidDataNum);
                        LogUtils.log("xiaoming", "回调线程" + Thread.currentThread().getName());
                    }
                });
            }
        });

        // Both adapters start empty; setBanner fills them from the stored banner JSON.
        adapter = new BannerLoopAdapter(getCtx(), new ArrayList<>());
        indexAdapter = new BannerIndexLoopAdapter(getCtx(), new ArrayList<>());
        layoutManager = new LinearLayoutManager(getCtx(), LinearLayoutManager.HORIZONTAL, false);
        indexLayoutManager = new LinearLayoutManager(getCtx(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAdv.setLayoutManager(layoutManager);
        recyclerViewAdv.setAdapter(adapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener, so any
        // existing one is cleared first.
        recyclerViewAdv.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerViewAdv);

        recyclerViewAdvIndex.setLayoutManager(indexLayoutManager);
        recyclerViewAdvIndex.setAdapter(indexAdapter);

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // The next item is the first visible one plus one; a value that reaches
                // Integer.MAX_VALUE is wrapped back to 0.
                oldPosition = layoutManager.findFirstVisibleItemPosition() + 1;

                if (oldPosition == Integer.MAX_VALUE) {

                    oldPosition = 0;
                }


                // The smooth scroll ends in an IDLE state change, which updates the index dot and
                // schedules the next advance.
                recyclerViewAdv.smoothScrollToPosition(oldPosition);
            }
        };
        //获取下面指示器的滚动方式
        recyclerViewAdv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // first stays 0 for states other than DRAGGING and IDLE.
                int first = 0;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        first = layoutManager.findFirstVisibleItemPosition();
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        first = layoutManager.findFirstVisibleItemPosition();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;

                }
                // The active dot is first modulo the banner count; for example, item 7 with 3
                // banners marks dot 1.
                int pos = indexAdapter.getList().size();
                if (pos > 0) {
                    indexAdapter.curPosition(first % pos);
                }
                // With two or more banners, every scroll state change restarts the 6 second
                // auto-advance, so the banner moves on only after 6 s without scrolling.
                mHandler.removeCallbacks(scrollRunnable);
                if (pos > 1) {
                    mHandler.postDelayed(scrollRunnable, 6000);
                }
            }
        });


    }

    /**
     * 设置广告条BroadcastReceiver为了更新广告条的值
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Only the banner action registered in initData triggers a reload.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_fetch_banners".equals(intent.getAction())) {
                setBanner();
            }
        }
    };

    /**
     * 设置广告条
     */
    private void setBanner() {
        // Banners are read as JSON from the "all_banner" preference; an empty string hides both
        // the banner list and the index row.
        Gson gson = new Gson();
        String bannerJson = SpHelper.getInstance().getString("all_banner", "");
        if (!TextUtils.isEmpty(bannerJson)) {
            // Both adapters get the same parsed list so positions agree between banner and dot.
            NewBannerBean bean = gson.fromJson(bannerJson, NewBannerBean.class);
            adapter.setList(bean.getBanners());
            indexAdapter.setList(bean.getBanners());
            // Zero banners hide the banner list; fewer than two also hide the index row, and only
            // two or more start auto-scrolling after 6 seconds.
            if (bean.getBanners().size() < 1) {
                recyclerViewAdv.setVisibility(View.GONE);
            } else {
                recyclerViewAdv.setVisibility(View.VISIBLE);

            }
            if (bean.getBanners().size() < 2) {
                advIndexRl.setVisibility(View.GONE);
            } else {
                advIndexRl.setVisibility(View.VISIBLE);
                mHandler.postDelayed(scrollRunnable, 6000);

            }
        } else {
            recyclerViewAdv.setVisibility(View.GONE);
            advIndexRl.setVisibility(View.GONE);
        }
    }


    /**
     * Position the auto-scroll last targeted, written by scrollRunnable.
     */
    int oldPosition = 0;

    /**
     * 显示不认识的测量条数
     */
    public void showInvalidData(int num) {
        // The count is stored even when the views are gone, so a later call from onShow or
        // showIndicator can display it.
        invalidNum = num;
        LogUtils.log(getClass().getSimpleName(), "showInvalidData--未知测量条数invalidNum=" + num);
        LogUtils.log(getClass().getSimpleName(), "showInvalidData--页面线程" + Thread.currentThread().getName());
        // A count of 0 or any missing view hides the notice; the container is hidden only if it
        // still exists.
        if (num == 0 || unKnownMeasureRly == null || unKnownMeasureTv == null || checkBtn == null) {
            if (unKnownMeasureRly != null) {
                unKnownMeasureRly.setVisibility(View.GONE);
            }
        } else {
            LogUtils.log(getClass().getSimpleName(), "showInvalidData--页面线程" + Thread.currentThread().getName());
            // The notice shows the count in its text, with a pill-shaped button of radius 18 dp.
            unKnownMeasureTv.setText("您有" + num + "条未知测量需要处理");
            checkBtn.setText("查看");
            checkBtn.setTextColor(0xff0fbfef);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(UIUtils.dpToPx(18));
            drawable.setColor(0xffdcfcff);
            checkBtn.setBackground(drawable);
            unKnownMeasureRly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTwentyOnePlan() {
        // With no current device the plan card is shown; otherwise the device info decides, and
        // missing device info also leaves it shown.
        if (measurePresenter.getCurrentDevice() == null) {
            measurePlan.setVisibility(View.VISIBLE);
            return;
        }
        boolean hidenTwentyOnePlan = false;

        if (measurePresenter.getCurrentDevice() != null && measurePresenter.getCurrentDevice().deviceInfo != null) {
            hidenTwentyOnePlan = measurePresenter.getCurrentDevice().deviceInfo.hideTwentyOnePlan();
        }

        if (hidenTwentyOnePlan) {
            measurePlan.setVisibility(View.GONE);
        } else {
            measurePlan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更换指示器
     */
    private void setShowViewPage() {
        //更换指示View样式
        int cur = viewPager.getCurrentItem();
        // Dots are restyled only when the pager has more than one page: the current page's dot is
        // light grey and the other is dark grey.
        if (viewPager.getAdapter().getCount() > 1) {
            for (int j = 0; j < alView.size(); j++) {
                GradientDrawable push = new GradientDrawable();
                push.setShape(GradientDrawable.OVAL);
                push.setCornerRadius(UIUtils.dpToPx(1));
                if (j == cur) {
                    push.setColor(0xffcccccc);
                } else {
                    push.setColor(0xff666666);
                }
                alView.get(j).setBackground(push);
            }
        }


        // Page 0 shows scale data: refresh is off, the heart panel follows the latest report, and
        // the wrist views are hidden.
        if (cur == 0) {
            swipeRefreshLy.setEnabled(false);
            this.bodyIndicatorTv.setText("身体指标");
            reportTv.setText("查看体检评估");

            // Without a report, the indicator list gives way to the no-data text.
            if (reportData != null) {
                bodyRv.setVisibility(View.VISIBLE);
                noDataTv.setVisibility(View.GONE);

                // Both heart rate and heart index must be positive for the heart panel to show.
                if (reportData.md.heartRate > 0 && reportData.md.heartIndex > 0) {
                    showHeartParameter(reportData);
                } else {
                    hideHeartParameter();
                }
            } else {
                bodyRv.setVisibility(View.GONE);
                noDataTv.setVisibility(View.VISIBLE);
            }

            handleIv.setVisibility(View.VISIBLE);
            wristThreeTvView.setVisibility(View.GONE);
            newWristView.setVisibility(View.GONE);

            // The label was just set to the body-indicator text, so this check hides the battery
            // icon here; showBattery later changes the label and icon.
            if (bodyIndicatorTv != null) {
                if (bodyIndicatorTv.getText().toString().trim().equals("身体指标")) {
                    batteryIv.setVisibility(View.GONE);
                } else {
                    batteryIv.setVisibility(View.VISIBLE);
                }
            }
            bodyIndicatorTv.setVisibility(View.VISIBLE);

        } else {
            // Page 1 shows wrist data: refresh is on, the scale views are hidden, and the label
            // turns into a sleep summary.
            hideHeartParameter();
            swipeRefreshLy.setEnabled(true);
            handleIv.setVisibility(View.GONE);
            bodyRv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.GONE);
            batteryIv.setVisibility(View.GONE);
            bodyIndicatorTv.setVisibility(View.GONE);
            // With no wrist bound, the three-line sleep breakdown shows; with one bound, the new
            // wrist layout shows instead.
            if (CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty()) {
                wristThreeTvView.setVisibility(View.VISIBLE);
                newWristView.setVisibility(View.GONE);
            } else {
                wristThreeTvView.setVisibility(View.GONE);
                newWristView.setVisibility(View.VISIBLE);
            }
            reportTv.setText("查看统计图表");
            // Without a wrist model, the same zero placeholders as initData are shown.
            if (measureWristModel != null) {
                bodyIndicatorTv.setText("睡眠" + measureWristModel.getTotalSweepStr());
                wristThreeTvView.setStrings(new String[][]{
                        measureWristModel.getDeepSweepStrs(),
                        measureWristModel.getLightSweepStrs(),
                        measureWristModel.getSoberSweepStrs(),
                }, true, true, 0xff888888);
            } else {
                bodyIndicatorTv.setText("睡眠 0小时0分");
                wristThreeTvView.setStrings(new String[][]{
                        {"0小时", "0分", "深睡"},
                        {"0小时", "0分", "浅睡"},
                        {"0小时", "0分", "清醒"},
                }, true, true, 0xff888888);
            }
        }
    }

    /**
     * Screen coordinates of bodyIndicatorTv as {x, y}.
     */
    private int[] getPos() {
        int[] location = new int[2];
        bodyIndicatorTv.getLocationOnScreen(location);
        return location;
    }

    /**
     * The y of bodyIndicatorTv plus the height of bodyRv, in screen pixels.
     */
    private int getBodyRvBottomPos() {
        int[] pos = getPos();
        return pos[1] + bodyRv.getHeight();
    }

    /**
     * Returns {x, y, height} of bodyRv, with x and y in window coordinates.
     */
    private int[] getBodyRvPos() {
        int[] location = new int[2];
        bodyRv.getLocationInWindow(location);
        return new int[]{location[0], location[1], bodyRv.getHeight()};
    }

    /**
     * Centres the indicator row, treating each item as 80 dp wide. For example, with 80 dp as 240
     * px, 6 items and a 1080 px screen: off = (1440 - 1080) / 2 = 180, pos = 0 and offf = 180.
     * With 3 items, off = (720 - 1080) / 2 = -180, pos = 0 and offf = -180. It requires reportData
     * to be non-null.
     */
    private void setLyOffset() {
        int w = UIUtils.dpToPx(80);
        int off = (reportData.list.size() * w - UIUtils.screenWidth) / 2;
        int pos = off / w;
        int offf = off - w * pos;
        bodyLayoutManager.scrollToPositionWithOffset(pos, offf);
        bodyRv.computeHorizontalScrollOffset();
    }

    /**
     * 初始化衣物重量显示
     */
    void initDressWeight() {
        // The stored weight is shown in kilograms when isKg() is true and doubled otherwise, so
        // 1.5 shows as 1.5 with the kilogram label or 3.0 with the jin label; a disabled switch
        // blanks the label.
        if (curUser.getCurUser().dressWeightEnable) {
            if (spHelper.isKg()) {
                dressWeightTv.setText(curUser.getCurUser().dressWeight + "公斤");
            } else {
                dressWeightTv.setText(2 * curUser.getCurUser().dressWeight + "斤");
            }
        } else {
            dressWeightTv.setText("");
        }
    }

    @Override
    protected int getResId() {
        return R.layout.measure_fragment;
    }

    @Override
    protected void initThemeColor() {
        // The background comes from a user-defined image file, a server theme image, or a built-in
        // image for the colour. The last two keep 100 dp of bottom padding, which the user-defined
        // image drops.
        IndividualColorModel colorModel = getIndividualColorCase.getColorBgUrlFromBase(themeColor);
        if (colorModel != null && colorModel.useSelfDefineImage()) {
            bgImageView.setPaddingRelative(0, 0, 0, 0);
            ImageUtils.displayImage("file://" + colorModel.selfDefineBgUrl, bgImageView);
        } else if (colorModel != null && colorModel.isServerTheme()) {
            bgImageView.setPaddingRelative(0, 0, 0, UIUtils.dpToPx(100));
            ImageUtils.displayImage(colorModel.colorBgUrl, bgImageView);
        } else {
            bgImageView.setPaddingRelative(0, 0, 0, UIUtils.dpToPx(100));
            bgImageView.setImageResource(UIUtils.getMeasureBg(themeColor));
        }
        // The title bar starts white on a transparent background; scroll updates from scrollView
        // change it later.
        titleBar.showWithThemeColor(0xffffffff);
        titleBar.setBackgroundColor(0);
        measureIndicatorAdapter.setThemeColor(themeColor);
        lastColorModel = indicator.getColoModelWithColor(themeColor);
        indicator.initThemeColor(themeColor);

        wrist.initThemeColor(themeColor);
        dressWeightEnableSb.setThemeColor(themeColor);
        dressWeightTv.setTextColor(themeColor);

        // Both icons are retinted by replacing every non-white pixel with the theme colour; the
        // casts require their drawables to be BitmapDrawables, which setImageBitmap keeps true on
        // later calls.
        Bitmap srcBitmap = ((BitmapDrawable) handleIv.getDrawable()).getBitmap();
        Bitmap tintedBitmap = ImageUtils.replaceColorPixExceptWhite(srcBitmap, themeColor);
        handleIv.setImageBitmap(tintedBitmap);
        srcBitmap = ((BitmapDrawable) setWristIv.getDrawable()).getBitmap();
        tintedBitmap = ImageUtils.replaceColorPixExceptWhite(srcBitmap, themeColor);
        setWristIv.setImageBitmap(tintedBitmap);
    }

    public void setBackGroundView(int color) {
        // The indicator is rethemed and redrawn only when the colour model differs from the last
        // one; lastColorModel must already be set by initThemeColor.
        IndividualColorModel colorModel = indicator.getColoModelWithColor(color);
        if (!lastColorModel.equal(colorModel)) {
            indicator.initThemeColor(color);
            indicator.invalidate();
            lastColorModel = colorModel;
        }
    }

    @OnClick(R.id.measure_fragment_new_wristSetIv)
    void onSetWristIvClick() {
        // With a bound wrist, settings open only after the BLE permission check reports true;
        // otherwise the mismatch is just written to the BLE log.
        if (StringUtils.isNotEmpty(CurrentWristUtil.INSTANCE.getCurrentWristMac())) {
            AndroidPermissionCenter.doBlePermission(getCtx(), false, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean next) {
                    if (next) {
                        Intent intent = WristSettingActivity.Companion.getCallIntent(getCtx());
                        navigate(intent);
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            LogUtils.saveBleLog(this.getClass().getSimpleName(), "未绑定手环,但是主界面显示了手环");
        }

    }

    @OnClick(R.id.handleIv)
    void onHandleIvClick() {
        startActivity(NewWristChartActivity.Companion.getCallIntent(getActivity(), curUser.getCurUser().serverId));
    }

    @OnClick(R.id.dressWeightVg)
    void onDressWeightClick() {
        // Confirming the dialog turns the feature on, stores the new weight on the current user,
        // saves it, and syncs the label and switch; the dialog starts from the current stored
        // weight.
        new MeasureDressWeightDialog.Builder().onInputDressWeightListener(new MeasureDressWeightDialog.OnInputDressWeightListener() {
            @Override
            public void onInput(float dressWeight) {
                curUser.getCurUser().dressWeightEnable = true;
                curUser.getCurUser().dressWeight = dressWeight;
                measurePresenter.saveDressToDb(curUser.getCurUser());
                initDressWeight();
                dressWeightEnableSb.setChecked(true);
            }
        }).nowWeight(curUser.getCurUser().dressWeight).setContext(getActivity()).setAutoDismiss(false).build().show();
    }

    @Override
    public void showUnsteadyWeight(float weight) {
        // Live weight passed to the indicator, separate from the final report that arrives through
        // showMeasuredIndicator.
        indicator.setUnsteadyWeight(weight);
    }

    public void showWristData(MeasureWristModel data) {
        // The model is kept even while page 0 is showing, so setShowViewPage can use it after a
        // page change.
        measureWristModel = data;
        if (viewPager.getCurrentItem() == 1) {
            this.bodyIndicatorTv.setText("睡眠" + measureWristModel.getTotalSweepStr());
        }
        //未绑定手环时才使用数据中的目标步数
        if (CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty()) {
            wrist.setGoalStep(data.getGoalStep());
        }
        wrist.setCurStep(data.getCurStep());
        wrist.setDistanceKcal(data.getDistance(), data.getKcalValue());
        wristThreeTvView.setStrings(new String[][]{
                data.getDeepSweepStrs(),
                data.getLightSweepStrs(),
                data.getSoberSweepStrs()
        }, true, true, 0xff888888);
    }

    @Override
    public void showIndicator(ReportData reportData) {
        // The notice is refreshed first, using the stored count.
        showInvalidData(invalidNum);
        // reportData is stored before the view check, so getCurrentWeight and later page changes
        // see it even after the views are unbound.
        this.reportData = reportData;

        // The indicator returns items it shows itself; these are removed from the list below so
        // they are not repeated in the indicator list.
        List<ReportItemData> list = indicator.showIndicator(reportData);

        // After onDestroyView the bound views are null, so only the state update above takes
        // effect.
        if (viewPager == null || bodyRv == null || noDataTv == null) {
            return;
        }

        int cur = viewPager.getCurrentItem();
        if (this.reportData != null) {
            if (cur == 0) {
                bodyRv.setVisibility(View.VISIBLE);
            }

            // Realigns the row for the new item count before the list is updated.
            setLyOffset();
            noDataTv.setVisibility(View.GONE);
            List<ReportItemData> shownItems = new ArrayList<>(reportData.list);
            if (list != null) {
                shownItems.removeAll(list);
            }

            if (this.viewPager.getCurrentItem() == 0) {
                if (reportData.md.heartRate > 0 && reportData.md.heartIndex > 0) {
                    showHeartParameter(reportData);
                } else {
                    hideHeartParameter();
                }
            } else {
                hideHeartParameter();
            }


            // Items of type 16 and 17 are left out of the list as well.
            for (final ReportItemData data : reportData.list) {
                if (data.type == 16 || data.type == 17) {
                    shownItems.remove(data);
                }
            }
            measureIndicatorAdapter.setModels(shownItems);
            measureIndicatorAdapter.notifyDataSetChanged();
        } else {
            if (cur == 0) {
                noDataTv.setVisibility(View.VISIBLE);
            }
            // With no report the list is emptied and, on page 0, the no-data text is shown.
            measureIndicatorAdapter.clear();
            measureIndicatorAdapter.notifyDataSetChanged();
        }

        // The sport card receives the weight only when the measurement reports itself valid.
        if (reportData != null && reportData.md.isValid()) {
            measureSport.setCurrentWeight(reportData.md.weight);
        }

    }

    /**
     * 隐藏心脏模块
     */
    private void hideHeartParameter() {
        // The mask takes the heart panel's place so the layout keeps a visible element there.
        mMeasureIndicateMask.setVisibility(View.VISIBLE);
        mMeasureHeartData.setVisibility(View.GONE);
    }

    /**
     * 显示心脏模块
     */
    private void showHeartParameter(ReportData reportData) {
        mMeasureIndicateMask.setVisibility(View.GONE);
        mMeasureHeartData.setVisibility(View.VISIBLE);
        // White rounded background of radius 15, with elevation 2 on API 21 and above, where
        // setElevation exists.
        mMeasureHeartData.setBackground(GradientDrawableUtils.getDrawable(0xffffffff, 15));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMeasureHeartData.setElevation(2);
        }
        // "#.0" keeps one decimal and drops a leading zero: 3.456 becomes "3.5" and 0.5 becomes
        // ".5".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String indexHeart = decimalFormat.format(reportData.md.heartIndex);
        setText(mMeasureHeartIndex, indexHeart, "", 18, 13, themeColor);
        setText(mMeasureHeartRate, reportData.md.heartRate + "", "bpm", 18, 13, themeColor);
        // Each tap opens an explanatory popup below its tile; the listeners are set again on every
        // call.
        mMeasureRateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtils.initPopupWindow(getActivity(), getThemeColor(), true, "心率是指正常人安静状态下每分钟心跳的次数,也叫安静心率").showAsDropDown(mMeasureRateLl);
            }
        });
        mMeasureIndexLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtils.initPopupWindow(getActivity(), getThemeColor(), false, "心脏泵血功能的评定,以对心脏功能状态进行评价,单位是:L/Min/M²(升/分钟/平方米)").showAsDropDown(mMeasureIndexLl);
            }
        });

    }

    /**
     * 单位改变
     */
    @Override
    public void onWeightUnitChange() {
        // A new ReportData is built from the same measurement and device info, and then shown
        // again so the indicators and dress label reflect the changed unit.
        if (reportData != null) {
            reportData = new ReportData(reportData.md, reportData.deviceInfo);
        }
        showIndicator(reportData);
        initDressWeight();
    }

    @Override
    public void showMeasuredIndicator(ReportData reportData) {
        // Rebuilds the presenter if it was released, since the weight upload below needs it.
        if (measurePresenter == null) {
            measurePresenter = new MeasureMasterPresenterImpl();
            measurePresenter.setView(this);
        }
        UserModel userModel = CurUser.INSTANCE.getCurUser();

        //只有主用户的体重上传到keep
        if (userModel != null && userModel.isMaster()) {
            // Only the master user's weight goes to uploadWeightToKeep; any other user is just
            // logged by serverId.
            measurePresenter.uploadWeightToKeep(getContext(), reportData.md.weight);
        } else if (userModel != null) {
            LogUtils.saveBleLog("不能传到keep----userModel:" + userModel.serverId);
        }

        // One analytics event per measurement, chosen by friend, local user or otherwise.
        if (CurUser.INSTANCE.getCurUser().isFriend()) {
            UmengUtils.onEvent(getContext(), "measure_for_friend");
        } else if (CurUser.INSTANCE.getCurUser().isLocalUser()) {
            UmengUtils.onEvent(getContext(), "measure_for_local_user");
        } else {
            UmengUtils.onEvent(getContext(), "measure_weight");
        }

        // The previous report is captured before showIndicator replaces this.reportData, so it can
        // be compared with the new one.
        ReportData lastReportData = this.reportData;
        showIndicator(reportData);
        // Voice 1 plays for a first or heavier reading, 2 for an equal weight and 3 for a lighter
        // one; for example, 60.0 followed by 59.5 plays 3.
        int voice = 1;
        if (lastReportData != null) {
            if (reportData.md.weight == lastReportData.md.weight) {
                voice = 2;
            } else if (reportData.md.weight < lastReportData.md.weight) {
                voice = 3;
            }
        }

        VoiceDataModel.playVoice(getCtx(), spHelper, voice);
        this.reportData = reportData;

        if (reportData.md.isValid()) {
            measureSport.setCurrentWeight(reportData.md.weight);
        }
    }

    /**
     * Applies two absolute sizes in dp: left gets textSize and right gets rightTextSize. For
     * example, "72" and "bpm" at 18 and 13 cover ranges 0–2 and 2–5; an empty right gives a
     * zero-length second span.
     */
    private void setText(TextView textView, String left, String right, int textSize, int rightTextSize, int textColor) {
        String content = left + right;
        // 创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        sb.setSpan(new AbsoluteSizeSpan(textSize, true), 0, left.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体大小（绝对值,单位：dp）
        sb.setSpan(new AbsoluteSizeSpan(rightTextSize, true), left.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setTextColor(textColor);
        textView.setText(sb);
    }

    @Override
    public void onDeviceLowPower() {
        // Shows a one-button dialog asking the user to replace the battery.
        new MessageDialog.Builder().setMessage("您的设备电量过低，请更换电池").setContext(getActivity()).setButtonTexts(new String[]{"确定"}).build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the diary card, which owns the PhotoHandler set in initData.
        measureDiary.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showBleLogo() {
        // Both pages show the connected state, and the pager returns to page 0 with animation so
        // the scale data is visible.
        indicator.showBleConnected();
        wrist.showBleConnected();
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void showBattery(int resId, String batteryStr) {
        // A non-null batteryStr replaces the label and hides the icon; a null one shows the icon
        // from resId with the scale-battery label.
        if (bodyIndicatorTv != null && batteryIv != null) {
            if (batteryStr != null) {
                bodyIndicatorTv.setText(batteryStr);
                batteryIv.setVisibility(View.GONE);
            } else {
                batteryIv.setVisibility(View.VISIBLE);
                bodyIndicatorTv.setText("秤电量");
                batteryIv.setImageResource(resId);
            }
        }
    }

    @Override
    public void showNetworkLogo(boolean show) {
        // Each page's network marker is set to the opposite of show.
        indicator.setNetworkVisible(!show);
        wrist.setNetworkVisible(!show);
    }

    @Override
    public void showBleClosed() {
        indicator.showBleClosed();
        wrist.showBleClosed();
    }

    @Override
    public void startMeasureAnim() {
        indicator.startMeasureAnim();
    }

    @Override
    public float getCurrentWeight() {
        // Returns 0 when there is no report; otherwise the latest measured weight.
        return reportData == null ? 0 : reportData.md.weight;
    }

    @Override
    public int getResistance() {
        // Returns 0 when there is no report; otherwise the latest resistance reading.
        return reportData == null ? 0 : reportData.md.resistance;
    }

    @Override
    public void showBleDisconnect() {
        // Redraws the last report from its measurement and device info; with no report nothing
        // changes.
        if (reportData != null) {
            showIndicator(new ReportData(reportData.md, reportData.deviceInfo));
        }
    }

    @Override
    public void hideBleLogo() {
        indicator.hideBleLogo();
        wrist.hideBleLogo();
    }

    @Override
    public void showPlan(MeasurePlanModel planModel) {

        // With a report the plan card gets the measurement and the plan; without one it gets only
        // the plan. The presenter is attached in both cases.
        if (reportData != null) {
            measurePlan.measurePresenterView(measurePresenter, this);

            measurePlan.setMeasureData(reportData.md, planModel);
        } else {
            measurePlan.measurePresenterView(measurePresenter, this);
            measurePlan.setMeasurePlan(planModel);
        }
    }

    @Override
    public void showSportRecord(MeasureSportOrDietRecordModel model) {
        measureSport.setModel(model);
    }

    @Override
    public void showDietRecord(MeasureSportOrDietRecordModel model) {
        measureDiet.setModel(model);
    }

    @Override
    public void showDiary(MeasureDiaryModel model) {
        measureDiary.setModel(model);
    }

    @Override
    public void recordFoodSuccessBack(List<FoodModel> list) {
        // Sums recordCal over the list; an empty list adds 0.
        int cal = 0;
        for (FoodModel food : list) {
            cal += food.recordCal;
        }
        measureDiet.addCalorie(cal);
    }

    @Override
    public void recordSportSuccessBack(List<FoodModel> list) {
        // Sums recordCal over the list for the sport card; an empty list adds 0.
        int cal = 0;
        for (FoodModel food : list) {
            cal += food.recordCal;
        }
        measureSport.addCalorie(cal);
    }

    @Override
    public void initCurUserData() {
        if (curUser != null) {
            // Only when the current user is the master user, compared by serverId, are the title,
            // switch and plan card refreshed.
            if (curUser.getCurUser().serverId == CurUser.getMasterUser().serverId) {
                titleBar.setCaptionText(curUser.getCurUser().getShowName())
                        .setShowHead(true, CurUser.INSTANCE.getCurUser());
                dressWeightEnableSb.setChecked(curUser.getCurUser().dressWeightEnable);
                measurePlan.initCurUser(curUser.getCurUser());
            }
        }
    }

    @Override
    public void getTotalCalDayRecordId(int totalCal, int funcType, int recordId) {
        // funcType 1 routes to the diet card; any other value routes to the sport card, which then
        // opens its record dialog.
        if (funcType == 1) {
            measureDiet.recordId(recordId);
            measureDiet.setExpectIntakeCal(totalCal);
            measureDiet.showDietRecordDialog();
        } else {
            measureSport.recordId(recordId);
            measureSport.setExpectIntakeCal(totalCal);
            measureSport.showSportRecordDialog();
        }
    }

    @Override
    public void rendPerDayRecordIdBaBack(int totalDietCal, int recordId, int totalSpoStep) {
        if (measureDiet != null) {
            // Both cards share one recordId; the sport card receives totalSpoStep as its expected
            // value.
            measureDiet.setExpectIntakeCal(totalDietCal);
            measureDiet.recordId(recordId);
        }
        if (measureSport != null) {
            measureSport.setExpectIntakeCal(totalSpoStep);
            measureSport.recordId(recordId);
        }
    }

    @Override
    public void onClickTodaySuccess(CalendarPlanItemClickedDataModel itemClickedDataModel) {
        // Opens the day's plan detail starting at index 0, carrying the clicked day's list and
        // weights.
        Intent nextPage = PlanPerDayDetailActivity.getCallIntent(getCtx(), itemClickedDataModel.planPerDayDetailModelList, 0, itemClickedDataModel.weights);
        startActivity(nextPage);
    }

    @Override
    public void getGoalSteps(int goalSteps) {
        // The goal is kept in the field, shown on the wrist page, and saved under the key that
        // initData, onShow and showWristBandData read.
        goalStep = goalSteps;
        wrist.setGoalStep(goalSteps);
        SharedPreferences.Editor edit = spHelper.getConfigEditor();
        edit.putInt("sp_key_goal_step", goalSteps);
        edit.apply();
    }

    @Override
    public void showWristBandData(WristSportData data) {
        // The refresh spinner stops even when no data came back.
        swipeRefreshLy.setRefreshing(false);
        if (data == null) {
            return;
        }
        MeasureWristModel model = new MeasureWristModel();
        model.setCurStep(data.getSteps());
        // The goal falls back to 5000 when none is stored.
        goalStep = spHelper.getInt("sp_key_goal_step", 5000);
        model.setGoalStep(goalStep);
        model.setDistance(data.getDistance());
        model.setKcalValue(data.getCalories());
        model.setTotalSweepMin(data.getSleepTimeCnt());

        if (data.getSleepData() != null) {
            model.setDeepSweepMin(data.getSleepData().getSleepTime());
            model.setLightSweepMin(data.getSleepData().getLightTime());
            model.setSoberSweepMin(data.getSleepData().getSoberTime());
        }
        // The heart rate is 0 when the data has no heart section.
        int heart = data.getHeartData() != null ? data.getHeartData().getCurHeartData() : 0;
        wristHeartTv.setText(getHeartShow("心率 ", "" + heart, "bpm"));
        WristSleepData wristSleepData = data.getSleepData();

        // The sleep label sums the deep, light and sober minutes, while the model's total uses
        // getSleepTimeCnt.
        wristSleepTv.setText(getSleepShow("睡眠 ", wristSleepData != null ? wristSleepData.getSleepTime() + wristSleepData.getLightTime() + wristSleepData.getSoberTime() : 0));
        showWristData(model);
    }


    /**
     * Styles only the value between label and unit with dark grey and 24 sp. For example, "心率 " +
     * "72" + "bpm" styles indices 3 to 5.
     */
    private SpannableString getHeartShow(String label, String value, String unit) {
        String content = label + value + unit;
        //属性值的起始位置,终止位置, Spannable.SPAN_INCLUSIVE_EXCLUSIVE从起始位置开始，到终止位置之前结束
        //创建对象设置字体颜色
        SpannableString sb = new SpannableString(content);
        //设置字体，字体前景色
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.color_gray_333333));
        sb.setSpan(fcsRed, label.length(), (label + value).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(UIUtils.sp2px(24));
        sb.setSpan(textSize, label.length(), (label + value).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * The first span runs from the first occurrence of the whole-hour count (minutes / 60, so 135
     * gives "2") up to the hour unit. The second runs from just after the first "时" to the last
     * character, leaving that final character unstyled. Both ranges depend on the strings returned
     * by DateUtils.minTransformToStr2.
     */
    private SpannableString getSleepShow(String text, int minutes) {
        String[] strs = DateUtils.minTransformToStr2(minutes);
        String hourText = strs[0];

        String minuteText = strs[1];
        String hour = minutes / 60 + "";
        String content = text + hourText + minuteText;
        //属性值的起始位置,终止位置, Spannable.SPAN_INCLUSIVE_EXCLUSIVE从起始位置开始，到终止位置之前结束
        //创建对象设置字体颜色
        SpannableString sb = new SpannableString(content);
        //设置字体，字体前景色
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.color_gray_333333));
        sb.setSpan(fcsRed, content.indexOf(hour), content.indexOf("小时"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(UIUtils.sp2px(24));
        sb.setSpan(textSize, content.indexOf(hour), content.indexOf("小时"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcsRed1 = new ForegroundColorSpan(getResources().getColor(R.color.color_gray_333333));
        sb.setSpan(fcsRed1, content.indexOf("时") + 1, content.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSize1 = new AbsoluteSizeSpan(UIUtils.sp2px(24));
        sb.setSpan(textSize1, content.indexOf("时") + 1, content.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public void resetWristViewPage(boolean isWrist) {
        try {
            // Rebuilds the pages and then selects page 1 for a wrist or page 0 otherwise; any
            // exception is only printed.
            initViewPager();
            viewPager.setCurrentItem(isWrist ? 1 : 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getBleContext() {
        // Returns null while the fragment is not attached.
        return getContext();
    }

    /**
     * Left empty: this screen takes no action on these BLE callbacks.
     */
    @Override
    public void bleClosed() {

    }

    @Override
    public void end() {

    }

    @Override
    public void showBleMessage(String msg, int what) {

    }

    @Override
    public void showFirstWeight(float w) {

    }

    @Override
    public void updateView() {

    }

    @Override
    public void doBleStartScan() {

    }

    @Override
    public void deviceAppear(ScanDevice device) {

    }

    @Override
    public void startScan() {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void stopRefreshing() {
        // Called when a wrist sync finishes without data for the page.
        swipeRefreshLy.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The heart texts are recoloured from the stored theme only when both heart values are
        // non-zero.
        if (reportData != null && reportData.md.heartRate != 0 && reportData.md.heartIndex != 0) {
            int theme = spHelper.getInt("theme_color", ThemeColorPresenter.COLOR_VALUE_SKY_BLUE);
            mMeasureHeartIndex.setTextColor(theme);
            mMeasureHeartRate.setTextColor(theme);
        }
        // The banners are reloaded on each resume; onPause removes the scroll runnable and this
        // re-posts it when there are two or more banners.
        setBanner();

        if (indexAdapter.getList().size() > 1) {
            mHandler.postDelayed(scrollRunnable, 100);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Resumes both presenters and checks whether the device at index 0 requires real-name
        // binding.
        TorraVelDeviceModel currentDevice = bleCase.getCurrentDevice(0);

        measurePresenter.resume();
        blePresenter.resume();
        // The prompt needs a device that requires real names and a user without a bound phone. It
        // then shows if it has never been shown, or if more than 3 days have passed: 4 days shows
        // it, 3 does not.
        if (currentDevice != null && currentDevice.deviceInfo != null && currentDevice.deviceInfo.needRealName() && !curUser.getCurUser().bindPhone()) {
            Boolean show = false;
            String lastSaveRealNameTime = spHelper.getString("key_save_real_name_time", "");
            if (lastSaveRealNameTime.isEmpty()) {
                show = true;
            } else {
                // A stored time that fails to parse leaves show false.
                Date lastTime = DateUtils.stringToDate(lastSaveRealNameTime, "yyyy-MM-dd HH:mm:ss");
                if (lastTime != null) {
                    Date currentTime = DateUtils.getCurrentTime();
                    int diff = DateUtils.getDaysDiff(lastTime, currentTime);
                    if (diff > 3) {
                        show = true;
                    }
                }
            }
            if (show) {
                //提示未绑定手机号
                String contentString = getResources().getString(R.string.real_name_system_tip);
                SpannableStringBuilder builder = new SpannableStringBuilder(contentString);
                // Colours characters 2 to 21 of the tip string in the theme colour, so the string
                // must be at least 21 characters long.
                builder.setSpan(new ForegroundColorSpan(getThemeColor()), 2, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                new MessageDialog.Builder().setMessageUrl("http://www.cac.gov.cn/2016-06/28/m_1119122192.htm").setMessageBuilder(builder).setShowJumpTv(true).setButtonTexts(themeColor, new String[]{"去绑定"}).setDialogButtonClickListener(new BaseDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(int index) {
                        startActivity(BindPhoneActivity.getCallIntent(getActivity()));
                    }
                }).setContext(getActivity()).build().show();
                // The current time is saved as soon as the dialog opens, starting the next 3-day
                // wait whether or not the user binds.
                SharedPreferences.Editor edit = spHelper.getConfigEditor();
                edit.putString("key_save_real_name_time", DateUtils.currentTime());
                edit.apply();
            }
        }

        titleBar.setCaptionText(curUser.getCurUser().getShowName()).setShowHead(true, CurUser.INSTANCE.getCurUser());
        setBackGroundView(themeColor);
        showInvalidData(invalidNum);
        // With a wrist bound, the sync presenter resumes; otherwise the pager is reduced to one
        // page and page 0 is shown.
        if (!CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty()) {
            wristSynDataPresenter.onResume();
        } else {
            initViewPager();
            viewPager.setCurrentItem(0, false);
        }
        int goalSteps = spHelper.getInt("sp_key_goal_step", 5000);
        wrist.setGoalStep(goalSteps);
    }


    @Override
    public void onHide() {
        super.onHide();

        // Pauses the presenters that onShow resumed.
        measurePresenter.pause();
        blePresenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all presenters, detaches from the singleton store and unregisters the receiver
        // from initData.
        measurePresenter.destroy();
        blePresenter.destroy();
        wristSynDataPresenter.release();
        MeasuredDataStore.INSTANCE.setOnUnkownMeausreListener(null);
        LocalBroadcastManager.getInstance(getCtx()).unregisterReceiver(receiver);
    }

    @OnClick(R.id.reportTv)
    void onClickLookReport() {
        // On page 0 it opens the full report, or shows a toast when there is no measurement; on
        // page 1 it opens the bracelet charts for the current user.
        int cur = viewPager.getCurrentItem();
        if (cur == 0) {
            if (this.reportData == null) {
                ToastMaker.show(getActivity(), "暂无测量数据，无法查看");
                return;
            }

            LogUtils.saveBleLog("onClickLookReport", this.reportData.toString());
            startActivity(ReportNewActivity.Companion.getCallIntentWithMeasuredData(getActivity(), this.reportData.md, true));
        } else {
            startActivity(BraceletChartActivity.Companion.getCallIntent(getActivity(), curUser.getCurUser().serverId));
        }
    }


    @OnClick(R.id.checkBtn)
    void onClickCheckInvalidMeasureData() {
        // The unknown-data screen opens only when the store actually holds unknown measurements.
        ArrayList<UnknowData> data = MeasuredDataStore.INSTANCE.getAllUnknowMeasureData();
        if (data != null && data.size() > 0) {
            Intent intent = new Intent(getActivity(), UnKnownMeasureDataActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 判断主页indicator是否是第一次出现
     */
    boolean isFirstUse;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first-use guide runs once: the flag is saved as false before the guide screen
        // starts. The two-measurement guide is tracked separately under its own key.
        if (hasFocus && isFirstUse && getContext() != null) {
            spHelper.getPersistentEditor().putBoolean("key_is_first_use", false).apply();
            isFirstUse = false;
            startActivity(MaskNewActivity.Companion.getCallIntent(getContext(), new int[]{R.drawable.measure_first, R.drawable.measure_second}));
        }
        if (spHelper.getBoolean("key_is_first_appear_two_measure_data", true, true)) {
            spHelper.getPersistentEditor().putBoolean("key_is_first_appear_two_measure_data", false).apply();
            startActivity(MaskNewActivity.Companion.getCallIntent(getContext(), new int[]{R.drawable.measure_has_two_data_guide}));
        }
    }


    /**
     * 为了KEEP上传体重数据
     */
    @Override
    public void updateKeepWeight(float weight) {
        // Forwards a weight from the BLE presenter to the same upload used for new measurements.
        measurePresenter.uploadWeightToKeep(getContext(), weight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is what the null checks in showIndicator and
        // showInvalidData guard against.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-scroll while paused; onResume posts it again.
        mHandler.removeCallbacks(scrollRunnable);
    }
}

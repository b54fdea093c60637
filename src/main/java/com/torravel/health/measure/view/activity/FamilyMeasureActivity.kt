/*
 * Builds a scrolling body-measurement screen for the current user in code and keeps it updated
 * from presenter callbacks. The screen has a header drawn by MeasureIndicator, a horizontal list
 * of body indicators, an optional heart-rate panel, one row per stored Wi-Fi device, a dress-mode
 * switch, a history entry and a measurement diary. MeasureFamilyPresenterImpl and BlePresenterImpl
 * (with a BindDevicePresenterImpl attached) call back through the three view interfaces with
 * battery, connection and measurement results. Each result passes through showIndicator, which
 * stores it in reportData, fills the header and list, and switches the heart panel on or off.
 * Click handlers and getters read reportData later, and initData needs views created in initView,
 * so it has to run after it.
 */
package com.torravel.health.measure.view.activity

import com.torravel.health.domain.other.date.DateUtils
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.font4
import com.torravel.health.extension.font5
import com.torravel.health.extension.style
import com.torravel.health.extension.viewId
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.MeasureDiaryModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.model.ble.ScanDevice
import com.torravel.health.measure.presentation.impl.BindDevicePresenterImpl
import com.torravel.health.measure.presentation.impl.BlePresenterImpl
import com.torravel.health.measure.presentation.impl.MeasureFamilyPresenterImpl
import com.torravel.health.measure.view.adapter.MeasureIndicatorAdapter
import com.torravel.health.measure.view.behavior.IBindDeviceView
import com.torravel.health.measure.view.behavior.IBleView
import com.torravel.health.measure.view.behavior.IFamilyMeasureView
import com.torravel.health.measure.widget.MeasureDiary
import com.torravel.health.measure.widget.MeasureIndicator
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.scrollview.ObservableScrollView
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.system.model.IndividualColorModel
import com.torravel.health.system.model.VoiceDataModel
import com.torravel.health.user.model.CurUser

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Serves as the view for three presenters at once, so each interface callback here changes only
 * the widgets it names and leaves the others as they are.
 */
class FamilyMeasureActivity : KotlinActivity(), IFamilyMeasureView, IBleView, IBindDeviceView {

    /**
     * Family measurement presenter; its view is attached in initData, it is resumed in onResume
     * and it is destroyed in onDestroy.
     */
    val presenter = MeasureFamilyPresenterImpl()

    //体成分模块变量
    lateinit var bgImageView: ImageView
    /**
     * Header widget that draws the measured result, the BLE and network marks and the theme
     * colours; its showIndicator returns the items it displays itself, and those items are then
     * left out of the bottom list.
     */
    lateinit var indicator: MeasureIndicator
    lateinit var handleIv: ImageView
    lateinit var bodyRecyclerView: RecyclerView
    lateinit var headLay: FrameLayout
    lateinit var bodyIndicatorTv: TextView
    /**
     * Kept as a field so setLyOffset can scroll the indicator list to a computed position.
     */
    lateinit var ly: LinearLayoutManager
    /**
     * Visible only while showBattery is given no text.
     */
    lateinit var batteryIv: ImageView
    lateinit var bottomBgImageView: ImageView
    /**
     * Diary widget, hidden for friends; it receives photo results through onActivityResult.
     */
    lateinit var diaryClass: MeasureDiary

    //心率、心脏指数模块
    lateinit var heartRateImg: ImageView
    lateinit var heartRateTv: TextView
    lateinit var heartRateLay: LinearLayout
    lateinit var heartIndexImg: ImageView
    lateinit var heartIndexTv: TextView
    lateinit var heartIndexLay: LinearLayout
    lateinit var heartMeasureLay: LinearLayout
    /**
     * Indicator panel below the header; its top margin is 310dp without the heart panel and 330dp
     * with it.
     */
    lateinit var measureRly: RelativeLayout

    //穿衣模块变量
    lateinit var dressSwitchBtn: SwitchButton
    lateinit var scrollView: ObservableScrollView
    lateinit var dressWeightTv: TextView
    /**
     * Supplies the weight unit setting read by initDressWeight and is passed to the voice player.
     */
    internal var spHelper = SpHelper.getInstance()
    /**
     * Read from the KEY_IS_FRIEND extra at the start of initView, with false as the default; when
     * true the diary is hidden.
     */
    var isFriend = false
    /**
     * Lazy, so themeColor is read when the RecyclerView first takes the adapter inside initView.
     */
    val measureIndicatorAdapter: MeasureIndicatorAdapter by lazy {
        MeasureIndicatorAdapter().apply {
            setThemeColor(themeColor)
        }
    }
    lateinit var noMeasureDataTv: TextView
    /**
     * Last report shown; null means no valid measurement yet. The history date, the body-check
     * screen, getCurrentWeight and getResistance all read it.
     */
    var reportData: ReportData? = null
    /**
     * Colour model recorded by the last setBackGroundView call, used to detect a theme change
     * between resumes.
     */
    var lastColorModel: IndividualColorModel? = null

    /**
     * Created on first access, which is blePresenter.setView in initData.
     */
    val blePresenter: BlePresenterImpl by lazy { BlePresenterImpl() }
    override fun getBleContext(): Context = this
    override fun bleClosed() {  }
    override fun deviceAppear(scanDevice: ScanDevice) {  }
    override fun startScan() {  }
    override fun stopScan() {  }
    override fun doBleStartScan() {  }

    override fun getContext(): FamilyMeasureActivity = this

    /**
     * Nothing happens when no report exists yet; otherwise a new ReportData is built from the
     * current md and deviceInfo and shown again, which also replaces reportData.
     */
    override fun showBleDisconnect() {
        reportData?.apply { showIndicator(ReportData(md, reportData?.deviceInfo)) }
    }

    override fun showBleMessage(msg: String?, time: Int) {  }

    /**
     * One-button dialog that only informs the user; it triggers no follow-up action.
     */
    override fun onDeviceLowPower() {
        MessageDialog.Builder()
                .setMessage("您的设备电量过低，请更换电池")
                .setContext(this)
                .setButtonTexts("确定")
                .build()
                .show()
    }

    override fun end() {  }

    /**
     * Given text, the label shows that text and the icon is hidden; given null, the label goes
     * back to "秤电量" and the icon shows batteryResId.
     */
    override fun showBattery(batteryResId: Int, batteryText: String?) {
        if (batteryText != null) {
            bodyIndicatorTv.text = batteryText
            batteryIv.visibility = View.GONE
        } else {
            batteryIv.visibility = View.VISIBLE
            bodyIndicatorTv.text = "秤电量"
            batteryIv.setImageResource(batteryResId)
        }
    }

    override fun showFirstWeight(weight: Float) {  }

    /**
     * Both reportData and CurUser.curUser are force-unwrapped, so a null report or a missing
     * current user throws here. The statistics event is chosen in order: friend first, then local
     * user, otherwise the plain weight event.
     */
    override fun showMeasuredIndicator(reportData: ReportData?) {
        //流程1：启动友盟统计
        if(CurUser.curUser!!.isFriend()){
            UmengUtils.onEvent(this,"measure_for_friend")
        }else if(CurUser.curUser!!.isLocalUser()){
            UmengUtils.onEvent(this,"measure_for_local_user")
        }else{
            UmengUtils.onEvent(this,"measure_weight")
        }
        // showIndicator replaces this.reportData, so keep the previous one for the comparison
        val lastReportData = this.reportData
        //流程2：展示测量结果
        showIndicator(reportData!!)
        //流程3：播放音乐
        var musicId = 1
        // Voice 1 is the default, used when there is no earlier report or the new weight is
        // higher. An equal weight plays 2 and a lower weight plays 3. For example, a previous 60.0
        // and a new 59.5 give 3.
        if(null != lastReportData){
            var lastWeight:Float = lastReportData.md.weight
            if(reportData!!.md.weight == lastWeight){
                musicId =2
            }else if(reportData!!.md.weight < lastWeight){
                musicId = 3
            }else{
                musicId = 1
            }
        }
        // The voice player also receives spHelper.
        VoiceDataModel.playVoice(this, spHelper, musicId)
        //流程4：查看各项指标
        this.reportData = reportData
    }

    override fun showBleLogo() {
        indicator.showBleConnected()
    }

    override fun showBleClosed() {
        indicator.showBleClosed()
    }

    /**
     * The indicator's network mark is made visible only when hasNetwork is false.
     */
    override fun showNetworkLogo(hasNetwork: Boolean) {
        indicator.setNetworkVisible(!hasNetwork)
    }

    override fun updateView() {  }

    override fun startMeasureAnim() {
        indicator.startMeasureAnim()
    }

    /**
     * Returns 0 until a report has been shown.
     */
    override fun getCurrentWeight(): Float {
        return reportData?.md?.weight ?: 0f
    }

    /**
     * Returns 0 until a report has been shown.
     */
    override fun getResistance(): Int {
        return reportData?.md?.resistance ?: 0
    }

    override fun showUnsteadyWeight(weight: Float) {
        indicator.setUnsteadyWeight(weight)
    }

    override fun hideBleLogo() {
        indicator.hideBleLogo()
    }


    /**
     * Both presenters are released before the activity's own teardown.
     */
    override fun onDestroy() {
        blePresenter.destroy()
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * CurUser.masterUser is force-unwrapped, so it must be set whenever this screen is left with
     * Back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        //退出家庭测量时，置为主用户
        curUser.initCurUser(CurUser.masterUser!!)
    }

    override fun initView() {

        // Read before the views are built, because the diary visibility set further down depends
        // on it.
        isFriend = intent.getBooleanExtra(KEY_IS_FRIEND, false)
        // The root frame adds the scroll view first and the title bar after it, so the title bar
        // lies over the scrolling content.
        frameLayout {
            scrollView = ObservableScrollView(this@FamilyMeasureActivity).apply {
                isVerticalScrollBarEnabled = false
                //bg
                verticalLayout {
                    backgroundColor = 0xFFF4F4F4.toInt()
                    //header start
                    relativeLayout {
                        //make diagram
                        headLay = frameLayout {
                            viewId()
                            // The sky image is 325dp tall but its frame is 310dp. The mask below
                            // starts at 295dp, so it covers the last 15dp of the header.
                            bgImageView = imageView {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                imageResource = R.drawable.measure_fragment_sky_blue_bg
                            }.lparams(matchParent, dip(325))

                            // Built with a constructor instead of the DSL, so it has to be
                            // attached explicitly with addView.
                            indicator = MeasureIndicator(context, null).apply {
                                backgroundColor = Color.TRANSPARENT
                                initThemeColor(themeColor)
                            }.lparams(matchParent) {
                                topMargin = dip(30)
                            }
                            addView(indicator)
                            //底部背景置顶
                            bottomBgImageView = imageView {
                                scaleType = ImageView.ScaleType.FIT_XY
                                imageResource = R.drawable.measure_indicate_mask
                            }.lparams(matchParent) {
                                topMargin = UIUtils.dpToPx(295f)
                            }

                        }.lparams(matchParent, dip(310))
                        //指数建议
                        measureRly = relativeLayout {
                            viewId()
                            setPaddingRelative(0, dip(5), 0, 0)
                            backgroundColor = Color.WHITE
                            // Given an id so the list and the empty-data text can be placed below
                            // it with below(labelRow).
                            val labelRow = relativeLayout {
                                id = viewId()
                                bodyIndicatorTv = textView {
                                    id = viewId()
                                    text = "身体指标"
                                    textColor = 0xFFB3B3B3.toInt()
                                    textSize = 15f
                                }
                                batteryIv = imageView {
                                    id = viewId()
                                }.lparams {
                                    rightMargin = dip(10)
                                    centerVertically()
                                    alignParentRight()
                                }
                            }.lparams {
                                leftMargin = dip(10)
                                topMargin = dip(5)
                            }
                            //体成分曲线按钮
                            handleIv = imageView {
                                id = viewId()
                                // The chart icon is recoloured to the theme colour, with white
                                // pixels left unchanged.
                                imageBitmap = (ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.measure_chart), themeColor))
                                onClick {
                                    // Records the current user's serverId before the trend screen
                                    // opens, which then slides in from the bottom.
                                    SpHelper.getInstance().setOldMeasureUserIdAndCurrentId(curUser.curUser!!.serverId)
                                    startActivity(MeasureTrendActivity.getCallIntent(this@FamilyMeasureActivity))
                                    overridePendingTransition(R.anim.bottom_in, 0)
                                }
                            }.lparams {
                                rightMargin = dip(10)
                                alignParentRight()
                            }
                            bodyRecyclerView = recyclerView {
                                id = viewId()
                                backgroundResource = R.drawable.measure_indicate_list_bg
                                // Horizontal manager, so the 80dp-high list scrolls sideways;
                                // setLyOffset positions it through ly.
                                ly = LinearLayoutManager(this@FamilyMeasureActivity, LinearLayoutManager.HORIZONTAL, false)
                                layoutManager = ly
                                adapter = measureIndicatorAdapter


                                addItemDecoration(LinearDivider
                                        .Builder()
                                        .setColor(resources.getColor(R.color.color_gray_e6e6e6))
                                        .setOrientation(LinearDivider.HORIZONTAL_LIST)
                                        .setStartPadding(dip(15))
                                        .setEndPadding(dip(15))
                                        .build()
                                )


                            }.lparams(matchParent, dip(80)) {

                                leftMargin = dip(10)
                                rightMargin = dip(10)
                                topMargin = dip(10)
                                below(labelRow)
                            }
                            // Takes the same place below labelRow as the list; showIndicator shows
                            // exactly one of the two.
                            noMeasureDataTv = textView {
                                id = viewId()
                                text = "请先正确测量数据后，可查看各项指标…"
                                gravity = Gravity.CENTER
                                font4()
                                visibility = View.GONE

                            }.lparams(matchParent, dip(80)) {
                                below(labelRow)
                            }

                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(310)
                        }
                        //心率、心脏指数模块
                        heartMeasureLay = linearLayout {
                            viewId()
                            background = GradientDrawableUtils.getDrawable(10f, 0xFFFFFFFF.toInt(), Color.GRAY, 1)
                            visibility = View.GONE
                            heartRateLay = linearLayout {
                                heartRateImg = imageView {
                                    viewId()
                                    setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.measure_heart_rate, themeColor))
                                }.lparams(wrapContent, wrapContent) {
                                    gravity = Gravity.CENTER_VERTICAL
                                    rightMargin = dip(10)
                                    leftMargin = dip(10)
                                }
                                heartRateTv = textView {
                                    viewId()
                                    text = "心率"
                                    font4()
                                }.lparams(matchParent, wrapContent) {
                                    weight=1f
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                                onClick {  }
                            }.lparams(dip(0),matchParent){
                                weight=1f
                            }
                            // 1dp black divider between the heart-rate half and the heart-index
                            // half, each of which takes weight 1.
                            view {
                                backgroundColor = Color.BLACK
                            }.lparams(dip(1), matchParent) {
                                gravity = Gravity.CENTER
                                topMargin = dip(5)
                                bottomMargin = dip(5)
                            }
                            heartIndexLay = linearLayout {
                                heartIndexImg = imageView {
                                    viewId()
                                    setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.measure_heart_index, themeColor))
                                }.lparams(wrapContent, wrapContent) {
                                    gravity = Gravity.CENTER_VERTICAL
                                    rightMargin = dip(10)
                                    leftMargin = dip(10)
                                }
                                heartIndexTv = textView {
                                    viewId()
                                    text = "心脏指数"
                                }.lparams(matchParent, wrapContent) {
                                    gravity = Gravity.CENTER_VERTICAL
                                    weight=1f
                                }
                                onClick {  }
                            }.lparams(dip(0),matchParent){
                                weight=1f
                            }
                        }.lparams(matchParent, dip(50)){
                            topMargin = dip(280)
                            horizontalMargin = dip(10)
                        }
                    }.lparams(matchParent, wrapContent)

                    linearLayout {
                        backgroundColor = Color.TRANSPARENT
                    }.lparams(matchParent, matchParent) {
                        topMargin = dip(10)
                    }

                    //体检评估
                    textView {
                        id = viewId()
                        text = "查看体检评估"
                        gravity = Gravity.CENTER_VERTICAL
                        setPaddingRelative(dip(20), 0, dip(20), 0)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_right_arrow, 0)
                        backgroundColor = Color.WHITE
                        onClick {
                            UmengUtils.onEvent(this@FamilyMeasureActivity,"SSN_BODY_CHECK_ASSESSMENT")
                            reportData?.apply {
                                startActivity(BodyStateActivity.getCallIntent(this@FamilyMeasureActivity, CurUser.curUser!!, md))
                                overridePendingTransition(R.anim.transfrom_up, 0)
                            } ?: kotlin.run {
                                UIUtils.toastAndLog(this@FamilyMeasureActivity, "您尚未产生有效的体检数据")
                            }

                        }

                    }.lparams(matchParent, dip(40))


                    //绑定设备模块
                    var deviceList=BleCase().allWifiDevice
                    deviceList.forEach {knModel ->
                        relativeLayout {
                            background = GradientDrawable().apply {
                                cornerRadius = dip(15).toFloat()
                                setColor(Color.WHITE)
                            }
                            textView {
                                id = viewId()
                                text = knModel.getShowName()
                                font5()
                                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unknown_data, 0, 0, 0)
                                compoundDrawablePadding = dip(5)
                                gravity = Gravity.CENTER_VERTICAL
                            }.lparams {
                                alignParentLeft()
                                leftMargin = dip(10)
                                centerVertically()
                            }
                            button {
                                text = "测量"
                                setPadding(0, 0, 0, 0)
                                style(0xFFDCFCFF.toInt(), 0xFF0FBFEF.toInt(), 16f, 0, dip(15))
                                onClick {
                                }
                            }.lparams(dip(60), dip(25)) {

                                rightMargin = dip(10)
                                centerVertically()
                                alignParentRight()
                            }
                        }.lparams(matchParent, dip(50)){
                            topMargin = dip(10)
                            horizontalMargin = dip(10)
                        }
                    }

                    // Tapping anywhere on the row opens DressWeightActivity; the switch inside it
                    // toggles the mode directly.
                    relativeLayout {
                        background = GradientDrawable().apply {
                            cornerRadius = dip(15).toFloat()
                            setColor(Color.WHITE)
                        }
                        val dressTv = textView {
                            id = viewId()
                            text = "去衣模式"
                            font5()
                            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.measure_logo_dress, 0, 0, 0)
                            compoundDrawablePadding = dip(5)
                            gravity = Gravity.CENTER_VERTICAL

                        }.lparams {
                            alignParentLeft()
                            leftMargin = dip(10)
                            centerVertically()
                        }
                        // Must be assigned before the switch below is built, because
                        // initDressWeight writes to this text view while the switch is set up.
                        dressWeightTv = textView {
                            id = viewId()
                            textColor = themeColor
                            font5()
                        }.lparams {
                            rightOf(dressTv)
                            leftMargin = dip(10)
                            centerVertically()
                        }
                        dressSwitchBtn = SwitchButton(context).apply {
                            // The listener saves the switch's state for the current user and
                            // refreshes the weight text. A null dressWeightEnable counts as off.
                            setChangeListener {
                                curUser.curUser!!.dressWeightEnable = it
                                curUser.saveDressToDb()
                                initDressWeight()
                            }
                            // A null dressWeightEnable starts the switch unchecked.
                            if (CurUser.curUser?.dressWeightEnable != null)
                                setChecked(CurUser.curUser!!.dressWeightEnable)
                            else
                                setChecked(false)
                            setThemeColor(themeColor)
                            initDressWeight()
                        }.lparams(dip(40)) {
                            alignParentRight()
                            rightMargin = dip(10)
                            centerVertically()
                        }
                        // Built with a constructor, so it is attached by hand like the indicator.
                        addView(dressSwitchBtn)
                        onClick {
                            startActivity(DressWeightActivity.getCallIntent(this@FamilyMeasureActivity))
                        }
                    }.lparams(matchParent, dip(50)) {
                        topMargin = dip(10)
                        horizontalMargin = dip(10)
                    }
                    relativeLayout {
                        background = GradientDrawable().apply {
                            cornerRadius = dip(15).toFloat()
                            setColor(Color.WHITE)
                        }
                        //历史数据
                        textView {
                            id = viewId()
                            text = "历史数据"
                            font5()
                            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.measure_history_data_image, 0, 0, 0)
                            compoundDrawablePadding = dip(5)
                            gravity = Gravity.CENTER_VERTICAL

                        }.lparams {
                            leftMargin = dip(10)
                            centerVertically()
                        }
                        imageView {
                            imageResource = R.drawable.common_right_arrow
                        }.lparams {
                            rightMargin = dip(10)
                            centerVertically()
                            alignParentRight()
                        }
                        onClick {
                            // Opens the history for the date of the current report, or today's
                            // date when there is none, together with the current user's serverId.
                            startActivity(NewHistoryActivity.getCallIntent(this@FamilyMeasureActivity, if (reportData == null) DateUtils.currentDate() else DateUtils.dateToString(reportData!!.md.date), curUser.curUser!!.serverId))
                            overridePendingTransition(R.anim.bottom_in, 0)
                        }

                    }.lparams(matchParent, dip(50)) {
                        topMargin = dip(10)
                        horizontalMargin = dip(10)
                    }
                    //历史测量
                    diaryClass = MeasureDiary(context).apply {
                        background = GradientDrawable().apply {
                            cornerRadius = dip(15).toFloat()
                            setColor(Color.WHITE)
                        }
                        setPaddingRelative(0, 0, 0, dip(10))
                        // Uses the isFriend value read at the start of initView.
                        if (!isFriend)
                            visibility = View.VISIBLE
                        else
                            visibility = View.GONE
                    }.lparams(matchParent) {
                        topMargin = dip(10)
                        horizontalMargin = dip(10)
                    }
                    // Photo picks made from the diary come back through onActivityResult, which
                    // forwards them to diaryClass.
                    diaryClass.setPhotoHandler(PhotoHandler(this@FamilyMeasureActivity))
                    addView(diaryClass)
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
            addView(scrollView)

            titleBar {
                setCaptionText(curUser.curUser!!.showName)
                        .setRightIvResId(R.drawable.measure_add_device)
                        .setRightClickAction(Runnable {
                            finish()
                        })
            }

        }
    }

    /**
     * Shows nothing when dress mode is off. With kg units it shows dressWeight with "公斤";
     * otherwise it shows twice the value with "斤", so a stored 2 is shown as 4 斤.
     */
    internal fun initDressWeight() {
        if (curUser.curUser!!.dressWeightEnable) {
            if (spHelper.isKg) {
                dressWeightTv.text = curUser.curUser!!.dressWeight.toString() + "公斤"
            } else  {
                dressWeightTv.text = (curUser.curUser!!.dressWeight * 2).toString() + "斤"
            }
        } else {
            dressWeightTv.text = ""
        }
    }

    /**
     * Makes the title bar transparent with white content and hands it the scroll events, using a
     * 220dp head height. It then wires the BLE presenter to a bind-device presenter and starts
     * both presenters. Finally it syncs the switch with the current user's setting.
     */
    override fun initData() {
        titleBar!!.setBackClickAction { onBackPressed() }
        titleBar!!.showWithThemeColor(Color.WHITE)
        titleBar!!.setBackgroundColor(Color.TRANSPARENT)
        titleBar!!.scrollHeadHeight = dip(220f)

        // Uses the scroll view created in initView, which is why initData must come after it.
        scrollView.setScrollViewListener(titleBar)
        titleBar!!.setBackgroundColor(Color.TRANSPARENT)
        blePresenter.setView(this)
        blePresenter.initData()
        val bindDevicePresenter = BindDevicePresenterImpl(this)
        // Tags the bind presenter's scans with a key for this screen.
        bindDevicePresenter.scan_id = "FamilyMeasureActivity_Scan"
        blePresenter.setBindDevicePresenter(bindDevicePresenter)

        presenter.view = this
        presenter.initData()


        // dressWeightEnable is read without a null check here, unlike the null-checked read in
        // initView.
        dressSwitchBtn.setChecked(curUser.curUser!!.dressWeightEnable)
    }

    /**
     * Only the value part is coloured. For example, "心率  " (4 characters) followed by "72bpm"
     * gives a span from index 4 to 9.
     */
    private fun setText(view: TextView, name: String, value: String, color: Int) {
        val text = name + value
        val builder = SpannableStringBuilder(text)
        builder.setSpan(ForegroundColorSpan(color), text.length - value.length, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        view.text = builder
    }

    /**
     * Applies the theme again before resuming the presenters, so a theme changed on another screen
     * takes effect when this one returns.
     */
    override fun onResume() {
        super.onResume()
        setBackGroundView(themeColor)
        presenter.resume()
        blePresenter.resume()
    }


    /**
     * Only the BLE presenter is paused; the family presenter is only resumed and destroyed.
     */
    override fun onPause() {
        super.onPause()
        blePresenter.pause()
    }
    /**
     * 设置背景色
     */
    fun setBackGroundView(themeColor: Int) {
        var colorModel: IndividualColorModel = indicator.getColoModelWithColor(themeColor)
        // The first call only records the model, since the starting theme was already applied in
        // initView. Later calls rebuild and redraw the indicator only when the model differs from
        // the one recorded last time.
        if(lastColorModel!=null&&!lastColorModel!!.equal(colorModel)){
            indicator.initThemeColor(themeColor)
            indicator.invalidate()
            lastColorModel = colorModel
        }else{
            lastColorModel = indicator.getColoModelWithColor(themeColor)
        }
    }

    /**
     * Rebuilds the report from the same md and deviceInfo, then redraws the header, the list and
     * the dress text, and the dress text reads the unit setting again through spHelper.isKg.
     */
    override fun onWeightUnitChange() {
        if (null != reportData) {
            val md = reportData!!.md
            val deviceInfo = reportData!!.deviceInfo
            reportData = ReportData(md, deviceInfo)
        }
        showIndicator(this.reportData)
        initDressWeight()
    }

    override fun showDiary(mdm: MeasureDiaryModel) {
        // Passes the diary model straight to the diary widget.
        diaryClass.setModel(mdm)
    }

    /**
     * Only the caption and the switch are refreshed, and only when a current user exists.
     */
    override fun initCurUserData() {
        if (curUser.curUser != null) {
            titleBar!!.setCaptionText(curUser.curUser!!.showName)
            val dressWeightEnable = CurUser.curUser!!.dressWeightEnable
            dressSwitchBtn.setChecked(CurUser.curUser!!.dressWeightEnable)
        }
    }

    /**
     * Stores the report before doing anything else, because setLyOffset reads this.reportData. A
     * null report shows the empty-data text and clears the adapter.
     */
    override fun showIndicator(reportData: ReportData?) {
        this.reportData = reportData
        val listTmp = indicator.showIndicator(reportData)

        if (null != reportData) {
            bodyRecyclerView.visibility = View.VISIBLE
            setLyOffset()
            noMeasureDataTv.visibility = View.GONE
            val totalList = ArrayList<ReportItemData>(reportData.list)
            // The items the header already displays are removed from the copy; removeAll depends
            // on how ReportItemData compares for equality.
            listTmp?.apply { totalList.removeAll(listTmp) }

            // The heart panel needs both values to be non-zero. For example, a heartRate of 72
            // with a heartIndex of 0 hides it, shows the bottom mask and puts the panel back at
            // 310dp.
            if (reportData.md.heartRate == 0 || reportData.md.heartIndex == 0f) {
                heartMeasureLay.visibility = View.GONE
                bottomBgImageView.visibility = View.VISIBLE
                val params = measureRly.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = dip(310)
                measureRly.layoutParams = params
            } else {
                showHeartParameter(reportData)
            }
            // Loops over the original list while removing from the copy, so items of type 16 and
            // 17 are dropped without changing the list being iterated.
            for (data in reportData.list) {
                if (data.type == 16 || data.type == 17)
                    totalList.remove(data)
            }
            // The adapter receives the filtered copy; the report's own list is left unchanged.
            measureIndicatorAdapter.setModels(totalList)
            measureIndicatorAdapter.notifyDataSetChanged()
        } else {
            noMeasureDataTv.visibility = View.VISIBLE
            bodyRecyclerView.visibility = View.GONE


            measureIndicatorAdapter.clear()
            measureIndicatorAdapter.notifyDataSetChanged()

        }

    }

    private fun showHeartParameter(reportData: ReportData) {
        // Moves the indicator panel down to 330dp to make room for the heart panel and hides the
        // bottom mask that it would overlap.
        val params = measureRly.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = dip(330)
        measureRly.layoutParams = params
        heartMeasureLay.visibility = View.VISIBLE
        bottomBgImageView.visibility = View.GONE
        setText(heartRateTv, "心率  ", reportData.md.heartRate.toString() + "bpm", themeColor)
        // The heart index is formatted with NumberUtils before it is coloured; the heart rate is
        // shown as a plain integer followed by "bpm".
        var heartIndex: String = NumberUtils.format(reportData.md.heartIndex)
        setText(heartIndexTv, "心脏指数  ", heartIndex, themeColor)
    }

    private fun setLyOffset() {
        val itemWidth = UIUtils.dpToPx(80f)
        // The offset is worked out from the full report list, not the filtered list given to the
        // adapter. For example, with 240px items, 10 items and a 1080px screen: offset = (2400 -
        // 1080) / 2 = 660, position = 2 and extraOffset = 180. With 3 items the offset is -180,
        // the position is 0 and the extra offset is -180.
        val offset = (itemWidth * this.reportData!!.list.size - UIUtils.screenWidth) / 2
        val position = offset / itemWidth
        val extraOffset = offset - position * itemWidth

        ly.scrollToPositionWithOffset(position, extraOffset)
        bodyRecyclerView.computeHorizontalScrollOffset()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The diary sees the result first, then the activity's own handling runs.
        diaryClass.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The plain getCallIntent sets no extra, so isFriend keeps its false default; the two-argument
     * form passes the flag under KEY_IS_FRIEND.
     */
    companion object {
        const val KEY_IS_FRIEND = "key_is_friend"
        fun getCallIntent(context: Context): Intent {
            return Intent(context, FamilyMeasureActivity::class.java)
        }

        fun getCallIntent(context: Context, isFriend: Boolean): Intent {
            return Intent(context, FamilyMeasureActivity::class.java).putExtra(KEY_IS_FRIEND, isFriend)
        }
    }
}

/*
 * Shows a baby-weighing screen that takes readings from a Bluetooth scale presenter and a
 * baby-measure presenter and draws them into a score view, three standard-range panels and a diary
 * panel. initData wires up the title-bar menu, the clothing-weight labels and the chart link,
 * fills the standard panels from BaByDataCalc, and then attaches both presenters, which call back
 * through the IBleView and IBabyMeasureView methods. Readings from showUnsteadyWeight,
 * showMeasuredIndicator and showIndicator flow into currentWeight. animStatus tracks the animation
 * on scoreBgIv: startMeasureAnim sets MEASURE, startFinishAnim sets FINISH, and the end of the
 * finish animation sets NONE. Leaving the screen resets the current user to the master user.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.view.activity.WristChartActivity
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.bindView
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.calc.BaByDataCalc
import com.torravel.health.measure.model.MeasureDiaryModel
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.presentation.BlePresenter
import com.torravel.health.measure.presentation.impl.BabyMeasurePresenterImpl
import com.torravel.health.measure.presentation.impl.BlePresenterImpl
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.measure.view.behavior.IBabyMeasureView
import com.torravel.health.measure.view.behavior.IBleView
import com.torravel.health.measure.widget.BabyMeasureStandClass
import com.torravel.health.measure.widget.MeasureDiary
import com.torravel.health.measure.widget.MeasureScoreView
import com.torravel.health.measure.widget.anim.OverturnAnimation
import com.torravel.health.measure.widget.dialog.BabyMeasureInputClothesDialog
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.dialog.RecordMessageDialog
import com.torravel.health.other.widget.popupwindow.TopicPopupWindow
import com.torravel.health.other.widget.scrollview.ObservableScrollView
import com.torravel.health.other.widget.scrollview.ScrollViewListener
import com.torravel.health.system.model.VoiceDataModel
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.view.activity.EditUserActivity

import org.jetbrains.anko.onClick

/**
 * Acts as the view for two presenters at once, so each lifecycle callback below forwards to both
 * of them, always after the super call.
 */
class BabyMeasureActivity : BaseActivity(),IBleView,IBabyMeasureView {

    internal var presenter = BabyMeasurePresenterImpl()
    internal var blePresenter: BlePresenter

    /**
     * scan_id is set on BlePresenterImpl itself, not on this instance, so every construction of
     * this activity overwrites the value that any other holder of BlePresenterImpl reads.
     */
    init {
        blePresenter = BlePresenterImpl()
        BlePresenterImpl.scan_id = "BabyMeasureActivity_ble"
    }

    internal var spHelper = SpHelper.getInstance()
    /**
     * Holds one of the ANIM_STATUS_* values; startMeasureAnim and clearMeasureAnim branch on it to
     * decide whether to show the score view or cancel the running animation.
     */
    internal var animStatus = ANIM_STATUS_NONE

    /**
     * Last weight shown, in the same unit as md.babyShowWeight; showIndicator compares against it
     * to skip repeated readings, and clearMeasureAnim and onWeightUnitChange redraw from it.
     */
    internal var currentWeight = 0f//保存当前体重
    /**
     * When true, the next changed reading in showIndicator updates currentWeight without playing
     * the finish animation; showIndicator clears it after one use.
     */
    var isNotMeasureData = false

    /**
     * 上衣 裤子 鞋子 重量
     */
    var jacketWeight = 0f
    var trouserWeight = 0f
    var shoesWeight = 0f
    /**
     * Copy of spHelper.isJin taken in initClothTv; the clothes dialog listener uses this copy
     * rather than reading the setting again, so it is only as fresh as the last initClothTv call.
     */
    var isJin = false

    /**
     * The three animation states are 0, 1 and 2 and are compared only with each other through
     * animStatus.
     */
    companion object{
        fun getCallIntent(context: Context):Intent{
            return Intent(context,BabyMeasureActivity::class.java)
        }
        val ANIM_STATUS_NONE = 0
        var ANIM_STATUS_MEASURE = 1
        var ANIM_STATUS_FINISH = 2
    }

    val scrollView by bindView<ObservableScrollView>(R.id.scrollView)
    val topRly by bindView<ViewGroup>(R.id.topRly)
    val measureScoreView by bindView<MeasureScoreView>(R.id.scoreValue)
    val scoreBgIv by bindView<ImageView>(R.id.scoreValueIv)

    val jacketTv by bindView<TextView>(R.id.jacketTv)
    val trousersTv by bindView<TextView>(R.id.trousersTv)
    val shoesTv by bindView<TextView>(R.id.shoesTv)
    val measureChartRly by bindView<ViewGroup>(R.id.measureChartRly)

    val weightClass by bindView<BabyMeasureStandClass>(R.id.weightClass)
    val heightClass by bindView<BabyMeasureStandClass>(R.id.heightClass)
    val headLineClass by bindView<BabyMeasureStandClass>(R.id.headLineClass)
    val diaryClass by bindView<MeasureDiary>(R.id.diaryClass)

    val bleLogo by bindView<ImageView>(R.id.bleLogo)
    val networkLogo by bindView<ImageView>(R.id.networkLogo)

    //当前的展示测量数据
    internal var reportData:ReportData? = null

    override fun getResId(): Int {
        return R.layout.measure_baby_fragment
    }

    override fun getBleContext(): Context {
        return this
    }

    /**
     * Replays the stored report without animation so the display settles on its weight after the
     * link drops; nothing happens if no measured report has been received yet.
     */
    override fun showBleDisconnect() {
        if (reportData != null) {
            // Setting the flag before the call makes showIndicator take its silent path; it is
            // cleared again after the call in case the weights were equal and showIndicator left
            // it set.
            isNotMeasureData = true
            showIndicator(ReportData(reportData?.md, reportData?.deviceInfo))
            isNotMeasureData = false
        }
    }

    /**
     * Requires curUser.curUser and titleBar to be non-null, because both are dereferenced with !!;
     * the presenters are attached only after the panels are filled, so their first callbacks find
     * the views ready.
     */
    override fun initData() {
        arrayOf(jacketTv,trousersTv,shoesTv).forEach {
            it.onClick {
                showInputClothesDialog()
            }
        }

        diaryClass.editTitleTv()

        // The right icon opens a popup menu, and its click handler compares the item text it
        // receives against the same literals added to titles, so renaming one entry means changing
        // both places.
        titleBar!!
                .setCaptionText(curUser.curUser!!.showName)
                .initThemeColor(themeColor!!)
                .setBackClickAction { onBackPressed() }
                .setRightIvResId(R.drawable.measure_add_device)
                .setRightClickAction(object : Runnable{
                    override fun run() {
                        val titles = ArrayList<Pair<Int,String>>()
                        titles.add(Pair<Int,String>(R.drawable.measure_fragment_edit_info_image,"修改资料"))
                        titles.add(Pair<Int,String>(R.drawable.measure_fragment_device_manager_image,"设备管理"))
                        titles.add(Pair<Int,String>(R.drawable.measure_fragment_hand_measure,"手动记录"))
                        val msgWindow = TopicPopupWindow(context, themeColor!!, titles, "")
                        // Branches on the item text: the edit entry opens EditUserActivity, the
                        // manual entry opens a weight dialog, and any other text, including the
                        // device entry, falls to the device branch.
                        msgWindow.onIndexClickListener = { item: String ->
                                if(item == "修改资料"){
                                    startActivity(EditUserActivity.getCallIntent(context))
                                }else if(item == "手动记录"){


                                    // The dialog works on a clone of the current user, and that
                                    // clone is what gets built into the measurement and put in the
                                    // broadcast.
                                    val curUser = curUser.curUser!!
                                    val user = curUser.clone() as UserModel
                                    val dialog = RecordMessageDialog.Builder()
                                            .themeColor(themeColor!!)
                                            .OnRecordMessageListener(object : RecordMessageDialog.OnRecordMessageListener{
                                                // Builds a fake manual-input measurement and
                                                // broadcasts it, so the Bluetooth side shows it the
                                                // same way it shows a scale reading.
                                                override fun onConfirmClick(data: Float) {
                                                    val md = MeasuredDataModel()
                                                    //需要模拟subType和型号，subType固定为：MANUALINPUT
                                                    md.scaleName = "MANUALINPUT"
                                                    md.scaleType = -1
                                                    md.internalModel = "0000"//这里写死，等于0000
                                                    // When the jin setting is on, the typed value is
                                                    // halved before building, e.g. 20 entered becomes 10
                                                    // in the model.
                                                    if(spHelper.isJin) {
                                                        md.buildHandEnter(user, data / 2)
                                                    } else {
                                                        md.buildHandEnter(user, data)
                                                    }
                                                    //发送广播，使蓝牙把数据显示
                                                    val intent = Intent("action_ble_manual_input_measured_data")
                                                    // Both extras are put as Parcelable, so whatever
                                                    // handles action_ble_manual_input_measured_data must
                                                    // read them back under the keys key_data and user.
                                                    intent.putExtra("key_data", md as Parcelable)
                                                    intent.putExtra("user", user as Parcelable)
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                                    UmengUtils.onEvent(context, "manual_input_weight")
                                                }

                                                override fun onCancelClick() {

                                                }

                                            })

                                    // Seeds the dialog with the weight of the first stored record
                                    // whose scaleName is MANUALINPUT, and falls back to 5.0 when
                                    // there is none.
                                    val measuredDataList = MeasuredDataStore.getAllMeasuredDataWithUserId(user.serverId)
                                    if(!measuredDataList.isNullOrEmpty()){
                                        // A non-matching entry sets 5.0, but a later match
                                        // overwrites it and breaks, so the result is the first
                                        // manual weight, or 5.0 if no entry matches. That weight
                                        // is passed without the jin doubling applied above.
                                        for (i in measuredDataList.indices){
                                            if (measuredDataList[i].scaleName == "MANUALINPUT") {
                                                if (measuredDataList[i].scaleName == "MANUALINPUT") {
                                                    if (measuredDataList[i].scaleName == "MANUALINPUT") {
                                                        val weight = measuredDataList[i].weight
                                                        dialog.defaultValue(weight!!)
                                                        break
                                                    }
                                                }
                                            }
                                            dialog.defaultValue(5.0f)
                                        }
                                    }else {
                                        dialog.defaultValue(5.0f)
                                    }

                                    dialog.setButtonTexts(arrayOf("取消","确定"))
                                            .setContext(context)
                                            .build()
                                            .show()


                                }else{
                                    // Shows the bind screen when BleCase returns no devices, null
                                    // or empty, and the device list screen otherwise.
                                    val bleCase = BleCase()
                                    if(bleCase.getAllDevice() == null || bleCase.getAllDevice().size == 0) {
                                        startActivity(BindDeviceActivity.getCallIntent(context))
                                    }else{
                                        startActivity(NewMyDeviceActivity.getCallIntent(context))
                                    }
                                }

                        }
                        msgWindow.show(titleBar!!.rightIv)
                    }
                })
                .setBackgroundColor(0)

        // Opens the chart for the current user's serverId.
        measureChartRly.onClick {
            startActivity(WristChartActivity.getCallIntent(context,curUser.curUser!!.serverId))
        }


        // babyInfo is indexed by position: index 0 and index 4 go to all three panels, indexes 1
        // to 3 pick the panel's own first value and indexes 5 to 7 its second, so any change to
        // BaByDataCalc's array order shifts all three panels.
        val babyInfo = BaByDataCalc.getBabyInfo(curUser.curUser!!.gender,curUser.curUser!!.birthday)

        // Only weightClass gets initUser; the height and head panels get values alone, both here
        // and in onWeightUnitChange.
        weightClass.initUser(curUser)
        weightClass.setNameValue(babyInfo[0],babyInfo[1],babyInfo[4],babyInfo[5])

        heightClass.setNameValue(babyInfo[0],babyInfo[2],babyInfo[4],babyInfo[6])

        headLineClass.setNameValue(babyInfo[0],babyInfo[3],babyInfo[4],babyInfo[7])
        initClothTv()

        // The view must be set before initData, since the presenter reports back through it, for
        // example through showDiary or showFirstWeight.
        presenter.view = this
        presenter.initData()

        blePresenter.setView(this)
        blePresenter.initData()

        //设置滑动栏高度
        titleBar!!.scrollHeadHeight = UIUtils.dpToPx(220f)
        // The title bar is cast to ScrollViewListener and reacts to scrolling, using the 220 dp
        // head height set just above.
        scrollView.setScrollViewListener(titleBar as ScrollViewListener?)

    }

    /**
     * Paints the theme colour into the header, score view and panels; it also gives the diary
     * panel the PhotoHandler that onActivityResult later depends on.
     */
    override fun initThemeColor() {
        titleBar!!.showWithThemeColor(Color.WHITE)
        titleBar!!.setBackgroundColor(0)

        // 128 out of 255 gives the header about half opacity; for example a theme colour
        // 0xFF3366CC becomes 0x803366CC.
        val bgAlpha = 128
        val scoreBgColor: Int = Color.argb(bgAlpha,Color.red(themeColor!!),Color.green(themeColor!!),Color.blue(themeColor!!))
        topRly.setBackgroundColor(scoreBgColor)

        measureScoreView.setPaintColor(themeColor!!)

        // The two colours are reused in turn for each of the three panels, so each panel gets its
        // own start and end pair.
        var standStratColor = resources.getColor(R.color.plan_text_color)
        var standEndColor = resources.getColor(R.color.plan_button_bg)
        weightClass.setTitleAndIv("标准体重",R.drawable.baby_measure_stand_weight)
        weightClass.setColor(standStratColor,standEndColor)

        standStratColor = resources.getColor(R.color.baby_measure_stand_height_stoke_color)
        standEndColor = resources.getColor(R.color.baby_measure_stand_height_solid_color)
        heightClass.setTitleAndIv("标准身高",R.drawable.baby_measure_stand_height)
        heightClass.setColor(standStratColor,standEndColor)

        standStratColor = resources.getColor(R.color.diet_button_text_color)
        standEndColor = resources.getColor(R.color.diet_button_bg)
        headLineClass.setTitleAndIv("标准头围",R.drawable.baby_measure_stand_heal_line)
        headLineClass.setColor(standStratColor,standEndColor)

        diaryClass.setPhotoHandler(PhotoHandler(this))
    }

    override fun showDiary(mdm: MeasureDiaryModel){
        diaryClass.setModel(mdm)
    }

    /**
     * Shows the first weight and prompts with a toast and voice clip 4; currentWeight is not
     * changed here.
     */
    override fun showFirstWeight(weight: Float) {
        measureScoreView.setWeight(weight)
        ToastMaker.showWithView(this as Context, "请抱上宝宝站上称")
        VoiceDataModel.playVoice(this, spHelper, 4)
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
        blePresenter.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        blePresenter.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
        blePresenter.destroy()
    }


    /**
     * 初始化衣服等重量
     */
    internal fun initClothTv(){
        // The presenter supplies the stored weights, which are doubled for display when the jin
        // setting is on, e.g. a stored jacket weight of 0.5 shows as 1.0 with the jin unit.
        val userId = curUser.curUser!!.serverId
        jacketWeight = presenter.getJacketWeight(userId)
        trouserWeight = presenter.getTrouserWeight(userId)
        shoesWeight = presenter.getShoesWeight(userId)

        // The unit label stays 公斤 unless the jin setting is on, in which case it becomes 斤.
        var unit = "公斤"
        isJin = spHelper.isJin
        if (isJin) {
            unit = "斤"
            jacketWeight *= 2
            trouserWeight *= 2
            shoesWeight *= 2
        }

        jacketTv.text = jacketWeight.toString() + unit
        trousersTv.text = trouserWeight.toString() + unit
        // Only the shoes label puts a space between the number and the unit.
        shoesTv.text = shoesWeight.toString() + " " + unit
    }

    /**
     * The dialog opens with the three fields as shown on screen, which are already doubled when
     * the jin setting is on.
     */
    internal fun showInputClothesDialog(){
        val userId = curUser.curUser!!.serverId//获取用户id
        BabyMeasureInputClothesDialog.Builder()
                .jacketWeight(jacketWeight)// 设置三个属性的默认值
                .trouserWeight(trouserWeight)
                .shoesWeight(shoesWeight)
                .listener(object : BabyMeasureInputClothesDialog.InputClothesListener {
                    // The values are saved through the presenter exactly as the dialog returns
                    // them, and only the on-screen copies are doubled when isJin is set; e.g. 1.5
                    // is saved as 1.5 and shown as 3.0 with the jin unit.
                    override fun onClickBtn(jacketWeight: Float, trouserWeight: Float, shoesWeight: Float) {
                        presenter.saveClothWeight(userId,jacketWeight, trouserWeight, shoesWeight)
                        var unit = "公斤"
                        if (isJin) {
                            unit = "斤"
                            this@BabyMeasureActivity.jacketWeight = jacketWeight * 2
                            this@BabyMeasureActivity.trouserWeight = trouserWeight * 2
                            this@BabyMeasureActivity.shoesWeight = shoesWeight * 2
                        } else {
                            this@BabyMeasureActivity.jacketWeight = jacketWeight
                            this@BabyMeasureActivity.trouserWeight = trouserWeight
                            this@BabyMeasureActivity.shoesWeight = shoesWeight
                        }

                        this@BabyMeasureActivity.jacketTv.text = this@BabyMeasureActivity.jacketWeight.toString() + unit
                        this@BabyMeasureActivity.trousersTv.text = this@BabyMeasureActivity.trouserWeight.toString() + unit
                        this@BabyMeasureActivity.shoesTv.text = this@BabyMeasureActivity.shoesWeight.toString() + " " + unit
                    }
                })
                .setContext(this)
                .setButtonTexts(arrayOf("取消", "确定"))
                .build()
                .show()
    }

    /**
     * Forwards results only when they carry data, and then only to diaryClass, which handles them
     * with the PhotoHandler given in initThemeColor.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            diaryClass.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Replaces the back action set in initData with one that switches back to the master user
     * before finishing; it requires CurUser.masterUser to be non-null.
     */
    override fun initCurUserData() {
        titleBar!!
                .setCaptionText(curUser.curUser!!.showName)
                .setBackClickAction {
                    curUser.initCurUser(CurUser.masterUser!!)
                    finish()
                }
    }

    /**
     * Read by the presenters through the view interface; returns 0 until a reading arrives.
     */
    override fun getCurrentWeight(): Float {
        return currentWeight
    }

    /**
     * Returns 0 until showMeasuredIndicator has stored a report; after that it returns the
     * resistance of the last stored measurement.
     */
    override fun getResistance(): Int {
        if(reportData == null){
            return 0
        }else{
            return reportData!!.md.resistance
        }
    }

    override fun doBleStartScan() {

    }

    override fun showUnsteadyWeight(weight: Float) {
        currentWeight = weight
        measureScoreView.setWeight(weight)
    }

    /**
     * A null report only clears the silent flag. A report whose weight equals currentWeight
     * changes nothing. A changed weight, e.g. 10.5 to 11.0, plays the finish animation unless the
     * flag is set and then stores 11.0.
     */
    override fun showIndicator(reportData: ReportData?) {
        if (reportData == null) {
            isNotMeasureData = false
            return
        }
        val weight = reportData.md.babyShowWeight
        if (currentWeight != weight) {
            if (!isNotMeasureData)
                startFinishAnim(weight)
            isNotMeasureData = false
            currentWeight = weight
        }
    }

    /**
     * The analytics event is chosen by the first match in the order friend, local user, baby,
     * otherwise the plain weight event.
     */
    override fun showMeasuredIndicator(reportData: ReportData) {
        if(CurUser.curUser!!.isFriend)
        {
            UmengUtils.onEvent(context, "measure_for_friend")
        }
        else if(CurUser.curUser!!.isLocalUser)
        {
            UmengUtils.onEvent(context, "measure_for_local_user")
        }
        else if(CurUser.curUser!!.isBaby) {
            UmengUtils.onEvent(context, "measure_for_baby")
        }else{
            UmengUtils.onEvent(context, "measure_weight")
        }

        // Storing the report here is what lets getResistance and showBleDisconnect use it later.
        this.reportData = reportData
        currentWeight = reportData.md.babyShowWeight
        LogUtils.log("BabyMeasureActivity", "showMeasuredIndicator--currentWeight:$currentWeight")
        measureScoreView.setWeight(reportData.md.getBabyShowWeight())
        // Always animates, even when the weight has not changed, unlike showIndicator; voice clip
        // 0 follows.
        startFinishAnim(reportData.md.babyShowWeight)
        VoiceDataModel.playVoice(this,spHelper, 0)
    }

    override fun onDeviceLowPower() {
        MessageDialog.Builder()
                .setMessage("您的设备电量过低，请更换电池")
                .setContext(this)
                .setButtonTexts(arrayOf("确定"))
                .build()
                .show()
    }

    override fun showBleLogo() {
        bleLogo.visibility = View.VISIBLE
        bleLogo.setImageResource(R.drawable.bluetooth_connected)
    }

    /**
     * The network icon is a warning, shown only when there is no network.
     */
    override fun showNetworkLogo(hasNetwork: Boolean) {
        networkLogo.visibility = if(hasNetwork) View.GONE else View.VISIBLE
    }

    override fun showBleClosed() {
        bleLogo.visibility = View.VISIBLE
        bleLogo.setImageResource(R.drawable.bluetooth_close)
    }

    /**
     * Hiding the Bluetooth icon also stops any measuring animation and redraws currentWeight.
     */
    override fun hideBleLogo() {
        bleLogo.visibility = View.GONE
        clearMeasureAnim()
    }

    override fun showBattery(batteryResId: Int, batteryText: String?) {

    }

    /**
     * Coming from FINISH, the score view may still be hidden by startFinishAnim, so it is shown
     * again before the measuring animation starts; the animation is loaded once and reused.
     */
    override fun startMeasureAnim() {
        if(animStatus == ANIM_STATUS_FINISH){
            measureScoreView.visibility = View.VISIBLE
        }
        scoreBgIv.setImageResource(R.drawable.baby_measure_weight_bg)
        if(measureAnim == null){
            measureAnim = AnimationUtils.loadAnimation(this,R.anim.measure_anim)
        }
        scoreBgIv.startAnimation(measureAnim)
        animStatus = ANIM_STATUS_MEASURE
    }

    override fun showBleMessage(msg: String, time: Int) {

    }

    /**
     * The animation is cleared only while in the MEASURE state, so a running finish animation
     * plays to its end; the weight is redrawn in both cases. animStatus is left unchanged.
     */
    internal fun clearMeasureAnim(){
        if(animStatus == ANIM_STATUS_MEASURE) {
            scoreBgIv.clearAnimation()
        }
        measureScoreView.setWeight(currentWeight)
    }

    /**
     * Redraws the weight, the clothing labels and the weight panel for the new unit; the height
     * and head panels are not refreshed here.
     */
    override fun onWeightUnitChange() {
        measureScoreView.setWeight(currentWeight)
        initClothTv()
        val babyInfo = BaByDataCalc.getBabyInfo(curUser.curUser!!.gender,curUser.curUser!!.birthday)
        weightClass.initUser(curUser)
        weightClass.setNameValue(babyInfo[0],babyInfo[1],babyInfo[4],babyInfo[5])
    }

    /**
     * Both animations are created on first use and reused afterwards; the finish animation keeps
     * the listener it was given at creation.
     */
    internal var measureAnim: Animation? = null
    internal var finishAnim: Animation? = null

    /**
     * The flip animation is 70 dp by 70 dp. The weight is set first and the score view hidden,
     * then shown again in onAnimationEnd, so the new number appears when the flip ends.
     */
    fun startFinishAnim(weight: Float){
        if(finishAnim == null){
            finishAnim = OverturnAnimation(UIUtils.dpToPx(70f), UIUtils.dpToPx(70f), true)
            finishAnim!!.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation) {
                }

                // Returning to NONE here means clearMeasureAnim will not cancel anything until
                // startMeasureAnim runs again.
                override fun onAnimationEnd(animation: Animation) {
                    scoreBgIv.setImageResource(R.drawable.baby_measure_weight_bg)
                    measureScoreView.visibility = View.VISIBLE

                    animStatus = ANIM_STATUS_NONE
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
        }

        scoreBgIv.startAnimation(finishAnim)
        //先设置数值再显示，图标闪动
        measureScoreView.setWeight(weight)
        measureScoreView.visibility = View.GONE
        animStatus = ANIM_STATUS_FINISH
    }

    /**
     * Switches the current user back to the master user before finishing; it requires
     * CurUser.masterUser to be non-null.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        curUser.initCurUser(CurUser.masterUser!!)
        finish()
    }
}

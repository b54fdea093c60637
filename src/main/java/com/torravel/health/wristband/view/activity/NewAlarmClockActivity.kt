/*
 * Lists the wristband alarms stored in the wristband preferences, lets the user add, edit, toggle
 * and swipe-delete them, and sends them to the band. initData rebuilds the models list from keys
 * named wrist_band_alarm_N, or seeds three defaults, and hands the adapter a list of a description
 * string, the models and, below the cap, a trailing Float. The save button and a swipe-delete each
 * show a progress dialog with a 5-second timeout and send set-alarm commands. The command-state
 * receiver then either removes the deleted alarm and refreshes, or saves all alarms and finishes.
 */
package com.torravel.health.wristband.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.swipeitemview.SwipeItemView
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.wristband.adapter.NewAlarmAdapter
import com.torravel.health.wristband.model.AlarmClockBean
import com.torravel.health.wristband.util.AlarmUtils
import com.torravel.health.wristband.util.setWristState
import com.torravel.health.wristband.view.presenter.NewAlarmClockPresenter
import com.torravel.health.wristband.view.presenter.NewAlarmClockView
import com.dravanex.wrist.constant.WristCmdConst
import com.dravanex.wrist.model.WristAlarm

import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

/**
 * 功能：手环闹钟
 */
class NewAlarmClockActivity : KotlinActivityWithPresenter<NewAlarmClockPresenter, NewAlarmClockView>(), NewAlarmClockView, SwipeOnItemListener.OnDeleteListener {
    /**
     * Delegates to the NewAlarmClockView implementation of navigate.
     */
    override fun navigate(intent: Intent) {
        super<NewAlarmClockView>.navigate(intent)
    }

    /**
     * Delegates to the NewAlarmClockView implementation of navigateAndFinish.
     */
    override fun navigateAndFinish(intent: Intent) {
        super<NewAlarmClockView>.navigateAndFinish(intent)
    }

    override fun onDeleteClick(curSwipeItemView: SwipeItemView?) {
        // The swiped row's tag carries the alarm index as text and is matched against model.index,
        // not the list position.
        val index = curSwipeItemView?.tag.toString().toInt()
        models.indices
                .filter { models[it].index == index }
                .forEach {
                    // The flag and model are set before the command goes out, so the receiver's
                    // success branch knows to delete this model.
                    mIsClickDelete = true
                    mClickDeleteModel = models[it]
                    showDialog()
                    val wristAlarm = WristAlarm()
                    // Band slots are one-based, so index 0 is sent as slot 1.
                    wristAlarm.setNumFlag(models[it].index + 1)
                    wristAlarm.setMinute(models[it].minute)
                    wristAlarm.setHour(models[it].hour)
                    // Deleting sends the alarm disabled; the stored entry is removed only after
                    // the band confirms.
                    wristAlarm.setEnable(false)
                    val list = arrayListOf<Int>()
                    // The comma-separated schedule is rotated so the first entry goes last, e.g.
                    // "1,0,0,0,0,0,1" gives [0,0,0,0,0,1,1]; with one entry the loop is empty and
                    // the list is just that entry.
                    val schedule = models[it].time.split(",")
                    for (i in 1..schedule.size.minus(1)) {
                        list.add(schedule[i].toInt())
                    }
                    list.add(schedule[0].toInt())
                    wristAlarm.setWeekFlag(AlarmUtils.getWeekFlag(list))
                    LogUtils.log("deleteAlarmClock", wristAlarm.toString())
                    setWristState(WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK, wristAlarm)
                }
    }

    val progressDialog by lazy {
        ProgressDialog(this)
    }

    companion object {
        /**
         * Milliseconds until timeOutAction fires if no success arrives.
         */
        const val TIME_OUT_MILLIS = 5000L
        fun getCallIntent(ctx: Context) = Intent(ctx, NewAlarmClockActivity::class.java)
    }

    private fun showDialog() {
        progressDialog.show()
        // The pending timeout is cancelled on command success and in onDestroy.
        mHandler.postDelayed(timeOutAction, TIME_OUT_MILLIS)
    }

    override fun editAlarmClock(bean: AlarmClockBean) {
        //点击每一项跳转到设置界面
        startActivityForResult(SetAlarmClockActivity.getCallIntent(this, bean), 200)
    }

    /**
     * Only changes the in-memory model; nothing is saved or sent until the save button or a later
     * success.
     */
    override fun switchAlarmClock(bean: AlarmClockBean, status: Boolean) {
        bean.status = status
        for (i in models.indices) {
            if (models[i].index == bean.index) {
                models[i] = bean
            }
        }
    }

    override val presenter = NewAlarmClockPresenter(this)

    /**
     * Dismisses the dialog but leaves mIsClickDelete as it was.
     */
    val timeOutAction = Runnable {
        ToastMaker.show(this, "设置失败，请重试")
        progressDialog.dismiss()
    }

    lateinit var alarmAdapter: NewAlarmAdapter


    override fun initData() {
        progressDialog.setCancelable(false)
        progressDialog.setMessage("设置中...")
        alarmAdapter = NewAlarmAdapter(themeColor, presenter, swipeOnItemListener)
        recyclerView.adapter = alarmAdapter
        // Upper limit on alarm count, default 10; it decides whether the trailing Float item is
        // shown.
        alarmNum = SpHelper.getInstance().getWristbandInt("key_alarm_clock_num", 10)
        val alarmDatas = arrayListOf<Any>()
        alarmDatas.add(getString(R.string.smartAlarmRemindersDescription))
        val sp = SpHelper.getInstance().wristBandSp
        val maps = sp.all
        var isContain: Boolean = false
        // The text after the prefix is parsed as the alarm index.
        for ((key) in maps) {
            if (key.contains("wrist_band_alarm_")) {
                isContain = true
                ints.add(key.split("wrist_band_alarm_")[1].toInt())
            }
        }
        // Bubble sort into ascending order, e.g. [3,0,1] becomes [0,1,3], so models load in index
        // order and addAlarmClock can take the last index.
        for (m in 0..ints.lastIndex - 1) {
            for (n in 0..ints.lastIndex - 1) {
                if (ints[n] > ints[n + 1]) {
                    val temp = ints[n]
                    ints[n] = ints[n + 1]
                    ints[n + 1] = temp
                }
            }
        }
        if (isContain) {
            for (j in 0..ints.size - 1) {
                models.add(splitString(SpHelper.getInstance().getWristbandString("wrist_band_alarm_" + ints[j], null)))
            }
        } else {
            // With no stored alarm, three disabled 07:30 alarms with indices 0 to 2 are created
            // and saved.
            for (i in 0..2) {
                val model = AlarmClockBean()
                model.hour = 7
                model.minute = 30
                model.index = i
                model.time = model.getDefaultTime()
                model.status = false
                model.alarmName = getString(R.string.alarm_clock)
                models.add(model)
                model.saveClock(i, model)
            }
        }
        alarmDatas.addAll(models)
        if (models.size < alarmNum) {
            // The Float item is appended only while the count is below alarmNum.
            alarmDatas.add(1.0f)
        }
        alarmAdapter.reset(alarmDatas)

        mCMDStateReceiver.onCMDStateListener = (object : WristCMDStateReceiver.OnCMDStateListener {
            override fun onCMDSuccess(action: Int, intent: Intent?) {

                when (action) {
                    // Only the set-alarm command is handled; other actions are ignored.
                    WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK -> {
                        progressDialog.dismiss()
                        mHandler.removeCallbacks(timeOutAction)
                        if (mIsClickDelete) {
                            mIsClickDelete = false
                            if (mClickDeleteModel != null) {
                                val temp = mClickDeleteModel!!
                                // The preference key is removed here, and saveAlarmStatus then
                                // rewrites every remaining alarm and recomputes the open flag.
                                SpHelper.getInstance().wristBandEditor.remove("wrist_band_alarm_" + temp.index).commit()
                                models.remove(mClickDeleteModel!!)
                            }
                            saveAlarmStatus()
                            swipeOnItemListener.reset()
                            refreshView()
                        } else {
                            saveAlarmStatus()
                            finish()
                        }
                    }
                }
            }

            // On failure the dialog stays up until the timeout dismisses it; only delete state is
            // reset.
            override fun onCMDFailure(action: Int) {
                if (mIsClickDelete) {
                    mIsClickDelete = false
                    swipeOnItemListener.reset()
                    refreshView()
                }
            }
        })
        val intentFilter = IntentFilter("action_cmd_state")
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).registerReceiver(mCMDStateReceiver, intentFilter)
    }

    /**
     * Dismisses the dialog, drops the pending timeout and unregisters the receiver so no callback
     * reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
        mHandler.removeCallbacks(timeOutAction)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCMDStateReceiver)
    }

    private val mCMDStateReceiver: WristCMDStateReceiver by lazy {
        WristCMDStateReceiver()
    }

    override fun initView() {
        verticalLayout {
            titleBar {
                captionText = getString(R.string.wristbandSetSmartAlarmReminders)
                rightIvResId = R.drawable.wrist_band_save
                rightIvColor = this@NewAlarmClockActivity.themeColor
                // Sends one command per model with its current enabled state, reusing the slot and
                // schedule encoding from onDeleteClick.
                rightClickAction = {
                    mIsClickDelete = false
                    showDialog()
                    for (i in models.indices) {
                        val wristAlarm = WristAlarm()
                        wristAlarm.setNumFlag(models[i].index + 1)
                        wristAlarm.setMinute(models[i].minute)
                        wristAlarm.setHour(models[i].hour)
                        wristAlarm.setEnable(models[i].status)
                        val list = arrayListOf<Int>()
                        val schedule = models[i].time.split(",")
                        for (j in 1..schedule.size.minus(1)) {
                            list.add(schedule[j].toInt())
                        }
                        list.add(schedule[0].toInt())
                        wristAlarm.setWeekFlag(AlarmUtils.getWeekFlag(list))
                        LogUtils.log("switchAlarmClock", wristAlarm.toString())
                        this@NewAlarmClockActivity.setWristState(WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK, wristAlarm)
                    }
                }
            }
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(context)
                addOnItemTouchListener(swipeOnItemListener)
                addItemDecoration(LinearDivider.Builder()
                        .setStartPadding(dip(20))
                        .setDrawLast(true).setFirstData(true)
                        .setColor(context.resources.getColor(R.color.list_divider_color)).build())
            }
        }
    }

    val models = arrayListOf<AlarmClockBean>()

    /**
     * Persists every model under its own index and stores whether at least one alarm is enabled;
     * with no models the flag becomes false.
     */
    private fun saveAlarmStatus() {

        var isOpen = false
        for (i in models.indices) {
            models[i].saveClock(models[i].index, models[i])
            if (models[i].status) {
                isOpen = true
            }

        }
        SpHelper.getInstance().wristBandEditor.putBoolean("key_wrist_alarm_open", isOpen).commit()
    }

    /**
     * The new index is one past the last model's index, e.g. [0,1,4] gives 5, so gaps left by
     * deletions are not reused.
     */
    override fun addAlarmClock() {
        val model = AlarmClockBean()
        model.hour = 7
        model.minute = 30
        if (models.size == 0) {
            model.index = 0
        } else {
            model.index = models[models.size - 1].index + 1
        }
        model.time = model.getDefaultTime()
        model.status = false
        model.alarmName = getString(R.string.alarm_clock)
        models.add(model)
        model.saveClock(model.index, model)
        refreshView()
    }

    /**
     * Builds the same adapter list layout as initData.
     */
    fun refreshView() {
        var alarmDatas = arrayListOf<Any>()
        alarmDatas.add(getString(R.string.smartAlarmRemindersDescription))
        alarmDatas.addAll(models)
        if (models.size < alarmNum) {
            alarmDatas.add(1.0f)
        }
        alarmAdapter.reset(alarmDatas)
    }

    /**
     * Expects "index;hour;minute;status;time;name", e.g. "2;7;30;true;1,0,0,0,0,0,1;Alarm";
     * trailing empty fields are dropped and status is true only for "true" in any case.
     */
    fun splitString(item: String): AlarmClockBean {
        val properties = Regex(";").split(item).dropLastWhile { it.isEmpty() }.toTypedArray()
        val model = AlarmClockBean()
        model.index = properties[0].toInt()
        model.hour = properties[1].toInt()
        model.minute = properties[2].toInt()
        model.status = properties[3].toBoolean()
        model.time = properties[4]
        model.alarmName = properties[5]
        return model
    }

    lateinit var recyclerView: RecyclerView
    private var mClickDeleteModel: AlarmClockBean? = null

    private var mIsClickDelete = false

    /**
     * Used only to post and cancel the timeout runnable; messages go to the default handling.
     */
    internal var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }

    }

    /**
     * Routes swipe delete clicks to onDeleteClick.
     */
    val swipeOnItemListener = SwipeOnItemListener().apply {
        setOnDeleteListener(this@NewAlarmClockActivity)
    }

    /**
     * Index suffixes read from the preference keys, sorted in initData.
     */
    val ints = arrayListOf<Int>()

    /**
     * Overwritten in initData from preferences.
     */
    var alarmNum = 10

    /**
     * Any result carrying a "model" extra replaces the model with the same index, whatever the
     * request code, and the list is redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val model = data?.getParcelableExtra<AlarmClockBean>("model")
        if (model != null) {
            for (i in models.indices) {
                if (models[i].index == model.index) {
                    models[i] = model
                }
            }
            refreshView()
        }
    }


}

/*
 * Lets the user configure the wristband's sedentary reminder: the on/off switch, the reminder
 * interval, a start and end time, and the days of the week. initView reads the cached settings
 * into `model` and `timeStatus` and builds the Anko layout from them. initData wires the listeners
 * and registers the command-state receiver, using views and the model that initView assigned, so
 * initView has to run first. Tapping save calls sendSettingCMD, which shows a modal dialog, sends
 * the command and starts a 5000 ms timeout. A success broadcast then persists the model, cancels
 * the timeout and closes the screen.
 */
package com.torravel.foreign.wristband.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver
import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.titleColor
import com.torravel.health.extension.lineColor
import com.torravel.health.extension.normalTextColor
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.datapicker.TimePickerDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.wristband.model.WristBandSedentary
import com.torravel.health.wristband.util.setWristState
import com.torravel.health.wristband.view.widget.BubbleSeekBar
import com.dravanex.wrist.constant.WristCmdConst
import com.dravanex.wrist.model.WristSedentary

import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.onClick

/**
 * While editing, changes go only into `model` and `timeStatus`. They are written to storage by
 * `model.saveSet()` only after the wristband reports success.
 */
class SetSedentaryActivity : KotlinActivity() {
    lateinit var switchBtn: SwitchButton
    lateinit var startRly: RelativeLayout
    lateinit var endRly: RelativeLayout
    lateinit var sunTv: TextView
    lateinit var monTv: TextView
    lateinit var tuesTv: TextView
    lateinit var wedTv: TextView
    lateinit var thusTv: TextView
    lateinit var friTv: TextView
    lateinit var satTv: TextView

    lateinit var seekBar: BubbleSeekBar
    lateinit var progressTv: TextView
    lateinit var setLly: LinearLayout
    lateinit var startTv: TextView
    lateinit var endTv: TextView

    /**
     * One flag per day, with index 0 for Sunday through index 6 for Saturday; 1 means selected and
     * 0 means not. initView seeds it from `model.repeatTime`, toggleDay flips it, and getTime and
     * weekFlag read it when saving.
     */
    internal var timeStatus = intArrayOf(0, 0, 0, 0, 0, 0, 0)

    lateinit var model: WristBandSedentary

    override fun initView() {
        //获取缓存
        var sp = SpHelper.getInstance()
        // The cached value is the semicolon-separated form that splitModel parses. A missing or
        // empty value makes the defaults below apply.
        var item = sp.getWristbandString("key_wrist_band_set_sedentary", null)

        // splitModel runs twice here, once to test for null and once to take the result. It
        // returns null unless the string has exactly seven fields.
        if (StringUtils.isNotEmpty(item) && splitModel(item) != null) {
            model = splitModel(item)!!
        } else {
            // These are the fallback settings: reminder disabled, interval 50, and the repeat
            // string with all seven days off.
            model = WristBandSedentary(false, 50, 10, 10, 12, 30, "0,0,0,0,0,0,0")
        }

        var description = getString(R.string.sedentaryReminderTimeDescription)
        // The description is split around an "xx" placeholder, and the live interval number is
        // shown between the two parts. `two` stays empty unless the split yields exactly two parts
        // and the second is non-empty; `l[0]` is always present, because split returns at least
        // one element.
        var l = description.split("xx")
        var two = ""
        if (l.size == 2 && StringUtils.isNotEmpty(l[1])) {
            two = l[1]
        }
        // Trailing empty pieces are dropped, then each value fills one day slot in order.
        // repeatTime must therefore hold at most seven entries, and any days it omits stay at 0.
        val strArray = model.repeatTime.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in strArray.indices) {
            timeStatus[i] = Integer.parseInt(strArray[i])
        }


        verticalLayout {
            //title
            val titleBar = TitleBar(ctx)
            titleBar.captionText = getString(R.string.wristbandSetSedentaryReminder)
            titleBar.setRightIvResId(R.drawable.wrist_band_save)
            titleBar.setRightIvColor(titleBar.themeColor)
            // The right-hand icon is the save action. It sends the settings to the wristband and
            // does not write them locally.
            titleBar.setRightClickAction { sendSettingCMD() }
            addView(titleBar)
            titleBar.initThemeColor(themeColor)
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            titleBar.backBtn.onClick { finish() }

            // The bar is stored in `mTitleBar`, declared by the base activity.
            mTitleBar = titleBar

            textView {
                text = resources.getText(R.string.sedentaryReminderDescription)
            }.lparams {
                leftMargin = dip(10)
                topMargin = dip(10)
            }
            //设置项
            verticalLayout {

                backgroundColor = Color.WHITE
                relativeLayout {
                    textView {
                        text = resources.getText(R.string.wristbandSetSedentaryReminder)
                        textColor = context.titleColor

                    }.lparams {
                        alignParentLeft()
                        centerVertically()
                    }

                    // The switch only reflects the initial status here. The visibility of `setLly`
                    // follows it once initData sets it and attaches the change listener.
                    switchBtn = SwitchButton(ctx)
                    switchBtn.setChecked(model.status)
                    switchBtn.setThemeColor(themeColor)
                    switchBtn.lparams {
                        alignParentRight()
                        centerVertically()
                        rightMargin = dip(10)

                    }

                    addView(switchBtn)

                }.lparams(matchParent, dip(50)) {
                    topMargin = dip(10)
                }

                // `setLly` holds every setting below the switch, so hiding it hides the interval,
                // the times and the days together.
                setLly = verticalLayout {
                    //分割线
                    view {
                        backgroundColor = lineColor
                    }.lparams(matchParent, dip(1)) {
                        leftMargin = dip(10)
                    }
                    horizontalLayout {
                        textView {
                            text = l[0]
                            textColor = context.titleColor
                            textSize = 14f
                        }
                        // Keeps a reference to the number text so the seek bar listener can
                        // rewrite it as the thumb moves.
                        progressTv = textView {
                            textColor = themeColor
                            textSize = 18f
                            text = model.timeSpace.toString()
                        }.lparams {
                            leftMargin = dip(5)
                        }
                        textView {
                            text = two
                            textColor = context.titleColor
                            textSize = 14f
                        }
                    }.lparams {
                        topMargin = dip(20)
                    }
                    //进度条
                    seekBar = BubbleSeekBar(ctx)
                    seekBar.setBgColor(ctx.lineColor)
                    seekBar.setThemeColor(themeColor)
                    // This is the inverse of the listener's mapping and turns an interval of
                    // 15..180 into progress 0..100. For example, 50 gives (50 - 15) * 100 / 165 ≈
                    // 21.2.
                    seekBar.setProgress((model.timeSpace.toFloat() - 15) * 100 / 165f)
                    addView(seekBar)
                    seekBar.lparams(matchParent, dip(30)) {
                        topMargin = dip(10)
                    }
                    //刻度描述
                    relativeLayout {
                        // These are static end labels that match the 15 and 180 limits of the
                        // progress mapping.
                        textView {
                            text = "15"
                            textColor = normalTextColor
                        }
                        textView {
                            text = "180"
                            textColor = normalTextColor
                        }.lparams {
                            alignParentRight()
                        }
                    }.lparams {
                        topMargin = dip(10)
                    }


                    verticalLayout {

                        background = viewBgWhite

                        //startTime
                        startRly = relativeLayout {
                            textView {
                                text = resources.getText(R.string.startingTime)

                            }.lparams {
                                alignParentLeft()
                                centerVertically()
                            }
                            startTv = textView {
                                textColor = context.titleColor
                                text = model.getStartTime()
                            }.lparams {
                                alignParentRight()
                                centerVertically()
                                rightMargin = dip(10)
                            }
                        }.lparams(matchParent, dip(50)) {
                            leftMargin = dip(10)
                        }
                        //分割线
                        view {
                            backgroundColor = lineColor
                        }.lparams(matchParent, dip(1)) {
                            leftMargin = dip(10)
                        }
                        //endTime
                        endRly = relativeLayout {
                            textView {
                                text = resources.getText(R.string.endTime)

                            }.lparams {
                                alignParentLeft()
                                centerVertically()
                            }
                            endTv = textView {
                                textColor = context.titleColor
                                text = model.getEndTime()
                            }.lparams {
                                alignParentRight()
                                centerVertically()
                                rightMargin = dip(10)
                            }
                        }.lparams(matchParent, dip(50)) {
                            leftMargin = dip(10)
                        }
                    }.lparams {
                        topMargin = dip(10)
                    }

                    //星期
                    horizontalLayout {
                        // Sunday comes first so that list positions line up with `timeStatus`
                        // indices and with the bit order in weekFlag.
                        val days = listOf(R.string.HistoryViewController_calendar_Sun, R.string.HistoryViewController_calendar_Mon,
                                R.string.HistoryViewController_calendar_Tues, R.string.HistoryViewController_calendar_Wed,
                                R.string.HistoryViewController_calendar_Thur, R.string.HistoryViewController_calendar_Fri,
                                R.string.HistoryViewController_calendar_Sat)
                        // Each day sits in a zero-width, weight-1 wrapper so the seven share the
                        // row equally. The lambda returns the inner TextView, so `textViews[i]` is
                        // the view for day i.
                        val textViews = days.mapIndexed { index, day ->
                            val dayText = linearLayout {
                                textView {
                                    // The initial highlight comes from the flags parsed out of
                                    // repeatTime.
                                    background = if (timeStatus[index] == 1) themeColorBg else timeBg
                                    textColor = Color.WHITE
                                    textSize = 16f
                                    text = resources.getText(day)
                                    gravity = Gravity.CENTER
                                }.lparams(dip(40), dip(40))

                            }.lparams(dip(0), matchParent) {
                                weight = 1f
                            }
                            dayText.getChildAt(0) as TextView
                        }

                        sunTv = textViews[0]
                        monTv = textViews[1]
                        tuesTv = textViews[2]
                        wedTv = textViews[3]
                        thusTv = textViews[4]
                        friTv = textViews[5]
                        satTv = textViews[6]
                    }.lparams(matchParent, dip(40)) {
                        bottomMargin = dip(10)
                    }

                }
            }.lparams(matchParent) {
                topMargin = dip(10)
            }
        }

    }

    /**
     * The themed round background is created once and shared by every selected day view. A 40 dp
     * radius on a 40 dp square makes the view a circle.
     */
    val themeColorBg by lazy {
        val drawable = GradientDrawable()
        drawable.setColor(themeColor)
        drawable.cornerRadius = UIUtils.dpToPx(40f).toFloat()
        drawable
    }

    /**
     * It is created on first use, and initData makes it non-cancelable so the user cannot leave
     * the wait early.
     */
    val progressDialog by lazy { ProgressDialog(this) }

    /**
     * repeatTime is rebuilt from `timeStatus` before the conversion, so a later successful save
     * stores the current day selection. The wristband itself gets the day selection as the
     * weekFlag bitmask.
     */
    fun sendSettingCMD() {
        showDialog()
        model.repeatTime = getTime()
        val set = transformToWristSedentary(model);
        LogUtils.error(this.javaClass.simpleName, set.toString())
        // 2004: sedentary reminder command
        setWristState(WristCmdConst.CMD_TYPE_SET_SEDENTARY, set)
    }

    /**
     * This is a field-by-field copy into the wristband library's model. The weekday flags come
     * from the activity's `timeStatus` through weekFlag, not from `model.repeatTime`.
     */
    private fun transformToWristSedentary(model: WristBandSedentary): WristSedentary {
        val set = WristSedentary()
        set.isEnable = model.status
        set.timeSpace = model.timeSpace
        set.startHour = model.startHour
        set.startMinute = model.startMinute
        set.endHour = model.endHour
        set.endMinute = model.endMinute
        set.weekFlag = weekFlag

        return set
    }

    // Sunday is encoded as bit 7, the other days by their index
    private val weekFlag: Int
        get() {
            var set: Int = 0
            var i = 0
            for (time in timeStatus) {
                // The post-increment compares the old value of `i` and then advances it. In the
                // else branch `i` is the day index plus one, so `i - 1` is the day index and bit 0
                // is never set. For example, Sunday, Monday and Saturday selected give 128 + 2 +
                // 64 = 194.
                if (i++ == 0) {
                    if (time == 1) {
                        set += Math.pow(2.0, 7.0).toInt()
                    }
                } else {
                    if (time == 1) {
                        set += Math.pow(2.0, (i - 1).toDouble()).toInt()
                    }
                }
            }
            return set
        }

    /**
     * A plain Handler on the activity's thread, used only to post and cancel the save timeout.
     */
    internal var mHandler: Handler = object : Handler() {}
    /**
     * If no success broadcast arrives in time, the user sees a toast and the dialog closes. The
     * screen stays open and nothing is saved, so the user can try again.
     */
    val timeOutAction = Runnable {
        ToastMaker.show(this@SetSedentaryActivity, "设置失败，请重试")
        progressDialog.dismiss()
    }

    /**
     * The dialog is modal and non-cancelable, so a second save cannot be started while one is
     * pending.
     */
    private fun showDialog() {
        progressDialog.show()
        mHandler.postDelayed(timeOutAction, TIME_OUT_MILLIS)
    }

    /**
     * `type` 1 edits the start time and 2 the end time; any other value is ignored. The picked
     * values change `model` immediately but are persisted only after a successful save.
     */
    fun selectTime(model: WristBandSedentary, type: Int) {
        TimePickerDialog.Builder()
                .TimeChoseListener { hour, minute ->
                    when (type) {
                        1 -> {
                            model.startHour = hour
                            model.startMinute = minute
                            startTv.text = model.getStartTime()

                        }
                        2 -> {
                            model.endHour = hour
                            model.endMinute = minute
                            endTv.text = model.getEndTime()

                        }
                    }
                }.themeColor(themeColor)
                .context(this@SetSedentaryActivity)
                .build().show()

    }

    /**
     * This depends on initView having assigned `model`, `setLly`, `switchBtn`, `seekBar` and the
     * row and day views.
     */
    override fun initData() {
        //初始化进度条
        progressDialog.setCancelable(false)
        progressDialog.setMessage("设置中...")
        //注册广播
        mCMDStateReceiver.onCMDStateListener = (object : WristCMDStateReceiver.OnCMDStateListener {
            override fun onCMDSuccess(type: Int, intent: Intent?) {
                model.saveSet()
                progressDialog.dismiss()
                mHandler.removeCallbacks(timeOutAction)
                finish()

            }

            override fun onCMDFailure(type: Int) {

            }
        })
        var intentFilter = IntentFilter("action_cmd_state");
        // It registers against `GetMeasureDataCase.context`, the same context that onDestroy uses
        // to unregister.
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).registerReceiver(mCMDStateReceiver, intentFilter)
        //判断显示隐藏
        if (model.status) {
            setLly.setVisibility(View.VISIBLE)
        } else {
            setLly.setVisibility(View.GONE)
        }

        switchBtn.setChangeListener(object : SwitchButton.ChangeStateListener {
            override fun onChangeState(checkState: Boolean) {
                model.status = checkState;
                if (checkState) {
                    setLly.setVisibility(View.VISIBLE)
                } else {
                    setLly.setVisibility(View.GONE)
                }
            }
        })

        seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, progressFloat: Float) {
                // maps progress 0..100 to 15..180
                val currTime = progress * 165 / 100 + 15
                progressTv.text = currTime.toString()
                model.timeSpace = currTime

            }

            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {

            }
        })
        startRly.onClick {
            selectTime(model, 1)

        }
        endRly.onClick { selectTime(model, 2) }
        sunTv.onClick { toggleDay(0, sunTv) }
        monTv.onClick { toggleDay(1, monTv) }
        tuesTv.onClick { toggleDay(2, tuesTv) }
        wedTv.onClick { toggleDay(3, wedTv) }
        thusTv.onClick { toggleDay(4, thusTv) }
        friTv.onClick { toggleDay(5, friTv) }
        satTv.onClick { toggleDay(6, satTv) }

    }

    /**
     * Flips one day's flag and swaps its background to match. The flag is what gets saved; the
     * background is only its display.
     */
    private fun toggleDay(index: Int, dayView: TextView) {
        if (timeStatus[index] == 0) {
            timeStatus[index] = 1
            dayView.background = themeColorBg
        } else {
            timeStatus[index] = 0
            dayView.background = timeBg
        }
    }

    /**
     * Joins the seven flags with commas and no trailing comma, for example "1,0,0,0,0,0,1". This
     * is the format initView splits when it reads repeatTime back.
     */
    fun getTime(): String {
        val time = StringBuffer()
        timeStatus.forEachIndexed { index, status ->
            time.append(status)
            if (index != 6) {
                time.append(",")
            }
        }
        return time.toString()
    }

    /**
     * The cached string must have exactly seven semicolon-separated fields: the status, five
     * integers in constructor order, and the comma-separated repeat string, which contains no
     * semicolons. Boolean.valueOf yields true only for "true", ignoring case.
     */
    fun splitModel(item: String): WristBandSedentary? {
        val strings = item.split(";")
        if (strings.size == 7) {
            val wristBandSedentary = WristBandSedentary(
                    java.lang.Boolean.valueOf(strings[0]),
                    Integer.valueOf(strings[1]),
                    Integer.valueOf(strings[2]),
                    Integer.valueOf(strings[3]),
                    Integer.valueOf(strings[4]),
                    Integer.valueOf(strings[5]),
                    strings[6]);
            return wristBandSedentary;
        }
        return null
    }


    companion object {
        /**
         * This is how long the dialog waits for a success broadcast before timeoutAction reports
         * failure.
         */
        const val TIME_OUT_MILLIS = 5000L

        fun getCallIntent(ctx:Context) = Intent(ctx,SetSedentaryActivity::class.java)
    }

    /**
     * Dismissing the dialog and removing the pending timeout keeps either from acting on a
     * destroyed activity. The receiver is unregistered from the same context it was registered
     * with in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
        mHandler.removeCallbacks(timeOutAction)
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).unregisterReceiver(mCMDStateReceiver)
    }

    /**
     * It is created on first access, which happens when initData attaches the listener and
     * registers it.
     */
    private val mCMDStateReceiver by lazy { WristCMDStateReceiver() }

    val viewBgWhite by lazy {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable
    }

    /**
     * This grey round background marks unselected days and mirrors `themeColorBg` in shape.
     */
    val timeBg by lazy {
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#b6b6b6"))
        drawable.cornerRadius = UIUtils.dpToPx(40f).toFloat()
        drawable
    }
}

/*
 * Shows three wristband alarms as rows, each with a time, a label-and-repeat line and an on/off
 * switch, and keeps them in step with local preferences and the band. initViews first loads the
 * three alarms from preferences into models. It then asks the band for its alarms, registers a
 * local broadcast receiver for the reply and builds the Anko layout, which reads models[0] to
 * models[2]. The band's reply, results from the editor screen and switch toggles all update models
 * and write back through persistAlarm under 1-based keys; editor results and toggles also send
 * cmd_set_alarm_clock to the band. Request codes 100, 200 and 300 link each row to its editor
 * result and to the matching branch in refreshAlarm.
 */
package com.torravel.health.wristband.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.base.BaseActivity2
import com.torravel.health.base.BasePresenter
import com.torravel.health.di.CommonUtils
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.other.analytics.EventLogger
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.ble.BandCommandSender
import com.torravel.health.wristband.model.WristAlarm
import com.torravel.health.wristband.view.settings.BandView
import com.torravel.health.wristband.view.settings.WristbandBasePresenter
import com.dravanex.health.R

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class AlarmClockActivity : BaseActivity2(),BandView{

    /**
     * Built when the field is initialised, with this activity as the view, and returned unchanged
     * by createPresenter.
     */
    val presenter= WristbandBasePresenter(this)
    override fun createPresenter(): BasePresenter?=presenter

    /**
     * The row widgets are lateinit because they are only assigned inside the Anko builders in
     * initViews; refreshAlarm must not run before initViews has finished building the layout.
     */
    lateinit  var alarmClockOne :TextView
    lateinit  var alarmClockTimeOne : TextView
    lateinit  var alarmClockTwo :TextView
    lateinit  var alarmClockTimeTwo : TextView

    lateinit  var alarmClockThree:TextView
    lateinit  var alarmClockTimeThree : TextView
    lateinit var oneSwitchButton:SwitchButton
    lateinit var twoSwitchButton:SwitchButton
    lateinit var threeSwitchButton:SwitchButton
    private var prefs=PrefsManager.getInstance()
    /**
     * The 3 is only the starting capacity, so the list is empty until initViews adds the stored
     * alarms. Every row, listener and refresh indexes positions 0 to 2, so the list must hold at
     * least three alarms.
     */
    var models=ArrayList<WristAlarm>(3)
    /**
     * Receives local broadcasts registered in initViews; the connection-state action is accepted
     * but ignored.
     */
    private val alarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE" -> {
                    }
                    "cmd_get_alarm_clock_data" -> {
                      // The band's reply replaces the whole models list, so later toggles and
                      // editor launches use the band's alarm objects rather than the ones loaded
                      // from preferences.
                      var data=intent.getParcelableArrayListExtra<WristAlarm>("key_data")
                        models=data
                        // Reuses the same request codes as the editor screen so refreshAlarm
                        // updates rows one, two and three in turn, and also persists each alarm
                        // under its own index.
                        refreshAlarm(100,data[0])
                        refreshAlarm(200,data[1])
                        refreshAlarm(300,data[2])
                    }
                }
            }
        }
    }



    override fun logEvent() {
        EventLogger.trackEvent(this,"set_band_alarm")
    }
    override fun initViews(){
        // The request goes out before the layout is built; the reply arrives asynchronously as a
        // local broadcast with this same action and is handled by alarmReceiver.
        BandCommandSender.sendCommand(this,"cmd_get_alarm_clock_data")
        val intentFilter = IntentFilter()
        intentFilter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE")
        intentFilter.addAction("cmd_get_alarm_clock_data")
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, intentFilter)
        // Load the three locally stored alarms (keys are numbered from 1)
        var i=0
        // Runs for i = 0, 1 and 2 and stops after adding the third alarm. For example, i = 0 reads
        // alarm_clock_hour1 and the other keys ending in 1, and sets index to 1. This must finish
        // before the layout below, which reads models[0..2].
        while (true){
            val alarm=WristAlarm()
            alarm.hour=prefs.getInt("alarm_clock_hour${i+1}",0)
            alarm.minute=prefs.getInt("alarm_clock_minute${i+1}",0)
            // When no value is stored, the default string is kept, and the rows compare against
            // that same string to decide what to show.
            alarm.repeatFlags=prefs.getString("alarm_clock_report${i+1}","未设置")
            alarm.label=prefs.getString("alarm_clock_alarm_name${i+1}","闹钟")
            alarm.isEnabled=prefs.getBoolean("alarm_clock_status${i+1}",false)
            alarm.index=i+1
            models.add(alarm)
            if (i==2)
                break
            i++
        }

        verticalLayout {
            setBackgroundColor(Color.parseColor("#F4F4F4"))
            titleBar {
                setCaption("设置闹钟")
            }
            verticalLayout {
                setBackgroundResource(R.drawable.wrist_band_bg_white)

                relativeLayout{
                    textView {
                        // A generated id is needed so the label line below can be placed BELOW
                        // this time view.
                        id=CommonUtils.generateViewId()
                        text=models[0].timeText
                        textSize=24f
                        textColor=Color.BLACK
                    }.lparams{
                        setMarginStart(dip(20))
                        topMargin=dip(10)
                    }.apply {
                        alarmClockOne=this
                    }
                    textView{
                        // Shows the label, a comma, and then either the raw default text when
                        // repeatFlags still equals it, or the model's repeatSummary when repeat
                        // days have been set.
                        text=models[0].label+", "+(if (models[0].repeatFlags.equals("未设置")) models[0].repeatFlags else models[0].repeatSummary)
                    }.lparams{
                        addRule(RelativeLayout.BELOW,alarmClockOne.id)
                        topMargin=dip(5)
                        setMarginStart(dip(20))
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }.apply {
                        alarmClockTimeOne=this
                    }
                    ankoView({ SwitchButton(it) }) {
                        themeColor=getAppFlavor()
                       isChecked=models[0].isEnabled
                        // Each toggle updates this row's model, sends it to the band and saves it
                        // under the 1-based key 1; rows two and three do the same with keys 2 and
                        // 3.
                        changeListener=object:SwitchButton.OnCheckedChangeListener{
                            override fun onChanged(checked: Boolean) {
                                models[0].isEnabled=checked
                                BandCommandSender.sendCommandWithData(this@AlarmClockActivity,"cmd_set_alarm_clock",models[0])
                                persistAlarm(1,models[0])
                            }
                        }
                    }.lparams{
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        setMarginEnd(dip(20))
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }.apply {
                        oneSwitchButton=this
                    }
                }.lparams(matchParent, dip(80))
                // Tapping the first card opens the editor with models[0]. The result comes back in
                // onActivityResult with request code 100.
                setOnClickListener {
                    startActivityForResult(SetAlarmClockActivity.getCallIntent(this@AlarmClockActivity,models[0]),100)
                }
            }.lparams{
                topMargin=dip(10)
                setMarginEnd(dip(10))
                setMarginStart(dip(10))
            }

            verticalLayout {
                setBackgroundResource(R.drawable.wrist_band_bg_white)
                relativeLayout{

                    textView {
                        id=CommonUtils.generateViewId()
                        text=models[1].timeText
                        textSize=24f
                        textColor= Color.BLACK
                    }.lparams{
                        setMarginStart(dip(20))
                        topMargin=dip(10)
                    }.apply {
                        alarmClockTwo=this
                    }
                    textView{
                        text=models[1].label+", "+(if (models[1].repeatFlags.equals("未设置")) models[1].repeatFlags else models[1].repeatSummary)
                    }.lparams{
                        addRule(RelativeLayout.BELOW,alarmClockTwo.id)
                        topMargin=dip(5)
                        setMarginStart(dip(20))
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }.apply {
                        alarmClockTimeTwo=this
                    }
                    ankoView({ SwitchButton(it) }) {
                        themeColor=getAppFlavor()
                        isChecked=models[1].isEnabled
                        changeListener=object:SwitchButton.OnCheckedChangeListener{
                            override fun onChanged(checked: Boolean) {
                                models[1].isEnabled=checked
                                BandCommandSender.sendCommandWithData(this@AlarmClockActivity,"cmd_set_alarm_clock",models[1])
                                persistAlarm(2,models[1])
                            }
                        }
                    }.lparams{
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        setMarginEnd(dip(20))
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }.apply {
                        twoSwitchButton=this
                    }

                    setOnClickListener {
                        // For this row the click listener is set on the inner relativeLayout,
                        // while rows one and three set it on the outer card.
                        startActivityForResult(SetAlarmClockActivity.getCallIntent(this@AlarmClockActivity,models[1]),200)
                    }
                }.lparams(matchParent, dip(80))
            }.lparams{
                topMargin=dip(10)
                setMarginEnd(dip(10))
                setMarginStart(dip(10))
            }

            verticalLayout {
                setBackgroundResource(R.drawable.wrist_band_bg_white)
                relativeLayout{
                    textView {
                        id=CommonUtils.generateViewId()
                        text=models[2].timeText
                        textSize=24f
                        textColor= Color.BLACK
                    }.lparams{
                        setMarginStart(dip(20))
                        topMargin=dip(10)
                    }.apply {
                        alarmClockThree=this
                    }
                    textView{
                        text=models[2].label+", "+(if (models[2].repeatFlags.equals("未设置")) models[2].repeatFlags else models[2].repeatSummary)
                    }.lparams{
                        topMargin=dip(5)
                        addRule(RelativeLayout.BELOW,alarmClockThree.id)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        setMarginStart(dip(20))
                    }.apply {
                        alarmClockTimeThree=this
                    }

                    ankoView({ SwitchButton(it) }) {
                        themeColor=getAppFlavor()
                        isChecked=models[2].isEnabled
                        changeListener=object:SwitchButton.OnCheckedChangeListener{
                            override fun onChanged(checked: Boolean) {
                                models[2].isEnabled=checked
                                BandCommandSender.sendCommandWithData(this@AlarmClockActivity,"cmd_set_alarm_clock",models[2])
                                persistAlarm(3,models[2])
                            }
                        }
                    }.lparams{
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        setMarginEnd(dip(20))
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }.apply {
                        threeSwitchButton=this
                    }

                }.lparams(matchParent, dip(80))
                setOnClickListener {
                    startActivityForResult(SetAlarmClockActivity.getCallIntent(this@AlarmClockActivity,models[2]),300)
                }
            }.lparams{
                topMargin=dip(10)
                setMarginEnd(dip(10))
                setMarginStart(dip(10))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, or without a model extra, leaves everything unchanged.
        val model:WristAlarm?=data?.getParcelableExtra("model")
        if (model!=null){
            // The model's 1-based index selects the list slot, for example index 2 replaces
            // models[1]. The request code, not the index, then chooses which row refreshAlarm
            // redraws.
            models.set(model.index-1,model)
            BandCommandSender.sendCommandWithData(this,"cmd_set_alarm_clock",model)
            refreshAlarm(requestCode,model)
        }
    }

    /**
     * Saves the model and then redraws one row. Codes other than 100, 200 and 300 still persist
     * the alarm but update no widget.
     */
    fun refreshAlarm(requestCode: Int,model: WristAlarm) {
        prefs.editConfig()
        // The model's own index picks the preference keys, whatever the request code is.
        persistAlarm(model.index,model)

        // Request codes 100, 200 and 300 select the first, second and third alarm row
        when(requestCode){
            100->{
                alarmClockOne.text=model.timeText
                // The label comes from preferences under the model's index, falling back to the
                // default label text. Unlike the initial layout, this always appends
                // repeatSummary.
                alarmClockTimeOne.text=prefs.getString("alarm_clock_alarm_name${model.index}","闹钟")+", "+model.repeatSummary
                oneSwitchButton.isChecked=model.isEnabled
            }
            200->{
                alarmClockTwo.text=model.timeText
                alarmClockTimeTwo.text=prefs.getString("alarm_clock_alarm_name${model.index}","闹钟")+", "+model.repeatSummary
                twoSwitchButton.isChecked=model.isEnabled
            }
            300->{
                alarmClockThree.text=model.timeText
                alarmClockTimeThree.text=prefs.getString("alarm_clock_alarm_name${model.index}","闹钟")+", "+model.repeatSummary
                threeSwitchButton.isChecked=model.isEnabled
            }
        }
    }

    /**
     * Writes hour, minute, repeat flags and enabled state under keys suffixed with the 1-based
     * index, for example index 3 writes alarm_clock_hour3. The label key is not written here.
     */
    fun persistAlarm(index:Int,model: WristAlarm){
        val editor=prefs.editConfig()
        editor.putInt("alarm_clock_hour"+index,model.hour)
        editor.putInt("alarm_clock_minute"+index,model.minute)
        editor.putString("alarm_clock_report"+index,model.repeatFlags)
        editor.putBoolean("alarm_clock_status"+index,model.isEnabled)
        // commit writes synchronously, so the values are stored before the method returns.
        editor.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews, so a late band reply cannot reach widgets of a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver)
    }
}

/*
 * Loads the stored reminder switch states from wristband preferences, shows the master switch with
 * SMS, WeChat and QQ rows, and saves each change back. Two lists move in step: list holds the rows
 * the view draws, and spList holds key/value pairs with the master switch at index 0 and row i at
 * index i + 1. initData must run first, because the other methods index into both lists. Each
 * switch change is committed at once, and the view is redrawn with the master state.
 */
package com.torravel.health.wristband.view.presenter

import android.content.SharedPreferences
import com.torravel.health.R
import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.view.widget.SmartReminderData
import com.torravel.health.wristband.view.widget.WristItemData

class SmartReminderPresenter(view: SmartReminderView) : Presenter<SmartReminderView>(view) {

    val spHelper by lazy { SpHelper.getInstance() }
    val list by lazy { ArrayList<WristItemData>() }
    /**
     * Key/value pairs mirrored to preferences; index 0 is the master switch, and list[i] matches
     * spList[i + 1].
     */
    val spList by lazy { ArrayList<SmartReminderData>() }

    override fun initData() {
        val masterBtnState = spHelper.getWristbandBoolean("key_intelligent_reminder", false)
        val SMSBtnState = spHelper.getWristbandBoolean("key_intelligent_reminder_sms", false)
        val facebookBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_facebook", false)
        val wechatBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_wechat", false)
        val qqBtnState = spHelper.getWristbandBoolean("key_intelligent_reminder_qq", false)
        val twitterBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_twitter", false)
        val whatsBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_whats_app", false)
        val linkedInBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_link_in", false)
        val instagramBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_instagram", false)
        val facebookMsgBtnState =
                spHelper.getWristbandBoolean("key_intelligent_reminder_facebook_messenger", false)

        list.add(WristItemData(R.drawable.sms_image, R.string.sms, SMSBtnState, true, true))
        list.add(WristItemData(R.drawable.wechat_image, R.string.wechat, wechatBtnState, false, false))
        list.add(WristItemData(R.drawable.qq_image, R.string.qq, qqBtnState, false, false))

        // This order sets the index mapping that masterSwitchChange and saveSwitchBtnState rely
        // on.
        spList.add(SmartReminderData("key_intelligent_reminder", masterBtnState))
        spList.add(SmartReminderData("key_intelligent_reminder_sms", SMSBtnState))
        spList.add(SmartReminderData("key_intelligent_reminder_wechat", wechatBtnState))
        spList.add(SmartReminderData("key_intelligent_reminder_qq", qqBtnState))

        view.rendRecyclerView(list, masterBtnState)
    }

    fun masterSwitchChange(checked: Boolean) {
        // Keeps the in-memory master state current, since saveSwitchBtnState redraws from
        // spList[0] rather than rereading preferences.
        spList[0].value = checked
        spHelper.wristBandEditor.putBoolean("key_intelligent_reminder", checked).commit()

        view.rendRecyclerView(list, checked)
    }

    /**
     * Writes every pair in spList in a single commit, so rows changed since initData are saved
     * with their latest values.
     */
    fun saveToSpHelper() {
        val editor = spHelper.wristBandEditor
        for (v in spList) {
            editor.putBoolean(v.key, v.value)
        }
        editor.commit()
    }

    fun saveSwitchBtnState(nameRes: Int, checked: Boolean) {
        val editor = spHelper.wristBandEditor
        var index = 0
        //找出需要改变状态的开关在列表中对于的下标，并把状态保存
        when (nameRes) {
            R.string.sms -> {
                editor.putBoolean("key_intelligent_reminder_sms", checked)
                index = 0
            }
            R.string.wechat -> {
                editor.putBoolean("key_intelligent_reminder_wechat", checked)
                index = 1
            }
            R.string.qq -> {
                editor.putBoolean("key_intelligent_reminder_qq", checked)
                index = 2
            }
        }
        editor.commit()

        list[index].checked = checked
        // Example: R.string.qq gives index 2, so list[2] and spList[3], the pair for
        // key_intelligent_reminder_qq, both take the new state.
        spList[index + 1].value = checked

        // Redraws with the remembered master state, so toggling a row never changes the master
        // switch.
        val masterSwitchIsChecked = spList[0].value
        view.rendRecyclerView(list, masterSwitchIsChecked)
    }
}

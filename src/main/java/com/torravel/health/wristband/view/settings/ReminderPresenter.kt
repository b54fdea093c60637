/*
 * Holds smart-reminder switches for SMS, WeChat and QQ, plus a master switch. onStart fills two
 * parallel lists from band preferences: list holds the display rows, and spList holds key/value
 * pairs. spList[0] is the master switch, and spList[i+1] mirrors list[i]. Item toggles are
 * committed at once. A master change stays in memory until saveAll writes every spList entry.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.view.widget.SmartReminderData
import com.torravel.health.wristband.view.widget.WristItemData
import com.dravanex.health.R

class ReminderPresenter(view: ReminderView) : BasePresenter<ReminderView>(view) {
    private val spHelper by lazy { SpHelper.getInstance() }
    private val list by lazy { ArrayList<WristItemData>() }
    private val spList by lazy { ArrayList<SmartReminderData>() }

    override fun onStart() {
        val totalValue: Boolean = spHelper.getBandBoolean("key_intelligent_reminder", false)
        val smsValue: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_sms", false)
        val facebook: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_facebook", false)
        val wechatValue: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_wechat", false)
        val qqValue: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_qq", false)
        val twitter: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_twitter", false)
        val whatsApp: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_whats_app", false)
        val linkIn: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_link_in", false)
        val instagram: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_instagram", false)
        val facebookMessenger: Boolean = spHelper.getBandBoolean("key_intelligent_reminder_facebook_messenger", false)

        list.add(WristItemData(R.drawable.sms_image, R.string.sms, smsValue, true, true))
        list.add(WristItemData(R.drawable.wechat_image, R.string.wechat, wechatValue, false, false))
        list.add(WristItemData(R.drawable.qq_image, R.string.qq, qqValue, false, false))

        // This order fixes the index mapping used by setItemChecked: the master switch is at 0,
        // then SMS, WeChat and QQ at 1 to 3.
        spList.add(SmartReminderData("key_intelligent_reminder", totalValue))
        spList.add(SmartReminderData("key_intelligent_reminder_sms", smsValue))
        spList.add(SmartReminderData("key_intelligent_reminder_wechat", wechatValue))
        spList.add(SmartReminderData("key_intelligent_reminder_qq", qqValue))

        view.showItems(list, totalValue)
    }

    /**
     * Only updates memory and redraws; nothing is persisted until saveAll runs.
     */
    fun setMasterEnabled(enabled: Boolean) {
        spList[0].value = enabled
        view.showItems(list, enabled)
    }

    /**
     * Writes the master switch and all three item values in one commit. The item values were
     * already committed by setItemChecked.
     */
    fun saveAll() {
        val editor = spHelper.editBand()
        spList.forEach {
            editor.putBoolean(it.key, it.value)
        }
        editor.commit()
    }

    /**
     * Maps the item's name resource to its list position and preference key. An id other than the
     * three leaves pos at 0, commits no change, and updates the SMS row in memory.
     */
    fun setItemChecked(nameId: Int, checked: Boolean) {
        val editor = spHelper.editBand()
        var pos: Int = 0
        when (nameId) {
            R.string.sms -> {
                pos = 0
                editor.putBoolean("key_intelligent_reminder_sms", checked)
            }
            R.string.wechat -> {
                pos = 1
                editor.putBoolean("key_intelligent_reminder_wechat", checked)
            }
            R.string.qq -> {
                pos = 2
                editor.putBoolean("key_intelligent_reminder_qq", checked)
            }
        }
        editor.commit()
        list[pos].isChecked = checked
        // Offset by one because spList[0] is the master switch; for example, QQ at list position 2
        // is spList[3].
        spList[pos+1].value = checked
        // Redraws with the in-memory master state, which can differ from the stored one until
        // saveAll runs.
        view.showItems(list, spList[0].value)
    }
}

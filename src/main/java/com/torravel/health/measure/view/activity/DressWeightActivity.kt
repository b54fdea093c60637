/*
 * A screen to view and set the clothing weight of the current measuring user. showWeight renders
 * the user's dressWeightEnable flag and dressWeight. The button opens MeasureDressWeightDialog
 * prefilled with the stored weight. Its input callback turns the setting on, stores the weight,
 * persists both through curUser.saveDressToDb and redraws the text.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.torravel.health.base.KotlinActivity
import com.torravel.health.measure.widget.dialog.MeasureDressWeightDialog
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 衣物重量设置: 输入后开启扣除衣物重量并保存到当前测量用户 (与首页的衣物重量对话框相同)
 */
class DressWeightActivity : KotlinActivity() {
    companion object {
        fun getCallIntent(context: Context): Intent = Intent(context, DressWeightActivity::class.java)
    }

    private lateinit var weightTv: TextView

    override fun initView() {
        verticalLayout {
            mTitleBar = titleBar {}
            mTitleBar.titleTv.text = "衣物重量"
            weightTv = textView {
                textSize = 16f
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(20)
                horizontalMargin = dip(15)
            }
            button {
                text = "设置衣物重量"
                onClick { showInput() }
            }.lparams(width = matchParent, height = dip(44)) {
                topMargin = dip(20)
                horizontalMargin = dip(15)
            }
        }
    }

    override fun initData() {
        showWeight()
    }

    private fun showWeight() {
        // With no current user the label stays empty, and showInput likewise does nothing.
        val user = curUser.curUser ?: return
        weightTv.text = if (user.dressWeightEnable) "当前衣物重量: ${user.dressWeight}kg" else "未开启衣物重量扣除"
    }

    private fun showInput() {
        val user = curUser.curUser ?: return
        MeasureDressWeightDialog.Builder().onInputDressWeightListener(object : MeasureDressWeightDialog.OnInputDressWeightListener {
            override fun onInput(dressWeight: Float) {
                // Any entered value turns the setting on; this screen has no way to turn it off.
                user.dressWeightEnable = true
                user.dressWeight = dressWeight
                // Persists only after both fields have changed, so the flag and the weight are
                // saved together.
                curUser.saveDressToDb()
                // Refreshes the label from the new values; entering 0.8 shows 当前衣物重量: 0.8kg.
                showWeight()
            }
        }).nowWeight(user.dressWeight).setContext(this).build().show()
    }
}

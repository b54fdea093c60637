/*
 * Shows the bound devices as full-page text cards in a ViewPager. initView puts the pager under
 * the title bar. initData loads the device list from BleCase and installs an adapter that builds
 * one TextView per page on demand and removes it when the pager drops it. It then jumps to the
 * requested start page. The adapter reads the devices field directly, so replacing that list needs
 * notifyDataSetChanged.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.base.KotlinActivity
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.TorraVelDeviceModel
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * 设备卡片: 左右滑动浏览已绑定的设备 (名称, 型号, MAC, 绑定时间), 从第 index 张开始
 */
class SlideActivity : KotlinActivity() {
    companion object {
        const val KEY_INDEX = "key_slide_index"
        const val KEY_TITLE = "key_slide_title"

        fun getCallIntent(context: Context, index: Int, title: String): Intent =
                Intent(context, SlideActivity::class.java).putExtra(KEY_INDEX, index).putExtra(KEY_TITLE, title)
    }

    private lateinit var pager: ViewPager
    private var devices: List<TorraVelDeviceModel> = emptyList()

    override fun initView() {
        verticalLayout {
            mTitleBar = titleBar {}
            mTitleBar.titleTv.text = intent.getStringExtra(KEY_TITLE) ?: ""
            pager = ViewPager(context)
            addView(pager, LinearLayout.LayoutParams(matchParent, 0, 1f))
        }
    }

    override fun initData() {
        // A null list from BleCase becomes empty, which gives a pager with no pages.
        devices = BleCase().allDevice ?: emptyList()
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = devices.size

            // instantiateItem returns the card view itself as the page key, so an identity check
            // is enough.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val device = devices[position]
                val card = TextView(container.context).apply {
                    gravity = Gravity.CENTER
                    setTextColor(Color.DKGRAY)
                    textSize = 16f
                    val padding = dip(20)
                    setPadding(padding, padding, padding, padding)
                    // Card layout is name, blank line, model, MAC, bind time; any missing value
                    // prints as an empty line, so the positions stay fixed.
                    text = "${device.showName}\n\n${device.internalModel ?: ""}\n${device.mac ?: ""}\n${device.bindTimeStr ?: ""}"
                }
                container.addView(card, ViewGroup.LayoutParams(matchParent, matchParent))
                return card
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The page key is the card view, so it can be removed directly.
                container.removeView(obj as View)
            }
        }
        val index = intent.getIntExtra(KEY_INDEX, 0)
        // An index out of range, say 5 with three devices, is ignored, and the pager stays on page
        // 0.
        if (index in devices.indices) {
            pager.currentItem = index
        }
    }
}

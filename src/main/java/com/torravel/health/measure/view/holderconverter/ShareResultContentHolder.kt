/*
 * Renders one ReportItemData row of a share result. createView inflates the row layout and keeps
 * its child views in lateinit fields. initData then sizes a 3dp bar against the row's current
 * width and colours the marker by whether the item is standard. Because initData uses those
 * fields, createView must run first on the same instance. The three rounded backgrounds are built
 * lazily from colour resources on first use in initData, then shared by every later bind of this
 * holder.
 */
package com.torravel.health.measure.view.holderconverter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.other.ui.UIUtils

class ShareResultContentHolder(themeColorRes: Int) : HolderConverter<ReportItemData> () {
    private val TAG = "ShareResultContentHolder"

    /**
     * The gray bar fill has a 3f radius; the yellow and green marker backgrounds below pass an
     * extra 1f argument to GradientDrawableUtils.
     */
    private val itemBg: GradientDrawable by lazy {GradientDrawableUtils.getDrawable(context.resources.getColor(R.color.color_gray_4c4c4c), 3f)  }
    private val itemDesBg: GradientDrawable by lazy { GradientDrawableUtils.getDrawable(context.resources.getColor(R.color.food_calory_show_yellow), 3f, 1f) }
    private val itemDesStandBg: GradientDrawable by lazy { GradientDrawableUtils.getDrawable(context.resources.getColor(R.color.food_calory_show_green), 3f, 1f) }

    lateinit var itemLay: RelativeLayout
    lateinit var itemLength: View
    lateinit var itemDes: View
    lateinit var itemName: TextView

    override fun initData(data: ReportItemData, index: Int) {
        // The width is read at bind time, so a row not yet laid out reports 0 and gets a
        // zero-width bar. At 300px a standard item gets 200 and others 100, and integer division
        // rounds down (100 gives 66).
        val layWidth = itemLay.width.toInt()
        // Standard items get a bar two thirds of the row width, others one third
        val layoutParams = if (data.isStand()) RelativeLayout.LayoutParams(layWidth * 2 / 3, UIUtils.dpToPx(3f)) else RelativeLayout.LayoutParams(layWidth * 1 / 3, UIUtils.dpToPx(3f))
        LogUtils.log(TAG, "layWidth:$layWidth;${layoutParams.width}")

        itemLength.layoutParams = layoutParams
        itemLength.background = itemBg
        itemDes.background = if (data.isStand()) itemDesStandBg else itemDesBg
        itemName.text = data.name
    }


    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_share_result_content, null)
        itemLay = view.findViewById(R.id.share_result_item_lay)
        itemLength = view.findViewById(R.id.share_result_item_length)
        itemDes = view.findViewById(R.id.share_result_item_des)
        itemName = view.findViewById(R.id.share_result_item_name)
        return view
    }
}

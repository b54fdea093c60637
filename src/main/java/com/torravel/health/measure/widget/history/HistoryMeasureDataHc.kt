/*
 * Renders one history measurement as a rounded white card in an outer list: a header with the
 * measurement time and a selection icon, and below it a horizontal list of report values. initData
 * stores the bound item, fills the header, then asynchronously looks up device info to build a
 * ReportData whose items fill the inner adapter. The header icon and both click paths read the
 * shared data and index fields, and report changes through selectListener. The fromReport flag
 * switches taps from opening a report to picking data for comparison.
 */
package com.torravel.health.measure.widget.history

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.font
import com.torravel.health.extension.font4
import com.torravel.health.extension.getGray999999
import com.torravel.health.extension.viewId
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.model.DeviceInfoModel
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.view.activity.ReportNewActivity
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.toast
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class HistoryMeasureDataHc(val themeColor: Int,
                           val isCompareAty: Boolean = false,
                           val reportServerId: Long, var fromReport: Boolean) : HolderConverter<MeasuredDataModel>() {
    /**
     * Called with the bound item and its position when the selection icon is toggled within the
     * limit, or when a valid item is picked in report mode.
     */
    var selectListener: ((MeasuredDataModel, Int) -> Unit)? = null

    /**
     * Set only by initData; the click handlers read it, so they depend on the holder having been
     * bound first.
     */
    lateinit var data: MeasuredDataModel
    var index = 0
    /**
     * Only read here, for the selection limit; it must hold the items already selected for the
     * check to work.
     */
    var selectDataList = ArrayList<MeasuredDataModel>()
    var recycleSlideListener: ((RecyclerView, Int, Int) -> Unit)? = null
    /**
     * Built once per holder on first use: the checkbox image with every non-white pixel recolored
     * to themeColor.
     */
    val chooseBitmap by lazy { ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background), themeColor) }

    lateinit var dateTv: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var choseImage: ImageView

    /**
     * Shared by all inner cells of this holder, so each arrow bitmap is recolored red only once.
     */
    val upBitmapDrawable by lazy { BitmapDrawable(context.resources, ImageUtils.replaceColorPix(context, R.drawable.measure_data_arrow_up, Color.RED)) }
    val downBitmapDrawable by lazy { BitmapDrawable(context.resources, ImageUtils.replaceColorPix(context, R.drawable.measure_data_arrow_down, Color.RED)) }
    val deviceInfoCase = DeviceInfoCase()


    /**
     * Starts empty and is refilled through reset each time device info arrives for a newly bound
     * item.
     */
    val adapter: ListAdapter<ReportItemData> by lazy {
        ListAdapter(listOf<ReportItemData>(), {
            object : HolderConverter<ReportItemData>() {
                lateinit var nameTv: TextView
                lateinit var valueTv: TextView
                override fun createView(context: Context) = context.verticalLayout {
                    layoutParams = ViewGroup.LayoutParams(wrapContent, matchParent)
                    minimumWidth = context.dip(80)
                    horizontalPadding = context.dip(2)
                    gravity = Gravity.CENTER
                    valueTv = textView {
                        textSize = 16f
                        textColor = Color.BLACK
                    }.lparams { gravity = Gravity.CENTER_HORIZONTAL }
                    nameTv = textView {
                        font4()
                        singleLine = true
                        horizontalPadding = context.dip(10)
                    }.lparams { gravity = Gravity.CENTER_HORIZONTAL }
                }

                override fun initData(data: ReportItemData, index: Int) {
                    nameTv.text = data.name
                    // Every branch sets the color and the compound drawable, because recycled
                    // cells would otherwise keep the arrow or red text of an earlier value.
                    if (!data.valid) {
                        valueTv.text = "- -"
                        valueTv.textColor = Color.GRAY
                        valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    } else {
                        // Type 0 shows a level name instead of a number, with no high or low
                        // marking.
                        if (data.type == 0) {//判断是否是体质
                            valueTv.textColor = Color.BLACK
                            valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                            valueTv.text = data.levelName()
                        } else {
                            // A high value gets red text with an up arrow on the end side, a low
                            // one red text with a down arrow, and anything else plain black text.
                            if (data.isHigh()) {
                                valueTv.textColor = Color.RED
                                valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, upBitmapDrawable, null)
                                valueTv.compoundDrawablePadding = context.dip(2)
                            } else if (data.isLower()) {
                                valueTv.textColor = Color.RED
                                valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, downBitmapDrawable, null)
                                valueTv.compoundDrawablePadding = context.dip(2)
                            } else {
                                valueTv.textColor = Color.BLACK
                                valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                            }
                            valueTv.text = data.valueStringWithUnit()
                        }
                    }
                }

                override fun onClick(data: ReportItemData, index: Int) {
                    // A tap on any value cell acts the same as a tap on the whole card.
                    clickItem()
                }
            }
        })
    }

    lateinit var lpm: LinearLayoutManager
    override fun createView(context: Context) = context.relativeLayout {
        background = GradientDrawable().apply {
            cornerRadius = context.dip(15).toFloat()
            setColor(Color.WHITE)
        }
        // RecyclerView.LayoutParams, because the card itself is placed as a row of an outer
        // RecyclerView.
        var params = RecyclerView.LayoutParams(matchParent, wrapContent)
        params.leftMargin = dip(5)
        params.rightMargin = dip(5)
        layoutParams = params

        val frame = frameLayout {
            id = viewId()
            dateTv = textView {
                id = viewId()
                font(15f, getGray999999(context))
            }.lparams { gravity = Gravity.CENTER_VERTICAL }
            choseImage = imageView {
                id = viewId()
                scaleType = ImageView.ScaleType.CENTER
                onClick {
                    // The flag is toggled first, so the limit check sees the new state: with five
                    // items already in selectDataList, size 5 > 4 rejects a sixth and undoes the
                    // toggle.
                    data.isHistorySelected = !data.isHistorySelected
                    if (data.isHistorySelected && selectDataList.size > 4) {
                        context.toast("您最多只能选择5条测量数据")
                        data.isHistorySelected = false
                    } else {
                        // The icon is refreshed from the toggled flag; in report mode the flag is
                        // then forced back to true, so the item stays selected after the listener
                        // runs.
                        initSelect()
                        if (fromReport) {
                            data.isHistorySelected = true
                        }
                        selectListener?.invoke(data, index)
                    }
                }
            }.lparams { gravity = Gravity.END }
        }.lparams(matchParent, dip(24)) {
            topMargin = dip(8)
            horizontalMargin = dip(18)
        }

        recyclerView = recyclerView {
            setPaddingRelative(dip(5), 0, dip(5), 0)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // onScrolled also fires for layout or programmatic scrolls while idle; only
                    // scrolls during a drag or settle are forwarded.
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE)
                        recycleSlideListener?.invoke(recyclerView, dx, dy)
                }
            })
            // Stays hidden until the device lookup in initData has filled the adapter.
            visibility = View.GONE
        }.lparams(matchParent, dip(60)) {
            addRule(RelativeLayout.BELOW, frame.id)
        }

        lpm = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = lpm
        recyclerView.addItemDecoration(LinearDivider.Builder()
                .setColor(resources.getColor(R.color.color_gray_e6e6e6))
                .setOrientation(LinearDivider.HORIZONTAL_LIST)
                .setStartPadding(UIUtils.dpToPx(15f))
                .setEndPadding(UIUtils.dpToPx(15f))
                .build())
        recyclerView.adapter = adapter

        // The inner list is stored as the card's tag, so code holding only the row view can reach
        // it.
        tag = recyclerView
    }

    /**
     * Shows the tinted check when selected; otherwise hides the icon in report mode, or shows an
     * empty checkbox.
     */
    fun initSelect() {
        if (data.isHistorySelected) {
            choseImage.setImageBitmap(chooseBitmap)
        } else if (fromReport)
            choseImage.visibility = View.GONE
        else
            choseImage.setImageResource(R.drawable.common_icon_checkbox_none)
    }

    override fun initData(data: MeasuredDataModel, index: Int) {
        this.data = data
        this.index = index

        // Compare mode shows the full date and hides the icon; otherwise only the hour and minute
        // are shown and the icon is visible.
        if (isCompareAty) {
            dateTv.text = "测量时间 " + DateUtils.dateToString(data.date, "yyyy年MM月dd日 HH:mm")
            choseImage.visibility = View.GONE
        } else {
            dateTv.text = "测量时间 " + DateUtils.dateToHourMinString(data.date)
            choseImage.visibility = View.VISIBLE
        }

        // Must follow the assignment of data, since initSelect reads the new item's flag.
        initSelect()

        // The lookup may finish after this holder has been rebound to another item, so both
        // callbacks first check that data is still the same object.
        deviceInfoCase.getDeviceInfoWithScaleName(data.scaleName, data.internalModel, data.mac).subscribe(object : DefaultSubscriber<DeviceInfoModel>() {
            override fun onNext(it: DeviceInfoModel?) {
                if (this@HistoryMeasureDataHc.data !== data) return
                // A null result falls back to the unknown device info, and onError does the same,
                // so the value list is shown even when the lookup fails.
                val deviceInfoModel = it ?: deviceInfoCase.getUnknownDeviceInfo()
                val reportData = ReportData(data, deviceInfoModel)
                adapter.reset(reportData.list)
                recyclerView.visibility = View.VISIBLE
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (this@HistoryMeasureDataHc.data !== data) return
                val deviceInfoModel = deviceInfoCase.getUnknownDeviceInfo()
                val reportData = ReportData(data, deviceInfoModel)
                adapter.reset(reportData.list)
                recyclerView.visibility = View.VISIBLE
            }
        })
    }

    override fun onClick(data: MeasuredDataModel, index: Int) {
        clickItem()
    }

    /**
     * Outside report mode a tap opens the report screen for this measurement; in report mode it
     * picks the item for comparison instead.
     */
    internal fun clickItem() {
        if (!fromReport) {
            context.startActivity(ReportNewActivity.getCallIntentWithMeasuredData(context, data, true))
        } else {
            //不能选择当前体质评估
            if (reportServerId != 0.toLong())
                if (data.serverId == reportServerId) {
                    ToastMaker.show(context, "您不能选择当前体质评估的数据进行对比")
                    return
                }

            // Invalid items are refused with a toast and are not passed to selectListener.
            if (data.isValid) {
                data.isHistorySelected = true
                // Reads a server id stored per user, with the key built from userId, and 0 when
                // nothing is stored.
                val isVsServerId = SpHelper.getInstance().getLong("key_report_vs_data_serverId${data.userId}"
                        , 0, true)
                if (isVsServerId != 0.toLong())
                    if (data.serverId == isVsServerId)
                        data.isHistorySelected = true
                selectListener?.invoke(data, index)
            } else
                ToastMaker.show(context, "您不能选择无效数据进行对比")
        }
    }

}

/*
 * Binds the header card of a measurement report: the score split into whole and fractional parts,
 * the measurement time, an optional body-shape section and a comparison with an earlier
 * measurement. initData stores the bound ReportData in lastData, which initVsItem and the
 * broadcast receiver both read, so initData must run before either of them. initVsItem builds the
 * comparison text from an earlier MeasuredData and keeps it in vsData for the compare click. A
 * local broadcast with action_report_vs_item_change makes the receiver fetch the comparison data
 * again and rebuild that card.
 */
package com.torravel.health.measure.view.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.bindView
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.view.activity.BodyShapeActivity
import com.torravel.health.other.image.ImageUtils

import java.util.Calendar
import java.util.Locale

import org.jetbrains.anko.dip
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.onClick

/**
 * themeColor tints the score texts and recolours the bitmaps, canJumpHistoryCalendar decides
 * whether a compare click does anything, and vsClickListener receives the measurements to compare.
 */
class CaptionHolderConverter(
        var themeColor: Int,
        val canJumpHistoryCalendar: Boolean,
        val vsClickListener: ((ArrayList<MeasuredDataModel>) -> Unit)?
        ) : HolderConverter<TopHoldData>() {
    /**
     * The ReportData most recently bound; initVsItem and the receiver dereference it with !!, so
     * both depend on initData having set it.
     */
    var lastData: ReportData? = null
    val scoreTv1: TextView by bindView(R.id.scoreTv1)
    val scoreTv2: TextView by bindView(R.id.scoreTv2)
    val healthInfoTv: TextView by bindView(R.id.healthTv)
    val timeTv: TextView by bindView(R.id.timeTv)
    val bodyTypeIv: ImageView by bindView(R.id.bodyTypeIv)
    val bodyDescription: ImageView by bindView(R.id.bodyDescription)
    val compareRly: ViewGroup by bindView(R.id.compareRly)
    val bodyRly: ViewGroup by bindView(R.id.bodyRly)
    val vsImageView: ImageView by bindView(R.id.vsImageView)
    val compareTv1: TextView by bindView(R.id.compareTv1)
    val compareTv2: TextView by bindView(R.id.compareTv2)

    /**
     * The comparison measurement last shown; it is set only when initVsItem reaches its end, so a
     * null preData or a hidden comparison leaves the earlier value in place.
     */
    var vsData: MeasuredData? = null
    lateinit var localBroadCastManager: LocalBroadcastManager

    /**
     * Reloads the comparison data for the current user and report date through the repository,
     * then rebuilds the card; vsServerId is only used to choose a log message.
     */
    val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent?.action == "action_report_vs_item_change") {
                var vsServerId = intent?.getLongExtra("key_report_vs_server_id", 0L)
                LogUtils.log("he", "收到Vs数据改变的广播")
                if (vsServerId == 0L) {
                    LogUtils.log("he", "收到Vs数据改变的广播，自动选择，且没有对比数据")
                }
                //根据用户的选择重新获得vs数据
                val vsData = MeasureDataRepositoryImpl().getReportVSData(lastData!!.user!!.serverId, lastData?.md?.date)
                initVsItem(vsData)
            }
        }
    }

    /**
     * Inflating with a null parent returns the layout root itself, unattached.
     */
    override fun createView(context: Context): View {
        //构造视图
        return context.layoutInflater.inflate(R.layout.service_report_score, null)!!
    }

    override fun initData(data: TopHoldData, index: Int) {
        val reportData = data.reportData
        // The same report is not rebound, so the bitmaps and click handlers are set up only when
        // the data changes; onViewAttached registers the receiver again after each detach.
        if (lastData == reportData) return
        lastData = reportData
        scoreTv1.setTextColor(themeColor)
        scoreTv2.setTextColor(themeColor)
        //初始化体型
        if (!(reportData.md.showBodyshape() || reportData.deviceInfo.showBodyshape())) {
            bodyRly.visibility = View.GONE
        } else {
            var bodyBtm = BitmapFactory.decodeResource(context.resources, reportData.getItemData(0).barResId);
            // Replaces one fixed ARGB colour in the bar bitmap of item 0 with themeColor.
            bodyTypeIv.setImageBitmap(ImageUtils.replaceColor(bodyBtm, 0xFF0FBFEF.toInt(), themeColor))
            var description = ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(context.resources, R.drawable.body_description_image))
            bodyDescription.setImageBitmap(description)
            bodyRly.visibility = View.VISIBLE
            // The click reads item 0 again and opens BodyShapeActivity with it.
            bodyRly.onClick {
                var bodyItemData = reportData.getItemData(0);
                context.startActivity(BodyShapeActivity.getCallIntent(context, bodyItemData))
            }
        }
        //初始化vsItem
        initVsItem(data.vsData)

        // Shared renderings hide the timestamp.
        if (data.inShare) {
            timeTv.visibility = View.GONE
        } else {
            timeTv.visibility = View.VISIBLE
            timeTv.setText(DateUtils.dateToString(reportData.md.date, "yyyy年MM月dd日 HH:mm"))
        }
        healthInfoTv.text = reportData.scoreInfo
        // Locale.US keeps a dot as the decimal separator, so the split works. For example, a score
        // of 85.26 formats as "85.3 分", which gives "85" for scoreTv1 and ".3 分" for scoreTv2.
        var scoreArrays = String.format(Locale.US, "%3.1f 分", reportData.score).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        scoreTv1.text = scoreArrays[0]
        if (scoreArrays.size > 1)
            scoreTv2.text = "." + scoreArrays[1]
        else
            scoreTv2.text = ".0"

        // The list holds the report's own measurement first and, if present, the converted
        // comparison measurement second.
        compareRly.onClick {
            if (canJumpHistoryCalendar) {
                var mds = arrayListOf(reportData.md)
                if (vsData != null) {
                    mds.add(MeasuredDataModelMapper().simpleTransform(vsData))
                }
                vsClickListener?.invoke(mds)
            }
        }
        //注册接收和vs数据改变有关的广播
        localBroadCastManager = LocalBroadcastManager.getInstance(context)
        var filter = IntentFilter()
        filter.addAction("action_report_vs_item_change")
        localBroadCastManager.registerReceiver(broadCastReceiver, filter)
    }

    /**
     * Fills the compare card from preData, or hides it when preData is null.
     */
    private fun initVsItem(preData: MeasuredData?) {
        var tips = StringBuilder()
        tips.append("体重")
        if (preData != null) {
            val shape = GradientDrawable()
            //指定圆角的半径：
            shape.setCornerRadius(context.dip(10).toFloat())
             //指定shape的颜色
            shape.setColor(themeColor)
            compareRly.background = shape

            compareRly.visibility = View.VISIBLE

            // Both dates are moved to noon so that the times of day drop out. For example, 23:50
            // on the 1st and 08:00 on the 3rd become noon on each day, two days apart.
            var calendar = Calendar.getInstance()
            calendar.setTime(preData.date)
            calendar.set(Calendar.HOUR_OF_DAY, 12)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            var vsDate = calendar.time

            calendar.time = lastData!!.md.date
            calendar.set(Calendar.HOUR_OF_DAY, 12)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            var rDate = calendar.time
            var dayDiff = DateUtils.getDaysDiff(vsDate, rDate)

            var vsImageBtm = BitmapFactory.decodeResource(context.resources, R.drawable.vs_image)
            vsImageView.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(vsImageBtm, themeColor))
            compareTv1.text = "与 ${dayDiff} 天前的同一时间段的测量相比"

            // A stored id of 0 means the user picked no comparison, so the day-count text stays.
            var selectObj = SpHelper.getInstance().getLong("key_report_vs_data_serverId" + preData.userId, 0L, true)
            if (selectObj != 0L) {
                //说明是自己选择的vs数据
                if (selectObj == lastData!!.md.serverId) {
                    //说明没有可vs的数据
                    compareRly.visibility = View.GONE
                    return
                }
                // A comparison from the same day is labelled by hour and minute, and any other by
                // full date.
                var vsDateStr = if (DateUtils.isSameDay(lastData!!.md.date, preData.date)) DateUtils.dateToHourMinString(preData.date)
                else DateUtils.dateToString(preData.date, "yyyy年MM月dd日")
                compareTv1.text = "与 $vsDateStr 的测量数据相比"
            }

            var vsWeight = preData.weight
            var showWeight = lastData!!.getItemData(2).value
            // When isJin is set, the earlier weight is doubled before it is compared with item 2's
            // value.
            if (SpHelper.getInstance().isJin) {
                vsWeight = vsWeight * 2
            }

            // A larger earlier value means the weight went down. For example, 60.5 against 60.0
            // gives a drop of 0.5.
            if (vsWeight > showWeight) {
                tips.append("下降")
            } else if (vsWeight < showWeight) {
                tips.append("上升")
            } else {
                tips.append("没有变化")
            }

            // An equal value appends only the no-change word, with no number or unit.
            if (vsWeight == showWeight) {
            } else {
                var temp = Math.abs(vsWeight - showWeight)
                // The kg setting picks format2 for the difference, and any other setting picks
                // format.
                if (SpHelper.getInstance().isKg)
                    tips.append(NumberUtils.format2(temp))
                else
                    tips.append(NumberUtils.format(temp))
                tips.append(SpHelper.getInstance().weightUnit)
            }

            tips.append(",体脂率")
            // Body fat is compared with item 4 in the same way, and item 4's unit is used for the
            // difference.
            if (preData.bodyfat > lastData!!.getItemData(4).value) {
                tips.append("下降")
            } else if (preData.bodyfat < lastData!!.getItemData(4).value) {
                tips.append("上升")
            } else {
                tips.append("没有变化")
            }

            if (preData.bodyfat == lastData!!.getItemData(4).value) {

            } else {
                val tem = Math.abs(preData.bodyfat - lastData!!.getItemData(4).value)
                tips.append(NumberUtils.format(tem))
                tips.append(lastData!!.getItemData(4).unit)
            }
            compareTv2.text = tips.toString()
            // Stored only after the full text is built, for the compare click to use.
            vsData = preData
        } else {
            compareRly.visibility = View.GONE
        }

    }

    /**
     * Also needs localBroadCastManager, which initData sets.
     */
    override fun onViewAttached() {
        // Pairs with onViewDetached; unregistering first keeps a single registration.
        localBroadCastManager.unregisterReceiver(broadCastReceiver)
        localBroadCastManager.registerReceiver(broadCastReceiver, IntentFilter("action_report_vs_item_change"))
    }

    override fun onViewDetached() {
        // Pairs with the registration in initData and onViewAttached. Because localBroadCastManager
        // is lateinit, initData must have run first.
        localBroadCastManager.unregisterReceiver(broadCastReceiver)
    }
}

/*
 * Shows the top card of a measurement report: the score split into whole and fraction parts, a
 * body-type image, a date line and a comparison against an earlier measurement. bind renders a
 * TopHoldData, calls updateVsCompare for the comparison block, and registers vsChangeReceiver with
 * the local broadcast manager. When the "action_report_vs_item_change" broadcast arrives, the
 * receiver loads another measurement for the same user and re-renders only the comparison.
 * reportData, set in bind, is read with !! by updateVsCompare and the receiver, so neither may run
 * before a bind has stored a report.
 */
package com.torravel.health.measure.view.adapter

import org.jetbrains.anko.onClick
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.dip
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
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.domain.measure.store.MeasureDaoRepository
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.format.NumberFormats
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.extension.findBaseView
import com.torravel.health.measure.convert.MeasureDataMapper
import com.torravel.health.measure.model.MeasureReport
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.view.activity.BodyShapeActivity
import com.torravel.health.other.image.ImageLoader
import com.dravanex.health.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * themeColor tints the score text, images and comparison background; onSelected gets the
 * measurements to compare, and is called only when vsEnabled is true.
 */
class ScoreReportHolder(private var themeColor: Int, val vsEnabled: Boolean, val onSelected: ((measureDatas: ArrayList<MeasuredDataModel>) -> Unit)?) : BaseItemView<TopHoldData>() {
  val scoreTv1 by findBaseView<TextView>(R.id.scoreTv1)
  val scoreTv2 by findBaseView<TextView>(R.id.scoreTv2)
  val healthInfoTv by findBaseView<TextView>(R.id.healthTv)
  val timeTv by findBaseView<TextView>(R.id.timeTv)
  val bodyTypeIv by findBaseView<ImageView>(R.id.bodyTypeIv)
  val bodyDescription by findBaseView<ImageView>(R.id.bodyDescription)
  val compareRly by findBaseView<ViewGroup>(R.id.compareRly)
  val bodyRly by findBaseView<ViewGroup>(R.id.bodyRly)
  val vsImageView by findBaseView<ImageView>(R.id.vsImageView)
  val compareTv1 by findBaseView<TextView>(R.id.compareTv1)
  val compareTv2 by findBaseView<TextView>(R.id.compareTv2)

  /**
   * Assigned only in bind, so calling unregisterReceiver before any bind throws because the
   * lateinit property is not initialized.
   */
  lateinit var localBroadCastManager: LocalBroadcastManager

  override fun createView(context: Context): View {
    return context.layoutInflater.inflate(R.layout.service_report_score, null)!!
  }

  override fun unregisterReceiver() {
    localBroadCastManager.unregisterReceiver(vsChangeReceiver)
  }

  /**
   * Last report rendered; bind compares the incoming report against it with == and skips all work
   * when they match.
   */
  var reportData: MeasureReport? = null
    private set
  /**
   * Set only when updateVsCompare fills in the comparison text, and read by the comparison click
   * handler to add a second measurement.
   */
  var latestMeasure: MeasuredData? = null
    private set

  override fun bind(data: TopHoldData, i: Int) {
    val reportModel = data.reportData

    if (reportModel == reportData) {
      return
    }
    reportData = reportModel

    scoreTv1.setTextColor(themeColor)
    scoreTv2.setTextColor(themeColor)
    // The body section is hidden only when neither the input measurement nor the user info reports
    // a record.
    if (!reportModel.input.hasRecord() && !reportModel.userInfo.hasRecord()) {
      bodyRly.visibility = View.GONE
    } else {
      // The image resource id comes from orderGroup of report item 0; the decoded bitmap, a fixed
      // color constant and themeColor are passed to ImageLoader.replaceColor.
      bodyTypeIv.setImageBitmap(ImageLoader.replaceColor(
        BitmapFactory.decodeResource(context.resources, reportModel.getItemData(0).orderGroup),
        0xff0fbfef.toInt(), themeColor))

      bodyDescription.setImageBitmap(ImageLoader.colorize(themeColor,
        BitmapFactory.decodeResource(context.resources, R.drawable.body_description_image)))
      bodyRly.visibility = View.VISIBLE
      bodyRly.onClick {
        context.startActivity(BodyShapeActivity.createIntent(context, reportModel.getItemData(0)))
      }
    }

    //VS对比
    updateVsCompare(data.vsData)
    // 时间
    if (data.inShare) {
      timeTv.visibility = View.GONE
    } else {
      timeTv.visibility = View.VISIBLE
      timeTv.text = DateUtils.dateToString(reportModel.input.date, "yyyy年MM月dd日 HH:mm")
    }

    healthInfoTv.text = reportModel.healthInfo

    // Locale.US keeps the decimal separator a dot, so the split works. Example: score 87.46 gives
    // "87.5 分", split into "87" and "5 分", so scoreTv1 shows "87" and scoreTv2 shows ".5 分". If
    // the text has no dot, scoreTv2 falls back to ".0".
    val s = String.format(Locale.US, "%3.1f 分", reportModel.score).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    scoreTv1.text = s[0]
    if (s.size > 1) {
      scoreTv2.text = ".${s[1]}"
    } else {
      scoreTv2.text = ".0"
    }

    compareRly.onClick {
      if (vsEnabled) {
        // The list always starts with the report's own input; the earlier measurement is mapped
        // and appended only if one was rendered.
        val datas = arrayListOf(reportModel.input)
        if (latestMeasure != null) {
          datas.add(MeasureDataMapper().toMap(latestMeasure))
        }
        onSelected?.invoke(datas)
      }
    }
    // Registration happens on every bind that gets past the early return, after the report and its
    // comparison have been drawn.
    localBroadCastManager = LocalBroadcastManager.getInstance(context)

    val intentFilter = IntentFilter()
    intentFilter.addAction("action_report_vs_item_change")
    localBroadCastManager.registerReceiver(vsChangeReceiver, intentFilter)
  }

  /**
   * A null preData hides the whole comparison block. Otherwise the block gets a theme-colored
   * card, a headline and a weight/fat-rate summary.
   */
  private fun updateVsCompare(preData: MeasuredData?) {
    val sb = StringBuilder("体重")

    if (preData != null) {
      compareRly.background = GradientDrawable().apply {
        cornerRadius = context.dip(10).toFloat()
        setColor(themeColor)
      }
      compareRly.visibility = View.VISIBLE
      //设置图标
      val c = Calendar.getInstance().apply {
        // Both dates are moved to 12:00:00 on their own day so that daysBetween measures calendar
        // days and ignores the time of day.
        time = preData.date
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
      }.time
      val c2 = Calendar.getInstance().apply {
        time = reportData!!.input.date
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
      }.time

      val days = DateUtils.daysBetween(c, c2)

      vsImageView.setImageBitmap(ImageLoader.tintBitmap(
        BitmapFactory.decodeResource(context.resources, R.drawable.vs_image), themeColor))

      compareTv1.text = "与 $days 天前的同一时间段的测量相比"
      //如果当前比较id存在覆盖compareTv1文本
      var serverId = PrefsManager.getInstance().getLong("key_report_vs_data_serverId${preData.userId}", 0L, true)
      if (serverId != 0L) {
        //如果相同，则不显示
        if (serverId == reportData!!.input.id) {
          // Returning here leaves compareTv2 and latestMeasure as they were.
          compareRly.visibility = View.GONE
          return
        }
        // A comparison from the same day shows only the hour and minute; any other day shows the
        // full date.
        val dayStr = if (DateUtils.isSameDay(reportData!!.input.date, preData.date)) {
          DateUtils.dateToHourMinString(preData.date)
        } else {
          DateUtils.dateToString(preData.date, "yyyy年MM月dd日")
        }
        compareTv1.text = "与 $dayStr 的测量数据相比"
      }
      //设置数据
      var weight: Float = (preData.weight)
      var reoportWeight = reportData!!.getItemData(2).rawValue
      // With the jin setting on, preData.weight is doubled before it is compared with report item
      // 2. Example: 60 becomes 120, and with a report value of 118 the text reads "体重下降" followed
      // by the formatted 2 and the weight unit.
      if (PrefsManager.getInstance().isJinUnit()) {
        weight *= 2
      }
      // The earlier value being larger means the current value went down, so ">" maps to "下降"
      // (decreased) and "<" maps to "上升" (rose).
      if (weight > reoportWeight) {
        sb.append("下降")
      } else if (weight < reoportWeight) {
        sb.append("上升")
      } else {
        sb.append("没有变化")
      }
      if (weight != reoportWeight) {
        sb.append(if (PrefsManager.getInstance().usePreciseWeight()) NumberFormats.formatPrecise(Math.abs(weight - reoportWeight)) else NumberFormats.format(Math.abs(weight - reoportWeight)))
        sb.append(PrefsManager.getInstance().getWeightUnit())
      }
      sb.append(",体脂率")
      // Fat rate uses report item 4 with no unit conversion, and the difference is followed by
      // that item's own unit.
      if (preData.fatRate > reportData!!.getItemData(4).rawValue) {
        sb.append("下降")
      } else if (preData.fatRate < reportData!!.getItemData(4).rawValue) {
        sb.append("上升")
      } else {
        sb.append("没有变化")
      }
      if (preData.fatRate != reportData!!.getItemData(4).rawValue) {
        sb.append(NumberFormats.format(Math.abs(preData.fatRate - reportData!!.getItemData(4).rawValue)))
                .append(reportData!!.getItemData(4).unit)
      }
      compareTv2.text = sb.toString()
      latestMeasure = preData
    } else {
      compareRly.visibility = View.GONE
    }
  }

  private val vsChangeReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      // Both the zero serverId case and the non-zero case reload a comparison; zero only adds a
      // log line.
      if (intent?.action == "action_report_vs_item_change") {
        val serverId = intent?.getLongExtra("key_report_vs_server_id", 0)
        BleLogger.logDebug("he", "收到Vs数据改变的广播")
        if (serverId == 0L) {
          BleLogger.logDebug("he", "收到Vs数据改变的广播，自动选择，且没有对比数据")
        }
        // Uses the report's user id and input date, so both reportData and its user must be
        // non-null when the broadcast arrives.
        val d = MeasureDaoRepository().findLatestOrFallback(reportData!!.user!!.userId, reportData?.input?.date)
        updateVsCompare(d)
      }
    }
  }


}

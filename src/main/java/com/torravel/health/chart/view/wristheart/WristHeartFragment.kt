/*
 * Shows a wrist band's daily heart-rate history as a draggable line chart, with average and
 * resting heart-rate readouts underneath. createView styles the chart and asks the presenter for
 * page 0, and the presenter answers through showHeartHistory, which appends the page to
 * historyData and updates the readouts before renderHistory and renderLineData rebuild the dates,
 * axis settings and entries. The drag listener updates the month header and requests further
 * pages. A tap opens a detail screen for the tapped day. Chart x position i, historyData[i] and
 * dateArray[i] all refer to the same day.
 */
package com.torravel.health.chart.view.wristheart

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.base.BaseFragment
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristHistoryDataResult.HeartData
import com.torravel.health.chart.view.activity.NewWristHeartDetailActivity
import com.torravel.health.chart.view.formatter.XAxisFormatter
import com.torravel.health.chart.wrist.WristHistoryPresenter
import com.torravel.health.chart.wrist.WristHistoryView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.other.analytics.EventLogger
import com.torravel.health.other.util.DensityUtil
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.UserManager
import com.dravanex.health.R
import java.util.ArrayList
import java.util.Date

/**
 * Receives heart, sweep and sport history callbacks from WristHistoryPresenter, but only the heart
 * data is drawn.
 */
class WristHeartFragment : BaseFragment(), WristHistoryView {
  // UI模块区
  lateinit var dateValueTv: TextView//日期
  lateinit var avgHeartTv: TextView //平均心率
  lateinit var restHeartTv: TextView //日静息心率
  lateinit var mChart: LineChart
  // 需要初始化模块区
  lateinit var xAxisFormatter: XAxisFormatter
  /**
   * One entry per nonzero average, with x set to that day's index in historyData.
   */
  lateinit var values: ArrayList<Entry>
  lateinit var firstDate: Date
  /**
   * Parallel to historyData; the drag listener indexes it by visible x position.
   */
  lateinit var dateArray: Array<Date>
  /**
   * First visible x position, rounded up to a whole index.
   */
  var maxVisibleIndex = 0//最大索引
  /**
   * Starts at 0 and is pre-incremented before each load-more request, so later pages go out as 1,
   * 2, 3.
   */
  var pageIndex = 0  //传送数据用
  val pageSize = 30//默认值为30
  /**
   * Never cleared here, so every page the presenter delivers accumulates in arrival order.
   */
  val historyData = ArrayList<HeartData>()
  /**
   * Formats point labels with one decimal digit.
   */
  private val valueFormatter = DefaultValueFormatter(1)
  val presenter = WristHistoryPresenter(this)
  /**
   * First clamped to the history size, then overwritten in renderHistory from the x axis.
   */
  private var visibleCount = 7//默认可见7条数据
  /**
   * Holds the last date after a render and is null in the no-data state.
   */
  private var selectedDate: Date? = null//选中时候的当前日期

  override fun getBaseView(): BasePresenter = presenter

  override fun getContext2(): Context = ctx

  /** 展示数据 */
  override fun showHeartHistory(dataList: MutableList<HeartData>) {
    EventLogger.logEvent(context, "view_band_heart_chart")
    BleLogger.logDebug("WristHeartFragment", "rendHeartHistoryView")
    // Appended before the emptiness check so renderHistory sees all pages; the readouts use only
    // the last item of this page.
    historyData.addAll(dataList)
    //展示数据
    if (dataList.isNotEmpty()) {
      avgHeartTv.text = buildSpannableText("平均心率\n", dataList[dataList.lastIndex].avgHeart.toString(), "次/分")
      restHeartTv.text = buildSpannableText("日静息心率\n", dataList[dataList.lastIndex].restHeart.toString(), "次/分")
    }
    renderHistory()
  }

  /**
   * Throws ClassCastException if the host activity is not a BaseActivity.
   */
  override fun getTitleBar2(): TitleBar = (activity as BaseActivity).titleBar2

  /**
   * Sweep and sport history are only logged on this screen.
   */
  override fun showSweepHistory(dataList: List<WristHistoryDataResult.SweepData?>) {
    BleLogger.logDebug(javaClass.simpleName, "rendSweepHistoryView")
  }

  override fun showSportHistory(dataList: List<WristHistoryDataResult.SportData?>) {
    BleLogger.logDebug(javaClass.simpleName, "rendHistoryView")
  }

  override fun createView(context: Context): View {
    val view = LayoutInflater.from(context).inflate(R.layout.fragment_wrist_heart, null)
    dateValueTv = view.findViewById<View>(R.id.wrist_heart_date) as TextView
    avgHeartTv = view.findViewById<View>(R.id.wrist_heart_bottom_avgHeart) as TextView
    restHeartTv = view.findViewById<View>(R.id.wrist_heart_bottom_restHeart) as TextView
    mChart = view.findViewById<View>(R.id.wrist_heart_chart) as LineChart
    //初始化数据
    avgHeartTv.text = buildSpannableText("平均心率\n", "0", "次/分")
    restHeartTv.text = buildSpannableText("日静息心率\n", "0", "次/分")
    setupChart()
    // Requested after setupChart so that mChart and xAxisFormatter are ready before the callback
    // renders.
    presenter.loadHistory(pageIndex, pageSize, 2)
    return view
  }

  /** 渲染历史数据 */
  fun renderHistory() {
    if (historyData.size <= visibleCount)
      visibleCount = historyData.size
    // An empty history, or a current user younger than 10, shows the no-data text;
    // getCurrentUser() must not return null here.
    if (historyData.size == 0 || UserManager.getCurrentUser()!!.getAgeYears() < 10) {
      mChart.setNoDataText("还没有数据")
      mChart.setNoDataTextDescription("")
      mChart.setData(null)
      selectedDate = null
      mChart.invalidate()
      return
    } else {
      firstDate = DateUtils.stringToDate(historyData[0].dayString)
      xAxisFormatter.setType(0)
      dateArray = Array(historyData.size, { i -> DateUtils.stringToDate(historyData[i].dayString) })
      // The list is non-empty in this branch, so the last date is selected and its year and month
      // fill the header.
      selectedDate = dateArray.lastOrNull()!!
      dateValueTv.text = DateUtils.dateToString(selectedDate, "yyyy年MM月")
      xAxisFormatter.setDates(dateArray)
      // Average heart rates, which become the chart's y values despite the variable name.
      val dataXTemp = Array(historyData.size, { i -> historyData[i].avgHeart })
      // Zero averages are included in min and max even though they get no entry below.
      val x_min = dataXTemp.min()?.toFloat()!!
      val x_max = dataXTemp.max()?.toFloat()!!
      //设置 y轴的范围
      mChart.axisLeft.c(x_max * 1.1f)
      mChart.axisLeft.b(x_min / 1.1f)
      mChart.axisLeft.n()
      val dataSize = historyData!!.size
      //初始显示几个数据
      mChart.setMaxVisibleValueCount(dataSize + 1)
      // x 轴显示几个数
      if (dataSize >= 7) {
        mChart.xAxis.a(8)
      } else {
        mChart.xAxis.a(dataSize + 1)
      }
      // 可见数据个数
      visibleCount = mChart.xAxis.k() - 1
      // Dragging is enabled only when there are more days than visibleCount.
      mChart.setDragEnabled(dataXTemp.size > visibleCount)
      // Positions are padded by half a step at each end; with 30 days the last value is 29.5.
      mChart.xAxis.b(dataSize - 1 + 0.5f, -0.5f, visibleCount)
      mChart.xAxis.b((dataSize - 1 - mChart.xAxis.w).toFloat() + 0.5f)
      mChart.xAxis.c(dataSize - 1 + 0.5f)
      values = arrayListOf()
      var i = 0
      // Zero averages are skipped, but i still advances, so each entry's x stays equal to its
      // historyData index.
      for (value in dataXTemp) {
        if (value != 0)
          values.add(Entry(i.toFloat(), value.toFloat()))
        i++
      }
      renderLineData()
    }
  }

  /** 渲染图表 */
  fun renderLineData() {
    // When every average is zero, the method returns early and the chart keeps its previous data.
    if (values.size == 0) {
      return
    } else {
      // 创建一个数据集,并给它一个类型
      val set1 = LineDataSet(values, "Acme")
      set1.b(intArrayOf(themeColor))
      set1.b(themeColor)//圆圈的颜色
      // Above API 18, the fill is a gradient from fully transparent at the bottom to the opaque
      // theme color at the top; older versions get transparent colors instead.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
        val startColor = Color.argb(0, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        val endColor = Color.argb(255, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(startColor, endColor)) as Drawable
        set1.a(gradientDrawable)  //设置渐变的颜色
      } else {
        set1.g(Color.TRANSPARENT)
        set1.h(Color.TRANSPARENT)
      }
      set1.a(10f, 0f, 0f)
      set1.b(10f, 0f, 0f)
      set1.c(themeColor)
      set1.d(1f)
      //设置折线宽度
      set1.c(3f)
      //设置显示圆圈
      set1.d(false)
      //修改折现上的文字大小
      set1.a(9f)
      set1.e(true)
      set1.a(valueFormatter)
      var dataSets = arrayListOf<ILineDataSet>()
      // 添加数据集
      dataSets.add(set1)
      // 创建一个数据集的数据对象
      val data = LineData(dataSets)
      mChart.setData(data)
      mChart.invalidate()
    }
  }

  /** 图表样式 */
  fun setupChart() {
    //　设置值选择监听器
    mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onNothingSelected() {}
      override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        // x is a historyData index, so the tapped entry opens that day's HeartData.
        val entryIndex = entry!!.i().toInt()
        //跳转详情页面
        startActivity(NewWristHeartDetailActivity.createIntent(ctx, historyData[entryIndex]));
      }
    })
    //禁用网格背景
    mChart.setDrawGridBackground(false)
    mChart.setDescription("")
    //显示一个消息,当没有数据可显示
    mChart.setNoDataText("还没有数据")
    mChart.setNoDataTextDescription("")
    //启用/禁用图表上的所有触摸交互
    mChart.setTouchEnabled(true)
    //●启用/禁用的拖动
    mChart.setDragEnabled(true)
    //●启用/禁用的缩放
    mChart.setScaleEnabled(false)
    mChart.setPinchZoom(true)
    mChart.setMinOffset(0f)
    mChart.setLogEnabled(false)
    // Runs on each drag, updating the month header and possibly requesting another page.
    mChart.setDragListener(object : com.github.mikephil.charting.charts.BarLineChartBase.OnDragListener {
      override fun onDrag() {
        //获取最后一个显示、第一个显示
        val lastVisibleEntry = mChart.xAxis.u()
        // The position is truncated to a whole index into dateArray.
        dateValueTv.setText(DateUtils.dateToString(dateArray[lastVisibleEntry.toInt()], "yyyy年MM月"))
        val firstVisibleEntry = mChart.xAxis.t()
        maxVisibleIndex = firstVisibleEntry.toInt()
        // Rounds up: a first visible position of 3.4 gives 3 and then 4, while 3.0 stays 3.
        if (firstVisibleEntry > maxVisibleIndex) maxVisibleIndex += 1
        // 检查是否要加载更多数据
        if (maxVisibleIndex - mChart.xAxis.w - 1 <= 0) {
          // Each drag event that meets the condition sends another request with the next page
          // index.
          presenter.loadHistory(++pageIndex, pageSize, 2)
        }
      }
    })
    // x轴设置
    val xAxis = mChart.xAxis
    xAxis.a(10f, 10f, 0f)
    xAxis.a(XAxis.XAxisPosition.BOTTOM)
    mChart.xAxis.a(8)
    xAxis.e(5f)
    xAxis.d(20f)
    //x轴颜色
    xAxis.c(0xff999999.toInt())
    // x 轴填充数据格式
    xAxisFormatter = XAxisFormatter(mChart, 0)
    // The same formatter receives type 0 and the date array on every render.
    xAxis.a(xAxisFormatter)
    // y轴设置
    val leftAxis = mChart.axisLeft
    leftAxis.n()
    leftAxis.a(10f, 10f, 0f)
    leftAxis.e(false)
    leftAxis.c(false)
    leftAxis.b(true)
    //　不显示右侧的坐标
    val rightAxis = mChart.axisRight
    rightAxis.c(false)
    //  设置减速
    mChart.setDragDecelerationEnabled(true)
    //  设置比例及形状
    mChart.legend.a(Legend.LegendForm.LINE)
    mChart.invalidate()
  }

  /** 设置TextView中的内容 */
  private fun buildSpannableText(firstStr: String, secondStr: String, thirdStr: String): SpannableString {
    // For "平均心率\n", "72" and "次/分", the spans cover characters 5 up to 7, which is just the
    // number.
    val str = firstStr + secondStr + thirdStr
    val textSpan = SpannableString(str)
    textSpan.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_gray_333333)), firstStr.length, (firstStr + secondStr).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    //设置大小
    textSpan.setSpan(AbsoluteSizeSpan(DensityUtil.dpToPx(50.0f)), firstStr.length, (firstStr + secondStr).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // The number part is dark gray at 50dp and the label and unit keep the TextView's style.
    return textSpan
  }
}

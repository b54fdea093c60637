/*
 * Shows one day's bracelet sleep detail: a bar chart of sleep segments plus total, deep, light and
 * awake durations and their shares. Callers build the launch Intent with getCallIntent, which
 * packs a BraceletSleepData parcel under a private key. initData sets up the title bar, binds the
 * views, reads that parcel only for its dayString, and asks the presenter to load the day's data.
 * The presenter answers through renderSleepDetail, which fills the chart and text views. initView
 * must run before that callback, because the lateinit view fields are read there.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import butterknife.Bind
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.apiresult.WristHistoryDataResult.BraceletSleepData
import com.torravel.health.chart.presentation.BraceletSleepDetailPresenter
import com.torravel.health.chart.presentation.BraceletSleepDetailView
import com.torravel.health.chart.utils.BarChartUtils
import com.torravel.health.chart.utils.WristRecordUtils
import com.torravel.health.chart.view.custom.columnar.ColumnarChart
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.textColor
import java.util.Date

class BraceletSleepDetailActivity : BaseActivity(), BraceletSleepDetailView {

    lateinit private var mSleepTimeTv: TextView
    lateinit private var mItemTimeTv: TextView
    lateinit private var mItemTimeStartTv: TextView
    lateinit private var mItemTimeRangeTv: TextView
    lateinit private var mItemTimeEndTv: TextView
    lateinit private var mColumnarChart: ColumnarChart
    lateinit private var mDeepSleepTv: TextView
    lateinit private var mLightSleepTv: TextView
    lateinit private var mWakeUpTv: TextView
    lateinit private var mDeepSleepDetailTv: TextView
    lateinit private var mLightSleepDetailTv: TextView
    lateinit private var mWakeUpDetailTv: TextView

    @Bind(R.id.titleBar)
    override var titleBar: TitleBar? = null

    /**
     * Created lazily on first use in initData, with this activity as the view that receives
     * renderSleepDetail.
     */
    private val presenter: BraceletSleepDetailPresenter by lazy { BraceletSleepDetailPresenter(this) }

    override fun getResId(): Int
        = R.layout.activity_bracelet_sleep_detail

    override fun initData() {
        // run on the nullable property, so styling is skipped if binding left titleBar null.
        titleBar?.run {
            background = resources.getDrawable(R.color.color_272e64)
            title = "手环"
            titleTv?.textColor = Color.WHITE
            setBackClickAction { finish() }
        }
        initView()
        // Only dayString is used from this parcel; the figures shown come from the presenter's
        // result.
        var sleepDetailBean = this.intent.getParcelableExtra<BraceletSleepData>(EXTRA_HEART_DETAIL)

        // serverId may be null here and is passed on to the presenter as is.
        presenter.getSleepDetailData(curUser.curUser?.serverId,sleepDetailBean.dayString)
    }
    override fun renderSleepDetail(braceletSleepData:BraceletSleepData){
        initSleepChartView(braceletSleepData)
    }
    private fun initView(){
        with(this){
            mColumnarChart = findViewById<View>(R.id.item_chart) as ColumnarChart
            mItemTimeTv = findViewById<View>(R.id.item_time) as TextView
            mItemTimeRangeTv = findViewById<View>(R.id.item_time_range) as TextView
            mItemTimeStartTv = findViewById<View>(R.id.item_chart_start_tv) as TextView
            mItemTimeEndTv = findViewById<View>(R.id.item_chart_end_tv) as TextView
            mSleepTimeTv = findViewById<View>(R.id.item_sleep_time_tv) as TextView
            mDeepSleepTv = findViewById<View>(R.id.item_deep_sleep_desc_tv) as TextView
            mLightSleepTv = findViewById<View>(R.id.item_light_sleep_desc_tv) as TextView
            mWakeUpTv = findViewById<View>(R.id.item_wake_up_desc_tv) as TextView
            mDeepSleepDetailTv = findViewById<View>(R.id.item_deep_sleep_detail_tv) as TextView
            mLightSleepDetailTv = findViewById<View>(R.id.item_light_sleep_detail_tv) as TextView
            mWakeUpDetailTv = findViewById<View>(R.id.item_wake_up_detail_tv) as TextView
        }
    }
    // 初始化睡眠图表
    fun initSleepChartView(data: BraceletSleepData){
        mItemTimeTv.text = data.dayString
        // Hidden until a bar is tapped, when the click listener fills and shows it.
        mItemTimeRangeTv.visibility = View.GONE
        // sleepStartTime and sleepEndTime are passed to Date(Long), so they are epoch
        // milliseconds.
        mItemTimeStartTv.text = DateUtils.dateToHourMinString(Date(data.sleepStartTime))
        mItemTimeEndTv.text = DateUtils.dateToHourMinString(Date(data.sleepEndTime))
        var sleepColumnarDetailList = WristRecordUtils.getSleepColumnarList(data.sleep_record,data.sleepStartTime,data.sleepEndTime)

        // The scale is derived from the raw record string, not from the list built above, and is
        // set before the list.
        var max = getColumnarListMax(data.sleep_record)
        mColumnarChart.setMax(max)
        mColumnarChart.setList(sleepColumnarDetailList)
        mColumnarChart.setOnRectFClickListener(object : ColumnarChart.OnRectFClickListener {
            override fun onRectFClick(chart: ColumnarChart?, rectF: RectF?, position: Int) {
                mItemTimeRangeTv.visibility = View.VISIBLE
                // The tapped position indexes the captured list, so chart positions follow that
                // list's order.
                mItemTimeRangeTv.text = sleepColumnarDetailList.get(position).sleepTimeRang
            }
        })
        // sleepTime is in milliseconds; for example, 27,000,000 / 60000 = 450 minutes, which is
        // split into an hour part (index 0) and a minute part (index 1).
        var minHourArray = DateUtils.minTransformHourMin((data.sleepTime /60000).toInt())
        mSleepTimeTv.text = BarChartUtils.mode4Scale(minHourArray[0],"小时")
        mSleepTimeTv.append(BarChartUtils.mode4Scale(minHourArray[1],"分钟"))

        // The stage durations are in minutes, so they are scaled by 60 * 1000 to share units with
        // sleepTime; for example, 90 minutes gives 5,400,000 of 27,000,000 ms.
        mDeepSleepTv.text = BarChartUtils.accuracy("深睡",data.deepSleepTime.toDouble() * 60 * 1000,data.sleepTime.toDouble())
        mLightSleepTv.text = BarChartUtils.accuracy("浅睡",data.lightSleepTime.toDouble() * 60 * 1000,data.sleepTime.toDouble())
        mWakeUpTv.text = BarChartUtils.accuracy("清醒",data.soberTime.toDouble() * 60 * 1000,data.sleepTime.toDouble())
        // These durations are already minutes, so unlike sleepTime they need no division.
        var deepSleepHourArray = DateUtils.minTransformHourMin(data.deepSleepTime.toInt())
        mDeepSleepDetailTv.text = BarChartUtils.mode4Scale(deepSleepHourArray[0],"小时")
        mDeepSleepDetailTv.append(BarChartUtils.mode4Scale(deepSleepHourArray[1],"分钟"))

        var lightSleepHourArray = DateUtils.minTransformHourMin(data.lightSleepTime.toInt())
        mLightSleepDetailTv.text = BarChartUtils.mode4Scale(lightSleepHourArray[0],"小时")
        mLightSleepDetailTv.append(BarChartUtils.mode4Scale(lightSleepHourArray[1],"分钟"))

        var soberHourAddminArray = DateUtils.minTransformHourMin(data.soberTime.toInt())
        mWakeUpDetailTv.text = BarChartUtils.mode4Scale(soberHourAddminArray[0],"小时")
        mWakeUpDetailTv.append(BarChartUtils.mode4Scale(soberHourAddminArray[1],"分钟"))
    }

    /**
     * 柱状图最大值
     */
    private fun getColumnarListMax( sleep_record : String): Int {
        // An empty record gives a chart maximum of 0.
        if(sleep_record.length == 0){
            return 0
        }else{
            // The record is a ";"-separated list of entries whose first ","-separated field is an
            // integer; parseInt throws if that field is not an integer.
            var columnarsplit = sleep_record.split(";")
            if(columnarsplit.size>=2){
                // This takes the second-to-last piece, so a trailing ";" is skipped: "3,a;5,b;"
                // splits into "3,a", "5,b" and "", giving 5. Without the trailing ";", "3,a;5,b"
                // gives 3.
                val recondtemp = columnarsplit[columnarsplit.size - 2].split(",")
                return Integer.parseInt(recondtemp[0]);
            }else{
                // With no ";" present, the whole string is one entry and its first field is used.
                val recondtemp = columnarsplit[0].split(",")
                return Integer.parseInt(recondtemp[0]);
            }
        }
    }


    companion object {
        /**
         * The same key is used to write the extra in getCallIntent and to read it in initData.
         */
        private var EXTRA_HEART_DETAIL = "extra_sleep_detail"

        // 获取跳转Intent
        fun getCallIntent(context: Context, data: BraceletSleepData): Intent {
            val intent = Intent(context, BraceletSleepDetailActivity::class.java)

            intent.putExtra(EXTRA_HEART_DETAIL, data)
            return intent
        }
    }

}

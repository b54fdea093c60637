/*
 * Configures an MPAndroidChart LineChart and fills it with one day of wristband heart-rate
 * records, counting how many records fall in each of five heart-rate zones. initLineChart applies
 * fixed styling, and setLineChartData parses the ';'-separated 'x,y' record string, whose x is a
 * minute of the day. It then builds three data sets: a zone-coloured range line with extra points
 * where segments cross a threshold, a transparent helper line, and a transparent touch layer of
 * nonzero readings for the marker. The companion threshold fields are shared state that
 * initEachHeartRangeFromSp must fill before the crossing helpers read them, while
 * calculateHeartStrength reads its own copies on every call.
 */
package com.torravel.health.chart.utils

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.health.R
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.custom.ChartYValueFormatter
import com.torravel.health.chart.view.custom.HeartLineDataSet
import com.torravel.health.chart.view.custom.HeartXYMarkerView
import com.torravel.health.domain.other.sp.SpHelper

/**
 * Has no instance state: every member sits in the companion object, so the threshold fields below
 * are shared by every chart drawn through this class.
 */
class LineChartUtils{

    companion object {
        /**
         * Zone thresholds written by initEachHeartRangeFromSp at the start of each
         * setLineChartData call and read by constructDstAndLimit. With the default defineMax of
         * 150 they are 75, 90, 105, 120 and 135.
         */
        private var  defineMax = 0
        private var  warmUp = 0
        private var  fatBurn = 0
        private  var aerobic = 0
        private var  anAerobic = 0
        private var  limit = 0

        /**
         * Keys of the count map that setLineChartData returns and calculateHeartStrength
         * increments.
         */
        val WARM_UP_HEART = "warm_up_heart"
        val FAT_BURN_HEART = "fat_burn_heart"
        val AEROBIC_HEART = "aerobic_heart"
        val ANAEROBIC_HEART = "anaerobic_heart"
        val LIMIT_HEART = "limit_heart"

        /**
         * Minutes in a day (1440); records whose x exceeds it are skipped.
         */
        private var ONE_DAY_MINUTE = 24 * 60f

        /**
         * Applies styling that does not depend on the data. setLineChartData later sets the left
         * axis range, replacing the minimum set here.
         */
        fun initLineChart(context: Context, chart: LineChart, onChartValueSelectedListener: OnChartValueSelectedListener?) {

            chart.setNoDataText("暂无记录")
            chart.setNoDataTextColor(Color.WHITE)

            chart.setOnChartValueSelectedListener(onChartValueSelectedListener)

            chart.setDrawGridBackground(false)
            val description = chart.description
            description.isEnabled = false

            // enable touch gestures
            chart.setTouchEnabled(true)

            // enable scaling and dragging
            chart.isDragEnabled = true
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)

            // if disabled, scaling can be done on x- and y-axis separately
            // 如果禁用,则轴上的xy和y轴分别进行缩放
            chart.setPinchZoom(true)

            val xAxis = chart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            // x values are minutes, so granularity 1 keeps axis labels on whole minutes.
            xAxis.granularity = 1f
            xAxis.setLabelCount(96)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textColor = Color.WHITE


            val leftAxis = chart.axisLeft
            leftAxis.setDrawGridLines(false)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawZeroLine(false)

            leftAxis.setStartAtZero(false)

            // Temporary floor only; setLineChartData replaces it with 90% of the lowest nonzero
            // reading.
            leftAxis.axisMinimum = 1f

            leftAxis.spaceTop = 7f
            leftAxis.setLabelCount(30, false)
            leftAxis.granularity = 1f

            leftAxis.textColor = context.resources.getColor(R.color.color_96b3c3)

            val rightAxis = chart.axisRight
            rightAxis.isEnabled = false

            val l = chart.legend
            l.isEnabled = false
        }

        /**
         * Parses data.heartRecord, redraws the chart and returns per-zone record counts. An item
         * without a comma makes xy[1] throw. When the chart already holds data, the three sets are
         * reused by index and only their values change, so the order range, helper, points built
         * in the else branch must stay fixed.
         */
        fun setLineChartData(context: Context, chart: LineChart, data: WristHistoryDataResult.BraceletHeartData):HashMap<String,Int>{
            // All five keys start at 0, so callers get every key even for an empty record string.
            var heartRateCount = HashMap<String, Int>()
            heartRateCount.put(WARM_UP_HEART,0)
            heartRateCount.put(FAT_BURN_HEART,0)
            heartRateCount.put(AEROBIC_HEART,0)
            heartRateCount.put(ANAEROBIC_HEART,0)
            heartRateCount.put(LIMIT_HEART,0)

            var itemList= ArrayList<Entry>() //记录心率点
            var dstAndLimitList = ArrayList<Entry>() //实际画曲线数据=记录心率+计算的临界点心率

            val recordSplit = data.heartRecord.split(";")

            // Must run before the loop, because calculateEachHeartRangeList reads the threshold
            // fields it fills.
            initEachHeartRangeFromSp()

            // heartMin ends as the lowest nonzero reading, since a leading zero is replaced by the
            // first nonzero one. maxIndex ends as the first nonzero reading. y lives outside the
            // loop so it keeps the last parsed reading for the helper line.
            var heartMin = 0f
            var heartMax = 0f
            var maxIndex = 0f
            var y:Float = 0f
            recordSplit.forEachIndexed { index, s ->

                var x:Float = 0f
                if (s.isNotEmpty()) {

                    val xy = s.split(",")
                    //去除不合理,
                    x = xy[0].toFloat()
                    // Out-of-day records return before any statistic changes, so they affect
                    // neither counts nor axis range. They can still be the far end of the previous
                    // record's segment, whose crossing points past 1440 are removed below.
                    if (x>ONE_DAY_MINUTE) return@forEachIndexed

                    y = xy[1].toFloat()
                    if (y>heartMax) heartMax = y
                    if (heartMin == 0f) heartMin = y
                    if (y<heartMin && y != 0f) heartMin = y
                    if (maxIndex == 0f) maxIndex = y
                    // Each in-day record adds one to at most one zone; readings below the warm-up
                    // threshold add nothing.
                    val yInt = y.toInt()
                    //根据心率统计各心率区间的次数
                    calculateHeartStrength(yInt!!,heartRateCount)

                    // Zero readings still count toward max handling and the range line, but
                    // they are not plotted as selectable points.
                    if (yInt!=0) {
                        itemList.add(Entry(xy[0].toFloat(), y))
                    }

                    // A following record makes this one the start of a segment, handled by
                    // calculateEachHeartRangeList. The final record has no segment and is added as
                    // it is.
                    if (index+1<recordSplit.size){

                        var nextItem = recordSplit[index+1].split(",")
                        // split returns at least one element, so an empty next item still gets
                        // here; calculateEachHeartRangeList then adds nothing for this segment,
                        // not even the current point.
                        if (nextItem.isNotEmpty()) {
                            calculateEachHeartRangeList(xy,nextItem,dstAndLimitList)
                        }

                    }else{
                        dstAndLimitList.add(Entry(x, y))
                    }
                }
            }

            if (itemList.isNotEmpty()) {
                // Sorting by minute draws the points left to right whatever order the records came
                // in.
                itemList.removeAll { it.x>24*60 }
                if (itemList.size>1) itemList.sortBy { it.x } //排序
            }

            if (dstAndLimitList.isNotEmpty()){
                // Crossing points can land past 1440 when a segment's far end is an out-of-day
                // record.
                dstAndLimitList.removeAll { it.x>24*60 }
                if (dstAndLimitList.size>1) dstAndLimitList.sortBy { it.x }//排序
            }

            if (itemList.size>0&&dstAndLimitList.size>0)
                // Appends the latest nonzero reading so the range line reaches it even when its
                // segment was cut short by an empty item. When that reading was already added, it
                // now appears twice at the same x.
                dstAndLimitList.apply { add(itemList.last()); sortBy { it.x } }

            // Example: readings peaking at 120 with lowest nonzero 60 give a centre of 90.
            val centerY = (heartMax+heartMin)/2f//Y中心的值

            // Helper line with points at minutes 0, 720 and 1440. Example: first nonzero reading
            // 80 and last reading 100 give y values 80, -10 and 100. Its colour is transparent, so
            // only its x span of the whole day matters to the chart.
            val entries = ArrayList<Entry>()
            entries?.add(Entry(0F, maxIndex))
            entries?.add(Entry(720f, (maxIndex-y)/2f))
            entries?.add(Entry(1440f,y))

            val leftAxis = chart.axisLeft

            // Example: max 120 and min 60 give an axis from 54 to 132.
            leftAxis.axisMaximum = heartMax*1.1f
            leftAxis.axisMinimum = heartMin*0.9f

            // Clears the previous call's lines so repeated calls do not stack them.
            leftAxis.removeAllLimitLines()

            // With the example above, limit lines sit at 123, 57 and 90, and the formatter
            // receives these same three values.
            val max =  heartMax+3
            val min = heartMin-3
            val maxLimitLine = BarChartUtils.getLimitLine(context,max,LimitLine.LimitLabelPosition.LEFT_TOP)
            val minLimitLine = BarChartUtils.getLimitLine(context,min,LimitLine.LimitLabelPosition.LEFT_TOP)
            val centerLimitLine = BarChartUtils.getLimitLine(context,centerY.toInt().toFloat(),LimitLine.LimitLabelPosition.LEFT_TOP)
            leftAxis.addLimitLine(maxLimitLine)
            leftAxis.addLimitLine(centerLimitLine)
            leftAxis.addLimitLine(minLimitLine)

            leftAxis.valueFormatter = ChartYValueFormatter(arrayOf(max,min,centerY.toInt().toFloat()))
            // The marker receives the whole result object along with the highlighted point.
            val mv = HeartXYMarkerView(context, R.layout.layout_markview,data)
            mv.setChartView(chart)
            chart.marker = mv

            // Reuses existing sets, casting by position; the casts fail if the chart was given
            // data in another layout.
            if (chart.data != null && chart.data.dataSetCount > 0) {
                val rangeDataSet = chart.data.getDataSetByIndex(0) as HeartLineDataSet
                rangeDataSet.values = dstAndLimitList

                val linearDataSet = chart.data.getDataSetByIndex(1) as LineDataSet
                linearDataSet.values = entries

                val pointDataSet = chart.data.getDataSetByIndex(2) as LineDataSet
                pointDataSet.values = itemList

                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {

                // Zone-coloured line through readings and threshold crossings. Highlighting is off
                // here, so taps resolve on the point set instead.
                val rangeDataSet = HeartLineDataSet(dstAndLimitList, "")
                rangeDataSet.setDrawCircles(false)
                rangeDataSet.setDrawValues(false)
                rangeDataSet.color = context.resources.getColor(R.color.color_63d1cf)
                rangeDataSet.isHighlightEnabled = false
                rangeDataSet.setDrawCircleHole(true)
                rangeDataSet.valueTextSize = 9f

                // Six colours handed to HeartLineDataSet, whose use of them is defined there; the
                // last repeats the line's own colour.
                var heartColors = mutableListOf<Int>()
                heartColors.add(context.resources.getColor(R.color.color_4683e9))
                heartColors.add(context.resources.getColor(R.color.color_1cd642))
                heartColors.add(context.resources.getColor(R.color.color_f0ab31))
                heartColors.add(context.resources.getColor(R.color.color_d95123))
                heartColors.add(context.resources.getColor(R.color.color_c51c1d))
                heartColors.add(context.resources.getColor(R.color.color_63d1cf))

                rangeDataSet.setColors(heartColors)

                // Invisible, non-highlightable set that only adds its day-wide x span to the data.
                val linearDataSet = LineDataSet(entries, "")
                linearDataSet.setDrawFilled(false)
                linearDataSet.setDrawCircles(false)
                linearDataSet.setDrawValues(false)
                linearDataSet.setDrawCircles(false)
                linearDataSet.setDrawCircleHole(true)
                linearDataSet.color = Color.TRANSPARENT
                linearDataSet.highLightColor = Color.TRANSPARENT
                linearDataSet.highlightLineWidth = 0f
                linearDataSet.lineWidth = 1f
                linearDataSet.valueTextSize = 9f
                linearDataSet.isHighlightEnabled = false

                // Invisible line over the nonzero readings that serves as the touch target. A tap
                // shows a white dashed vertical line and the marker.
                val pointDataSet = HeartLineDataSet(itemList, "")
                pointDataSet.setDrawCircles(false)
                pointDataSet.setDrawValues(false)
                pointDataSet.color = Color.TRANSPARENT
                pointDataSet.setDrawHighlightIndicators(true)
                pointDataSet.setDrawHorizontalHighlightIndicator(false)
                pointDataSet.setDrawVerticalHighlightIndicator(true)
                pointDataSet.enableDashedHighlightLine(10f, 5f, 0f)
                pointDataSet.highLightColor = Color.WHITE
                pointDataSet.highlightLineWidth = 1f
                pointDataSet.lineWidth = 1f
                pointDataSet.isHighlightEnabled = true
                pointDataSet.setDrawCircleHole(true)
                pointDataSet.valueTextSize = 9f

                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(rangeDataSet) // add the datasets
                dataSets.add(linearDataSet)
                dataSets.add(pointDataSet)

                // create a data object with the datasets
                val lineData = LineData(dataSets)

                // set data
                chart.data = lineData
            }

            return heartRateCount
        }

        /**
         * Reloads the shared thresholds from wristband settings. Each stored value overrides its
         * default independently; defaults are truncated fractions of defineMax, for example 150 *
         * 0.6 = 90.
         */
        private fun initEachHeartRangeFromSp(){
            defineMax = SpHelper.getInstance().getWristbandInt("key_define_heart_rate_interval_value",150)

            //            默认值为最大心率的50%
            warmUp = SpHelper.getInstance().getWristbandInt("key_heart_rate_warm_up", (defineMax * 0.5).toInt())
            //            默认值为最大心率的60%
            fatBurn = SpHelper.getInstance().getWristbandInt("key_heart_rate_fat_burn", (defineMax * 0.6).toInt())
            //            默认值为最大心率的70%
            aerobic = SpHelper.getInstance().getWristbandInt("key_heart_rate_aerobic", (defineMax * 0.7).toInt())
            //            默认值为最大心率的80%
            anAerobic = SpHelper.getInstance().getWristbandInt("key_heart_rate_anaerobic", (defineMax * 0.8).toInt())
            //            默认值为最大心率的90%
            limit = SpHelper.getInstance().getWristbandInt("key_heart_rate_limit", (defineMax * 0.9).toInt())
        }

        /**
         * Fits y = a*x + b through the current and next record, adds the current point, then lets
         * constructDstAndLimit append points where the segment crosses a threshold. Example:
         * (600,80) to (610,100) gives a = 2 and b = -1120.
         */
        private fun calculateEachHeartRangeList(itemSplit: List<String>, nextItemSplit: List<String>, dstAndLimitList: ArrayList<Entry>){

            var xValue1 = itemSplit[0].toFloat()
            var yValue1 = itemSplit[1].toFloat()

            // An empty next item adds nothing, not even the current point.
            if (nextItemSplit[0].isNotEmpty() && nextItemSplit[1].isNotEmpty()) {

                var xValue2 = nextItemSplit[0].toFloat()
                var yValue2 = nextItemSplit[1].toFloat()

                //这里收集每个分段点的线性表达式 然后根据固值 如 warmUp fatBurn aerobic anAerobic limit 计算x

                var a = 0f
                //xValue1 等于xValue2 时斜率取0
                if (xValue2-xValue1 == 0f) {
                    // Records at the same minute form a vertical segment with no usable slope. a =
                    // 0 with b = y1 makes addLimitPoint divide by zero and take its fallback.
                    a = 0f
                }else{
                    a = (yValue2-yValue1)/(xValue2-xValue1)
                }
                var b = yValue1 - a*xValue1
                //这里传入的是y1 y2 b a
                dstAndLimitList.add(Entry(xValue1,yValue1))
                constructDstAndLimit(yValue1,yValue2,b,a,dstAndLimitList,itemSplit,nextItemSplit)

            }
        }

        /**
         * Checks thresholds from low to high on a rising segment and from high to low on a falling
         * one, so crossings are appended in increasing x. Example: (600,80) to (610,100) with
         * defaults crosses only fatBurn 90, at x = (90 + 1120) / 2 = 605. When the start is above
         * limit, limit is tried too, and addLimitPoint's range check decides whether it is kept.
         */
        private fun constructDstAndLimit(preData:Float,nextData:Float,b:Float,a:Float,dstAndLimitList: ArrayList<Entry>,itemSplit: List<String>,nextItemSplit: List<String>){
            if (preData<nextData){

                if (warmUp.toFloat() in preData..nextData){
                    addLimitPoint(warmUp.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }
                if (fatBurn.toFloat() in preData..nextData){
                    addLimitPoint(fatBurn.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)

                }
                if (aerobic.toFloat() in preData..nextData){
                    addLimitPoint(aerobic.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }
                if (anAerobic.toFloat() in preData..nextData){
                    addLimitPoint(anAerobic.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }
                //大于limit值 也设置limit
                if (limit.toFloat() in preData..nextData || preData>limit){
                    addLimitPoint(limit.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }

            }else if (nextData == preData){

                //心率相同 直接添加下个点
                var xValue2 = nextItemSplit[0].toFloat()
                var yValue2 = nextItemSplit[1].toFloat()
                dstAndLimitList.add(Entry(xValue2,yValue2))

            } else {

                if (limit.toFloat() in nextData..preData || preData>limit){
                    addLimitPoint(limit.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }
                if (anAerobic.toFloat() in nextData..preData){
                    addLimitPoint(anAerobic.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }
                if (aerobic.toFloat() in nextData..preData){
                    addLimitPoint(aerobic.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)
                }
                if (fatBurn.toFloat() in nextData..preData){
                    addLimitPoint(fatBurn.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)

                }
                if (warmUp.toFloat() in nextData..preData){
                    addLimitPoint(warmUp.toFloat(),b,a,dstAndLimitList,itemSplit,nextItemSplit)

                }
            }

        }

        /**
         * Solves the fitted line for the threshold y and keeps the point only if its truncated x
         * lies within the segment's minutes. For a vertical segment, x is NaN or ±Infinity, and
         * its fallback of last x + 1 lies past the segment end, so the range check rejects it.
         */
        private fun addLimitPoint(y:Float,b:Float,a:Float,dstAndLimitList: ArrayList<Entry>,itemSplit: List<String>,nextItemSplit: List<String>) {
            var x = (y-b)/a
            //斜率为0时无法求出x 取上个点的下一位置
            if (x.toString()=="NaN") x = dstAndLimitList.last().x+1
            if (x.toString().contains("Infinity")) x = dstAndLimitList.last().x+1

            // Record minutes must be integer text here, because String.toInt throws on text such
            // as 600.5.
            var xTime = itemSplit[0].toInt()
            var xTimeNext = nextItemSplit[0].toInt()
            // Truncation decides inclusion: x = 605.7 checks as 605 against the bounds 600 and 610
            // and is kept.
            if (xTime<=x.toInt()&&xTimeNext>=x.toInt()){

                dstAndLimitList.add(Entry(x,y))
            } else {
                return
            }
        }

        /**
         * Adds one to the zone containing heartInt and returns the same map it was given.
         * Thresholds are reread from settings on every call. With defaults the zones are 75–90,
         * 91–105, 106–120, 121–135 and 136 upward; values below 75 change nothing.
         */
        fun calculateHeartStrength(heartInt:Int,pgMap:HashMap<String,Int>):HashMap<String,Int>{

            var defineMax = SpHelper.getInstance().getWristbandInt("key_define_heart_rate_interval_value",150)

            //            默认值为最大心率的50%
            val warmUp = SpHelper.getInstance().getWristbandInt("key_heart_rate_warm_up", (defineMax * 0.5).toInt())
            //            默认值为最大心率的60%
            val fatBurn = SpHelper.getInstance().getWristbandInt("key_heart_rate_fat_burn", (defineMax * 0.6).toInt())
            //            默认值为最大心率的70%
            val aerobic = SpHelper.getInstance().getWristbandInt("key_heart_rate_aerobic", (defineMax * 0.7).toInt())
            //            默认值为最大心率的80%
            val anAerobic = SpHelper.getInstance().getWristbandInt("key_heart_rate_anaerobic", (defineMax * 0.8).toInt())
            //            默认值为最大心率的90%
            val limit = SpHelper.getInstance().getWristbandInt("key_heart_rate_limit", (defineMax * 0.9).toInt())

            // Bounds are inclusive and each later zone starts one above the previous upper bound,
            // so no integer matches two zones.
            if (warmUp<=heartInt && (fatBurn) >= heartInt) {

                // A key missing from the map is inserted as 0 rather than 1, so only keys already
                // present count up; setLineChartData pre-fills all five.
                var  workSecond = if (pgMap != null ) pgMap?.get(WARM_UP_HEART) else 0
                if (workSecond != null) {
                    pgMap?.put(WARM_UP_HEART,workSecond+1)
                }else{
                    pgMap?.put(WARM_UP_HEART,0)

                }
            }else if (fatBurn+1 <= heartInt && (aerobic) >= heartInt){
                var  workSecond = if (pgMap != null ) pgMap?.get(FAT_BURN_HEART) else 0
                if (workSecond != null) {
                    pgMap?.put(FAT_BURN_HEART,workSecond+1)
                }else{
                    pgMap?.put(FAT_BURN_HEART,0)

                }
            }else if (aerobic+1 <= heartInt && (anAerobic) >= heartInt){

                var  workSecond = if (pgMap != null ) pgMap?.get(AEROBIC_HEART) else 0
                if (workSecond != null) {
                    pgMap?.put(AEROBIC_HEART,workSecond+1)
                }else{
                    pgMap?.put(AEROBIC_HEART,0)

                }
            }else if (anAerobic+1 <= heartInt && (limit) >= heartInt){
                var  workSecond = if (pgMap != null ) pgMap?.get(ANAEROBIC_HEART) else 0
                if (workSecond != null) {
                    pgMap?.put(ANAEROBIC_HEART,workSecond+1)
                }else{
                    pgMap?.put(ANAEROBIC_HEART,0)

                }
            }else if (limit+1 <= heartInt && Integer.MAX_VALUE >= heartInt){

                var  workSecond = if (pgMap != null ) pgMap?.get(LIMIT_HEART) else 0
                if (workSecond != null) {
                    pgMap?.put(LIMIT_HEART,workSecond+1)
                }else{
                    pgMap?.put(LIMIT_HEART,0)

                }
            }
            return pgMap
        }

    }
}

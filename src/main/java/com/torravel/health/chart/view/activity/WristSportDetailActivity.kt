/*
 * Shows the detail screen for one day's wrist sport record, which is passed in through the
 * launching Intent. getCallIntent puts the record into the extras, and initView reads it back and
 * builds the layout in code with Anko: a title bar, a three-column summary, a header row and a
 * list of per-period step counts. initData fills the summary from that record and asks
 * WristSportDetailPresenter for the day's detail rows. Those rows arrive in rendDetailView and
 * replace the list adapter's contents. initData reads fields that initView sets, so it has to run
 * after initView.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.chart.presentation.WristSportDetailPresenter
import com.torravel.health.chart.presentation.WristSportDetailView
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WristSportDetailActivity : KotlinActivityWithPresenter<WristSportDetailPresenter, WristSportDetailView>(), WristSportDetailView {
    companion object {
        const val KEY_GET_SPORT_DATA = "key_get_sport_data"
        /**
         * Builds the Intent this screen expects; the record is read back with getParcelableExtra
         * under KEY_GET_SPORT_DATA, so it travels as a Parcelable extra.
         */
        fun getCallIntent(context: Context, sportData: WristHistoryDataResult.WristSportData): Intent {
            var intent = Intent(context, WristSportDetailActivity::class.java)
            intent.putExtra(KEY_GET_SPORT_DATA, sportData)
            return intent
        }
    }

    override val presenter = WristSportDetailPresenter(this)
    lateinit var threeTwoLineView: ThreeTwoLineTvView
    lateinit var stepRecyclerView: RecyclerView
    /**
     * Set only in initView from the Intent extra; because it is lateinit, reading it before that
     * throws.
     */
    lateinit var wristSportData: WristHistoryDataResult.WristSportData
    lateinit var timeTv:TextView
    /**
     * Created on first access, which happens when initView attaches it to stepRecyclerView; it
     * starts with an empty list and is filled by rendDetailView.
     */
    val adapter by lazy {
        ListAdapter<WristPeyDayDetailResult.WristPeyDayDetailData>(emptyList(), {
            object : HolderConverter<WristPeyDayDetailResult.WristPeyDayDetailData>() {
                /**
                 * Each converter object keeps references to the two views its own createView
                 * built, so initData writes into the row that this converter created.
                 */
                lateinit var timeTv: TextView
                lateinit var stepTv: TextView
                override fun createView(context: Context): View {
                    return with(context) {
                        relativeLayout {
                            backgroundColor = Color.WHITE
                            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(50))
                            timeTv = textView {
                                id = viewId()
                                // Placeholder text only; initData overwrites both texts whenever a
                                // row is bound.
                                text = "23:00-24:00"
                                textSize = 16f
                            }.lparams(width = wrapContent, height = wrapContent) {
                                centerVertically()
                                marginStart = dip(20)
                            }
                            stepTv = textView {
                                id = viewId()
                                text = "23"
                                textSize = 16f
                            }.lparams(width = wrapContent, height = wrapContent) {
                                centerVertically()
                                alignParentEnd()
                                marginEnd = dip(20)
                            }
                        }
                    }
                }

                override fun initData(data: WristPeyDayDetailResult.WristPeyDayDetailData, index: Int) {
                    // Both timestamps are parsed with the same full date-time pattern, then shown
                    // through dateToHourMinString and joined with a dash.
                    var startTime = DateUtils.dateToHourMinString(DateUtils.stringToDate(data.startTime, "yyyy-MM-dd HH:mm:ss"))
                    var endTime = DateUtils.dateToHourMinString(DateUtils.stringToDate(data.endTime, "yyyy-MM-dd HH:mm:ss"))
                    timeTv.text = "$startTime" + "-" + "$endTime"

                    stepTv.text = "${data.recordNum}"
                }
            }
        }
        )

    }

    override fun initView() {
        // The activity must be started with the extra that getCallIntent adds; a missing extra
        // cannot be stored in this non-null lateinit field and fails here.
        wristSportData = intent.getParcelableExtra(KEY_GET_SPORT_DATA)
        verticalLayout {
            titleBar {
                setCaptionText("运动详情")
                setBackClickAction { finish() }
            }.lparams(matchParent, dip(45))
            // Built with a plain constructor rather than an Anko builder, so it is not added
            // automatically and the addView below attaches it.
            threeTwoLineView = ThreeTwoLineTvView(context).apply {
                backgroundColor = Color.WHITE
            }.lparams(width = matchParent, height = dip(80)) {
                gravity = Gravity.CENTER_VERTICAL
            }
            addView(threeTwoLineView)

            relativeLayout {
                backgroundColor = 0xFFF4F4F4.toInt()
                timeTv = textView {
                    textSize = 16f
                    textColor = 0xff666666.toInt()
                    // The header shows the record's day, the same dayString that initData later
                    // sends to the presenter.
                    text = DateUtils.stringToFormatString(wristSportData.dayString)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = dip(20)
                    centerVertically()
                }

                textView {
                    text = "步"
                    textSize = 16f
                    textColor = 0xff666666.toInt()
                }.lparams(width = wrapContent, height = wrapContent) {
                    alignParentEnd()
                    centerVertically()
                    marginEnd = dip(20)
                }
            }.lparams(width = matchParent, height = dip(50))
            // A height of 0 with weight 1 lets the list take all the vertical space left under the
            // fixed-height rows above.
            stepRecyclerView = recyclerView {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(LinearDivider.Builder().build())
            }.lparams(width = matchParent, height = 0) {
                weight = 1f
            }
            stepRecyclerView.adapter = this@WristSportDetailActivity.adapter
        }
    }

    override fun initData() {
        threeTwoLineView.setStrings(arrayOf(
                arrayOf("${wristSportData.stepNum}步", "步数"),
                arrayOf("${NumberUtils.format2(wristSportData.distance / 1000)}km", "里程"),
                arrayOf("${wristSportData.calorie}kcal", "卡路里")
        ), false, true, 0xff666666.toInt())

        // Requests the "step" detail rows for this day; the presenter hands the result back
        // through rendDetailView.
        presenter.getSportDetailData("step", wristSportData.dayString)
    }

    override fun rendDetailView(list: MutableList<WristPeyDayDetailResult.WristPeyDayDetailData>) {
        // Replaces whatever rows the adapter holds with the new list rather than appending to
        // them.
        adapter.reset(list)
    }
}

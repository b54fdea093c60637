/*
 * Shows one body-measurement report as two stacked lists, a basic assessment list and a deep
 * assessment list, switched with title-bar tabs. initData reads the intent, builds both adapters
 * and gives the view to the presenter, which loads the measurement and calls render back. render
 * stores the report, then appends rows to the basic adapter's sections in a fixed order: summary,
 * spacer, optional more-index row, index items, spacer and family flag. The share, circle-card and
 * dialog callbacks read the reportData and repository set in render, so they need render to have
 * run first.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torravel.health.R
import com.torravel.health.airhealth.view.activity.CircleCardActivity
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.base.view.behavior.OnTabChangeListener
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.bindView
import com.torravel.health.main.view.activity.MaskNewActivity
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.presentation.ReportPresenter
import com.torravel.health.measure.presentation.impl.ReportPresenterImpl
import com.torravel.health.measure.view.adapter.DeepReportAdapter
import com.torravel.health.measure.view.adapter.MoreIndexData
import com.torravel.health.measure.view.adapter.ReportAdapter
import com.torravel.health.measure.view.adapter.TopHoldData
import com.torravel.health.measure.view.behavior.IReportView
import com.torravel.health.other.share.ReportShareDialog
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog

class ReportNewActivity : BaseActivity(), IReportView {

    val normalRecyclerView: RecyclerView by bindView(R.id.normalRecyclerView)
    val deepRecyclerView: RecyclerView by bindView(R.id.deepRecyclerView)

    lateinit var reportAdapter: ReportAdapter
    lateinit var deepReportAdapter: DeepReportAdapter
    lateinit var moreIndexData: MoreIndexData
    lateinit var topHoldData: TopHoldData

    /**
     * Created with the activity; it only reaches this view after setView in initData.
     */
    internal var reportPresenter: ReportPresenter = ReportPresenterImpl()

    /**
     * Set by the tab listener: 0 is the basic list and 1 the deep list.
     */
    internal var radioIndex: Int = 0
    var hasDeepReport = false
    lateinit var reportData: ReportData
    lateinit var baseActivity: BaseActivity
    lateinit var measureRepositoryImpl: MeasureDataRepositoryImpl
    /**
     * Comes from the intent and goes to ReportAdapter; it also gates the one-time guide overlay in
     * render.
     */
    var canJumpHistoryCalendar: Boolean = false
    var hasEnterDeepReport = false
    /**
     * True when the activity was opened with a data URI; render then leaves out the circle-card
     * button.
     */
    var fromScanCode = false
    internal var measuredDataModel: MeasuredDataModel? = null
    /**
     * 0 means no server id is known, and then no lookup by id is made.
     */
    var serverId: Long = 0

    override fun getResId(): Int {
        return R.layout.measure_report_activity
    }

    override fun initData() {
        UmengUtils.onEvent(this, "view_report")
        canJumpHistoryCalendar = intent.getBooleanExtra("key_from_history_calendar", false)
        measuredDataModel = intent.getParcelableExtra("measured_data")
        serverId = intent.getLongExtra("measured_data_server_id", 0)

        LogUtils.saveBleLog("ReportNewActivity", "canJumpHistoryCalendar:${canJumpHistoryCalendar} ---- measuredDataModel:${measuredDataModel} ---- serverId:${serverId}")
        baseActivity = this
        // Rows in the adapter can open the history screen for a result with REQUEST_CODE;
        // onActivityResult only logs when it returns.
        reportAdapter = ReportAdapter(themeColor, canJumpHistoryCalendar, android.util.SparseBooleanArray(),{ mdList ->
            startActivityForResult(NewHistoryActivity.getCallIntentFromReport(context, mdList), REQUEST_CODE)
        })
        deepReportAdapter = DeepReportAdapter()
        normalRecyclerView.layoutManager = LinearLayoutManager(this)
        normalRecyclerView.adapter = reportAdapter
        // With a cache size of 0, rows that scroll off screen are not kept aside and are bound
        // again when they come back.
        normalRecyclerView.setItemViewCacheSize(0)
        deepRecyclerView.layoutManager = LinearLayoutManager(this)
        deepRecyclerView.adapter = deepReportAdapter

        reportPresenter.setView(this)
        reportPresenter.setUser(intent.getParcelableExtra("user"))
        // A parcelled measurement wins, and serverId is replaced with its id. The let block
        // returns Unit, not null, so run only executes when no model was passed, and then only for
        // a non-zero id.
        measuredDataModel?.let { reportPresenter.prepareMeasuredData(it); serverId = measuredDataModel!!.serverId}
                ?: run {
                    if (serverId != 0L) {
                        reportPresenter.findMeasuredDataWithServerId(serverId)
                    }
                }

        // A data URI such as one with id=123 sets serverId to 123 and starts a second lookup on
        // top of any earlier one. A non-numeric id loads nothing, but fromScanCode is still set.
        intent?.apply {
            data?.apply {
                fromScanCode = true
                data.getQueryParameter("id")?.toLongOrNull()?.let {
                    serverId = it
                    reportPresenter.findMeasuredDataWithServerId(serverId)
                }
            }
        }
    }

    /**
     * Uses both adapters, so it relies on initData having created them.
     */
    override fun initThemeColor() {
        titleBar!!.initThemeColor(themeColor)
        reportAdapter.themeColor = themeColor
        deepReportAdapter.setThemeColor(themeColor)
    }


    override fun render(reportData: ReportData) {
        this.reportData = reportData
        val spHelper = SpHelper.getInstance()
        //说明是首次进入
        val isFirstEnter = spHelper.getBoolean("key_is_first_enter_report", true, true)
        measureRepositoryImpl = MeasureDataRepositoryImpl()

        // Comparison data for the same user and date, which may be null; it feeds the guide check
        // and the summary row.
        val mdVsModel = measureRepositoryImpl.getReportVSData(reportData.user!!.serverId, reportData.md.date)

        // The guide shows once, only when this is the first entry, the screen came from history,
        // and comparison data exists. The flag is cleared before showing it.
        if (isFirstEnter && canJumpHistoryCalendar && mdVsModel != null) {
            spHelper.persistentEditor.putBoolean("key_is_first_enter_report", false).apply()
            context.startActivity(MaskNewActivity.getCallIntent(context, intArrayOf(R.drawable.report_guide_image)))
        }

        // A deep report counts only for measurements aged 18 or over, so younger users get a
        // single titled list with no tabs.
        hasDeepReport = reportData.haveDeepReport() && reportData.md.calcAge() >= 18

        var showMoreIndex = false

        if (hasDeepReport) {
            titleBar!!.setRadios(*arrayOf("体质评估", "深度评估")).setOnTabChangeListener(object : OnTabChangeListener {
                override fun onTabChange(tabIndex: Int) {
                    radioIndex = tabIndex
                    if (tabIndex == 0) {
                        normalRecyclerView.visibility = View.VISIBLE
                        deepRecyclerView.visibility = View.GONE
                    } else {
                        //记录已进入过深度评估页面
                        hasEnterDeepReport = true
                        normalRecyclerView.visibility = View.GONE
                        deepRecyclerView.visibility = View.VISIBLE
                    }

                }
            })
            // The deep adapter is filled only here, so without a deep report the deep list stays
            // empty.
            deepReportAdapter.setReportData(reportData)

        } else {
            titleBar!!.captionText = "体质评估"
        }

        // Every condition must hold. Then, for example, 12 valid items other than type 14 gives 12
        // < 14 and shows the row even with a deep report. With 14 or more, it shows only when
        // there is no deep report.
        if (reportData.deviceInfo.canBuyIndicator()
                && reportData.user!!.isFamily
                && reportData.deviceInfo.isBleScale
                && reportData.md.calcAge() >= 18) {
            val indexList = reportData.list.filter { (it.valid && it.type != 14) }
            if (indexList.size < 14 || !reportData.haveDeepReport()) {
                showMoreIndex = true
            }
        }
        // Counts all valid items, types 0 and 14 included, unlike the filters above and below.
        val validIndexSize = reportData.list.filter { it.valid }.size
        moreIndexData = MoreIndexData(validIndexSize, reportData.md.scaleName, reportData.md.internalModel)

        topHoldData = TopHoldData(false, reportData, mdVsModel)

        //设置顶部体质数据
        reportAdapter.sections.add(topHoldData)

        // The plain string is appended as a spacer row between section blocks.
        reportAdapter.sections.add("间隔")

        //满足条件时添加更多指标条目
        if (showMoreIndex) {
            reportAdapter.sections.add(moreIndexData)
            reportAdapter.sections.add("间隔")
        }

        //设置健康评估模块，类型18的条目移到类型3或4的最后位置
        val needType18 = booleanArrayOf(false)
        // Type 0 items are left out of the index rows, and so are invalid ones.
        val reportItemDatas = reportData.list.filter {
            it.type != 0 && it.valid
        }.toMutableList()
        var type18data: ReportItemData? = null
        var lastWaterOrBone = 0
        // The 18-type item is moved to just after the last type 3 or 4 item, found after
        // removal. For types [3, 18, 4], removing 18 gives [3, 4] and inserting
        // at 2 gives [3, 4, 18]. With no type 3 or 4 it goes to index 0, and if several 18s exist
        // only the last one is moved.
        for ( x in reportItemDatas.indices) {
            if (reportItemDatas[x].type == 18) {
                type18data = reportItemDatas[x]
                needType18[0] = true
            }
            if (reportItemDatas[x].type == 3) {
                lastWaterOrBone = x
            }
            if (reportItemDatas[x].type == 4) {
                lastWaterOrBone = x
            }

        }

        if (needType18[0] && type18data != null) {
            reportItemDatas.remove(type18data)
            lastWaterOrBone = reportItemDatas.indexOfLast { it.type == 3 || it.type == 4 } + 1
            reportItemDatas.add(lastWaterOrBone, type18data)
        }

        // The items follow the summary, spacer and optional more-index rows, in reordered list
        // order.
        reportAdapter.sections.addAll(reportItemDatas)

        //分隔
        reportAdapter.sections.add("间隔")
        //添加是否家庭成员的条目
        reportAdapter.sections.add(reportData.user!!.isFamily)

        // Called after the sections list has been filled.
        reportAdapter.clearIndexCache()

        // The circle-card button asks the presenter to check sync, which calls back isSyncData
        // with this measurement.
        if (!fromScanCode) {
            titleBar!!.setSecondRightIvResId(R.drawable.circle_detail_card).setSecondRightClickAction(Runnable { reportPresenter.isSyncData(reportData.md) })
        }

        titleBar!!.initThemeColor(themeColor)

        // Replaces any intent-supplied model with the one the presenter rendered.
        measuredDataModel = reportData.md
    }

    /**
     * Only the cancel callback is overridden, and it finishes the activity, leaving the screen
     * that has no valid data.
     */
    override fun showInvalidateData(message: String) {
        MessageDialog.Builder().setMessage(message).setButtonTexts("确定").setContext(this)
                .setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                    override fun onCancelClick() {
                        finish()
                    }
                }).build().show()
    }

    override fun showShareBtn() {
        titleBar!!.setRightIvResId(R.drawable.common_share).setRightClickAction(shareAction)
    }

    /**
     * If the comparison record is this same measurement, its id is sent as 0. For example, vs id
     * 55 and report id 55 gives 0, and no comparison data also gives 0.
     */
    internal var shareAction: Runnable = Runnable {
        val mdVsModel = measureRepositoryImpl.getReportVSData(reportData.user!!.serverId, reportData.md.date)
        var mdVsDataServerId: Long = mdVsModel?.serverId ?: 0L
        mdVsDataServerId = if (mdVsDataServerId == reportData.md.serverId) 0 else mdVsDataServerId

        ReportShareDialog.Build().setData(normalRecyclerView, deepRecyclerView, reportData.user, reportData.md.date)
                .setVsDataId(mdVsDataServerId)
                .rendData(hasDeepReport, reportData.md.serverId).setReportAdapter(reportAdapter)
                .setMoreIndexData(moreIndexData)
                .setTopHoldData(topHoldData).setShowTmallCode(reportData.deviceInfo.showTmallCode())
                .setListener(object : ReportShareDialog.ClickDeepReportListener {
                    // Switches to tab 1 as if the user tapped it, then fills the deep adapter
                    // again before showing it.
                    override fun onClickDeepReport() {
                        titleBar!!.curRadioIndex = 1
                        titleBar!!.selectRadio()
                        normalRecyclerView.visibility = View.GONE
                        deepRecyclerView.visibility = View.VISIBLE
                        deepReportAdapter.setReportData(reportData)
                    }
                })
                .setActivity(this).setContext(titleBar!!.context).build().show()
    }

    /**
     * A server id above 0 means the measurement reached the server; otherwise a toast asks the
     * user to check the network.
     */
    override fun isSyncData(measuredDataModel: MeasuredDataModel) {
        if (measuredDataModel.serverId > 0) {
            startActivity(CircleCardActivity.getCallIntent(ctx, measuredDataModel, reportData.user))
        } else {
            ToastMaker.show(context, "请检查网络设置")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ReportNewActivity.REQUEST_CODE) {
            LogUtils.log("he","选择了Vs数据返回分析报告界面")
        }
    }

    companion object {

        const val TAG = "ReportNewActivity"

        /**
         * canJumpToHistory defaults to false here but to true in getCallIntentWithMeasuredData.
         */
        fun getCallIntentWithServerId(context: Context, measuredDataId: Long,
                                      canJumpToHistory: Boolean = false): Intent {
            val intent = Intent(context, ReportNewActivity::class.java)
            intent.putExtra("measured_data_server_id", measuredDataId)
            intent.putExtra("key_from_history_calendar", canJumpToHistory)
            return intent
        }

        fun getCallIntentWithMeasuredData(context: Context, model: MeasuredDataModel,
                                          canJumpToHistory:Boolean = true): Intent {
            val intent = Intent(context, ReportNewActivity::class.java)
            // The cast picks the Parcelable putExtra overload, matching getParcelableExtra in
            // initData.
            intent.putExtra("measured_data", model as Parcelable)
            intent.putExtra("key_from_history_calendar", canJumpToHistory)
            return intent
        }

        /**
         * Used for the history request started from the adapter, and checked in onActivityResult.
         */
        const val REQUEST_CODE = 0
    }
}

/*
 * Shows one user's measurements for a month as a calendar header followed by the selected day's
 * records, and lets the user select records to compare or delete, or, when opened from a report,
 * pick one record to compare against. initView reads the launch extras, starts the presenter's
 * month load and builds the layout. The presenter answers through renderListData and
 * deleteListSuccess. Calendar day taps re-slice the cached calendarData, while month arrows reload
 * through the presenter. selectDataList is one list shared by every row holder, the bottom buttons
 * and the month reload, so selections survive day and month changes.
 */
package com.torravel.health.measure.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.HeaderViewAdapter
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.extension.getBackgroudColor
import com.torravel.health.extension.style
import com.torravel.health.extension.viewId
import com.torravel.health.main.view.activity.MaskNewActivity
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.history.HistoryCalendarData
import com.torravel.health.measure.presentation.impl.NewHistoryPresenter
import com.torravel.health.measure.presentation.impl.NewHistoryView
import com.torravel.health.measure.widget.history.HistoryCalendarHc
import com.torravel.health.measure.widget.history.HistoryMeasureDataHc
import com.torravel.health.other.share.NewReportShareActivity
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.UserModel
import java.util.ArrayList
import java.util.Date
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class NewHistoryActivity : KotlinActivityWithPresenter<NewHistoryPresenter, NewHistoryView>(), NewHistoryView {

    /**
     * Built with this activity as the NewHistoryView, so the presenter's results come back through
     * renderListData and deleteListSuccess.
     */
    override val presenter = NewHistoryPresenter(this)


    companion object {
        const val KEY_DATE_STRING = "key_date_string"
        const val KEY_USER_ID = "key_user_id"
        const val KEY_REPORT_MEASURE_DATA = "key_report_measure_data"
        const val VS_MODE = 0;
        const val HISTORY_MODE = 1;
        const val TAG = "NewHistoryActivity"
        /**
         * 原始数据删除，广播
         */
        const val ACTION_DELETE_MASTER_DATA = "action_delete_master_data"
        // Family and baby variants of the delete broadcast; deleteListSuccess picks one of the
        // three by the user's type and adds the user id under "key_user_id".
        const val ACTION_DELETE_FAMILY_DATA = "action_delete_family_data"
        const val ACTION_DELETE_BABY_DATA = "action_delete_baby_data"


        // dateStr must be parseable by DateUtils.stringToDate, because initView turns it straight
        // into curMonth.
        fun getCallIntent(context: Context, dateStr: String, userId: Long): Intent = Intent(context, NewHistoryActivity::class.java)
                .putExtra(KEY_DATE_STRING, dateStr)
                .putExtra(KEY_USER_ID, userId)


        // initView reads index 0 as the report's own measurement and index 1 as the one currently
        // compared, so the list needs at least two entries.
        fun getCallIntentFromReport(context: Context, reportMdList: ArrayList<MeasuredDataModel>): Intent {

            return Intent(context, NewHistoryActivity::class.java)
                    .putParcelableArrayListExtra(KEY_REPORT_MEASURE_DATA, reportMdList)
        }
    }

    /**
     * Created once, with the curMonth of its first use. Day taps move curMonth to the tapped day
     * and re-slice the rows without fetching; the month arrows move curMonth and ask the presenter
     * for that month.
     */
    internal val calendarViewHc by lazy {
        HistoryCalendarHc(themeColor, curMonth).apply {
            itemListener = {
                this@NewHistoryActivity.curMonth = it.date
                resetDataListView()
            }
            preOrNextListener = {
                this@NewHistoryActivity.curMonth = it
                presenter.getMeasureDataList(userId, curMonth)
            }
        }
    }

    /**
     * Holds both the shown month and the selected day; resetDataAdapter and resetDataListView
     * match day entries against it.
     */
    var curMonth: Date = Date()
    /**
     * Every row holder receives this same list object, so a change made here is seen by all rows.
     */
    var selectDataList = ArrayList<MeasuredDataModel>()
    var spHelper = SpHelper.getInstance()
    /**
     * Server id of the report's measurement, handed to each row holder; it stays 0 outside report
     * mode.
     */
    var reportServerId: Long = 0;
    var userId: Long = 0;

    var fromReport: Boolean = false
    /**
     * Set only by renderListData, so a calendar tap reaching resetDataListView needs the first
     * load to have finished.
     */
    lateinit var calendarData: HistoryCalendarData
    lateinit var bottomLy: ViewGroup
    internal val rcLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }
    lateinit var userModel: UserModel
    /**
     * Set by the auto-select button; it makes saveVsDataToSp store 0 instead of the id and changes
     * when the change broadcast is sent.
     */
    var autoChoose: Boolean = false

    private val recycleViewAdapter: HeaderViewAdapter<HistoryCalendarData, MeasuredDataModel> by lazy {
        HeaderViewAdapter<HistoryCalendarData, MeasuredDataModel>(
                HistoryCalendarData(curMonth),
                listOf(),
                { calendarViewHc },
                {
                    // Each row holder shares selectDataList and the report mode flag, so its
                    // checked state matches the activity's selection.
                    val hc = HistoryMeasureDataHc(themeColor, false, reportServerId, true)
                    hc.selectDataList = selectDataList
                    hc.fromReport = fromReport
                    // In report mode, selecting a valid record saves it at once, and
                    // saveVsDataToSp finishes the activity. Otherwise the record is added, and
                    // deselecting removes a matching entry by serverId.
                    hc.selectListener = { data, position ->
                        if (data.isHistorySelected) {
                            //报告不合理的，不给保存
                            if (fromReport && data.isValid) {
                                //存数据
                                saveVsDataToSp(data.serverId)
                            }
                            selectDataList.add(data)
                        } else {
                            // forEachIndexed does not stop early, so index ends on the last entry
                            // with that serverId.
                            var index = -1
                            selectDataList.forEachIndexed { i, mData ->
                                if (mData.serverId == data.serverId)
                                    index = i
                            }
                            if (index != -1)
                                selectDataList.removeAt(index)
                        }
                        setBottomLyVisible()
                    }
                    // Keeps the rows' horizontal lists aligned: when one row's inner list scrolls
                    // by dx, every other visible row's inner RecyclerView, kept in its itemView
                    // tag, scrolls by the same amount.
                    hc.recycleSlideListener = { recycleView, dx, dy ->//横向滚动条联动

                        if (dx != 0) {
                            var start = rcLayoutManager.findFirstVisibleItemPosition()
                            if (start == 0) {//跳过头部的日历
                                start = 1
                            }
                            val end = rcLayoutManager.findLastVisibleItemPosition()

                            // end must be strictly greater than start. With one visible row (start
                            // 1, end 1) nothing scrolls.
                            if (end > start && start <= end) {

                                (start..end).forEach {

                                    contentRc.findViewHolderForAdapterPosition(it)?.itemView?.tag?.let {
                                        if (it is RecyclerView) {
                                            // The list that reported the scroll is skipped so its
                                            // own motion is not applied twice.
                                            if (it != recycleView) it.scrollBy(dx, dy)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    hc
                }
        )
    }


    override fun initView() {
        if (intent.hasExtra(KEY_REPORT_MEASURE_DATA)) {
            fromReport = true;
            var mdList = intent.getParcelableArrayListExtra<MeasuredDataModel>(KEY_REPORT_MEASURE_DATA) ?: arrayListOf();
            // The compared record is preselected by fetching it again from the local repository
            // with mdList[1]'s serverId.
            selectDataList.add(MeasuredDataModelMapper().transform(MeasureDataRepositoryImpl().getMeasuredDataByServerId(mdList[1].serverId)));

            reportServerId = mdList[0].serverId
            // Only the auto-select button reads this, as the reference date passed to
            // getDataWithDays.
            curReportTime = mdList[0].date
            // The calendar opens on the month of the currently compared record, not the report's
            // month.
            curMonth = mdList[1].date
            userId = mdList[0].userId

        } else {
            curMonth = DateUtils.stringToDate(intent.getStringExtra(KEY_DATE_STRING))
            // Without the extra, the current user's id is used; curUser.curUser must then be
            // non-null.
            userId = intent.getLongExtra(KEY_USER_ID, curUser.curUser!!.serverId)
        }

        // The load starts before the views exist; its result arrives later through renderListData.
        presenter.getMeasureDataList(userId, curMonth);
        userModel = UserModelMapper().transform(UserRepositoryImpl().getByServerIdFromLocal(this.userId))
        relativeLayout {
            val title = titleBar {
                id = viewId()
                captionText = if (fromReport) {
                    "选择对比数据"
                } else {
                    "详情"
                }
                setBackClickAction { finish() }
            }
            frameLayout {
                id = viewId()
                backgroundColor = context.getBackgroudColor();
                // In report mode the bar holds only the auto-select button and shows at once. In
                // normal mode it stays hidden until setBottomLyVisible sees a selection.
                visibility = if (fromReport) {
                    View.VISIBLE;
                } else {
                    View.GONE;
                }
                if (fromReport) {
                    button("自动选择") {
                        setPaddingRelative(0, 0, 0, 0)
                        style(themeColor, Color.WHITE, 16f, 0, dip(21f))
                        onClick {

                            // If the repository finds no record, 0L is passed on to
                            // saveVsDataToSp.
                            var md = MeasureDataRepositoryImpl().getDataWithDays(userId, 7, curReportTime)
                            autoChoose = true;
                            saveVsDataToSp(md?.serverId ?: 0L)
                        }

                    }.lparams {
                        width = dip(310f);
                        height = dip(42f);
                        gravity = Gravity.CENTER;
                    }
                } else {
                    button("对比") {
                        setPaddingRelative(0, 0, 0, 0)
                        style(Color.WHITE, Color.BLACK, 16f, 0xffb3b3b3.toInt(), dip(21f))
                        onClick {
                            //点击对比
                            if (selectDataList.size < 2) {
                                //弹窗提示
                                ToastMaker.show(this.context, "对比必须选择至少两条测量数据");
                            } else {
                                // With exactly two records, the share screen (mode 4) is used only
                                // when both are valid and on different days. For example, two
                                // valid records on the same day still go to the compare page with
                                // the flag set to true.
                                if (selectDataList.size == 2) {
                                    //选择的历史记录都有效，占比图对比；否则走对比页面
                                    val data = selectDataList.first()
                                    val data1 = selectDataList.last()
                                    var canShare = data.isValid && data1.isValid;
                                    if (DateUtils.isSameDay(data.date, data1.date) || !canShare) {
                                        startActivity(HistoryDataCompareActivity.getCallIntent(this.context, userId, selectDataList, true));

                                    } else {
                                        startActivity(NewReportShareActivity.getCallIntent(this.context, data.serverId, data1.serverId, 4));
                                        Log.e("hyrremovern", "数据对比");
                                    }

                                } else {
                                    // Three or more records always use the compare page without
                                    // the flag.
                                    startActivity(HistoryDataCompareActivity.getCallIntent(this.context, userId, selectDataList));

                                }
                            }
                        }
                    }.lparams {
                        width = dip(150f);
                        height = dip(42f);
                        marginStart = dip(20);
                        gravity = Gravity.CENTER_VERTICAL;
                    }
                    button("删除") {
                        setPaddingRelative(0, 0, 0, 0)
                        style(themeColor, Color.WHITE, 16f, 0, dip(21f))
                        onClick {
                            MessageDialog.Builder()
                                    .setMessage("您确定要删除吗?")
                                    .setContext(this@button.context)
                                    .setButtonTexts(arrayOf("取消", "确定"))
                                    .setDialogButtonClickListener(object : BaseDialog.DialogButtonClickListener {
                                        override fun onClick(which: Int) {
                                            // which 1 is the second button, "确定". The result comes
                                            // back through deleteListSuccess.
                                            if (which == 1) {
                                                LogUtils.saveBleLog(TAG, "我点击了删除数据按钮")
                                                presenter.deleteSelectDataList(selectDataList)
                                            }
                                        }
                                    })
                                    .build().show()
                        }

                    }.lparams {
                        width = dip(150f);
                        height = dip(42f);
                        marginEnd = dip(20);
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                }

            }.lparams {
                width = matchParent
                height = dip(50);
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }.apply {
                // bottomLy must be assigned here, before the list below reads bottomLy.id for its
                // ABOVE rule.
                bottomLy = this
            }

            recyclerView {

                backgroundColor = 0xfff1f1f1.toInt()
                layoutManager = rcLayoutManager;
                addItemDecoration(SpaceDivider(dip(8)));
                adapter = recycleViewAdapter;

            }.lparams {
                width = matchParent;
                addRule(RelativeLayout.BELOW, title.id)
                addRule(RelativeLayout.ABOVE, bottomLy.id)
            }.apply { contentRc = this }


        }
    }

    /**
     * Set only in report mode, which is also the only mode that shows the auto-select button that
     * reads it.
     */
    lateinit var curReportTime: Date
    override fun initData() {
        if (fromReport) {

            // The flag is cleared before the guide screen starts, so each mode's guide appears
            // only once.
            if (spHelper.getBoolean("key_is_first_enter_history_from_report", true, true)) {
                spHelper.persistentEditor.putBoolean("key_is_first_enter_history_from_report", false).apply()
                startActivity(MaskNewActivity.getCallIntent(this, intArrayOf(R.drawable.history_data_first_from_report)));
            }
        } else {

            if (spHelper.getBoolean("key_is_first_enter_history_data", true, true)) {
                spHelper.persistentEditor.putBoolean("key_is_first_enter_history_data", false).apply()
                startActivity(MaskNewActivity.getCallIntent(this, intArrayOf(R.drawable.history_data_first, R.drawable.history_data_second)));
            }
        }

        UmengUtils.onEvent(this, "view_measure_history");

        // This only warns; the month load was already started in initView.
        if (!Api.checkNetwork(this)) {
            ToastMaker.show(this, "网络不给力");
            return
        }


    }

    internal fun setBottomLyVisible() {
        // In report mode the list starts with one preselected record, so the bar is visible from
        // the start.
        bottomLy.visibility = if (selectDataList.size == 0) View.GONE else View.VISIBLE
    }


    /**
     * Re-marks records of the loaded month whose serverId is in selectDataList. The month is taken
     * from list[0], and the check runs only when both lists are non-empty.
     */
    override fun renderListData(list: List<MeasuredDataModel>) {
        if (selectDataList.size != 0 && list.isNotEmpty()) {
            for (i in 0 until selectDataList.size) {
                if (selectDataList[i].date != null && list[0].date != null)
                    if (DateUtils.isSameMonth(selectDataList[i].date, list[0].date)) {
                        list.forEach { it ->
                            if (selectDataList[i].serverId == it.serverId) {
                                it.isHistorySelected = true

                            }
                        }
                    }
            }
        }
        // The cached month data is replaced before the rows are rebuilt, so later day taps use it.
        calendarData = HistoryCalendarData(curMonth, list);
        resetDataAdapter()

    }


    /**
     * Rebuilds the rows as the header followed by the entries of the day equal to curMonth, in
     * reverse of their stored order. If no day matches, the old rows stay.
     */
    private fun resetDataAdapter() {
        calendarData.dataList.forEachIndexed { i, mdata ->
            if (DateUtils.isSameDay(mdata.date, curMonth)) {
                //点击的是本日期
                val list = arrayListOf<Any>();
                list.add(calendarData)
                list.addAll(mdata.dataList.reversed())
                recycleViewAdapter.reset(list);
                // This return only moves on to the next day entry; it does not end the loop.
                return@forEachIndexed;
            }
        }
    }

    internal fun resetDataListView() {
        var mcid = calendarData.dataList.find {
            DateUtils.isSameDay(it.date, curMonth)
        }
        mcid?.let {
            // Section 1 holds the day's rows, and section 0 the header, so only the records are
            // swapped. Nothing changes if the day has no entry.
            recycleViewAdapter.resetSection(1, it.dataList.reversed())
        }
    }


    override fun deleteListSuccess() {
        selectDataList.clear();
        setBottomLyVisible();

        // Reloading the month drops the deleted records; the selection was cleared first so none
        // are re-marked.
        presenter.getMeasureDataList(userId, curMonth);
        var action = ACTION_DELETE_MASTER_DATA

        // Master is checked before baby, so a user flagged as both sends the master action.
        if (userModel.isMaster) {//判断是否是管理员
            action = ACTION_DELETE_MASTER_DATA
        } else if (userModel.isBaby) {//判断宝宝
            action = ACTION_DELETE_BABY_DATA
        } else {//家庭成员
            action = ACTION_DELETE_FAMILY_DATA
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent(action).putExtra("key_user_id", userId)
        );


    }

    lateinit var contentRc: RecyclerView;

    /**
     * Keyed per user. Traced cases with a stored id X: nothing stored and manual pick broadcasts;
     * X stored and auto pick broadcasts; X stored and a manual pick equal to X does not; nothing
     * stored and auto pick does not.
     */
    internal fun saveVsDataToSp(newServerData: Long) {
        //保存到sharedprefence，并发送广播
        var key = "key_report_vs_data_serverId$userId"
        //判断有木有以前保存的
        val saveServerId = spHelper.getLong(key, 0, true);
        //如果有上次保存的，但是两次值不同；或者上次没有保存的，这次保存了
        if ((saveServerId != 0.toLong() && !autoChoose && newServerData != saveServerId)
                || (saveServerId != 0.toLong() && autoChoose)
                || (saveServerId == 0.toLong() && !autoChoose)
                ) {
            //发送广播
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(
                            Intent("action_report_vs_item_change")
                                    .putExtra("key_report_vs_server_id", newServerData)
                    )
        }


        // Auto choice stores 0, so the next manual pick counts as new and broadcasts.
        spHelper.persistentEditor
                .putLong(key, if (autoChoose) 0 else newServerData)
                .commit()
        // The result is always RESULT_CANCELED with an empty Intent; the choice reaches others
        // only through the broadcast and the stored preference.
        this@NewHistoryActivity.setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }
}

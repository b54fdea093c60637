/*
 * Shows a list of measured-data records for side-by-side comparison and keeps their horizontal
 * scrolling in step across rows. A caller builds the launch intent with getCallIntent. initView
 * reads the extras and sets up the title bar, the optional reminder text and the RecyclerView.
 * initData then loads the list into the adapter. Each row view reports horizontal scrolls of its
 * inner list, and the listener replays the same offset on every other visible row's inner list so
 * the rows stay aligned.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.widget.history.HistoryMeasureDataHc
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider
import com.torravel.health.other.widget.titlebar.TitleBar
import org.jetbrains.anko.dip

class HistoryDataCompareActivity: KotlinActivity() {
    companion object {
        //作为入口的key
        const val KEY_USER_ID="key_user_id"
        const val KEY_DATA_LIST="key_data_list"
        const val KEY_SHOW_REMIND="key_show_remind"

        /**
         * The list travels as a parcelable array-list extra. isShowRemind defaults to false, which
         * leaves the reminder text hidden.
         */
        fun getCallIntent(context: Context, userId: Long, dataList: ArrayList<MeasuredDataModel>, isShowRemind: Boolean = false): Intent {
            return Intent(context, HistoryDataCompareActivity::class.java).putExtra(KEY_USER_ID, userId)
                    .putExtra(KEY_SHOW_REMIND, isShowRemind).putParcelableArrayListExtra(KEY_DATA_LIST, dataList)
        }
    }

    private lateinit var measureDataModelList:ArrayList<MeasuredDataModel>

    private lateinit var contentRc: RecyclerView
    private lateinit var remindTv:TextView


    /**
     * The same manager is attached to contentRc and queried by the scroll listener for the visible
     * range, so both must use this one instance.
     */
    val rcLayoutManager:LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val recycleViewAdapter: ListAdapter<MeasuredDataModel> by lazy{
        ListAdapter<MeasuredDataModel> {
            val historyView=HistoryMeasureDataHc(themeColor, true, 0L, false)
             // Fires when a row's inner list scrolls. rcViewAdapter is that inner list, and dx and
             // dy are its scroll offsets.
             historyView.recycleSlideListener = {
                 rcViewAdapter: RecyclerView, dx:Int, dy:Int ->
                 //判断是左右滑动才滑动
                 if (dx!=0){
                     //根据layoutManager获取当前可见holder
                     val firstPosition = rcLayoutManager.findFirstVisibleItemPosition();
                     val lastPosition = rcLayoutManager.findLastVisibleItemPosition();
                     // Needs at least two visible rows, because with one row there is nothing to
                     // sync. When nothing is visible, both positions are equal and the loop is
                     // skipped.
                     if (lastPosition>firstPosition){
                         for (index in firstPosition..lastPosition){
                             var targetHolder = contentRc.findViewHolderForAdapterPosition(index);
                             // A row takes part only if its itemView tag holds a RecyclerView.
                             // Rows that are not bound yet or carry another tag are passed over.
                             if (targetHolder!=null&&targetHolder.itemView!=null&&targetHolder.itemView.tag!=null&&targetHolder.itemView.tag is RecyclerView){
                                 val eachRC = targetHolder.itemView.tag as RecyclerView
                                 //如果是自己则忽略
                                 if (eachRC!=rcViewAdapter){
                                     eachRC.scrollBy(dx, dy)
                                 }
                             }
                         }
                     }
                 }
             }
            historyView
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_history_data_compare)
        mTitleBar = findViewById(R.id.titleBar) as TitleBar
        intent.getLongExtra(KEY_USER_ID,0)
        val showRemind=intent.getBooleanExtra(KEY_SHOW_REMIND,false)
        measureDataModelList=intent.getParcelableArrayListExtra<MeasuredDataModel>(KEY_DATA_LIST)
        titleBar?.setCaptionText("对比")
        titleBar?.backBtn?.visibility= View.VISIBLE
        titleBar?.setBackClickAction{finish()}
        titleBar?.bottomLineView?.visibility=View.VISIBLE
        remindTv= findViewById(R.id.history_data_compare_tv) as TextView
        contentRc=findViewById(R.id.history_data_compare_rv) as RecyclerView
        if (showRemind){
           remindTv.visibility= View.VISIBLE
        }
        contentRc.layoutManager=rcLayoutManager
        contentRc.adapter= recycleViewAdapter


        // dip(8) turns 8 dp into pixels for the gap between rows.
        contentRc.addItemDecoration(SpaceDivider (dip(8)))

    }

    override fun initData() {
        // Uses the list assigned in initView, so this must run after initView or the lateinit
        // field throws.
        recycleViewAdapter.reset(measureDataModelList)
    }
}

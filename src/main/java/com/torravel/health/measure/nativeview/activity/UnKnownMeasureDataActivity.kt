/*
 * Lists unassigned measurement records from MeasuredDataStore, grouped under month headers, and
 * lets the user pick records to delete or assign to the current user. The title bar's right button
 * steps through choose, select all and deselect. Its left button leaves selection mode. Each row
 * tap adds a record to or removes it from selectDataList, and that list decides whether the bottom
 * button bar shows. Delete and distribute go through the presenter, which calls back deleteSuccess
 * or distributeSuccess. Both callbacks drop the handled records and rebuild the rows, and the
 * screen closes once none remain.
 */
package com.torravel.health.measure.nativeview.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.torravel.foreign.measure.view.adapter.UnKnownMeasureAdapter
import com.torravel.foreign.measure.view.presenter.UnKnownMeasurePresenter
import com.torravel.foreign.measure.view.presenter.UnKnownMeasureView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.measure.UnknowData
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.getBackgroudColor
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.style
import com.torravel.health.extension.viewId
import com.torravel.health.measure.nativeview.widget.CustomTextDialog
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.user.model.CurUser

import java.util.ArrayList

import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.ctx
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textResource
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * @Description: 未知体重数据 界面
 */

class UnKnownMeasureDataActivity: KotlinActivityWithPresenter<UnKnownMeasurePresenter, UnKnownMeasureView>(),UnKnownMeasureView {

    /**
     * Records still unassigned. initData replaces this list as a whole, and resetView shrinks it
     * after each delete or distribution.
     */
    var unknownList = arrayListOf<UnknowData>()
    /**
     * Records the user has picked. This is what is passed to the presenter, and the bottom bar is
     * shown only while it is non-empty.
     */
    var selectDataList = arrayListOf<UnknowData>()

    /**
     * Heading row placed first in the adapter list while selecting. It is lateinit, so initData
     * must set it before setTitleChoose or setAdapterData reads it.
     */
    lateinit var distributeTitle: String
    lateinit var dataAdapter :UnKnownMeasureAdapter
    lateinit var layoutManager:LinearLayoutManager
    /**
     * True while row taps count as selections. Outside this mode a tap only enters it when the
     * tapped record ends up selected.
     */
    var selectMode = false
    lateinit var bottomLy: ViewGroup


    /**
     * Built with this activity as its view, so deleteSuccess and distributeSuccess are called back
     * here.
     */
    override val presenter = UnKnownMeasurePresenter(this)

    companion object {
        const val KEY_UN_KNOWN_LIST = "key_un_known_list"

        const val TYPE_DISTRIBUTE_STRING = 0
        const val TYPE_TIME_ITEM = 1
        const val TYPE_DATA_ITEM = 2

        // The list travels as a serializable extra under KEY_UN_KNOWN_LIST.
        fun getCallIntent(context: Context, unknownList: ArrayList<UnknowData>): Intent {
            return Intent(context, UnKnownMeasureDataActivity::class.java).putExtra(KEY_UN_KNOWN_LIST, unknownList)
        }
    }

    override fun initView() {
        relativeLayout {
            backgroundColor = Color.WHITE
            val titleBar = titleBar {
                id = viewId()
                captionText = "未知测量"
                rightText = "选取"
                rightTv.maxWidth = UIUtils.screenWidth/4
                rightTv.gravity = Gravity.CENTER
                titleTv.maxWidth = UIUtils.screenWidth*2/4
                titleTv.gravity = Gravity.CENTER
                leftTv.maxWidth = UIUtils.screenWidth/4
                leftTv.gravity = Gravity.CENTER

                setRightClickAction({
                    // Branches on the right text literal: the first tap enters selection mode, the
                    // next selects every record, and any other text clears all selections.
                    if (rightTv.text == "选取") {
                        selectMode = true
                        setTitleChoose(false)
                    } else if (rightTv.text == "全选") {
                        unknownList.forEach {
                            it.isSelect = true
                        }
                        // Clearing before addAll keeps records that were already picked one by one
                        // from being listed twice.
                        selectDataList.clear()
                        selectDataList.addAll(unknownList)
                        setBottomLyVisible()
                        setRightText("取消全选")
                    } else {
                        unknownList.forEach {
                            it.isSelect = false
                        }

                        selectDataList.clear()
                        setBottomLyVisible()
                        setTitleChoose(true)
                    }

                    // isSelect was changed on the shared record objects, so the whole list is
                    // redrawn.
                    dataAdapter.notifyDataSetChanged()

                })

                // Leaving selection mode also clears the selection and removes the heading row,
                // through setTitleCancel.
                setLeftTvClickAction(Runnable {
                    selectMode = false
                    setTitleCancel()

                })

            }

            bottomLy = horizontalLayout {
                id = viewId()
                backgroundColor = getBackgroudColor(context)
                // Stays hidden until setBottomLyVisible finds at least one selected record.
                visibility = View.GONE
                button {
                    setPaddingRelative(0, 0, 0, 0)
                    textResource = R.string.MyDeviceViewController_delete
                    style(Color.WHITE, Color.BLACK, 16f, 0xffb3b3b3.toInt(), dip(21f))

                    onClick {
                        // An empty selection does nothing. Otherwise a confirmation dialog opens,
                        // and only its confirm button sends the records to the presenter.
                        if (selectDataList.size > 0){
                            val textDialog = CustomTextDialog.TextBuilder()
                            textDialog.setText(resources.getString(R.string.HistoryViewController_doDelete))
                                    .themeColor(themeColor)
                                    .onCheckMessageListener(object : CustomTextDialog.OnCheckMessageListener{
                                        // 确认删除
                                        override fun onConfirmClick() {
                                            presenter.deleteData(selectDataList)
                                        }

                                        override fun onCancelClick() {

                                        }
                                    })
                            textDialog.setButtonTexts(arrayOf(resources.getString(R.string.cancel),
                                                                        resources.getString(R.string.sure)))
                                    .setContext(context).build().show()
                        }
                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    marginStart = dip(20)
                    marginEnd = dip(10)
                    gravity = Gravity.CENTER_VERTICAL
                }

                button {
                    setPaddingRelative(0, 0, 0, 0)
                    textResource = R.string.distribute
                    style(themeColor, Color.WHITE, 16f, corner = dip(21f))

                    onClick {
                        if (selectDataList.size > 0){
                            // The records are assigned to the current user's serverId; curUser!!
                            // throws if no user is set.
                            presenter.distributeData(selectDataList,CurUser.curUser!!.serverId)
                        }
                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    marginEnd = dip(20)
                    marginStart = dip(10)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.END
                }
            }.lparams(width = matchParent, height = dip(50)) {
                alignParentBottom()
            }

            recyclerView {
                // Kept in a field as well as set on the RecyclerView, so scrollTo can scroll it
                // later.
                this@UnKnownMeasureDataActivity.layoutManager = LinearLayoutManager(ctx)
                layoutManager = this@UnKnownMeasureDataActivity.layoutManager
                overScrollMode = View.OVER_SCROLL_NEVER
                addItemDecoration(LinearDivider.Builder().setStartPadding(dip(15)).setColor(context.resources.getColor(R.color.list_divider_color)).build())
                // The callback gets the tapped record and its position, and reads isSelect to
                // decide between adding and removing. Outside selection mode, a selected tap calls
                // setTitleChoose(false), which puts distributeTitle in front of all rows. The
                // tapped record then moves from position to position+1, which is why that offset
                // is passed to scrollTo.
                dataAdapter = UnKnownMeasureAdapter(themeColor,{unknow,position->
                    if (!selectMode){
                        if (unknow.isSelect){
                            setTitleChoose(false)
                            selectDataList.add(unknow)
                            selectMode = true
                            scrollTo(position+1)
                        }
                    }else{
                        if (unknow.isSelect){
                            selectDataList.add(unknow)
                            scrollTo(position)
                        }else{
                            selectDataList.remove(unknow)
                        }

                    }

                    setBottomLyVisible()
                })
                adapter = dataAdapter
            }.lparams(width = matchParent) {
                // The list fills the space between the title bar and the bottom bar. bottomLy is
                // created first so its id already exists here.
                above(bottomLy.id)
                below(titleBar.id)
            }

        }
    }

    // 点击选取设置导航栏状态
    internal fun setTitleChoose(cancelSelect: Boolean) {
        // Replaces the back button with a cancel text on the left and applies the theme color.
        titleBar!!.rightText = getString(R.string.choose_all)
        titleBar!!.setLeftText(getString(R.string.cancel))
        titleBar!!.backBtn.visibility = View.GONE
        titleBar!!.backBtnFlag = false
        titleBar!!.leftTv.visibility = View.VISIBLE
        titleBar!!.leftTvFlag = true
        titleBar!!.showWithThemeColor(themeColor)

        // With cancelSelect false the rows become distributeTitle followed by the adapter's
        // current sections. With true, the sections are reused unchanged.
        val newSelectList = arrayListOf<Any>()
        if (!cancelSelect) {
            newSelectList.add(this.distributeTitle)
        }
        newSelectList.addAll(dataAdapter.sections)
        dataAdapter.reset(newSelectList)
    }

    // 点击取消设置导航栏状态
    private fun setTitleCancel() {
        titleBar!!.rightText = getString(R.string.choose_data)
        this.selectDataList.clear()
        setBottomLyVisible()
        this.unknownList.forEach {
            it.isSelect = false
        }
        titleBar!!.backBtn.visibility = View.VISIBLE
        titleBar!!.backBtnFlag = true
        titleBar!!.leftTv.visibility = View.GONE
        titleBar!!.leftTvFlag = false

        val newSelectList = arrayListOf<Any>()
        newSelectList.addAll(dataAdapter.sections)
        // Removes the heading row so only date headers and records remain.
        newSelectList.remove(distributeTitle)
        dataAdapter.reset(newSelectList)
    }

   internal fun setBottomLyVisible(){
       if (this.selectDataList.size != 0){
           bottomLy.visibility = View.VISIBLE
       }else{
           bottomLy.visibility = View.GONE
       }
   }

   /**
    * Scrolls only when index is the last row. With 6 sections, index 5 scrolls to 5 and any other
    * index does nothing, which keeps a newly selected last row in view after the list shifts by
    * one.
    */
   private fun scrollTo(index: Int){
        if (dataAdapter.sections.size-1 == index){
            layoutManager.scrollToPosition(dataAdapter.sections.size-1)
        }
   }


    override fun initData() {
        // Reads dataAdapter and titleBar, so initView must have run before this.
        distributeTitle = "${resources.getString(R.string.distribute_data_to)} ${CurUser.curUser!!.showName}"
        unknownList.clear()
        // The records come from MeasuredDataStore, not from the intent extra. A null result leaves
        // the list empty, and setAdapterData then closes the screen.
        if (intent != null) {
            val allUnknowMeasureData = MeasuredDataStore.getAllUnknowMeasureData()
            if (allUnknowMeasureData != null) {
                unknownList = allUnknowMeasureData
            }
        }

        setAdapterData(false)
        // The screen opens directly in selection mode with the heading row in front.
        selectMode = true
        setTitleChoose(false)
    }

    private fun setAdapterData(isDistribute:Boolean){
        val newSelectList = arrayListOf<Any>()
        // With no records left, the rows are cleared, the per-user value stored under
        // key_wifi_scale_invalid_data_num plus serverId is set to 0, and the activity finishes.
        if (unknownList.size == 0){
            dataAdapter.reset(newSelectList)
            setBottomLyVisible()
            SpHelper.getInstance().configEditor.putInt("key_wifi_scale_invalid_data_num" + CurUser.curUser!!.serverId,0).apply()
            finish()
            return
        }

        if (isDistribute){
            newSelectList.add(distributeTitle)
        }

        // A header is added for the first record's date and again whenever a record's month
        // differs from the last header's. Dates in March, March, April give [March, rec1, rec2,
        // April, rec3]; March, April, March give three headers.
        var lastDate = unknownList.get(0).date
        newSelectList.add(lastDate)

        unknownList.forEach {
            val currentDate = it.date
            if (!DateUtils.isSameMonth(currentDate,lastDate)){
                newSelectList.add(currentDate)
                lastDate = currentDate
            }

            newSelectList.add(it)
        }

        dataAdapter.reset(newSelectList)
    }

    override fun distributeSuccess() {
        resetView()
        // Starts a sync for the current user once the records are assigned.
        SynMeasuredDataService.startSyn(this, CurUser.curUser!!.serverId)
        ToastMaker.centerShow(applicationContext, "分配成功")
    }

    private fun resetView(){
        // removeAll matches by UnknowData equality. The rows are then rebuilt with the heading row
        // kept in front.
        this.unknownList.removeAll(selectDataList)
        this.selectDataList.clear()
        setBottomLyVisible()
        setAdapterData(true)
    }

    override fun deleteSuccess() {
        ToastMaker.centerShow(applicationContext, "删除成功")
        resetView()
    }
}

/*
 * Shows the current day's sport records in a list and lets the user edit one record or delete
 * several at once. The presenter hands grouped lists to rendView, which flattens them into
 * listData and seeds choseIndexAry with one unselected entry per row. The title bar's right-hand
 * text is the mode flag: "编辑" means rows open UpdateRecordActivity, and "完成" means rows toggle
 * selection and the delete button is visible. After a successful delete, the flat list, the
 * selection map and the grouped lists are rebuilt, and the groups are posted on QNBus. Incoming
 * "sportUpdate" events patch calories in place.
 */
package com.torravel.health.dietexercise.view.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.QNBus
import com.torravel.health.base.QNEvent
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.clubcircle.apiresult.SportData
import com.torravel.health.clubcircle.view.activity.UpdateRecordActivity
import com.torravel.health.dietexercise.presentation.SportManagerPresenter
import com.torravel.health.dietexercise.presentation.SportManagerView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * The presenter drives this view through rendView and deleteMultipleSportSuccess.
 */
class SportManagerActivity: KotlinActivityWithPresenter<SportManagerPresenter,SportManagerView>(), SportManagerView {
    lateinit var recyclerView:RecyclerView
    /**
     * Keeps the grouped lists exactly as rendView received them; deleteMultipleSportSuccess
     * indexes them by category minus 6.
     */
    lateinit var listArray:MutableList<MutableList<SportData>>
    lateinit var noData:TextView
    lateinit var deleteBtn:Button
    /**
     * Read from the launching intent, defaulting to 0, and passed to UpdateRecordActivity
     * unchanged.
     */
    var recordId:Int = 0
    //当前选中状态
    var choseIndexAry = SparseArray<Pair<Long,Boolean>>()
    /**
     * Rows in flattened order: group by group, keeping each group's inner order.
     */
    var listData = arrayListOf<SportData>()
    /**
     * Items ticked for deletion; removed from listData after a successful delete, then cleared.
     */
    var deleteList = arrayListOf<SportData>()

    companion object {
        const val KEY_RECORD_ID = "key_record_id"
    }

    override val presenter = SportManagerPresenter(this)

    override fun initView() {
        // Registration lets onEventSportUpdate receive bus events until onDestroy unregisters.
        QNBus.register(this)
        recordId = intent.getIntExtra(KEY_RECORD_ID,0)
        verticalLayout{
            backgroundColor = Color.WHITE
            mTitleBar = titleBar {
                id = viewId()
                setCaptionText("运动管理")
                setRightText("编辑")
                setRightClickAction {
                    // The caption text itself holds the mode; each row's initData and onClick
                    // compare against the same strings.
                    if(rightTv.text.toString() == "编辑"){
                        deleteBtn.visibility = View.VISIBLE
                        setRightText("完成")
                    }else{
                        deleteBtn.visibility = View.GONE
                        setRightText("编辑")
                    }
                    // Rebinding every row reruns initData, which shows or hides the tick icon for
                    // the new mode.
                    adapter.notifyDataSetChanged()
                }
            }
            recyclerView = recyclerView{
                id = viewId()
                layoutManager = LinearLayoutManager(context)
            }.lparams(matchParent,0){
                weight = 1.0f
            }
            deleteBtn = button{
                id = viewId()
                text = "删除"
                textSize = 16.0f
                themeColorBg()
                visibility = View.GONE
                onClick {
                    //多选删除
                    var chose:String = ""
                    // Relies on keys being 0..size-1; with recordIds 11 and 35 ticked, chose
                    // becomes "11,35".
                    for(i in 0..choseIndexAry.size() - 1){
                        if(choseIndexAry[i].second){
                            if(chose.length != 0){
                                chose += ","
                            }
                            chose += choseIndexAry[i].first
                        }
                    }
                    // An empty string means nothing is ticked, so no request is sent.
                    if(StringUtils.isEmpty(chose)){
                        toast("您还没有选中要删除的食物")
                    }else{
                        presenter.deleteMultipleSport(chose)
                    }
                }
            }.lparams(matchParent,dip(40)){
                horizontalMargin = dip(15)
                bottomMargin = dip(15)
                gravity = Gravity.BOTTOM
            }
            noData = textView{
                text = "暂时没有记录"
                textSize = 18.0f
                textColor = Color.LTGRAY
                visibility = View.GONE
            }.lparams(wrapContent,wrapContent){
                gravity = Gravity.CENTER
            }
        }
    }

    override fun initData() {
        // The result arrives asynchronously through rendView.
        presenter.getManageSportList(DateUtils.currentDate())
    }

    override fun rendView(sportAry:MutableList<MutableList<SportData>>){
        // With no groups at all, the edit action is hidden so selection mode can't be entered.
        if(sportAry.size == 0){
            recyclerView.visibility = View.GONE
            noData.visibility = View.VISIBLE
            mTitleBar.rightTv.visibility = View.GONE
        }else{
            for (ary:MutableList<SportData> in sportAry){
                for (sport in ary){
                    // Fills categoryName, which the row binder shows.
                    sport.setCategoryString()
                    listData.add(sport)
                }
            }
            listArray = sportAry
            noData.visibility = View.GONE
            mTitleBar.rightTv.visibility = View.VISIBLE
            // The adapter is attached before reset so the data lands in a displayed list.
            recyclerView.adapter = adapter
            adapter.LinearDivider { any, i, view, recyclerView ->
                AmazingAdapter.Divider(dip(1), dip(80), 0, Color.LTGRAY)
            }
            // For example, three rows with recordIds 4, 9, 12 give keys 0,1,2 mapped to (4,false),
            // (9,false), (12,false).
            for (i in 0..listData.size - 1){
                choseIndexAry.put(i, Pair(listData[i].recordId, false))
            }
            adapter.reset(listData)
        }
    }

    /**
     * Built on first access, by rendView or the title bar's click action; a single instance serves
     * every row.
     */
    val adapter by lazy {
        // Each row gets its own converter object, so the view fields below belong to that row.
        ListAdapter(holderConverterFactory = {
            object : HolderConverter<SportData>() {
                override fun createView(context: Context): View {
                    return with(context) {
                        relativeLayout {
                            layoutParams = ViewGroup.LayoutParams(matchParent, dip(70))
                            choseIv = imageView{
                                id = viewId()
                                imageResource = R.drawable.individuation_select_normal1
                                visibility = View.GONE
                            }.lparams(wrapContent,wrapContent){
                                marginStart = dip(15)
                                centerVertically()
                            }
                            nameTv = textView{
                                id = viewId()
                                text = "跑步"
                                textSize = 16.0f
                            }.lparams(wrapContent, wrapContent){
                                marginStart = dip(20)
                                topMargin = dip(10)
                                rightOf(choseIv)
                            }
                            categoryTv = textView{
                                    id = viewId()
                                    text = "有氧运动"
                                    textSize = 15.0f
                                    textColor = Color.LTGRAY
                                }.lparams(wrapContent, wrapContent){
                                    topMargin = dip(5)
                                    below(nameTv)
                                    sameLeft(nameTv)
                                }
                            kcalTv = textView(){
                                id = viewId()
                                text = "800kcal"
                                textSize = 16.0f
                            }.lparams(wrapContent,wrapContent){
                                marginEnd = dip(30)
                                alignParentEnd()
                                centerVertically()
                            }
                        }
                    }
                }
                lateinit var  nameTv: TextView
                lateinit var choseIv:ImageView
                lateinit var categoryTv: TextView
                lateinit var kcalTv: TextView

                /**
                 * When choseIndexAry is still empty, this seeds the row's entry; otherwise it
                 * draws the ticked image recoloured to themeColor or the plain unticked one.
                 */
                override fun initData(data: SportData, index: Int) {
                    when(mTitleBar.rightTv.text.toString()){
                        "编辑" -> choseIv.visibility = View.GONE
                        "完成" -> choseIv.visibility = View.VISIBLE
                    }
                    nameTv.text = data.sportName
                    categoryTv.text = data.categoryName
                    kcalTv.text = data.calories.toString() + "kcal"
                    if(choseIndexAry.size() == 0){
                        choseIndexAry.put(index,Pair(data.recordId,false))
                    }else{
                        if(choseIndexAry.get(index).second){
                            choseIv.imageBitmap = ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.individuation_select_normal2), themeColor)
                        }else{
                            choseIv.imageResource = R.drawable.individuation_select_normal1
                        }
                    }
                }

                /**
                 * In "完成" mode a tap flips the row's flag, swaps the image and adds or removes the
                 * item in deleteList; in "编辑" mode it opens the record editor.
                 */
                override fun onClick(data: SportData, index: Int) {
                    when(mTitleBar.rightTv.text.toString()){
                        "完成" -> {
                            if(choseIndexAry.get(index).second){
                                choseIv.imageResource = R.drawable.individuation_select_normal1
                                choseIndexAry.put(index,Pair(data.recordId,false))
                                deleteList.remove(data)
                            }else{
                                choseIv.imageBitmap = ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.individuation_select_normal2), themeColor)
                                choseIndexAry.put(index,Pair(data.recordId,true))
                                deleteList.add(data)
                            }
                        }
                        "编辑" -> {
                            context.startActivity<UpdateRecordActivity>( "key_food_model" to data.sportDataToFoodModel(), KEY_RECORD_ID to recordId)
                        }
                    }

                }
            }
        }
    )}

    /**
     * Order matters: listData is trimmed before selection keys are reseeded, so positions match
     * the shortened list, and deleteList is read before it is cleared.
     */
    override fun deleteMultipleSportSuccess() {
        toast("删除成功")
        listData.removeAll(deleteList)
        choseIndexAry.clear()
        for (i in 0..listData.size - 1){
            choseIndexAry.put(i, Pair(listData[i].recordId, false))
        }
        adapter.reset(listData)
        //deleteAry按分类存放删除时选中的项
        val deleteAry = Array(listArray.size,{ArrayList<SportData>()})
        for(item in deleteList){
            deleteAry[item.category - 6].add(item)
        }
        // subtract returns a set, so each group comes back without the deleted items and with
        // duplicates collapsed.
        deleteAry.forEachIndexed{i,ary -> listArray[i] = listArray[i].subtract(ary).toMutableList()}
        // Other subscribers receive the trimmed groups under the action "sportDelete".
        QNBus.post(QNEvent("sportDelete",listArray))
        deleteList.clear()
    }

    @Subscribe
    fun onEventSportUpdate(qnEvent: QNEvent<SportData>){
        when(qnEvent.action){
            "sportUpdate" -> {
                for((index,sport) in listData.withIndex()){
                    if(sport.recordId == qnEvent.data!!.recordId){
                        listData[index].calories = qnEvent.data!!.calories
                        adapter.updateSection(index)
                        return
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after super.onDestroy stops bus delivery to the finished activity.
        QNBus.unregister(this)
    }



}

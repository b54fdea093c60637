/*
 * Shows today's food records as a list where the title bar's right label switches between browsing
 * and a multi-select delete mode, and the label text itself is the mode state that every handler
 * compares against. initData asks the presenter for today's list, and the presenter answers
 * through rendView, which flattens the grouped records into listData and marks every row
 * unselected in choseIndexAry. In browse mode a row tap opens UpdateRecordActivity. In select mode
 * a tap toggles the row in both choseIndexAry and deleteList. The delete button sends the selected
 * record ids to the presenter, and deleteMultipleFoodSuccess trims the list and posts the shrunken
 * groups on QNBus.
 */
package com.torravel.health.dietexercise.view.activity

import android.content.Context
import android.content.Intent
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.QNBus
import com.torravel.health.base.QNEvent
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.clubcircle.apiresult.FoodData
import com.torravel.health.clubcircle.view.activity.UpdateRecordActivity
import com.torravel.health.dietexercise.constant.FoodQueryConstant
import com.torravel.health.dietexercise.model.FoodModel
import com.torravel.health.dietexercise.presentation.PictureManagerPresenter
import com.torravel.health.dietexercise.presentation.PictureManagerView
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.setPictureUrl
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class PictureManagerActivity: KotlinActivityWithPresenter<PictureManagerPresenter,PictureManagerView>(),PictureManagerView{

    override val presenter: PictureManagerPresenter = PictureManagerPresenter(this)
    /**
     * Maps row index to (recordId, selected); keys run 0..n-1 after rendView or a deletion, so
     * get(i) reads row i.
     */
    var choseIndexAry=SparseArray<Pair<Long,Boolean>>()
    lateinit var deleteBtn:Button
    /**
     * Grouped records as delivered to rendView; deleteMultipleFoodSuccess uses FoodData.category
     * as the index into these groups.
     */
    lateinit var listArray: List<List<FoodData>>
    /**
     * All records flattened in group order; row positions in the adapter are indexes into this
     * list.
     */
    var listData=ArrayList<FoodData>()
    /**
     * Records currently ticked, kept in step with choseIndexAry by the row click handler and used
     * to prune the lists once the server confirms.
     */
    var deleteList=ArrayList<FoodData>()
    /**
     * Read from the launching intent (0 when absent) and forwarded unchanged to
     * UpdateRecordActivity.
     */
    var recordId=0L
    lateinit var recyclerView:RecyclerView
    lateinit var noData:TextView

    override fun initView() {
        // Registered for "update" events here and unregistered in onDestroy.
        QNBus.register(this)
        recordId=intent.getLongExtra(KEY_RECORD_ID,0)
        verticalLayout {
            backgroundColor=Color.WHITE
            mTitleBar = titleBar {
                setCaptionText("饮食管理")
                setRightText("编辑")
                // Compares the label text to decide the mode, so these strings must match those
                // checked in the row binder and click handler.
                setRightClickAction {
                    if(rightTv.text.toString()=="编辑"){
                        deleteBtn.visibility=View.VISIBLE
                        setRightText("完成")
                    }else{
                        deleteBtn.visibility=View.GONE
                        setRightText("编辑")
                    }
                    // Rebinds every row so initData shows or hides the selection marker for the
                    // new mode.
                    adapter.notifyDataSetChanged()

                }
            }
            recyclerView= recyclerView{
                id= viewId()
                var llManager=LinearLayoutManager(context)
                layoutManager=llManager
            }.lparams(matchParent, 0){
                weight=1f
            }
            deleteBtn=button {
                id= viewId()
                text="删除"
                textSize=16f
                themeColorBg()
                visibility=View.GONE
                onClick {
                    // Joins the record ids of selected rows with commas, e.g. rows holding ids 12
                    // and 15 selected gives "12,15".
                    var chosedUuid=""
                    for (i in 0..choseIndexAry.size()-1){
                        if(choseIndexAry.get(i).second){
                            if(!chosedUuid.isEmpty())chosedUuid+=","
                            chosedUuid+=choseIndexAry.get(i).first
                        }
                    }
                    // Nothing selected means no request and only a prompt.
                    if (StringUtils.isEmpty(chosedUuid)){
                        toast("您还没有选中要删除的食物")
                        return@onClick
                    }
                    presenter.deleteMultipleFood(chosedUuid)
                }
            }.lparams(matchParent, dip(40)){
                gravity=Gravity.BOTTOM
                bottomMargin=dip(15)
                horizontalMargin=dip(15)
            }
            noData= textView {
                text="暂时没有记录"
                textSize=18f
                textColor=Color.LTGRAY
                visibility=View.GONE
            }.lparams {
                gravity=Gravity.CENTER
            }
        }
    }

    override fun initData() {
        // Only the current date is ever requested.
        val nowDate=DateUtils.currentDate()
        presenter.getManageFoodList(nowDate)
    }

    override fun rendView(foodAry: MutableList<MutableList<FoodData>>) {
        // An empty outer list hides the list and the edit label; a non-empty outer list of empty
        // groups still takes the else branch.
        if(foodAry.size==0){
            recyclerView.visibility=View.GONE
            noData.visibility=View.VISIBLE
            mTitleBar.rightTv.visibility=View.GONE
        }else{
            for (i in foodAry.indices){
                for (c in foodAry[i].indices){
                    foodAry[i][c].setCategoryString()
                    listData.add(foodAry[i][c])
                }
            }
            listArray=foodAry
            noData.visibility=View.GONE
            mTitleBar.rightTv.visibility=View.VISIBLE
            recyclerView.adapter=adapter
            adapter.LinearDivider { _, _, _, _ -> AmazingAdapter.Divider(dip(1), dip(80), color = Color.LTGRAY) }
            // Every row starts unselected, one entry per flattened record.
            for(i in listData.indices) choseIndexAry.put(i,Pair(listData[i].recordId,false))
            adapter.reset(listData)
        }

    }

    override fun deleteMultipleFoodSuccess() {
        toast("删除成功")
        // removeAll relies on FoodData equality to find the deleted rows.
        listData.removeAll(deleteList)
        // drop selections of removed rows before rebuilding them for the shorter list
        choseIndexAry.clear()
        if(listData.lastIndex>=0){
            for (i in 0..listData.lastIndex){
                choseIndexAry.put(i,Pair(listData[i].recordId,false))
            }
        }
        adapter.reset(listData)
        // One bucket per group; a deleted item with category 1 lands in bucket 1 and is later
        // removed from listArray[1].
        val deleteAry=Array<ArrayList<FoodData>>(listArray.size,{index-> ArrayList<FoodData>() })
        for (item in deleteList){
            deleteAry[item.category].add(item)
        }
        // subtract returns the group's items not in the bucket, as a distinct set in original
        // order, which is then turned back into a list.
        for((i,list) in deleteAry.withIndex()){
            (listArray as MutableList<List<FoodData>>)[i]=listArray[i].subtract(list).toMutableList()
        }
        // Lets other subscribers replace their grouped data with the trimmed groups.
        QNBus.post(QNEvent("delete",listArray))
        // Cleared after use so the next selection starts empty, matching the freshly reset
        // choseIndexAry.
        deleteList.clear()
    }

    /**
     * Built on first use, either when rendView attaches it or when the mode label is tapped.
     */
    val adapter by lazy {
        ListAdapter<FoodData> {
            object : HolderConverter<FoodData>(){

                lateinit var choseIv:ImageView
                lateinit var imageIv:ImageView
                lateinit var nameTv:TextView
                lateinit var categoryTv:TextView
                lateinit var kcalTv:TextView

                /**
                 * Row layout: marker, 50dp round picture, name above category, calories at the
                 * end; placeholder texts are overwritten in initData.
                 */
                override fun createView(context: Context): View {
                    return context.relativeLayout{
                        layoutParams = ViewGroup.LayoutParams(matchParent, dip(70))
                        choseIv=imageView {
                            id= viewId()
                            imageResource=R.drawable.individuation_select_normal1
                            visibility=View.GONE
                        }.lparams{
                            marginStart=dip(15)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                        imageIv=circleImageView  {
                            id= viewId()
                            setImageResource(R.drawable.default_picture_image)
                        }.lparams(dip(50),dip(50)){
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            addRule(RelativeLayout.RIGHT_OF,choseIv.id)
                            marginStart=dip(20)
                        }
                        nameTv=  textView {
                            id=viewId()
                            text="鸡蛋"
                            textSize=16f
                        }.lparams{
                            addRule(RelativeLayout.RIGHT_OF,imageIv.id)
                            marginStart=dip(20)
                            addRule(RelativeLayout.ALIGN_TOP,imageIv.id)
                        }
                        categoryTv=textView {
                            id=viewId()
                            text="早餐"
                            textSize=15f
                            textColor=Color.LTGRAY
                        }.lparams {
                            addRule(RelativeLayout.BELOW,nameTv.id)
                            topMargin=dip(15)
                            addRule(RelativeLayout.ALIGN_LEFT,nameTv.id)
                        }
                        kcalTv=textView {
                            id= viewId()
                            text="200kcal"
                            textSize=16f
                        }.lparams{
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                            marginEnd=dip(30)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                    }
                }

                override fun initData(data: FoodData, index: Int) {
                    when(mTitleBar.rightTv.text.toString()){
                        "编辑"-> choseIv.visibility=View.GONE
                        "完成"-> choseIv.visibility=View.VISIBLE
                    }

                    imageIv.setPictureUrl(data.imageUrl)
                    nameTv.text=data.foodName
                    categoryTv.text=data.categoryName
                    kcalTv.text="${data.calories}kcal"
                    // Views are recycled, so the marker image is redrawn from the selection map on
                    // each bind rather than kept on the view; an empty map gets a seed entry for
                    // this row instead.
                    if(choseIndexAry.size()==0){
                        choseIndexAry.put(index, Pair(data.recordId,false))
                    } else if(choseIndexAry.get(index).second){
                        // The selected marker is the second drawable recoloured with the theme
                        // colour by ImageUtils, decoded again on each bind.
                        choseIv.imageBitmap=ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources,
                                R.drawable.individuation_select_normal2),
                                themeColor)
                    } else {
                        choseIv.imageResource=R.drawable.individuation_select_normal1
                    }
                }

                /**
                 * In browse mode a tap edits the record; in select mode it toggles the row.
                 */
                override fun onClick(data: FoodData, index: Int) {
                    when(mTitleBar.rightTv.text.toString()){
                        "编辑" ->{
                            var model= FoodModel()
                            model.name=data.foodName
                            // Category is the position of foodCode in categoryNamesEn; with no
                            // match the FoodModel default stays, and with several matches the last
                            // one wins.
                            for (i in FoodQueryConstant.categoryNamesEn.indices){
                                if(data.foodCode==FoodQueryConstant.categoryNamesEn[i]){
                                    model.category=i
                                }
                            }
                            model.recordId=data.recordId
                            model.localImage=data.imageUrl
                            model.recordCal=data.calories
                            model.serverId=data.foodId
                            // Passes this screen's recordId along with the built model under
                            // literal keys.
                            startActivity<UpdateRecordActivity>("key_food_model" to model,"key_record_id" to  recordId)
                        }
                        "完成" ->{
                            // Map and deleteList are changed together because the delete request
                            // reads the map while the success handler reads deleteList.
                            if(choseIndexAry.get(index).second){
                               choseIv.imageResource=R.drawable.individuation_select_normal1
                                choseIndexAry.put(index, Pair(data.recordId,false))
                                deleteList.remove(data)
                            } else {
                                choseIv.imageBitmap=ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources,
                                        R.drawable.individuation_select_normal2),
                                        themeColor)
                                choseIndexAry.put(index, Pair(data.recordId, true))
                                deleteList.add(data)
                            }
                        }
                    }
                }

            }
        }
    }
    /**
     * On "update", patches calories and picture of the first row with the same recordId and
     * refreshes only that row; a null event data throws.
     */
    @Subscribe
    fun  onEvent(qnEvent: QNEvent<FoodData>){
        qnEvent.apply {
            when(action){
                "update"-> {
                    for(i in listData.indices){
                        if(listData[i].recordId==data!!.recordId){
                            listData[i].calories=data!!.calories
                            listData[i].imageUrl=data!!.imageUrl
                            adapter.updateSection(i)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        QNBus.unregister(this)
    }
    companion object{
        const val KEY_RECORD_ID="key_record_id"
        /**
         * Builds the launch intent whose extra initView reads back as recordId.
         */
        public fun getCallIntent(context: Context,recordId:Long): Intent {
            var  intent=Intent(context,PictureManagerActivity::class.java)
            intent.putExtra(KEY_RECORD_ID,recordId)
            return intent
        }
    }

}

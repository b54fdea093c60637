/*
 * Shows a list of goal choices in a RecyclerView. Each row puts a bean's description and its
 * item's message into text views, and outlines the name with a rounded drawable. Taps on the name
 * are passed to the presenter's choseGoal. The drawables and the text color selector are built
 * lazily once per adapter and shared by every row. refresh swaps the list contents and redraws all
 * rows.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.user.consts.UserGoalAndPower
import com.torravel.health.user.model.ChoseGoalBean
import com.torravel.health.user.presenter.ChoseGoalPresenter

class ChoseGoalAdapter(val ctx: Context,val mPresent: ChoseGoalPresenter, val datas: ArrayList<ChoseGoalBean>,val themeColor:Int) : RecyclerView.Adapter<ChoseGoalAdapter.ChoseShapeViewHolder>(){

    private  val TAG = "ChoseGoalAdapter"

    /**
     * Rounded outline with a 40dp corner radius, a transparent fill and a 1dp gray border.
     */
    private val normalBg by lazy {
        GradientDrawableUtils.getDrawable(UIUtils.dpToPx(40f).toFloat(),Color.TRANSPARENT,ctx.resources.getColor(R.color.color_gray_c0c0c0),UIUtils.dpToPx(1f))
    }
    /**
     * Same shape as normalBg, but the border uses themeColor.
     */
    private val selectedBg by lazy {
        GradientDrawableUtils.getDrawable(UIUtils.dpToPx(40f).toFloat(),Color.TRANSPARENT,themeColor,UIUtils.dpToPx(1f))
    }
    /**
     * Used for unselected rows: the themed border while pressed, the gray one otherwise. The entry
     * with the empty state set matches any state, so it has to be added last.
     */
    private val tvBg by lazy {
        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed),selectedBg)
            addState(intArrayOf(),normalBg)

        }
    }
    /**
     * Text is themeColor when pressed or selected and gray otherwise. The first matching state set
     * wins, so the empty set at index 2 is the fallback.
     */
    private val textColorSelector by lazy {
        val array = IntArray(3)
        array[0] = themeColor
        array[1] = themeColor
        array[2] = ctx.resources.getColor(R.color.color_gray_333333)

        val tempList1 = arrayOfNulls<IntArray>(3)
        val tempList2 = IntArray(1)
        tempList2[0] = android.R.attr.state_pressed
        tempList1[0] = tempList2
        val tempList3 = IntArray(1)
        tempList3[0] = android.R.attr.state_selected
        tempList1[1] = tempList3
        val tempList4 = IntArray(0)
        tempList1[2] = tempList4
        return@lazy ColorStateList(tempList1,array)
    }



    override fun onBindViewHolder(holder: ChoseShapeViewHolder , position: Int) {
        var bean = datas[position]
        holder.des.text = bean.des
        holder.name.text = bean.item?.msg ?: ""
        // Selected rows keep the themed border whatever their state. Other rows only show it while
        // pressed.
        if (bean.isSelected){
            holder.name.background = selectedBg
        }else{
            holder.name.background = tvBg
        }
        holder.name.setTextColor(textColorSelector)
        holder.name.setOnClickListener {
            LogUtils.error(TAG,"${holder.name.text.toString().trim()};${it.isPressed}")
            // item must be non-null here, because the !! throws on a null item even though the
            // text above falls back to empty.
            mPresent.choseGoal(bean.item!!)
        }
        // Turns on the selected branch of textColorSelector.
        holder.name.isSelected = bean.isSelected
        // The else branch is needed because holders are recycled. For example, with 3 items only
        // position 2 hides ll.
        if (position == datas.lastIndex){
            holder.ll.visibility = View.GONE
        }else{
            holder.ll.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoseShapeViewHolder {
        var view = LayoutInflater.from(ctx).inflate(R.layout.item_chose_goal_rv,parent,false)
        return ChoseShapeViewHolder(view)
    }

    inner  class ChoseShapeViewHolder(view: View):RecyclerView.ViewHolder(view){
        /**
         * Each view is looked up on first access and then cached in its holder.
         */
        val ll by lazy {
            view.findViewById<View>(R.id.item_chose_goal_ll) as LinearLayout
        }
        val name by lazy {
            view.findViewById<View>(R.id.item_chose_goal_name) as TextView
        }
        val des by lazy {
            view.findViewById<View>(R.id.item_chose_goal_des) as TextView
        }
    }

    override fun getItemCount()=datas.size
    /**
     * Clears and refills the adapter's own list in place, then rebinds every row.
     */
    fun refresh(datas:ArrayList<ChoseGoalBean>){
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }
}

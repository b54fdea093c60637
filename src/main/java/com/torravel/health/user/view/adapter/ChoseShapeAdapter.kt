/*
 * Shows a list of choice beans in a RecyclerView: each row has a pressable label, with the bean's
 * item message as its text, and a description line. Bound rows take their outline and text color
 * from the theme color passed in. A tap hands the row's item to the presenter. The caller later
 * pushes new data through refresh, which redraws the list.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.ui.UIUtils.dpToPx
import com.torravel.health.user.model.ChoseShapeBean
import com.torravel.health.user.presenter.ChoseShapePresenter

class ChoseShapeAdapter(val ctx: Context, val mPresenter: ChoseShapePresenter, val datas: ArrayList<ChoseShapeBean>, val themeColor: Int) : RecyclerView.Adapter<ChoseShapeAdapter.ChoseShapeViewHolder>() {

    private val TAG = "ChoseShapeAdapter"

    /**
     * Built once, on first use. It differs from selectedBg only in the gray color argument.
     */
    private val normalBg by lazy {
        GradientDrawableUtils.getDrawable(dpToPx(40f).toFloat(), Color.TRANSPARENT, ctx.resources.getColor(R.color.color_gray_c0c0c0),dpToPx(1f))
    }

    private val selectedBg by lazy {
        GradientDrawableUtils.getDrawable(dpToPx(40f).toFloat(), Color.TRANSPARENT, themeColor,dpToPx(1f))
    }

    /**
     * StateListDrawable uses the first state set that matches, so the empty set must come last;
     * placed first, it would match every state and hide the pressed look.
     */
    private val tvBg by lazy {
        val selector = StateListDrawable()
        selector.addState(intArrayOf(android.R.attr.state_pressed), selectedBg)
        selector.addState(intArrayOf(), normalBg);
        selector
    }

    /**
     * This also resolves to the first matching entry, so a pressed or selected label takes the
     * theme color and any other label falls back to the gray.
     */
    private val textColorSelector by lazy {
        val colors = intArrayOf(themeColor, themeColor, ctx.resources.getColor(R.color.color_gray_333333))
        val states = Array<IntArray>(3) { i ->
            when (i) {
                0 -> intArrayOf(android.R.attr.state_pressed)
                1 -> intArrayOf(android.R.attr.state_selected)
                else -> intArrayOf()
            }
        }
        val colorList = ColorStateList(states, colors)
        colorList
    }

    override fun onBindViewHolder(holder: ChoseShapeViewHolder, position: Int) {
        var bean: ChoseShapeBean = datas[position]
        holder.tv.text = bean.item?.msg ?: ""
        holder.des.text = bean.des
        // Selected rows keep the theme outline at all times, while other rows get the selector, so
        // they change only while pressed.
        if (bean.isSelected) {
            holder.tv.background = selectedBg
        } else {
            holder.tv.background = tvBg
        }
        holder.tv.setTextColor(textColorSelector)

        // The listener is set again on each bind, so it always captures this position's bean.
        holder.tv.setOnClickListener {
            LogUtils.log(TAG, holder.tv.text.toString().trim() + ";" + it.isPressed)
            mPresenter.choseShape(bean.item!!)
        }
        // This flag drives the selected entry of the text color list.
        holder.tv.isSelected = bean.isSelected
        // The last entry shows only its description
        if(position==datas.lastIndex){
            holder.tv.visibility = View.GONE
        } else {
            // Holders are recycled, so visibility must be reset here or a reused last-row holder
            // would stay hidden.
            holder.tv.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoseShapeViewHolder {
        var v = LayoutInflater.from(ctx).inflate(R.layout.item_chose_shape_rv, parent, false)
        return ChoseShapeViewHolder(v)

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * This redraws the whole list rather than only the rows that changed.
     */
    fun refresh(datas: ArrayList<ChoseShapeBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }


    inner class ChoseShapeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The lookup runs once per holder, and the result is cached for later binds.
         */
        val tv by lazy { view.findViewById<View>(R.id.item_chose_shape_tv) as TextView }
        val des by lazy { view.findViewById<View>(R.id.item_chose_shape_des) as TextView }

    }
}

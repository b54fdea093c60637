/*
 * Drives a row of indicator dots, one per banner. The dot whose index equals curPosition gets the
 * highlighted background, and every other dot gets the plain one. Setting the position or the list
 * rebinds all rows.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.torravel.health.R
import com.torravel.health.domain.measure.BannersBean

class BannerIndexLoopAdapter(val mContext: Context, val list: ArrayList<BannersBean>) : RecyclerView.Adapter<BannerIndexLoopAdapter.BannerIndexLoopHolder>() {

    private var curPosition: Int = 0

    /**
     * Only a value from 0 until list.size lights a dot; any other value leaves every dot plain.
     */
    fun curPosition(position: Int) {
        curPosition = position
        notifyDataSetChanged()
    }

    /**
     * Changes the ArrayList passed to the constructor in place, so the caller's list changes too.
     */
    fun setList(newList: List<BannersBean>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BannerIndexLoopHolder, position: Int) {
        if (list.size > 0) {
            holder.iv_banner_index?.apply {
                if (curPosition == position) {
                    setBackgroundResource(R.drawable.shape_cur_family_member_bg)
                } else {
                    setBackgroundResource(R.drawable.shape_other_family_member_bg)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerIndexLoopHolder {
        return BannerIndexLoopHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_loop_index, parent, false))
    }

    class BannerIndexLoopHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_banner_index: ImageView? = view.findViewById(R.id.iv_banner_index) as ImageView
    }
}

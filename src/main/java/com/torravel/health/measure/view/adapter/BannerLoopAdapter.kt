/*
 * Feeds a banner carousel that seems endless: with two or more banners it reports Int.MAX_VALUE
 * items and maps each position back to a banner by modulo. Tapping a banner opens its link_url in
 * Html5Activity. setList changes the constructor's list in place.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.torravel.health.R
import com.torravel.health.domain.measure.BannersBean
import com.torravel.health.user.view.activity.Html5Activity
import com.makeramen.roundedimageview.RoundedImageView

class BannerLoopAdapter(val mContext: Context, val list: ArrayList<BannersBean>) : RecyclerView.Adapter<BannerLoopAdapter.BannerLoopViewHolder>() {

    override fun getItemCount(): Int {
        // With 0 or 1 banners the count is exact, so a single banner does not loop.
        return if (list.size < 2) list.size else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BannerLoopViewHolder, position: Int) {
        // Guards the modulo below against a zero divisor. For example, with 3 banners, position 7
        // shows banner 7 % 3 = 1.
        if (list.size > 0) {
            holder.adv_iv?.apply {
                // Stays behind the image and is visible until Glide finishes loading it.
                setBackgroundResource(R.drawable.bg_loading_banner)
                Glide.with(mContext)
                        .load(list[position % list.size].file_url)
                        .into(this)
                setOnClickListener {
                    mContext.startActivity(Html5Activity.getCallIntent(mContext, list[position % list.size].link_url))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerLoopViewHolder {
        return BannerLoopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_loop, parent, false))
    }

    fun setList(newList: List<BannersBean>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    class BannerLoopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var adv_iv: RoundedImageView? = view.findViewById(R.id.adv_iv) as RoundedImageView
    }
}

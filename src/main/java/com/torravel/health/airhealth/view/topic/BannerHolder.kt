/*
 * Shows a list of AdPhotoModel as a paging banner that fills one list row. createView builds the
 * banner once, sized from the screen width. bindData supplies the pages, the indicator drawables
 * and a click handler for the bound list. Paging runs only between startAutoPlay and stopAutoPlay
 * calls, because bindData never starts it.
 */
package com.torravel.health.airhealth.view.topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torravel.health.airhealth.circle.AdPhotoModel
import com.torravel.health.airhealth.service.CircleService
import com.torravel.health.airhealth.widget.viewpager.ConvenientBanner
import com.torravel.health.airhealth.widget.viewpager.OnBannerPageChangeListener
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.other.util.DensityUtil
import com.dravanex.health.R
import org.jetbrains.anko.matchParent

/**
 * Banner
 */
class BannerHolder : BaseItemView<List<AdPhotoModel>>() {

  lateinit var banner: ConvenientBanner<AdPhotoModel>

  override fun createView(context: Context): View {
    banner = ConvenientBanner(context, true)
    // The height is a fixed ratio of the screen width: a 1080 px wide screen gives (1080 *
    // 0.3166667f).toInt() = 342 px.
    banner.layoutParams = RecyclerView.LayoutParams(matchParent, (DensityUtil.screenWidth * 0.3166667f).toInt())
    return banner
  }

  override fun bindData(data: List<AdPhotoModel>, position: Int) {
    // Banner
    banner.setPages(BannerItemCreator, data)
        .setPageIndicator(intArrayOf(R.drawable.ic_page_indicator_focused, R.drawable.ic_page_indicator))
        .setOnItemClickListener(object :OnBannerPageChangeListener {
          override fun onPageSelected(position: Int) {
            // The position indexes the list captured by this bind, so each bindData call installs
            // a listener tied to its own data.
            val curModel = data[position]
            curModel.handleClick(context, CircleService.instance)
          }
        })
  }

  override fun startAutoPlay() {
    banner.startTurning(5000)
  }

  override fun stopAutoPlay() {
    banner.stopTurning()
  }

}

/*
 * Wraps a ConvenientBanner of ad photos as a RecyclerView item. createView builds the banner and
 * must run first, because the lateinit banner field is used by every other method. initData binds
 * the pages, page indicator and click navigation. The attach and detach callbacks start and stop
 * automatic page turning.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torravel.health.R
import com.torravel.health.airhealth.bizcase.CircleCase
import com.torravel.health.airhealth.model.AdPhotoModel
import com.torravel.health.airhealth.widget.viewpager.CBViewHolderCreator
import com.torravel.health.airhealth.widget.viewpager.ConvenientBanner
import com.torravel.health.airhealth.widget.viewpager.NetworkImageHolderView
import com.torravel.health.airhealth.widget.viewpager.OnItemClick
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.other.ui.UIUtils
import org.jetbrains.anko.matchParent

class ConvenientBannerHolderConverter : HolderConverter<List<AdPhotoModel>>() {
    lateinit var banner: ConvenientBanner<AdPhotoModel>

    override fun createView(context: Context): View {
        banner = ConvenientBanner(context, true)
        // The height scales with screen width. For example, a 1000 px wide screen gives 316.67,
        // which is truncated to 316 px.
        banner.layoutParams = RecyclerView.LayoutParams(matchParent, (UIUtils.screenWidth * 0.3166666666f).toInt())
        return banner
    }


    override fun initData(data: List<AdPhotoModel>, index: Int) {
        banner.setPages(CBViewHolderCreator<NetworkImageHolderView>() { NetworkImageHolderView() }, data)
                .setPageIndicator(intArrayOf(R.drawable.ic_page_indicator_focused, R.drawable.ic_page_indicator))
                .setOnItemClickListener(OnItemClick {
                    // The index it points into data, so the tapped page's model performs its own
                    // navigation with CircleCase.
                    data[it].navigate(context, CircleCase)
                })
    }

    override fun onViewAttached() {
        // Turns pages every 5000 ms only while attached, and onViewDetached stops it.
        banner.startTurning(5000)
    }

    override fun onViewDetached() {
        banner.stopTurning()
    }
}

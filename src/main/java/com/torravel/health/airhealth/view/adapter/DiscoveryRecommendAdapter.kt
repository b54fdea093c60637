/*
 * Feeds a discovery list. A refresh rebuilds the sections as one banner section holding the whole
 * ad photo list, followed by one section per topic, and a later page only appends topics. Attach
 * and detach events are passed on to each section holder's converter, and lastTopic follows the
 * newest loaded topic.
 */
package com.torravel.health.airhealth.view.adapter

import android.support.v7.widget.RecyclerView

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.result.DiscoveryRecommendResult
import com.torravel.health.airhealth.view.holder.ConvenientBannerHolderConverter
import com.torravel.health.airhealth.view.holder.TopicHolderConverter
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.adapter.AmazingAdapter
import com.shizhefei.mvc.IDataAdapter

class DiscoveryRecommendAdapter(val topicPloy: TopicPloy, val themeColor: Int, val topicOperation: TopicOperation) : AmazingAdapter<Any, Any>(
        listOf<Any>(),
        {
            type ->
            if (type != 0) TopicHolderConverter(false, topicPloy, themeColor, topicOperation)
            else ConvenientBannerHolderConverter()
        },
        {
            // A List section gets type 0 and a banner converter. TopicModel gets 1 and anything
            // else gets 2, and both nonzero types build the same topic converter.
            section, index ->
            when (section) {
                is List<*> -> 0
                is TopicModel -> 1
                else -> 2
            }
        }), IDataAdapter<DiscoveryRecommendResult> {

    // 最后一个话题
    var lastTopic: TopicModel? = null

    // Holders that are not section holders are ignored here and on detach.
    override fun onViewAttachedToWindow(holder: AmazingAdapter.ViewHolder) {
        if (holder is AmazingAdapter<*, *>.SectionViewHolder) {
            holder.converter?.onViewAttached()
        }
    }

    override fun onViewDetachedFromWindow(holder: AmazingAdapter.ViewHolder) {
        if (holder is AmazingAdapter<*, *>.SectionViewHolder) {
            holder.converter?.onViewDetached()
        }
    }

    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }

    override fun notifyDataChanged(data: DiscoveryRecommendResult, isRefresh: Boolean) {
        if (isRefresh) {
            sections.clear()
            // The ad list counts as a single section, so a refresh with three topics gives four
            // sections, [ads, t1, t2, t3], and isEmpty stays false after any refresh.
            sections.add(data.adPhotoModelList)
            sections.addAll(data.topicModelList)
            clearIndexCache()
        } else {
            addSections(data.topicModelList)
        }
        // A page with no topics leaves lastTopic at the previous last topic.
        if (data.topicModelList.size > 0) {
            lastTopic = data.topicModelList.last()
        }
    }

    override fun getData(): DiscoveryRecommendResult? {
        return null
    }
}

/*
 * Backs a topic list that may open with a circle header. On refresh the sections become the
 * optional circle followed by the topics, and later pages append topics. A CircleModel section
 * gets view type 0 and a circle converter with the optional click listener, and every other
 * section gets a topic converter. Attach and detach events go to each section holder's converter,
 * and lastTopic tracks the last topic loaded.
 */
package com.torravel.health.airhealth.view.adapter

import android.support.v7.widget.RecyclerView

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.view.holder.CircleClickListener
import com.torravel.health.airhealth.view.holder.CircleTopicHolderConverter
import com.torravel.health.airhealth.view.holder.TopicHolderConverter
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.adapter.AmazingAdapter
import com.shizhefei.mvc.IDataAdapter

class KotlinTopicListAdapter(val topicPloy: TopicPloy,
                             val themeColor: Int,
                             val topicOperation: TopicOperation,
                             val circleClickListener: CircleClickListener? = null) : AmazingAdapter<Any, Any>(
        listOf<Any>(),
        {
            itemType: Int ->
            when (itemType) {
                0 -> CircleTopicHolderConverter(themeColor, circleClickListener)
                else -> TopicHolderConverter(false, topicPloy, themeColor, topicOperation)
            }
        },
        {
            item, index ->
            when (item) {
                is CircleModel -> 0
                else -> 1
            }
        }), IDataAdapter<List<TopicModel>> {

    // 最后一个话题
    var lastTopic: TopicModel? = null


    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }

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


    override fun notifyDataChanged(data: List<TopicModel>, isRefresh: Boolean) {
        if (isRefresh) {
            sections.clear()
            // The circle is added only when the policy asks for it and one is set. In that case
            // the header sits at position 0 and topics start at 1; otherwise topics start at 0.
            if (topicPloy.needShowCircle && topicPloy.circle != null) {
                sections.add(topicPloy.circle)
            }
            sections.addAll(data)
            clearIndexCache()
        } else {
            addSections(data.toList())
        }

        // A page with no topics keeps the previous lastTopic.
        if (data.size > 0) {
            lastTopic = data.last()
        }
    }

    override fun getData(): List<TopicModel>? {
        return null
    }

}

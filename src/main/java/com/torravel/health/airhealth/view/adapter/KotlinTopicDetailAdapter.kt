/*
 * Shows one topic and its replies. The topic is section 0, with view type 0 and a full topic
 * converter, and every later section is a reply drawn by a reply converter. notifyDataChanged
 * keeps topicModel.replys and the section list in step, so lastReply, read from topicModel,
 * matches the last reply shown.
 */
package com.torravel.health.airhealth.view.adapter

import android.support.v7.widget.RecyclerView

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.view.holder.TopicHolderConverter
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.airhealth.view.holder.TopicReplyHolderConverter
import com.torravel.health.base.adapter.AmazingAdapter
import com.shizhefei.mvc.IDataAdapter

class KotlinTopicDetailAdapter(var topicModel: TopicModel, val topicPloy: TopicPloy, val themeColor: Int, val topicOperation: TopicOperation) : AmazingAdapter<Any, Any>(
        null,
        {
            viewType ->
            when (viewType) {
                0 -> TopicHolderConverter(true, topicPloy, themeColor, topicOperation)
                else -> TopicReplyHolderConverter(topicModel, topicPloy, themeColor, topicOperation)
            }
        },
        {
            section, index ->
            when (section) {
                is TopicModel -> 0
                else -> 1
            }
        }), IDataAdapter<TopicModel> {

    // 最后一个回复
    var lastReply: TopicReplyModel? = null

    override fun notifyDataChanged(data: TopicModel, isRefresh: Boolean) {
        if (isRefresh) {
            // A nonzero serverId means a whole topic came back, and it replaces the held one.
            // Otherwise data is treated as replies only: the held topic keeps its own fields and
            // only its reply list is swapped.
            if (data.serverId != 0L) {
                this.topicModel = data
            } else {
                this.topicModel.replys.clear()
                this.topicModel.replys.addAll(data.replys)
            }
            // Clearing the index cache after rebuilding keeps the adapter from using positions
            // worked out for the old sections.
            sections.clear()
            sections.add(topicModel)
            sections.addAll(topicModel.replys)
            clearIndexCache()
        } else {
            // Replies go into both the model and the sections, so both lists grow by the same
            // count.
            this.topicModel.replys.addAll(data.replys)
            addSections(data.replys)
        }
        // This is null when no replies are loaded.
        lastReply = if (topicModel.replys.isEmpty()) null else topicModel.replys.last()
    }

    override fun getData(): TopicModel? {
        return null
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

    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }
}

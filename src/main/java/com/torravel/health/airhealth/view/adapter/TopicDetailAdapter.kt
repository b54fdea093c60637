/*
 * Backs a RecyclerView for one topic and its replies. Row 0 holds the TopicModel, drawn by
 * TopicView, and any other row is drawn by ReviewView. notifyDataChanged either rebuilds every row
 * on refresh or appends a page of replies, and it keeps topicModel.reviewList matching the rows
 * after the topic. Row views register receivers while attached to the window and unregister them
 * when detached.
 */
package com.torravel.health.airhealth.view.adapter

import android.support.v7.widget.RecyclerView
import com.shizhefei.mvc.IDataAdapter
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.view.topic.HealthEventListener
import com.torravel.health.airhealth.view.item.ReviewView
import com.torravel.health.airhealth.view.item.TopicView
import com.torravel.health.base.adapter.BaseListAdapter

class TopicDetailAdapter(private var topicModel: TopicModel, private val topicPloy: TopicInfo,
                         private val itemSize: Int,private val topicOperation: HealthEventListener)
    :BaseListAdapter(itemViewFactory = { itemType ->
        // type 0 is the topic itself, everything else is a reply
        if (itemType == 0) TopicView<Any>(true, topicPloy,
                itemSize, topicOperation) else ReviewView<Any>(topicModel, topicPloy,
                itemSize, topicOperation)
    }, itemTypeResolver = { section, _ -> if (section is TopicModel) 0 else 1 }),IDataAdapter<TopicModel>{
    // The last reply held after the most recent load, or null when the topic has no replies.
    private var lastItem:TopicReply? = null

    /**
     * 填充主题帖和下面的评论数据到集合里面
     * @param data 主题帖的数据对象
     * @param isRefresh 是否是下拉刷新的
     */
    override fun notifyDataChanged(data: TopicModel,isRefresh:Boolean){
        if (isRefresh){
            // A nonzero topicId replaces the whole topic. A topicId of 0 keeps the current topic
            // and swaps in only the new replies.
            if (data.topicId != 0L) {
                topicModel = data
            } else {
                //只更新评论列表
                topicModel.reviewList.clear()
                topicModel.reviewList.addAll(data.reviewList)
            }
            // The rows are rebuilt as [topic, reply1, reply2, …], so the topic always sits at
            // position 0 with view type 0.
            dataList.clear()
            dataList.add(topicModel)
            dataList.addAll(topicModel.reviewList)
            notifyDataChanged()

        }else{
            // Paging appends to the topic's own reply list as well as to the adapter rows, so both
            // stay in the same order.
            topicModel.reviewList.addAll(data.reviewList)
            bindData(data.reviewList)
        }
        lastItem = if (!topicModel.reviewList.isEmpty()) topicModel.reviewList.last() else null
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Only rows built by BaseListAdapter carry an item view, and registration is undone in
        // onViewDetachedFromWindow.
        if (holder is BaseListAdapter.ItemViewHolder<*>) {
            val iNewsView = holder.item
            iNewsView?.registerReceiver()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseListAdapter.ItemViewHolder<*>) {
            val iNewsView = holder.item
            iNewsView?.unregisterReceiver()
        }
    }

    // After any refresh the list holds at least the topic row, even when there are zero replies.
    override fun isEmpty() = dataList.isEmpty()
}

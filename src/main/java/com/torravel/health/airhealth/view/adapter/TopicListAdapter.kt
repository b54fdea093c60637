/*
 * Feeds a list of topics into a RecyclerView. On club-home pages that have a circle, a circle
 * header row comes first. Any CircleModel row maps to view type 0 and is drawn by
 * CircleHeaderView, and every other row is drawn by TopicView. A refresh rebuilds all rows, while
 * a load-more appends them. currentTopic keeps the last topic of the latest non-empty batch.
 */
package com.torravel.health.airhealth.view.adapter

import android.support.v7.widget.RecyclerView
import com.shizhefei.mvc.IDataAdapter
import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.view.topic.CircleHeaderView
import com.torravel.health.airhealth.view.topic.HealthEventListener
import com.torravel.health.airhealth.view.item.TopicHeaderListener
import com.torravel.health.airhealth.view.item.TopicView
import com.torravel.health.base.adapter.BaseListAdapter

class TopicListAdapter(private val topicPloy: TopicInfo, private val itemSize: Int, private val topicOperation: HealthEventListener, private val topicHeaderListener: TopicHeaderListener? = null) :
       BaseListAdapter(listOf(),
       { itemType ->
           // type 0 is the circle header, everything else is a topic
           when (itemType) {
               // topicHeaderListener defaults to null, so the header may be built with no
               // listener.
               0 -> CircleHeaderView(itemSize, topicHeaderListener)
               else -> TopicView<Any>(false,
                       topicPloy, itemSize, topicOperation)
           }
       }, { data, _ ->
           when (data) {
               is CircleModel -> 0
               else -> 1
           }
       }),IDataAdapter<List<TopicModel>>{

    private var currentTopic: TopicModel? = null
    override fun isEmpty() = dataList.isEmpty()

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Receivers stay registered only while a row is attached, and onViewDetachedFromWindow
        // removes them.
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


    // For example, after two pages of 10 topics each, this returns the tenth topic of the second
    // page.
    fun getCurrentTopic(): TopicModel? = currentTopic

    override fun notifyDataChanged(data:List<TopicModel>, isRefresh: Boolean) {
        if (isRefresh){
            dataList.clear()
            // Without a circle or outside club home, position 0 holds the first topic instead of a
            // header.
            if (topicPloy.isClubHome() && topicPloy.circle !== null) {
                dataList.add(topicPloy.circle)
            }
            dataList.addAll(data)
            notifyDataChanged()
        }else{
            // Load-more appends a copy of the batch and leaves the rows and header already shown
            // in place.
            bindData(data.toList())
        }
        // An empty batch leaves currentTopic unchanged, so it still points at the last topic
        // loaded before.
        if (data.size > 0) {
            currentTopic = data.last()
        }
    }

}

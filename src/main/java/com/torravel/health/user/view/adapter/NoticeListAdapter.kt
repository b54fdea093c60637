package com.torravel.health.user.view.adapter

import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.user.presentation.impl.NoticeListResult
import com.torravel.health.user.presentation.impl.NoticeResult
import com.shizhefei.mvc.IDataAdapter

class NoticeListAdapter(themeColor: Int,onDeleteListener: (NoticeResult, Int) -> Unit,onClickListener: (NoticeResult, Int) -> Unit) : AmazingAdapter<NoticeResult, Any>(emptyList(), { NoticeListHolder(themeColor,onDeleteListener,onClickListener) }), IDataAdapter<NoticeListResult> {
    // Holds the last notice of the latest non-empty page. An empty page leaves it unchanged, and
    // it is updated on refresh as well as on load more.
    var lastNotice: NoticeResult? = null

    override fun notifyDataChanged(data: NoticeListResult, isRefresh: Boolean) {
        if (isRefresh) {
            // every refresh replaces the sections
            sections.clear()
            sections.addAll(data.noticeList)
            // Positions cached for the old sections would point at the wrong items once the
            // list has been replaced.
            clearIndexCache()
        } else {
            addSections(data.noticeList)
        }
        if (data.noticeList.size > 0)
            lastNotice = data.noticeList.last()
    }

    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }

    override fun getData(): NoticeListResult? {
        return null
    }
}

/*
 * Lists TopicUserModel items, and every section is drawn by a PraiseUserListHc built with the
 * theme color. A refresh replaces the section list and clears the index cache, while a later page
 * is appended through addSections.
 */
package com.torravel.health.airhealth.view.adapter

import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.view.holder.PraiseUserListHc
import com.torravel.health.base.adapter.AmazingAdapter
import com.shizhefei.mvc.IDataAdapter

class PraiseUserListAdapter(val themeColor: Int) : AmazingAdapter<Any, Any>(
        listOf<Any>(),
        {
            PraiseUserListHc(themeColor)
        }), IDataAdapter<List<TopicUserModel>> {

    override fun getData(): ArrayList<TopicUserModel> {
        return sections as ArrayList<TopicUserModel>
    }

    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }

    override fun notifyDataChanged(data: List<TopicUserModel>, isRefresh: Boolean) {
        if (isRefresh) {
            sections.clear()
            sections.addAll(data)
            clearIndexCache()
        } else {
            addSections(data)
        }
    }
}

/*
 * Builds a grouped list adapter whose top-level items are groups, a management entry or other
 * rows, with each group's users shown as child rows. buildDivider reads the adapter's view types
 * and the item at the next position to choose a divider for each row.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.view.holder.GroupHolderConvert
import com.torravel.health.user.view.holder.GroupMemberHc
import com.torravel.health.user.view.holder.ManagerGroupHolderConvert
import com.torravel.health.user.view.holder.SearchHolderConvert
import org.jetbrains.anko.dip

/**
 * The lambdas are passed to AmazingAdapter in this order: a holder factory by view type, a view
 * type for each item, a group's extendStatus (true for non-groups), a group's users as children
 * (empty for others), a child holder factory, and a child view type (0 for GroupUserModel, else
 * 1).
 */
class UserAdapter(context:Context, swipeOnItemListener: SwipeOnItemListener): AmazingAdapter<Any, Any>(emptyList(), { viewType ->
    when (viewType){
        // View type 0 comes only from GroupModel items, and 1 only from items equal to the string
        // literal; anything else gets 10 and falls through to SearchHolderConvert.
        0 -> GroupHolderConvert()
        1 -> ManagerGroupHolderConvert(context)
        else -> SearchHolderConvert()
    }
}, { data: Any, position: Int ->
    when (data) {
        is GroupModel -> 0
        "分组管理" -> 1
        else -> 10
    }
},{data, position: Int ->
    when(data){
        is GroupModel -> data.extendStatus
        else -> true
    }
},{ data: Any, position: Int ->
    when (data) {
        is GroupModel -> data.users
        else -> emptyList()
    }
},chileralHoder={
    viewType ->
    if (viewType == 0) GroupMemberHc(swipeOnItemListener)
     else GroupMemberHc(swipeOnItemListener)
},{ data: Any, position: Int, holderObj: Any, index: Int ->
    when(holderObj){
        is GroupUserModel -> 0
        else -> 1
    }
}){

    // Returns a new decoration each call, so add it to the RecyclerView once. All three dividers
    // share one colour: a 1 dp line, a 1 dp line built with an extra 80 dp argument, and an 8 dp
    // band.
    fun buildDivider(context: Context):RecyclerView.ItemDecoration{
        val ctx = context
        val decoration1 = Divider(ctx.dip(1), color = Color.parseColor("#F4F4F4"))
        val decoration2 = Divider(ctx.dip(1), ctx.dip(80), color = Color.parseColor("#F4F4F4"))
        val decoration3 = Divider(ctx.dip(8), color = Color.parseColor("#F4F4F4"))
        // Section divider before the next group, indented divider between rows, spacing otherwise
        return LinearDivider { data, position, view, parent ->
            val holder = parent.getChildViewHolder(view)
            when (holder.itemViewType) {
                0 -> {
                    // A group header gets the 1 dp line only when the next item is another
                    // GroupModel. Otherwise it gets no divider.
                    when (getData(position + 1)) {
                        is GroupModel -> decoration1
                        else -> null
                    }
                }

                AmazingAdapter.VIEW_TYPE_ROW, AmazingAdapter.VIEW_TYPE_ROW + 1 ->{

                    // When getIndex for the next position gives -1 as its second value, the full 1
                    // dp line is used. Otherwise the 80 dp variant is used.
                    if(getIndex(position+1).second==-1) decoration1 else decoration2
                }

                else -> {
                    // Every other view type falls here, such as the management entry (1) or the
                    // other rows (10).
                    decoration3

                }
            }
        }}
}

/*
 * Draws one group header row: a white strip 45dp tall with the group name at the left, and an
 * arrow icon at the right with the group's entry count just to its left. createView must run
 * before bindData or setExpanded, because both write to the lateinit views it assigns. bindData
 * fills in the texts and keeps the model so that setExpanded can swap the arrow drawable and pass
 * the new state on to that model. Before any bind the model is null, so only the icon changes.
 */
package com.torravel.health.user.view.group

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.CommonUtils
import com.torravel.health.user.model.GroupModel
import com.dravanex.health.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GroupItemView : BaseItemView<GroupModel>() {
    lateinit var nameTv: TextView
    lateinit var expandIv: ImageView
    lateinit var numTv: TextView

    //分组
    private var userGroup: GroupModel? = null

    /**
     * Always true, so every group row counts as expandable.
     */
    override val expandable: Boolean
        get() = true

    override fun createView(context: Context): View {
        return context.relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(45))
            backgroundColor = Color.WHITE
            nameTv = textView {
                textSize = 16f
                textColor = Color.BLACK
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(wrapContent, matchParent) {
                marginStart = dip(20)
            }

            expandIv = imageView {
                // numTv is placed leftOf this id, so the icon needs its own id; without it that
                // rule has nothing to anchor to.
                id = CommonUtils.generateViewId()
                // Starts with the collapsed arrow, the same image setExpanded(false) sets.
                imageResource = R.drawable.measure_report_shrink_normal
            }.lparams {
                centerVertically()
                alignParentEnd()
                marginEnd = dip(20)
            }

            numTv = textView {
                textSize = 16f
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(wrapContent, matchParent) {
                leftOf(expandIv.id)
                marginEnd = dip(20)
            }
        }
    }


    override fun bindData(data: GroupModel, position: Int) {
        nameTv.text = data.groupName
        // Shows the size of the groups list, so a group with three entries shows "3".
        numTv.text = data.groups.size.toString()
        userGroup = data
    }

    override fun setExpanded(expanded: Boolean) {
        if (expanded) {
            expandIv.imageResource = R.drawable.measure_report_extend_normal
        } else {
            expandIv.imageResource = R.drawable.measure_report_shrink_normal
        }
        // The safe call skips the model update when nothing has been bound yet.
        userGroup?.setExtended(expanded)
    }
}

/*
 * Builds a fixed-height white list row with a title on the left and a right arrow on the right,
 * and opens the group management screen when tapped. createView builds the layout and keeps the
 * title view, bindView then overwrites that title with the row's string, and onItemClick starts
 * ManageGroupActivity, so createView has to run before bindView.
 */
package com.torravel.health.user.view.group

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.user.view.activity.ManageGroupActivity
import com.dravanex.health.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding

class GroupManageItem(context: Context) : BaseItemView<String>() {
    /**
     * Assigned only inside createView; touching it in bindView before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleTv: TextView

    override fun createView(context: Context): View{
        with(context){
            return relativeLayout {
                // The root is 40dp tall with 5dp of top and bottom padding, which leaves about
                // 30dp for the vertically centred title and arrow.
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(40))
                bottomPadding = dip(5)
                topPadding = dip(5)
                setBackgroundColor(Color.WHITE)

                titleTv = textView {
                    // Default text, shown only until bindView replaces it with the bound string.
                    setText("分组管理")
                    textSize = 16.0f
                    textColor = Color.BLACK
                }.lparams{
                    centerVertically()
                    marginStart = dip(20)
                }

                imageView {
                    backgroundResource = R.drawable.common_right_arrow
                }.lparams{
                    centerVertically()
                    marginEnd = dip(20)
                    // The arrow is pinned to the end edge while the title keeps to the start, so
                    // long titles and the arrow share one row.
                    alignParentEnd()
                }
            }
        }
    }

    override fun bindView(data: String, position: Int) {
        titleTv.text = data
    }

    override fun onItemClick(data: String, position: Int) {
        context.startActivity(Intent(context, ManageGroupActivity::class.java))
    }

}

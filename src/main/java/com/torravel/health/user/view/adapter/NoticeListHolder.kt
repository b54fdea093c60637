/*
 * Builds and binds one row of a notice list: a sender name in the theme color with the content to
 * its right, a short time text below, and a "未处理" label with a red dot at the end side, shown only
 * when the notice asks for it. createView must run before initData, because initData writes into
 * the lateinit views that createView assigns. Tapping the name opens the sender's user info
 * screen. A long press confirms before calling the delete callback, and a row click goes to the
 * click callback.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.user.presentation.impl.NoticeResult
import com.torravel.health.user.view.activity.UserInfoActivity
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class NoticeListHolder(private val themeColor: Int, private val onDeleteListener: (NoticeResult, Int) -> Unit, onClickListener: (NoticeResult, Int) -> Unit) : HolderConverter<NoticeResult>() {

    init {
        // Stores the callback on the inherited field that onClick reads.
        this.onClickListener = onClickListener
    }

    /**
     * All five views are assigned in createView, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameTv: TextView
    lateinit var contentTv:TextView
    lateinit var timeTv:TextView
    lateinit var notHandTv:TextView
    lateinit var rly:ViewGroup

    override fun createView(context: Context): View {
        rly=context.relativeLayout {
            layoutParams= ViewGroup.LayoutParams(matchParent, wrapContent)
            nameTv= textView {
                // Each view gets a generated id because the RelativeLayout rules below refer to
                // nameTv.id.
                id=viewId()
                textSize=16f
                textColor=themeColor
            }.lparams {
                topMargin=dip(10)
                marginStart=dip(15)
            }
            contentTv= textView {
                id=viewId()
                textSize=16f
            }.lparams {
                addRule(RelativeLayout.RIGHT_OF, nameTv.id)
                addRule(RelativeLayout.ALIGN_TOP, nameTv.id)
                marginStart=dip(10)

            }

            timeTv= textView {
                id=viewId()
                // The Long literal becomes a signed Int, because an opaque ARGB color is larger
                // than Int.MAX_VALUE.
                textColor=0xFF999999.toInt()
                textSize=14f
            }.lparams {
                addRule(RelativeLayout.BELOW, nameTv.id)
                topMargin=dip(3)
                addRule(RelativeLayout.ALIGN_LEFT,nameTv.id)

            }
            notHandTv= textView {
                id=viewId()
                textColor=0xFF999999.toInt()
                textSize=14f
                text="未处理"
                // Hidden at creation; initData sets the visibility again for every bound notice.
                visibility=android.view.View.GONE
                val dot= GradientDrawable()
                dot.shape=GradientDrawable.OVAL
                dot.setColor(0xFFFF0000.toInt())
                setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,dot,null)
            }.lparams {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd=dip(15)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }

        }

        return rly
    }

    override fun initData(data: NoticeResult, index: Int) {
        // The listener is set again on each bind, so a reused row opens the sender of its current
        // notice.
        nameTv.onClick {
            context.startActivity(UserInfoActivity.getCallIntent(context, data.noticeFromId))
        }
        nameTv.text=data.accountName
        contentTv.text=data.content
        timeTv.text=DateUtils.convertShortTip(DateUtils.stringToDate(data.date, "yyyy-MM-dd HH:mm:ss"))
        // Both states are set because a reused row may still show the dot from an earlier notice.
        notHandTv.visibility=if(data.showNotHandleDot()) View.VISIBLE else View.GONE
        rly.setOnLongClickListener(object:View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                MessageDialog.Builder().setMessage("确定要删除该消息吗?")
                        .setDialogButtonClickListener(object:BaseDialog.DialogButtonClickListener{
                            override fun onClick(buttonIndex: Int) {
                                // Only button index 1 deletes; any other index does nothing here.
                                if (buttonIndex == 1) {
                                    onDeleteListener(data, index)
                                }
                            }

                        }).setContext(view.context).build().show()
                // Returning true consumes the long press, so it is not also handled as a click.
                return true
            }
        })

    }

    override fun onClick(data: NoticeResult, index: Int) {
        onClickListener?.invoke(data,index)
    }

}

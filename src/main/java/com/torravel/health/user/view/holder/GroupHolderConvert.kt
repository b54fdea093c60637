/*
 * Builds and binds an expandable group header row that shows a group's name, its member count and
 * an arrow icon. createView must run first, because it assigns the lateinit views that the other
 * methods write to. initData then fills those views from a GroupModel and keeps that model.
 * onStateChange swaps the arrow drawable and writes the new expanded state back into the kept
 * model.
 */
package com.torravel.health.user.view.holder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.viewId
import com.torravel.health.user.model.GroupModel

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GroupHolderConvert : HolderConverter<GroupModel>() {
    override val expandable = true

    /**
     * Stays null until initData runs. onStateChange records the expanded state on whatever model
     * is held here.
     */
    var data: GroupModel? = null

    lateinit var expandIv:ImageView

    lateinit var nameTv:TextView

    lateinit var numTv:TextView

    override fun createView(context: Context): View {
        return context.relativeLayout {
            layoutParams= RelativeLayout.LayoutParams(matchParent, dip(45))
            backgroundColor=Color.WHITE

            nameTv= textView {
                textSize=16f
                textColor = Color.BLACK
                gravity=Gravity.CENTER_VERTICAL
            }.lparams(wrapContent, matchParent){
                marginStart = dip(20)
            }

            // The arrow must be created before numTv, because numTv's LEFT_OF rule reads
            // expandIv.id.
            expandIv= imageView{
                // Gives the arrow a real id. Without it, numTv's LEFT_OF rule would have nothing
                // to anchor to, and the count would not sit beside the arrow.
                id=viewId()
                imageResource=R.drawable.measure_report_shrink_normal
            }.lparams(){
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = dip(20)
            }

            // member count sits to the left of the expand arrow
            numTv= textView {
                textSize=16f
                gravity=Gravity.CENTER_VERTICAL
            }.lparams(wrapContent, matchParent){
                addRule(RelativeLayout.LEFT_OF,expandIv.id)
                marginEnd = dip(20)
            }
        }

    }

    override fun initData(data: GroupModel, index: Int) {
        nameTv.text=data.groupName
        // Shows how many entries the users list holds. For example, a group with 3 users displays
        // "3", and an empty list displays "0".
        numTv.text=data.users.size.toString()

        this.data=data
    }

    override fun onStateChange(state: Boolean) {
        // A true state shows the extended drawable and a false state shows the shrink drawable.
        // The shrink drawable also matches the icon set in createView.
        if(state){
            expandIv.imageResource = R.drawable.measure_report_extend_normal
        }else{
            expandIv.imageResource = R.drawable.measure_report_shrink_normal
        }
        // This is a safe call, so if initData has not stored a model yet, only the icon changes
        // and no state is recorded.
        data?.extendStatus=state
    }
}

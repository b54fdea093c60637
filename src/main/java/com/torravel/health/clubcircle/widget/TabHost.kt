/*
 * Builds a horizontal bar of equal-width tabs, each an icon above a label, from a list of image
 * resource and name pairs. initView creates one column per pair and records its views in tabs.
 * refreshUI then tints the column at clickIndex with themeColor and the rest with logoGray.
 * Tapping a different column updates clickIndex, repaints and reports the new index to
 * onTabClickListener, while selectIndex changes the highlight without notifying it.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.drawable.BackgroundDrawable
import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.divider
import com.torravel.health.extension.logoGray
import com.torravel.health.extension.viewId
import org.jetbrains.anko.*

class TabHost(context: Context, attrs: AttributeSet?)
    : _LinearLayout(context) {

    // Index of the selected tab; it starts at 0, so the first tab is highlighted after initView.
    var clickIndex=0
    var imageResAndName=listOf<Pair<Int, String>>()
    data class TabObject(val iv:ImageView,val tv:TextView)
    val tabs=ArrayList<TabObject>()
    var onTabClickListener:((index:Int)->Unit)?=null

    var themeColor=0

    constructor(context: Context):this(context,null)
    // Only this constructor calls initView; the others leave tabs empty until imageResAndName and
    // themeColor are set and initView is called.
    constructor(context: Context,imageResAndName: List<Pair<Int, String>>,
                themeColor:Int):this(context,null){
        this.imageResAndName=imageResAndName
        this.themeColor=themeColor
        initView()
    }
    init {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

        verticalPadding=context.dip(3)
        // White background with a divider line along the top edge
        background= BackgroundDrawable{paint, canvas, width, height ->
            paint.color= context.dividerColor
            canvas.drawColor(Color.WHITE)
            canvas.drawRect(0f,0f,width.toFloat(),dip(1).toFloat(),paint)
        }
        divider(dip(1), context.dividerColor, dip(5))
    }
    fun initView (){
        tabs.clear()
        imageResAndName.forEachIndexed{index,(first, second)->
            relativeLayout {

                var iv=imageView {
                    id= viewId()
                    imageResource=first
                }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                var tv =textView {
                    setTextSize(12f)
                    text=second
                }.lparams {
                    addRule(RelativeLayout.BELOW, iv.id)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                tabs.add(TabObject(iv, tv))
                onClick {
                    // Tapping the tab that is already selected does nothing, so the listener fires
                    // only when the selection changes.
                    if(clickIndex==index){
                        return@onClick
                    }
                    clickIndex=index
                    refreshUI()
                    onTabClickListener?.invoke(index)
                }
            }.lparams(width=0) {
                weight =1f
            }
        }

        refreshUI()
    }

    // Moves the highlight without invoking onTabClickListener.
    fun selectIndex(index:Int){
        clickIndex=index
        refreshUI()

    }

    fun refreshUI (){
        tabs.forEachIndexed { it, tabObject ->
            if (it==clickIndex){
                // MULTIPLY scales the icon's pixels by the tint, so white areas take the tint and
                // transparent areas stay clear.
                tabObject.iv.setColorFilter(themeColor,PorterDuff.Mode.MULTIPLY)
                tabObject.tv.textColor=themeColor
            }else{
                tabObject.iv.setColorFilter(context.logoGray,PorterDuff.Mode.MULTIPLY)
                tabObject.tv.textColor=context.logoGray
            }
        }
    }
}

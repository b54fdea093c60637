/*
 * Builds one expandable row of a measurement report list in code with Anko, then fills it from a
 * ReportItemData. createView lays out a header line (logo, name, value, unit, arrow), a comparison
 * and level row under the name, and a hidden panel holding a ReportBarView and explanatory text,
 * with a divider at the bottom. initData reads the lateinit view fields that createView assigns,
 * so createView must run first. initData sets the background shape, texts and bar visibility, then
 * collapses the panel and installs a click handler that toggles it through isExtend, extend and
 * shrink.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font
import com.torravel.health.extension.font5
import com.torravel.health.extension.font6
import com.torravel.health.extension.viewId
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.widget.report.ReportBarView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NotStandItemHolderConverter : HolderConverter<ReportItemData>() {

    /**
     * These fields are assigned only inside createView, so reading any of them before it has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var logoIv: ImageView
    lateinit var valueTv: TextView
    lateinit var levelTv: TextView
    lateinit var extendIv: ImageView
    lateinit var nameTv: TextView
    lateinit var reportBarRly: ViewGroup
    lateinit var unitTv: TextView
    lateinit var compareTv: TextView
    lateinit var reportBarView: ReportBarView
    lateinit var contentTv: TextView
    lateinit var valueRly: ViewGroup
    lateinit var bottomDivider: View

    override fun createView(context: Context): RelativeLayout {
        context.relativeLayout {
            // RecyclerView.LayoutParams with wrap-content height lets each row take the height of
            // its content, and horizontalMargin insets it by 10dp on both sides.
            layoutParams=RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                horizontalMargin=context.dip(10)
            }
            logoIv= imageView{
                // Every child gets an id from viewId() because the RelativeLayout rules below name
                // their anchors by id, and a view without an id cannot serve as an anchor.
                id= viewId()
            }.lparams {
                marginStart=context.dip(10)
                topMargin=context.dip(10)
            }
            nameTv=textView{
                id= viewId()
                this.font(15f, Color.BLACK)
            }.lparams (context.dip(90), ViewGroup.LayoutParams.WRAP_CONTENT){
                addRule(RelativeLayout.RIGHT_OF, logoIv.id)
                marginStart=context.dip(10)
                addRule(RelativeLayout.ALIGN_BOTTOM, logoIv.id)
            }
            valueTv=textView{
                id= viewId()
                this.font(17f, Color.BLACK)
            }.lparams {
                addRule(RelativeLayout.RIGHT_OF, nameTv.id)
                addRule(RelativeLayout.ALIGN_BOTTOM, nameTv.id)
                marginStart=context.dip(20)
            }
            unitTv=textView{
                id= viewId()
                this.font6()
            }.lparams {
                addRule(RelativeLayout.RIGHT_OF, valueTv.id)
                // The 2dp bottom margin lifts the unit slightly off the value's bottom edge.
                bottomMargin=context.dip(2)
                addRule(RelativeLayout.ALIGN_BOTTOM, valueTv.id)
            }
            extendIv=imageView{
                id= viewId()
                imageResource= R.drawable.measure_report_shrink_normal
            }.lparams {
                // The arrow is pinned to the parent's end and bottom-aligned with the value, so it
                // stays on the header line at the far edge.
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd=context.dip(10)
                addRule(RelativeLayout.ALIGN_BOTTOM, valueTv.id)
            }
            relativeLayout {
                id= viewId()
                compareTv=textView{
                    id= viewId()
                    this.font5()
                }.lparams {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                levelTv=textView{
                    id= viewId()
                    this.font6()
                    gravity=Gravity.CENTER_VERTICAL
                    setPaddingRelative(context.dip(8), 0, context.dip(8), 0)

                }.lparams(wrapContent, context.dip(18)){
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    marginEnd=context.dip(10)
                }
            }.let {
                // The outer lparams applies BELOW and ALIGN_LEFT against the name and returns the
                // inner layout itself, so valueRly holds that layout and can serve as the anchor
                // for the report panel.
                valueRly=it.lparams(matchParent){
                    addRule(RelativeLayout.BELOW, nameTv.id)
                    topMargin=context.dip(10)
                    bottomMargin=context.dip(10)
                    addRule(RelativeLayout.ALIGN_LEFT, nameTv.id)
                }.run {
                    return@run it
                }
            }
            relativeLayout {
                id= viewId()
                // The panel starts GONE. extend and shrink switch it, and isExtend reads this same
                // visibility.
                visibility=View.GONE
                // ReportBarView is not part of the Anko DSL, so it is constructed directly and
                // attached with addView. lparams here only sets its layout parameters.
                reportBarView= ReportBarView(context).apply {
                    id= viewId()
                }.lparams(matchParent,context.dip(50)){
                    topMargin=context.dip(5)
                }.run {
                    this@relativeLayout.addView(this)
                    this
                }

                contentTv=textView{
                    id= viewId()
                    textSize=15f
                    // Adds 3dp of extra spacing between lines, with the multiplier left at 1.
                    setLineSpacing(context.dip(3).toFloat(), 1f)

                }.lparams(matchParent){
                    addRule(RelativeLayout.BELOW, reportBarView.id)
                    horizontalMargin=context.dip(15)
                }
            }.let {
                reportBarRly=it.lparams(matchParent){
                    addRule(RelativeLayout.BELOW, valueRly.id)
                }.run {
                    return@run this
                }
            }
            bottomDivider=view {
                id= viewId()
                // The hex literal is a Long in Kotlin, so toInt() turns it into the ARGB int that
                // backgroundColor expects.
                backgroundColor= 0xfff2f2f2.toInt()
            }.lparams {
                width= ViewGroup.LayoutParams.MATCH_PARENT
                height=context.dip(1)
                addRule(RelativeLayout.BELOW, reportBarRly.id)
                marginStart=context.dip(40)
                topMargin=context.dip(5)
            }
        }.let {
            // Returns from createView with the outer RelativeLayout built above.
            return it
        }
    }

    override fun initData(data: ReportItemData, index: Int) {

       // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
       // first four values shape the top. A fresh drawable on each bind keeps a recycled row from
       // keeping an earlier shape.
       view.background=GradientDrawable().apply {
            // type 16 rounds the top corners, the last item rounds the bottom ones
            if(data.type== 16){
                cornerRadii= floatArrayOf(
                        context.dip(10).toFloat(),
                        context.dip(10).toFloat(),
                        context.dip(10).toFloat(),
                        context.dip(10).toFloat(),
                        0f,
                        0f,
                        0f,
                        0f
                )
            }else{
                if(data.isLast){
                    cornerRadii= floatArrayOf(
                            0f,
                            0f,
                            0f,
                            0f,
                            context.dip(10).toFloat(),
                            context.dip(10).toFloat(),
                            context.dip(10).toFloat(),
                            context.dip(10).toFloat()
                    )
                }else{
                    // A row that is neither type 16 nor last gets square corners, so rows stacked
                    // between the first and the last join into one card.
                    cornerRadii= floatArrayOf(
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f
                    )
                }
            }
            setColor(Color.WHITE)
        }

        logoIv.imageResource=data.logoResId
        nameTv.text=data.name
        // pointerColor drives both the badge text colour and its 1dp outline.
        levelTv.textColor=data.pointerColor
        levelTv.background=GradientDrawable().apply {
            cornerRadius=context.dip(13).toFloat()
            setStroke(context.dip(1),data.pointerColor)
        }
        levelTv.text=data.levelName()
        valueTv.text=data.valueString()
        unitTv.text=data.unit
        contentTv.text=data.textInfo

        // The when has no else branch, so any type not listed leaves the bar's visibility as it
        // already was.
        when(data.type){
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 16, 17, 18
            ->{
                reportBarView.visibility=View.VISIBLE
                reportBarView.init(data)
            }

            // these types show no bar
            12, 13
            ->{
                reportBarView.visibility=View.GONE
            }

        }

        // The prefix depends on whether the type is 13, and the more/less suffix depends on
        // isHigh. For example, a type other than 13 with isHigh false, valueToShow returning "2"
        // and unit "kg" yields "比标准值少:2kg".
        compareTv.text=StringBuilder().apply {
            if(data.type== 13){
                append("比实际年龄")
            }else{
                append("比标准值")
            }

            if(data.isHigh){
                append("多:"+data.valueToShow(data.difValue)+data.unit)
            }else{
                append("少:"+data.valueToShow(data.difValue)+data.unit)
            }
        }.toString()

        // The text is built first in every case, and only an exactly zero difference hides it.
        if(data.difValue==0f){
            compareTv.visibility=View.GONE
        }else{
            compareTv.visibility=View.VISIBLE
        }

        // Collapsing on every bind means a reused row that had been expanded starts closed. The
        // click handler is set again on each bind and flips the state each time.
        shrink()
        view.onClick {
            if(isExtend()){
                shrink()
            }else{
                extend()
            }
        }
    }


    /**
     * Expanded state is read from the panel's visibility rather than from a separate flag, so the
     * two cannot disagree.
     */
    fun isExtend():Boolean=reportBarRly.visibility== View.VISIBLE

    /**
     * Shows the panel and swaps the arrow to its expanded drawable. shrink below does the reverse,
     * and both touch views that createView must already have built.
     */
    fun extend() {
        reportBarRly.visibility=View.VISIBLE
        extendIv.imageResource=R.drawable.measure_report_extend_normal
    }

    fun shrink() {
        reportBarRly.visibility=View.GONE
        extendIv.imageResource=R.drawable.measure_report_shrink_normal
    }

}

/*
 * Builds and binds one row of a measurement report list. The row has a header with icon, name,
 * value and unit, then a comparison caption and a bordered level badge, then a collapsible detail
 * section with a bar chart and text, and finally a divider. buildLayout creates the view tree once
 * and stores each child in a lateinit field, and bind fills those fields from an IndicatorResult,
 * so bind must run after buildLayout. Each bind collapses the detail section, and tapping the row
 * toggles it through showReportBar and hideReportBar.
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
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.measure.model.IndicatorResult
import com.torravel.health.measure.widget.report.ReportBarView
import com.dravanex.health.R
import org.jetbrains.anko.*

class ReportItemHolder : BaseItemView<IndicatorResult>() {

    // The context parameter is nullable, and the non-null assertion throws if none is passed.
    override fun createView(ctx: Context?): View  = buildLayout(ctx!!)

    fun buildLayout(context: Context): RelativeLayout{
        return context.relativeLayout {
            // These are RecyclerView params because the row is placed directly in a RecyclerView.
            // The margin is 10dp on every side, for example 20 px at density 2.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                margin = context.dip(10)
            }
            // Each child gets a generated id so that later siblings can anchor to it with rightOf,
            // below and sameBottom. Anchors only refer to ids created above them, so this creation
            // order has to be kept.
            logoIv = imageView {
                id = CommonUtils.generateViewId()
            }.lparams {
                marginStart = dip(10)
                topMargin = dip(10)
            }
            nameTv = textView {
                id = CommonUtils.generateViewId()
                StyleHelpers.setTextStyle(this, 15f, Color.BLACK)
                }.lparams(width = dip(90), height = wrapContent) {
                    rightOf(logoIv.id)
                    marginStart = dip(10)
                    sameBottom(logoIv.id)
            }
            valueTv = textView {
                id = CommonUtils.generateViewId()
                StyleHelpers.setTextStyle(this, 17f, Color.BLACK)
            }.lparams{
                rightOf(nameTv.id)
                sameBottom(nameTv.id)
                marginStart = dip(20)
            }
            unitTv = textView {
                id = CommonUtils.generateViewId()
                StyleHelpers.setSmallTextStyle(this)
            }.lparams {
                rightOf(valueTv.id)
                // Combined with sameBottom, this margin raises the smaller unit text 2dp above the
                // bottom edge of the value.
                bottomMargin = dip(2)
                sameBottom(valueTv.id)

            }
            extendIv = imageView {
                id = CommonUtils.generateViewId()
                imageResource = R.drawable.measure_report_shrink_normal
            }.lparams{
                alignParentEnd()
                marginEnd = dip(10)
                sameBottom(valueTv.id)
            }
            valueRly = relativeLayout {
                id = CommonUtils.generateViewId()

                compareTv = textView {
                     id = CommonUtils.generateViewId()
                    StyleHelpers.setCaptionTextStyle(this)
                }.lparams{
                    centerVertically()
                }

                levelTv = textView {
                    id = CommonUtils.generateViewId()
                    StyleHelpers.setSmallTextStyle(this)
                    gravity = Gravity.CENTER_VERTICAL
                    setPaddingRelative(dip(8), 0, dip(8), 0)
                }.lparams(width = wrapContent, height = dip(18)) {
                    centerVertically()
                    alignParentEnd()
                    marginEnd = dip(10)
                }
            }.lparams(width = matchParent) {
                below(nameTv.id)
                topMargin = dip(10)
                bottomMargin = dip(10)
                sameLeft(nameTv.id)
            }
            // The detail section starts out GONE and only becomes visible through showReportBar.
            reportBarRly = relativeLayout {
                id = CommonUtils.generateViewId()
                visibility = View.GONE
                // ReportBarView is constructed directly instead of through a DSL builder, so the
                // addView call below is what attaches it.
                reportBarView = ReportBarView(context).apply {
                    id = CommonUtils.generateViewId()
                }.lparams(matchParent, dip(50)){
                    topMargin = dip(5)
                }
                addView(reportBarView)
                contentTv = textView {
                    id = CommonUtils.generateViewId()
                    textSize = 15f
                    setLineSpacing(dip(3).toFloat(), 1f)
                }.lparams(width = matchParent) {
                    below(reportBarView.id)
                    margin = dip(15)
                }
            }.lparams(width = matchParent) {
                below(valueRly.id)
            }
            // The divider is anchored below the detail section, so it moves down when the section
            // expands.
            divider = view {
                id = CommonUtils.generateViewId()
                setBackgroundColor(0xFFF2F2F2.toInt())
            }.lparams(width = matchParent, height = dip(1)) {
                below(reportBarRly.id)
                marginStart = dip(40)
                topMargin = dip(5)
            }
        }
    }

    // These fields are assigned during buildLayout, and reading any of them before that throws
    // UninitializedPropertyAccessException.
    lateinit var divider: View
    lateinit var logoIv: ImageView
    lateinit var extendIv: ImageView
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var levelTv: TextView
    lateinit var compareTv: TextView
    lateinit var unitTv: TextView
    lateinit var valueRly: ViewGroup
    lateinit var reportBarRly: ViewGroup
    lateinit var reportBarView: ReportBarView
    lateinit var contentTv: TextView



    override fun bind(data: IndicatorResult, position: Int) {

        // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Type 16 rounds the two top corners by 10dp, hasSubLevel rounds the two bottom corners,
        // and every other row gets square corners. The type check comes first, so a type-16 result
        // with hasSubLevel still gets rounded top corners.
        val drawableBg = GradientDrawable()

        if (data.type == 16) {
            drawableBg.cornerRadii = floatArrayOf(context.dip(10).toFloat(),
                    context.dip(10).toFloat(), context.dip(10).toFloat(), context.dip(10).toFloat(),
                    0f, 0f, 0f, 0f)

        }else if(data.hasSubLevel){
            drawableBg.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f,
                    context.dip(10).toFloat(), context.dip(10).toFloat(),
                    context.dip(10).toFloat(), context.dip(10).toFloat())
        } else {
            drawableBg.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f,
                    0f, 0f, 0f, 0f)
        }
        drawableBg.setColor(Color.WHITE)
        itemView.background = drawableBg
        logoIv.setImageResource(data.ordinal)
        nameTv.text = data.title
        // extraQ is used for both the badge text colour and its 1dp stroke, so the text and the
        // outline always match.
        levelTv.setTextColor(data.extraQ)
        val borderDrawable = GradientDrawable()
        borderDrawable.cornerRadius = context.dip(13).toFloat()
        borderDrawable.setStroke(context.dip(1), data.extraQ)
        levelTv.background = borderDrawable
        levelTv.text = data.levelLabel

        valueTv.text = data.valueText
        unitTv.text = data.unit
        contentTv.text = data.levelName

        // Types 1, 12 and 13 hide the bar; the other listed types show it and hand it the whole
        // result.
        when(data.type){
            // A type outside both lists leaves reportBarView with whatever visibility an earlier
            // bind gave it, because holders are reused.
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 16, 17 ->{
                reportBarView.visibility = View.VISIBLE
                reportBarView.setData(data)
            }
            1, 12, 13 ->{
                reportBarView.visibility = View.GONE
            }
        }
        // The caption takes a prefix by type, with type 13 using the actual-age wording and all
        // others the standard-value wording. It then adds the more or less wording chosen by
        // isHigh, the formatted standardValue and the unit. For example, isHigh with standardValue
        // 2.5 and unit "kg" gives prefix + "多:" + the formatted 2.5 + "kg".
        val compareBuilder =  StringBuilder()
        if (data.type == 13) {
            compareBuilder.append("比实际年龄")
        } else {
            compareBuilder.append("比标准值")
        }
        if(data.isHigh){
            compareBuilder.append("多:"+data.formatValue(data.standardValue) + data.unit)
        }else{
            compareBuilder.append("少:"+data.formatValue(data.standardValue)+data.unit)
        }
        compareTv.text = compareBuilder.toString()
        // When standardValue is zero the caption is hidden, although its text has already been
        // set.
        if (data.standardValue == 0f){
            compareTv.visibility = View.GONE
        } else {
            compareTv.visibility = View.VISIBLE
        }
        // Collapsing on every bind stops a recycled holder from keeping the expanded state of the
        // row it showed before.
        hideReportBar()

        // Tapping the item toggles the detail section
        itemView.onClick {
            // The toggle reads the current visibility instead of a stored flag, so the views are
            // the only record of whether the row is expanded.
            if (getReportBarVisible()) {
                hideReportBar()
            } else {
                showReportBar()
            }
        }

    }

    fun getReportBarVisible(): Boolean{
        return reportBarRly.visibility == View.VISIBLE
    }

    // The icon changes together with the visibility; hideReportBar restores the same shrink icon
    // that buildLayout sets at the start.
    fun showReportBar(){
        reportBarRly.visibility = View.VISIBLE
        extendIv.setImageResource(R.drawable.measure_report_extend_normal)
    }

    fun hideReportBar(){
        reportBarRly.visibility = View.GONE
        extendIv.setImageResource(R.drawable.measure_report_shrink_normal)
    }


}

/*
 * Builds a rounded white list card in code with the Anko layout DSL and fills it from one
 * IndicatorResult. createView hands off to createLayout, which creates the child views and stores
 * them in the lateinit fields. bind then writes the result's values into those fields, so
 * createView must run before bind. The icon, name, value and unit sit in one row, with the bar
 * below the name and the caption below the bar.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.captionTextStyle
import com.torravel.health.di.textStyle
import com.torravel.health.measure.model.IndicatorResult
import com.torravel.health.measure.widget.report.ReportBarView
import org.jetbrains.anko.alignBottom
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textView

/**
 * 单个测量指标的卡片：图标、名称、数值、单位、指标条和说明文字
 */
class MeasureItemHolder : BaseItemView<IndicatorResult>() {

    /**
     * All six fields are assigned only inside createLayout, so reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var logoIv: ImageView
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var unitTv: TextView
    lateinit var reportBarView: ReportBarView
    lateinit var contentTv: TextView
    override fun createView(context: Context): View {
        return createLayout(context)
    }

    override fun bind(data: IndicatorResult, position: Int) {
        logoIv.setImageResource(data.logoRes)
        nameTv.text = data.title
        valueTv.text = data.valueText
        unitTv.text = data.unit
        // The bar view receives the whole IndicatorResult rather than one field, so it reads
        // whatever values it needs itself.
        reportBarView.setData(data)
        contentTv.text = data.levelName
    }

    fun createLayout(context: Context): RelativeLayout {
        val view = context.relativeLayout {
            background = GradientDrawable().apply {
                cornerRadius = dip(10f).toFloat()
                setColor(Color.WHITE)
            }
            // The root uses RecyclerView.LayoutParams because the card is placed straight into the
            // list; a 10dp margin on every side separates neighbouring cards, and wrap_content
            // lets the height follow the caption text.
            val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            params.margin = dip(10)
            layoutParams = params

            logoIv = imageView {
                // Each child gets a generated id because the rightOf, below and alignBottom rules
                // refer to siblings by id.
                id = CommonUtils.generateViewId()
            }.lparams {
                marginStart = dip(10)
                topMargin = dip(10)
            }

            nameTv = textView {
                id = CommonUtils.generateViewId()
                textStyle(16f, Color.BLACK)
            }.lparams {
                rightOf(logoIv)
                marginStart = dip(15)
                topMargin = dip(10)
            }

            valueTv = textView {
                id = CommonUtils.generateViewId()
                textStyle(16f, Color.BLACK)
            }.lparams {
                rightOf(nameTv)
                marginStart = dip(20)
                topMargin = dip(10)
            }

            unitTv = textView {
                id = CommonUtils.generateViewId()
                captionTextStyle()
            }.lparams {
                rightOf(valueTv)
                // Lines up the bottom edge of the smaller caption-styled unit with the bottom of
                // the 16sp value text.
                alignBottom(valueTv)
            }

            // The bar is not created through a DSL builder, so it is built directly and must be
            // attached with the explicit addView call below.
            reportBarView = ReportBarView(context).apply {
                id = CommonUtils.generateViewId()
            }.lparams(matchParent, dip(50)) {
                below(nameTv)
                topMargin = dip(10)
            }
            addView(reportBarView)

            contentTv = textView {
                id = CommonUtils.generateViewId()
                captionTextStyle()
                setLineSpacing(dip(3).toFloat(), 1f)
            }.lparams(matchParent) {
                below(reportBarView)
                margin = dip(15)
                // This line runs after the 15dp margin, so it overrides only the bottom, leaving
                // 15dp on the other three sides and 5dp below.
                bottomMargin = dip(5)
            }
        }
        return view
    }
}

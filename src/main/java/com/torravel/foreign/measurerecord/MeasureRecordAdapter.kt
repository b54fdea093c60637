/*
 * A list adapter that shows three kinds of rows: month section headers for Date items, selectable
 * weight records for UnknowData items, and centered text rows for any other item. The second
 * lambda passed to BaseListAdapter maps each item's runtime type to a view-type constant, and the
 * first lambda builds the matching item view for that constant. Weight rows flip the item's
 * isSelect flag on click, update their check icon and then report the item and its position to
 * selectListener. The constructor's viewType reaches only the weight rows, where it is passed to
 * alterTriangle for the check image.
 */
package com.torravel.foreign.measurerecord

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.BaseListAdapter
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.domain.format.date.stringWithFormat
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.domain.measure.UnknowData
import com.torravel.health.measure.time.MeasureHelper
import com.torravel.health.other.image.alterTriangle
import com.dravanex.health.R
import java.util.Date
import org.jetbrains.anko.*

/**
 * 记录列表数据适配器
 */
class MeasureRecordAdapter(viewType: Int, private val selectListener: (UnknowData, Int) -> Unit) : BaseListAdapter<Any, Any>(listOf(), {
    // Any unknown constant falls back to the text row, so every view type still gets a view.
    when (it) {
        TYPE_DISTRIBUTE -> DistributeItemView()
        TYPE_TIME -> TimeItemView()
        // The viewType and selectListener given to the adapter are handed to every weight row it
        // creates.
        TYPE_WEIGHT -> WeightItemView(viewType, selectListener)
        else -> DistributeItemView()
    }
}, { data, pos ->
    when (data) {
        is Date -> TYPE_TIME
        is UnknowData -> TYPE_WEIGHT
        else -> TYPE_DISTRIBUTE
    }
}) {
    //vtype类型
    private companion object {
        /**
         * These constants only link the type-mapping lambda to the view factory, so the two must
         * stay in step.
         */
        const val TYPE_DISTRIBUTE = 0
        const val TYPE_TIME = 1
        const val TYPE_WEIGHT = 2
    }

    // Weight rows show a formatted weight, a time and a check icon, which is visible only while
    // the item's isSelect is true.
    private class WeightItemView(private val viewType: Int, private val selectListener: (UnknowData, Int) -> Unit) : BaseItemView<UnknowData>() {
        //体重文本
        lateinit var weightTv: TextView
        //时间文本
        lateinit var timeTv: TextView

        //选择图标
        lateinit var chooseIv: ImageView

        override fun createView(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(55))
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL

                weightTv = textView {
                    id = CommonUtils.generateViewId()
                    StyleHelpers.styleText(this, 15f, Color.BLACK)
                }.lparams {
                    marginStart = dip(15)
                }

                timeTv = textView {
                    id = CommonUtils.generateViewId()
                    StyleHelpers.styleRecordTime(this)
                }.lparams {
                    // Both rules point to weightTv's generated id, which is why the id is set
                    // before these layout params are built.
                    addRule(RelativeLayout.BELOW, weightTv.id)
                    addRule(RelativeLayout.ALIGN_LEFT, weightTv.id)
                }

                chooseIv = imageView {
                    id = CommonUtils.generateViewId()
                    visibility = View.GONE
                    // The check bitmap is decoded and passed through alterTriangle for each row
                    // view that is created.
                    imageBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background).alterTriangle(viewType)
                }.lparams {
                    alignParentEnd()
                    marginEnd = dip(15)
                    centerVertically()
                }
            }
        }

        override fun bind(data: UnknowData, position: Int) {
            // highlightLeadingNumber is applied to the formatted weight text.
            weightTv.text = StringUtils.highlightLeadingNumber(MeasureHelper.formatWeight(data.weight, context))
            timeTv.text = data.date.stringWithFormat(context.resources.getString(R.string.date_format_second))
            // isSelect is nullable, and a null value counts as not selected.
            chooseIv.visibility = if (data.isSelect == true) View.VISIBLE else View.GONE
        }

        override fun onItemClick(data: UnknowData, position: Int) {
            //修改数据
            data.isSelect = data.isSelect != true
            chooseIv.visibility = if (data.isSelect == true) View.VISIBLE else View.GONE
            // The listener runs after the flag is flipped, so it sees the new selection state.
            selectListener.invoke(data, position)
        }
    }

    private class TimeItemView : BaseItemView<Date>() {
        lateinit var timeTv: TextView

        override fun createView(context: Context): View {
            return context.verticalLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(28))
                backgroundColor = context.resources.getColor(R.color.color_gray_f2f2f2)
                timeTv = textView {
                    StyleHelpers.styleSectionTime(this)
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(15)
                }
            }
        }

        override fun bind(data: Date, position: Int) {
            // Section headers show only the year and month, using a pattern read from resources.
            timeTv.text = data.stringWithFormat(context.getString(R.string.date_format_calendar_year_month))
        }
    }

    // Text rows show the item as a plain String.
    private class DistributeItemView : BaseItemView<String>() {
        lateinit var distributeTv: TextView

        override fun createView(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(60))
                backgroundColor = Color.WHITE

                distributeTv = textView {
                    StyleHelpers.styleDistributeText(this)
                }.lparams {
                    // The text is centered in the 60dp row.
                    centerInParent()
                }
            }
        }

        override fun bind(data: String, position: Int) {
            distributeTv.text = data
        }
    }
}

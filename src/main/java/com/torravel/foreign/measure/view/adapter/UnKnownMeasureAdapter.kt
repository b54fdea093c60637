/*
 * Shows a sectioned list of measurements that have no known owner. Each row is a section title, a
 * month header, or a measurement with its weight, time and a selection mark. The adapter picks a
 * view type from each item's runtime class, and that type picks a converter. Each converter builds
 * its view in createView and fills it in initData. Tapping a measurement flips its isSelect flag,
 * shows or hides the check image, and reports the item and its index to selectListener. Selection
 * state is therefore kept in the UnknowData objects, not in the adapter.
 */
package com.torravel.foreign.measure.view.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.measure.UnknowData
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.font
import com.torravel.health.extension.font2
import com.torravel.health.extension.font3
import com.torravel.health.extension.font5
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.viewId
import com.torravel.health.measure.utils.MeasureUnit
import com.torravel.health.other.image.ImageUtils
import java.util.Date
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.textView

/**
 * themeColor tints the check image of every measurement row, and selectListener is called after
 * each tap has toggled a row.
 */
class UnKnownMeasureAdapter(val themeColor: Int, val selectListener: ((data: UnknowData, index: Int) -> Unit))
    : AmazingAdapter<Any, Any>(emptyList(), holderConverterFactory = {
    // 1: month header, 2: measurement row, anything else: section title
    when (it) {
        1 -> TimeConverter()
        // Items that are neither Date nor UnknowData get type 0 and go to DivideConverter, which
        // binds a String. Such items must therefore be Strings.
        2 -> ChildConverter(themeColor, selectListener)
        else -> DivideConverter()
    }
}, sectionViewTypeFactory = { data, index ->
    when (data) {
        is Date -> 1
        is UnknowData -> 2
        else -> 0
    }
}) {

    // Section title: a white 60dp row with the text centred.
    private class DivideConverter : HolderConverter<String>() {
        /**
         * Assigned in createView, so initData only works after createView has built the view.
         */
        lateinit var distributeTv: TextView

        override fun initData(data: String, index: Int) {
            distributeTv.text = data
        }

        override fun createView(ctx: Context): RelativeLayout {
            return ctx.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(60))
            backgroundColor = Color.WHITE
            distributeTv = textView {
                font2()
            }.lparams {
                this.centerInParent()
            }
        }
        }
    }

    private class TimeConverter : HolderConverter<Date>() {
        lateinit var timeTv: TextView

        override fun initData(data: Date, index: Int) {
            // Only year and month are shown, using the calendar pattern from resources, so all
            // dates in one month render the same header.
            timeTv.text = DateUtils.dateToString(data, context.getString(R.string.date_format_calendar_year_month))
        }

        override fun createView(ctx: Context): _LinearLayout {
            return ctx.horizontalLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(28))
            backgroundColor = ctx.resources.getColor(R.color.color_gray_f2f2f2)
            timeTv = textView {
                font3()
            }.lparams {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = dip(15)
            }
        }
        }
    }

    private class ChildConverter(private val themeColor: Int,
                                 private val selectListener: ((data: UnknowData, index: Int) -> Unit))
        : HolderConverter<UnknowData>() {
        lateinit var weightTv: TextView
        lateinit var timeTv: TextView
        lateinit var chooseIv: ImageView

        override fun initData(data: UnknowData, index: Int) {
            // The stored weight is converted to the unit configured for this context before it is
            // formatted.
            weightTv.text = StringUtils.formatDigit(MeasureUnit.converterWeightValueWithUnit(data.weight, context))
            val date = data.date
            timeTv.text = DateUtils.dateToString(date, context.resources.getString(R.string.date_format_second))

            // A null isSelect counts as not selected, so the check image is hidden.
            if (data.isSelect ?: false) {
                chooseIv.visibility = View.VISIBLE
            } else {
                chooseIv.visibility = View.GONE
            }
        }

        override fun createView(ctx: Context): RelativeLayout {
            return ctx.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(55))
            backgroundColor = Color.WHITE
            gravity = Gravity.CENTER_VERTICAL
            weightTv = textView {
                id = viewId()
                font(15f, Color.BLACK)

            }.lparams{
                marginStart = dip(15)
            }
            timeTv = textView {
                id = viewId()
                font5()
            }.lparams{
                // The time sits beneath the weight and shares its left edge. This needs the ids
                // set by viewId above.
                below(weightTv.id)
                sameLeft(weightTv.id)
            }
            chooseIv = imageView {
                id = viewId()
                // Every pixel except white is recoloured to themeColor. The bitmap is decoded
                // again each time a row view is created.
                setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(ctx.resources,R.drawable.choose_blue_background),themeColor))
                // Hidden until initData or onClick finds the item selected.
                visibility = View.GONE
            }.lparams{
                alignParentEnd()
                centerVertically()
                marginEnd = dip(15)

            }
        }
        }

        override fun onClick(data: UnknowData, index: Int) {
            // Toggle with null treated as unselected: null becomes true, true becomes false, false
            // becomes true. The first tap on an untouched item therefore selects it.
            if(data.isSelect == null) {
                data.isSelect = true
            } else {
                data.isSelect = !data.isSelect!!
            }
            // The image is updated directly here, so the tapped row reflects the new state without
            // being bound again.
            if (data.isSelect!!) {
                chooseIv.visibility = View.VISIBLE
            } else {
                chooseIv.visibility = View.GONE
            }
            // Called after the flag has changed, so the listener sees the new isSelect value.
            selectListener.invoke(data,index)
        }
    }

}

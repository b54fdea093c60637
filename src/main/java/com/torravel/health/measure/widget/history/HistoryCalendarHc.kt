/*
 * Renders a one-month history calendar as a reusable view holder: a month title with previous and
 * next arrows, a weekday header row, a seven-column grid of day cells and a strip image below the
 * grid. The outer converter builds the layout once in createView, and initData then fills the grid
 * from a HistoryCalendarData list. The inner CalendarItemHolder draws each day cell. Tapping a
 * cell moves the single selection inside the adapter's items and refreshes only the old and new
 * cells. The arrow buttons change curMonth and report it through preOrNextListener, while the grid
 * itself changes only when initData receives different data.
 */
package com.torravel.health.measure.widget.history

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.base.drawable.BackgroundDrawable
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.extension.format
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.viewId
import com.torravel.health.measure.model.history.HistoryCalendarData
import com.torravel.health.measure.model.history.HistoryCalendarItemData
import com.torravel.health.other.image.ImageUtils

import java.util.Date

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * 用户历史记录日历View的holderConverter
 */
class HistoryCalendarHc(val themeColor:Int,var curMonth:Date = DateUtils.getCurrentDate()): HolderConverter<HistoryCalendarData>() {
    /**
     * Called with the tapped day after the selection flags and both affected cells have been
     * refreshed.
     */
    var itemListener: ((HistoryCalendarItemData) -> Unit)? = null
    /**
     * Receives the month already shifted by one in either direction; the calendar does not reload
     * itself when this fires.
     */
    var preOrNextListener: ((Date) -> Unit)? = null
    /**
     * Holds the last bound data so that initData can skip rebinding when it gets data equal by ==
     * to what is already shown.
     */
    var lastData:HistoryCalendarData? = null

    /**
     * Must match the 45dp row height set in CalendarItemHolder.createView, because initData sizes
     * the grid as rows times this value.
     */
    val gridItemHeight by lazy { context.dip(45) }

    /**
     * Created once on first use and shared by every cell that shows the check mark for a day whose
     * child is selected.
     */
    val chooseBitmap by lazy { ImageUtils.replaceColorPix(context, R.drawable.correct_image, themeColor) }

    /**
     * Every cell holder reads and changes this adapter's sections, so all day cells share one
     * selection state.
     */
    val adapter = ListAdapter<HistoryCalendarItemData> { CalendarItemHolder() }

    lateinit var strImageView:ImageView
    lateinit var dateTv:TextView
    lateinit var leftImage:ImageView
    lateinit var rightImage:ImageView

    lateinit var calendarRey:RecyclerView

    override fun createView(context: Context): View {
        return context.relativeLayout {
            // Holds seven labels starting from Sunday; index 0 and the last index are the weekend
            // columns.
            val title = arrayOf("日", "一", "二", "三", "四", "五", "六")

            backgroundColor = Color.WHITE
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapContent)

            dateTv = textView {
                id = viewId()
                textSize = 16f
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(width = wrapContent, height = dip(40)) {
                topMargin = dip(5)
                centerHorizontally()
            }

            leftImage = imageView {
                id = viewId()
                scaleType = ImageView.ScaleType.CENTER
                setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.history_prev, themeColor))
                onClick {
                    // Moves back one month from the stored curMonth, so repeated taps keep
                    // stepping further back.
                    curMonth = DateUtils.getDifferMonth(curMonth, -1)
                    preOrNextListener?.invoke(curMonth)
                }
            }.lparams(width = dip(40), height = dip(40)) {
                topMargin = dip(5)
                marginStart = dip(50)
            }

            rightImage = imageView {
                id = viewId()
                scaleType = ImageView.ScaleType.CENTER
                setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.history_next, themeColor))
                onClick {
                    curMonth = DateUtils.getDifferMonth(curMonth, 1)
                    preOrNextListener?.invoke(curMonth)
                }
            }.lparams(width = dip(40), height = dip(40)) {
                alignParentEnd()
                topMargin = dip(5)
                marginEnd = dip(50)
            }

            val weekHly = horizontalLayout {
                id = viewId()

                for ((i, item) in title.withIndex()) {
                    textView {
                        id = viewId()
                        text = item
                        textSize = 15f

                        // Sunday and Saturday use the theme colour, and the other five days are
                        // black.
                        if(i == 0 || i == title.lastIndex) {
                            textColor = themeColor
                        } else {
                            textColor = Color.BLACK
                        }


                        gravity = Gravity.CENTER
                    }.lparams(width = 0, height = matchParent) {
                        weight = 1f
                    }
                }


            }.lparams(width = matchParent, height = dip(30)) {
                below(dateTv)
            }


            calendarRey = recyclerView {
                id = viewId()
                // Seven columns line up with the seven weekday labels, so dataList must start on
                // the Sunday column for the days to match.
                layoutManager = GridLayoutManager(context, 7)
                adapter = this@HistoryCalendarHc.adapter

            }.lparams(width = matchParent, height = wrapContent) {
                below(weekHly)

            }

            strImageView = imageView {
                imageResource = R.drawable.history_str_image
                backgroundColor = 0xfff1f1f1.toInt()
                scaleType = ImageView.ScaleType.FIT_XY
                // Hidden until initData or a cell tap finds a selected day that has data.
                visibility = View.GONE
            }.lparams(width = matchParent, height = dip(30)){
                below(calendarRey.id)
            }

        }
    }

    override fun initData(data: HistoryCalendarData, index: Int) {
        if(lastData == data) {
            return
        }
        lastData = data
        dateTv.text = DateUtils.dateToString(data.date, "yyyy年MM月")
        adapter.reset(data.dataList)

        // The strip shows only when some day is both selected and holds data.
        strImageView.visibility = if(data.dataList.any { it.itselfSelected && it.hasData}) View.VISIBLE else View.GONE

        // Computes the number of rows by rounding up item count divided by seven; for example, 35
        // items give 5 rows, while 36 give 6 rows.
        val height = data.dataList.size / 7 + if(data.dataList.size % 7 != 0) 1 else 0
        // Sets a fixed grid height of rows times 45dp, so 6 rows give 270dp.
        calendarRey.layoutParams.height = gridItemHeight * height
    }

    inner class CalendarItemHolder : HolderConverter<HistoryCalendarItemData>() {
        lateinit var dayTv: TextView
        lateinit var hasDataDotView: ImageView
        lateinit var compareImage: ImageView

        override fun createView(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(45))

                dayTv = textView {
                    id = viewId()
                    textColor = Color.BLACK
                }.lparams {
                    centerInParent()
                }

                compareImage = imageView {
                    visibility = View.GONE
                }.lparams {
                    below(dayTv.id)
                    centerHorizontally()
                }

                hasDataDotView = imageView {
                    id = viewId()
                    val shape = GradientDrawable()
                    shape.setShape(GradientDrawable.OVAL)
                    shape.setColor(themeColor)
                    setImageDrawable(shape)
                }.lparams(width = dip(8), height = dip(8)) {
                    below(dayTv.id)
                    centerHorizontally()
                }
            }
        }

        override fun initData(data: HistoryCalendarItemData, index: Int) {
            // Days outside the current month stay in the grid to keep column alignment, but they
            // are hidden and their background is cleared.
            if(!data.isCurMonth) {
                view.style {
                    it.visibility = View.GONE
                    it.background = null
                }
                return
            }

            // Recycled holders may have been hidden or tinted before, so visibility, text colour
            // and markers are reset on every bind.
            view.visibility = View.VISIBLE
            dayTv.visibility = View.VISIBLE
            val padding = context.dip(3)

            dayTv.text = data.date.format("d")
            dayTv.textColor = Color.BLACK

            var drawable: Drawable? = null

            hasDataDotView.visibility = View.GONE
            compareImage.visibility = View.GONE

            //选中的日期
            if(data.itselfSelected) {
                drawable = BackgroundDrawable { paint, canvas, width, height ->
                    val radius = (Math.min(width, view.height) / 2) - padding
                    paint.color = themeColor
                    canvas.drawCircle(width / 2f, height / 2f, radius.toFloat(), paint)
                }
                dayTv.textColor = Color.WHITE
            } else if(data.isToday) {//是今天
                dayTv.textColor = themeColor
                if(data.isChildSelected()) {
                    compareImage.setImageBitmap(chooseBitmap)
                    compareImage.visibility = View.VISIBLE
                }
            } else if(data.hasData) {
                if(data.isChildSelected()) {
                    compareImage.setImageBitmap(chooseBitmap)
                    compareImage.visibility = View.VISIBLE
                } else {
                    compareImage.visibility = View.GONE
                    hasDataDotView.visibility = View.VISIBLE
                }
            }

            view.background = drawable
        }

        /**
         * Goes through every day and keeps only those with the same calendar day as the tapped one
         * selected. It records where the previous selection was and where the new one is.
         */
        override fun onClick(data: HistoryCalendarItemData, index: Int) {
            var lastSelectIndex:Int = -1
            var curSelectIndex:Int = -1
            adapter.sections.forEachIndexed { index, item ->
                if(item.itselfSelected) {
                    lastSelectIndex = index
                }

                item.itselfSelected = DateUtils.isSameDay(item.date, data.date)

                if(item.itselfSelected) {
                    // Strip visibility follows whether the tapped day has data.
                    strImageView.visibility = if(data.hasData) View.VISIBLE else View.GONE
                    curSelectIndex = index
                }
            }

            // Refreshes only the previous and new selected cells instead of the whole grid.
            adapter.updateSection(lastSelectIndex)
            adapter.updateSection(curSelectIndex)

            // The listener runs last, so it sees the selection flags already updated.
            itemListener?.invoke(data)
        }
    }

}

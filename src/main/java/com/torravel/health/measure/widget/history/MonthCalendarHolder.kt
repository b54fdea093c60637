/*
 * Builds a month calendar card with a month title, previous and next arrows, a weekday row, a
 * seven-column grid of day cells and a strip image under the grid. bind takes a CalendarData,
 * fills the day adapter and sizes the grid to its row count, and the inner DayHolder draws each
 * day from its flags. Arrow taps shift curMonth and report it through onMonthChanged without
 * redrawing anything. updateSelection sets each day's selection, refreshes the affected cells and
 * reports the day through onDaySelected.
 */
package com.torravel.health.measure.widget.history

import android.content.Context
import android.graphics.Bitmap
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
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.ListAdapter2
import com.torravel.health.base.graphics.CustomDrawable
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.ViewFactories
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.model.calendar.CalendarData
import com.torravel.health.measure.model.calendar.CalendarDay
import com.torravel.health.other.image.ImageLoader
import com.dravanex.health.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import java.util.Date

/**
 * curMonth is separate from the bound CalendarData, so the arrows change it even when no new data
 * is bound.
 */
class MonthCalendarHolder(val themeColor:Int, var curMonth: Date) : BaseItemView<CalendarData>() {

    var onDaySelected:((CalendarDay)->Unit)? =null

    /**
     * Loaded and tinted once, on first use, then shared by every day cell that shows the compare
     * mark.
     */
    val chooseBitmap:Bitmap by lazy { ImageLoader.loadTintedBitmap(context,R.drawable.correct_image,themeColor)}


    var onMonthChanged :((Date)->Unit)? = null
    /**
     * Matches the 45dp root height of each DayHolder, so the grid height computed in bind fits its
     * rows exactly.
     */
    val gridItemHeight: Int by lazy { context.dip(45) }

    lateinit var dateTv: TextView

    lateinit var prevIv: ImageView

    lateinit var nextIv: ImageView

    lateinit var calendarRey: RecyclerView

    /**
     * The last bound data, kept so that binding an equal CalendarData again does nothing.
     */
    private var monthData: CalendarData? = null

    /**
     * DayHolder is an inner class, so each cell can read themeColor, chooseBitmap, dayAdapter and
     * strImageView from this holder.
     */
    val dayAdapter = ListAdapter2<CalendarDay> { DayHolder() }

    override fun createView(ctx: Context): View = ctx.relativeLayout {
        backgroundColor = Color.WHITE
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapContent)
        // Seven labels, one for each grid column; the first and last are drawn in themeColor
        // below.
        val strWeek = arrayOf("日", "一", "二", "三", "四", "五", "六")

        dateTv = textView {
            id = CommonUtils.generateViewId()
            textSize = 16f
            gravity = Gravity.CENTER_VERTICAL
        }.lparams(wrapContent, dip(40)) {
            topMargin = dip(5)
            centerHorizontally()
        }

        prevIv = imageView {
            id = CommonUtils.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
            setImageBitmap(ImageLoader.loadTintedBitmap(ctx,R.drawable.history_prev,themeColor))
            onClick {
                // curMonth is updated before the callback, so the listener receives the new month.
                // The grid changes only when bind later gets new data.
                curMonth = DateUtils.getDifferMonth(curMonth, -1)
                onMonthChanged?.invoke(curMonth)
            }
        }.lparams(dip(40), dip(40)) {
            topMargin = dip(5)
            marginStart = dip(50)
        }

        nextIv = imageView {
            id = CommonUtils.generateViewId()
            scaleType = ImageView.ScaleType.CENTER
            setImageBitmap(ImageLoader.loadTintedBitmap(ctx,R.drawable.history_next,themeColor))

            onClick {
                curMonth = DateUtils.getDifferMonth(curMonth, 1)
                onMonthChanged?.invoke(curMonth)
            }
        }.lparams(dip(40), dip(40)) {
            alignParentEnd()
            topMargin = dip(5)
            marginEnd = dip(50)
        }

        // Weekday header, Sunday and Saturday drawn in the theme color
        val weekLayout = ankoView(ViewFactories.linearLayoutFactory) {
            id = CommonUtils.generateViewId()

            for (index in 0..strWeek.lastIndex) {
                textView {
                    id = CommonUtils.generateViewId()
                    text = strWeek[index]
                    textSize = 15f
                    // Index 0 and lastIndex (6) are the two columns that take the theme color.
                    if(index != 0 && index != (strWeek.lastIndex)){
                        textColor = Color.BLACK
                    }else{
                        textColor = themeColor
                    }
                    gravity = Gravity.CENTER
                }.lparams(0, matchParent) {
                    weight = 1f
                }
            }
        }.lparams(matchParent, dip(30)) {
            below(dateTv)
        }

        calendarRey = recyclerView {
            id = CommonUtils.generateViewId()
            // A span count of 7 gives one column per weekday label.
            layoutManager = GridLayoutManager(ctx, 7)
            adapter = dayAdapter
        }.lparams(matchParent, wrapContent) {
            below(weekLayout)
        }

        // Hidden at first; bind and updateSelection show it only when a selected day has data.
        strImageView = imageView{
            setImageResource(R.drawable.history_str_image)
            backgroundColor = 0xFFF1F1F1.toInt()
            scaleType = ImageView.ScaleType.FIT_XY
            visibility = View.GONE
        }.lparams(matchParent, dip(30)) {
            below(calendarRey)
        }



    }

    lateinit var strImageView:ImageView

    override fun bind(data: CalendarData, pos: Int) {
        // Compared with equals, so day flags changed inside an equal object are not redrawn here;
        // selection changes go through updateSelection instead.
        if(monthData != data){
            monthData = data
            dateTv.text = DateUtils.formatDate(data.month, "yyyy年MM月")
            dayAdapter.reset(data.days)
            // Visible only if at least one day is both selected and has data.
            var anyImageVisile = false
            for (x in data.days) {
                if(x.isSelected && x.hasData){
                    anyImageVisile =true
                }
            }
            strImageView.setVisibility(if(anyImageVisile) View.VISIBLE else View.GONE)
            // One grid row per started week of 7 days
            val rowCount = data.days.size / 7 + if (data.days.size % 7 == 0) 0 else 1

            // The grid height is rows times gridItemHeight, so 6 rows give 6 × 45dp = 270dp.
            val lp = calendarRey.layoutParams
            lp.height = rowCount * gridItemHeight
        }
    }

    /**
     * Draws one day cell. Cells are reused by the adapter, so bind resets every view it touches.
     */
    inner class DayHolder() : BaseItemView<CalendarDay>() {
        lateinit  var dayTv:TextView
        lateinit  var compareImage : ImageView
        lateinit  var hasDataDotView:ImageView

        override fun createView(ctx: Context): RelativeLayout = ctx.relativeLayout {
            // The same 45dp as gridItemHeight, which keeps the computed grid height correct.
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(45))
            dayTv = textView {
                id = CommonUtils.generateViewId()
                textColor=Color.BLACK
            }.lparams {
                centerInParent()
            }

            // The compare mark and the data dot share the spot below the number, and bind shows at
            // most one of them.
            compareImage = imageView{
                visibility = View.GONE
            }.lparams{
                below(dayTv)
                centerHorizontally()
            }

            hasDataDotView = imageView {
                id = CommonUtils.generateViewId()
                val y = GradientDrawable()
                y.shape = GradientDrawable.OVAL
                y.setColor(themeColor)
                setImageDrawable(y)
            }.lparams(width = dip(8), height = dip(8)) {
                below(dayTv)
                centerHorizontally()
            }

        }

        override fun bind(data: CalendarDay, pos: Int) {
            // Days outside the month hide the whole cell, root included, and clear its
            // backgrounds. Because of that, the lines below set the root and dayTv visible again
            // when the cell is reused for an in-month day.
            if(!data.isInMonth){
                view.applyRecursively {
                    it.visibility = View.GONE
                    it.background = null
                }
                return
            }

            // The inset that keeps the selection circle off the cell edges.
            val radius = context.dip(3)

            view.visibility = View.VISIBLE
            dayTv.visibility = View.VISIBLE
            dayTv.text = CommonUtils.formatDate(data.date, "d")

            dayTv.textColor = Color.BLACK

            // Resets the dot, background and compare mark before the flags decide what to show.
            hasDataDotView.visibility = View.GONE
            var backgroundDrawable: Drawable? = null
            compareImage.visibility = View.GONE
            // The first true branch wins: selected, then today, then hasData. A selected day shows
            // no dot or mark, and a today cell that is not compared shows no dot even if it has
            // data.
            when {
                data.isSelected -> {
                    backgroundDrawable = CustomDrawable { paint, canvas, width, height ->
                        val circleRadius = Math.min(width, view.height) / 2 - radius
                        paint.color = themeColor
                        canvas.drawCircle(width / 2f, height / 2f, circleRadius.toFloat(), paint)
                    }

                    dayTv.textColor = Color.WHITE
                }
                data.isToday ->{
                    dayTv.textColor = themeColor
                    if(data.isCompared){
                        compareImage.setImageBitmap(chooseBitmap)
                        compareImage.visibility = View.VISIBLE
                    }
                }
                data.hasData -> {
                    if(data.isCompared){
                        compareImage.setImageBitmap(chooseBitmap)
                        compareImage.visibility = View.VISIBLE
                    } else {
                        compareImage.visibility = View.GONE
                        hasDataDotView.visibility = View.VISIBLE
                    }
                }
            }

                // If no branch built a drawable, this sets null, which clears a circle left over
                // from a reused cell.
                view.also {
                    it.background = backgroundDrawable
                }
            }




        /**
         * Each item is selected only if it falls on the same day as data, so every other item is
         * cleared. oldIndex is the last previously selected item and newIndex the last matching
         * one; only those two cells are refreshed, and the strip follows data.hasData.
         */
        override fun updateSelection(data: CalendarDay, pos: Int) {
            var oldIndex = -1
            var newIndex = -1
            dayAdapter.items.forEachIndexed { index, item ->
                if(item.isSelected){
                    oldIndex = index
                }
                item.isSelected = DateUtils.isSameDay(item.date, data.date)
                if(item.isSelected){
                    newIndex = index
                    strImageView.setVisibility(if(data.hasData) View.VISIBLE else View.GONE)
                }
            }
            dayAdapter.notifyItem(oldIndex)
            dayAdapter.notifyItem(newIndex)

            // The callback runs after the adapter has been updated, so listeners see the new
            // selection.
            onDaySelected?.invoke(data)
        }
    }
}

package com.torravel.health.measure.widget

import org.jetbrains.anko.dip
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.torravel.health.other.util.DensityUtil
import java.util.ArrayList

class FlowLayout(context: Context) : ViewGroup(context) {

    inner class Row(private val maxWidth: Int, private val spacing: Float) {
        var width: Int = 0
        var height: Int = 0

        val views = ArrayList<View>()

        fun addView(view: View) {
            val vw = view.measuredWidth
            val vh = view.measuredHeight
            if (views.isEmpty()) {
                // A single view wider than the row is counted as exactly maxWidth, so width never
                // exceeds maxWidth because of one view.
                if (vw > maxWidth) {
                    width  = maxWidth
                    height = vh
                } else {
                    width = vw
                    height = vh
                }
            }
            else {
                width += (spacing + vw).toInt()
                height = if (height > vh) height else vh
            }

            views.add(view)
        }


        fun canFit(view: View):Boolean {
            if (views.isEmpty()) {
                // An empty row accepts any view, so an oversized view still gets a row to itself.
                return true
            } else {
                val vw = view.measuredWidth
                val remain = maxWidth - width - spacing
                return !(vw > remain)
            }
        }

        fun layoutViews(top: Int, left: Int) {
            // Leftover width is split evenly and the remainder is dropped. For example, maxWidth
            // 300, width 260 and 3 views give extra 13, leaving 1 px unused.
            val extra = (maxWidth - width) / views.size

            var left = left

            views.forEach {
                val w = it.measuredWidth
                val h = it.measuredHeight

                // Children are measured again at their widened size, so layout uses the stretched
                // width.
                it.measure(
                        View.MeasureSpec.makeMeasureSpec(w + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                )
                it.layout(left, top, left + it.measuredWidth, top + h)

                left += (it.measuredWidth + spacing).toInt()
            }
        }
    }

    private val rows = ArrayList<Row>()
    private val lineSpacing = DensityUtil.dpToPx(8f)
    private val itemSpacing = DensityUtil.dpToPx(15f).toFloat()
    private var currentRow: Row? = null
    private var availableWidth = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rows are rebuilt on every measure pass, so stale rows from an earlier pass never
        // survive.
        rows.clear()
        currentRow = null

        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        availableWidth = maxWidth - paddingLeft - paddingRight

        for (i in 0 .. (childCount - 1)) {

            val childView = getChildAt(i)

            measureChild(childView, widthMeasureSpec, heightMeasureSpec)

            currentRow?.let {
                if (it.canFit(childView)) {
                    it.addView(childView)
                } else {
                    // A last child that wraps gets a row limited by context.dip(100) instead of
                    // availableWidth. This changes how much extra width it is stretched by.
                    currentRow = if (i == childCount - 1) {
                        Row(context.dip(100), itemSpacing)
                    } else {
                        Row(availableWidth, itemSpacing)
                    }
                    currentRow?.let {
                        it.addView(childView)
                        rows.add(it)
                    }
                }
            } ?: {
                currentRow = Row(availableWidth, itemSpacing)
                currentRow?.let {
                    it.addView(childView)
                    rows.add(it)
                }
            }()
        }

        var height = 0
        height += paddingTop
        height += paddingBottom

        for (i in 0 .. (rows.size - 1)) {
            height += rows[i].height
        }

        // Line spacing is counted only between rows. With lineSpacing at 24 px, three rows of 40
        // px give 120 + 48 plus padding.
        height += ((rows.size - 1).coerceAtLeast(0) * lineSpacing).toInt()

        setMeasuredDimension(maxWidth, height)
    }

    /**
     * Called from layout when this view should
     * assign a size and position to each of its children.

     * Derived classes with children should override
     * this method and call layout on each of
     * their children.

     * @param changed This is a new size or position for this view
     * *
     * @param left Left position, relative to parent
     * *
     * @param top Top position, relative to parent
     * *
     * @param right Right position, relative to parent
     * *
     * @param bottom Bottom position, relative to parent
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        var left = left
        var top = top

        // Children are placed in this view's own coordinates, so the parent-relative left and top
        // are replaced by padding.
        left = paddingLeft
        top = paddingTop

        for (i in 0 .. (rows.size - 1)) {
            val row = rows[i]

            row.layoutViews(top, left)

            top += row.height

            if (i != rows.size - 1) {
                top += lineSpacing.toInt()
            }
        }
    }
}

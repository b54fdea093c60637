/*
 * Builds a "see more indicators" card for a list: a white, rounded vertical layout with a prompt
 * line above a button in the accent colour. createView builds the layout and assigns moreBtn
 * there. bindData then attaches a click handler that opens BuyIndexActivity with the bound data's
 * scaleName and internalModel. The view must be created before bindData runs, because moreBtn is
 * lateinit.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.extension.roundedButtonStyle
import com.torravel.health.extension.textStyle
import com.torravel.health.extension.verticalLayout
import com.torravel.health.measure.view.activity.BuyIndexActivity
import org.jetbrains.anko.*

/**
 * 查看更多指标的item
 */
class MoreIndexItem(private val accentColor: Int) : BaseItemView<MoreIndexData>() {
    override fun bindData(data: MoreIndexData, position: Int) {
        // Rebinding replaces the previous listener, so a recycled view opens the screen for the
        // latest data.
        moreBtn.onClick {
            getContext().startActivity(BuyIndexActivity.createIntent(getContext(), data.scaleName, data.internalModel))
        }
    }

    override fun createView(context: Context): View = createLayout(context)
    // Set only inside createLayout. Reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var moreBtn: Button
    fun createLayout(context: Context) = context.verticalLayout {
        // These are RecyclerView params because this root becomes the item view itself. The 10dp
        // margin applies on all sides.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams
                                                                           .WRAP_CONTENT).apply {
            margin = dip(10)
        }
        background = GradientDrawable().apply {
            // dip returns whole pixels as an Int, which is converted because cornerRadius takes a
            // Float.
            cornerRadius = context.dip(8).toFloat()
            setColor(Color.WHITE)
        }

        textView {
            text = "更完美的报告,您还可以获取"
            textStyle(16f, Color.BLACK)
            gravity = Gravity.CENTER_VERTICAL
        }.lparams(matchParent, dip(50)) {
            marginStart = dip(20)
        }

        moreBtn = button {
            text = "更多指标"
            roundedButtonStyle(accentColor, Color.WHITE, 15f)
            // This runs after roundedButtonStyle, so padding ends up zero whatever that style set.
            // The label then centers in the full 80x30dp box.
            setPaddingRelative(0, 0, 0, 0)
            gravity = Gravity.CENTER
        }.lparams(dip(80), dip(30)) {
            marginStart = dip(15)
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}

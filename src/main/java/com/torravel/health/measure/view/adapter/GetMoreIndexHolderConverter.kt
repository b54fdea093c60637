/*
 * Builds one RecyclerView row and binds a MoreIndexData to it. The row is a white horizontal bar
 * with rounded corners, a fixed prompt label and a button drawn in themeColor. createView builds
 * the views and keeps the button in moreBtn. initData then sets that button's click handler, so
 * createView must run first.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.Button
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.style
import com.torravel.health.measure.view.activity.BuyIndexActivity
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GetMoreIndexHolderConverter(val themeColor: Int) : HolderConverter<MoreIndexData>() {
    override fun createView(context: Context) = with(context) {
        horizontalLayout {
            // RecyclerView.LayoutParams are used because the row is added straight to the
            // RecyclerView; horizontalMargin insets both sides by 10 dp.
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent).apply {
                horizontalMargin = dip(10)
            }
            background = GradientDrawable().apply {
                cornerRadius = context.dip(8).toFloat()
                setColor(Color.WHITE)
            }
            textView {
                text = "\u66f4\u5b8c\u7f8e\u7684\u62a5\u544a,\u60a8\u8fd8\u53ef\u4ee5\u83b7\u53d6"
                font(16f, Color.BLACK)
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(wrapContent, dip(50)){
                marginStart = dip(20)
            }
            moreBtn = button {
                text = "\u66f4\u591a\u6307\u6807"
                style(themeColor, Color.WHITE, 15f)
                // Default button padding is cleared so the centered label uses the whole fixed 80
                // by 30 dp box.
                setPaddingRelative(0, 0, 0, 0)
                gravity = Gravity.CENTER
            }.lparams(dip(80), dip(30)) {
                marginStart = dip(15)
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    /**
     * Set in createView; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var moreBtn: Button

    override fun initData(data: MoreIndexData, index: Int) {
        // Each bind replaces the listener, so a recycled row opens BuyIndexActivity with the
        // latest item's scaleName and internalModel.
        moreBtn.onClick {
            context.startActivity(BuyIndexActivity.getCallIntent(context, data.scaleName, data.internalModel))
        }

    }
}

/*
 * Builds the step-tracking result panel: a MeasureWristCircle ring centred at the top, Bluetooth
 * and network status icons near the top end corner, and below the ring a thin white divider with a
 * distance label on its left and a calorie label on its right. Step counts and the theme colour
 * pass straight through to the ring, distance and calories go to the two TwoLineTextView labels,
 * and the icon methods only swap a drawable or change visibility.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.torravel.health.R
import com.torravel.health.chart.view.widget.TwoLineTextView
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.extension.viewId
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.view
import org.jetbrains.anko._RelativeLayout

//管理运动界面结果显示
class MeasureWrist(context: Context) :_RelativeLayout(context) {
    lateinit var wristCircle: MeasureWristCircle
    lateinit var bleLogo: ImageView
    lateinit var networkLogo:ImageView
    lateinit var instanceTv:TwoLineTextView
    lateinit var kcalTv:TwoLineTextView
    init {
        setBackgroundColor(Color.TRANSPARENT)
        // The ring is created directly rather than through an Anko builder, so it needs an id for
        // the relative rules below and must be added with addView.
        wristCircle = MeasureWristCircle(context).apply { id = viewId() }.lparams(dip(180),dip(180)){
            topMargin = dip(5)
            centerHorizontally()
        }
        addView(wristCircle)
        // Anko's imageView builder adds the view to this layout itself, so no addView follows;
        // lparams only attaches the placement rules.
        bleLogo = imageView { imageResource = R.drawable.bluetooth_close }.lparams {
            alignParentEnd()
            rightMargin = dip(30)
            topMargin = dip(10)
        }
        networkLogo = imageView { imageResource = R.drawable.network_disconnected }.lparams {
            alignParentEnd()
            // Both icons align to the end edge, and the larger right margin keeps the network icon
            // further from it than the Bluetooth icon.
            rightMargin = dip(60)
            topMargin = dip(10)
        }
        // The divider needs an id and must exist before the two labels, which place themselves
        // leftOf and rightOf it.
        val lineView = view {
            id = viewId()
            backgroundColor = Color.WHITE
        }.lparams(width = dip(1),height = dip(28)){
            centerHorizontally()
            below(wristCircle)
            topMargin = dip(15)
        }
        instanceTv = TwoLineTextView(context).apply { id = viewId() }.lparams {
            below(wristCircle)
            leftOf(lineView)
            marginEnd = dip(15)
            topMargin = dip(5)
        }
        addView(instanceTv)
        kcalTv = TwoLineTextView(context).apply { id = viewId() }.lparams {
            below(wristCircle)
            rightOf(lineView)
            marginStart = dip(15)
            topMargin = dip(5)
        }
        addView(kcalTv)
        // Both labels show zero until setDistanceKcal supplies real values.
        instanceTv.setStrings(arrayOf("0km",resources.getString(R.string.totalDistances)),false,false,-1)
        kcalTv.setStrings(arrayOf("0kcal","卡路里"),false,false,-1)
    }

    fun initThemeColor(themeColor: Int) {
        wristCircle.setThemeColor(themeColor)
    }

    fun setDistanceKcal(distance: Float, kcal: Int) {
        // distance is divided by 1000 before the km suffix, so it is taken as metres: 1500 becomes
        // 1.5 before formatting.
        instanceTv.setStrings(arrayOf("${NumberUtils.format2(distance/1000)}km" , resources.getString(R.string.totalDistances)),false,false,-1)
        kcalTv.setStrings(arrayOf("${kcal}kcal","卡路里"),false,false,-1)
    }

    fun setGoalStep(goalStep: Int): Unit {
        wristCircle.setGoalStep(goalStep)
    }

    fun setCurStep(curStep: Int): Unit {
        wristCircle.setCurStep(curStep)
    }

    /**
     * Visibility is set as well because hideBleLogo may have left the icon GONE.
     */
    fun showBleConnected() {
        bleLogo.visibility = View.VISIBLE
        bleLogo.imageResource = R.drawable.bluetooth_connected
    }

    fun showBleClosed() {
        bleLogo.visibility = View.VISIBLE
        bleLogo.imageResource = R.drawable.bluetooth_close
    }

    fun hideBleLogo() {
        bleLogo.visibility = View.GONE
    }

    fun setNetworkVisible(visible:Boolean){
        networkLogo.visibility = if(visible) View.VISIBLE else View.GONE
    }
}

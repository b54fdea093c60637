/*
 * Builds a step panel with a progress ring on top, Bluetooth and network status icons in the
 * top-right corner, and distance and calorie readouts on either side of a thin divider under the
 * ring. The init block creates every child once and sets its RelativeLayout rules. The public
 * methods after it only forward step, goal and color to the ring, or replace texts and icons, so
 * they rely on init having assigned the lateinit fields.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.torravel.health.chart.view.widget.TwoLineTvView
import com.torravel.health.di.CommonUtils
import com.torravel.health.domain.format.NumberFormats
import com.dravanex.health.R
import org.jetbrains.anko._RelativeLayout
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

class WristMeasureLayout(context: Context) : _RelativeLayout(context) {

    lateinit var wristCircle: WristCircleView
    lateinit var instanceTv: TwoLineTvView
    lateinit var kcalTv: TwoLineTvView
    lateinit var bleLogo: ImageView
    lateinit var networkLogo: ImageView

    init {
        this.backgroundColor = Color.TRANSPARENT

        // The ring, divider and readouts get generated ids because the relative rules below() and
        // leftOf()/rightOf() refer to views by id. The logos are never referenced, so they get
        // none.
        this.wristCircle = WristCircleView(context).apply {
            id=CommonUtils.generateViewId()
        }.apply {
            lparams(dip(180), dip(180)) {
                topMargin = dip(5)
                centerHorizontally()
            }
        }
        // The ring and readouts are constructed outside the Anko DSL, so they are added
        // explicitly, whereas imageView {} and view {} add themselves.
        addView(wristCircle)

        this.bleLogo = imageView {
            imageResource = R.drawable.bluetooth_close
        }.apply {
            lparams {
                topMargin = dip(10)
                alignParentEnd()
                rightMargin = dip(30)
            }
        }

        // Both icons align to the parent end with their own margins, 30dp and 60dp. Hiding the
        // Bluetooth icon therefore does not move the network icon.
        this.networkLogo = imageView {
            imageResource = R.drawable.network_disconnected
        }.apply {
            lparams {
                topMargin = dip(10)
                alignParentEnd()
                rightMargin = dip(60)
            }
        }

       // Only the divider's id is kept. The two readouts anchor to it so they sit left and right
       // of the horizontal center.
       val divideLine= view {
            id=CommonUtils.generateViewId()
            backgroundColor = Color.WHITE
        }.apply {
            lparams(dip(1), dip(28)){
                centerHorizontally()
                below(wristCircle)
                topMargin = dip(15)
            }
        }.id


        this.instanceTv = TwoLineTvView(context).apply {
            id=CommonUtils.generateViewId()
        }.apply {
            lparams {
                below(wristCircle)
                leftOf(divideLine)
                marginEnd = dip(15)
                topMargin = dip(5)
            }
        }
        addView(instanceTv)

        this.kcalTv = TwoLineTvView(context).apply {
            id=CommonUtils.generateViewId()
        }.apply {
            lparams {
                below(wristCircle)
                rightOf(divideLine)
                marginStart = dip(15)
                topMargin = dip(5)
            }
        }
        addView(kcalTv)

        // Zero values are shown until updateDistanceKcal is first called.
        instanceTv.bindTexts(arrayOf("0km", context.resources.getString(R.string.totalDistances)), false, false, -1)
        kcalTv.bindTexts(arrayOf("0kcal", "卡路里"), false, false, -1)
    }

    fun setThemeColor(color: Int) {
        wristCircle.setThemeColor(color)
    }

    /**
     * 更新里程数和卡路里消耗
     */
    fun updateDistanceKcal(distance: Float, kcal: Int) {
        // distance is divided by 1000 before the km suffix is added, so 2345 is formatted from
        // 2.345.
        instanceTv.bindTexts(arrayOf(NumberFormats.formatTwoDecimals(distance / 1000) + "km", context.resources.getString(R.string.totalDistances)), false, false, -1)
        kcalTv.bindTexts(arrayOf("${kcal}kcal", "卡路里"), false, false, -1)
    }

    /**
     * 设置目标步数
     */
    fun setGoalStep(goal: Int) {
        wristCircle.setGoalStep(goal)
    }

    fun setCurStep(step: Int) {
        wristCircle.setCurStep(step)
    }

    /**
     * Visibility is set again because hideBleLogo may have made the icon GONE.
     */
    fun showBleConnected() {
        bleLogo.visibility = View.VISIBLE
        bleLogo.imageResource = R.drawable.bluetooth_connected
    }

    fun showBleDisconnected() {
        bleLogo.visibility = View.VISIBLE
        bleLogo.imageResource = R.drawable.bluetooth_close
    }


    fun hideBleLogo() {
        bleLogo.visibility = View.GONE
    }

    fun setNetworkVisible(isVisible: Boolean) {
        if (isVisible) networkLogo.visibility = View.VISIBLE else networkLogo.visibility = View.GONE
    }

}

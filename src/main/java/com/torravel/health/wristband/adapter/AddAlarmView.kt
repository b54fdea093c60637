/*
 * Builds a white row with a dark "add alarm clock" label and an add icon at the end, tints that
 * icon with the given theme color when data is bound, and calls the presenter's addAlarmClock on
 * click. createView must run before initData, because initData reads the iv field that createView
 * assigns. The bound data and index are never used.
 */
package com.torravel.health.wristband.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RelativeLayout

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.wristband.view.presenter.NewAlarmClockPresenter

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class AddAlarmView(presenter:NewAlarmClockPresenter,color:Int):HolderConverter<Any>(){
    val alarmClockPresenter = presenter
    val themeColor = color

    override fun createView(context: Context):RelativeLayout{
        return with(context){
            relativeLayout {
                backgroundColor = Color.WHITE
                textView {
                    text=resources.getText(R.string.addAnAlarmClock)
                    textColor = Color.parseColor("#333333")
                }.lparams{
                    topMargin=dip(10)
                    marginStart=dip(20)
                    bottomMargin=dip(10)
                }

                iv = imageView {
                    setImageResource(R.drawable.wrist_band_add)
                }.lparams{
                    alignParentEnd()
                    centerVertically()
                    marginEnd=dip(20)
                }
            }
        }
    }

    lateinit var iv:ImageView
    override fun initData(data: Any, index: Int) {
        // Kotlin's as cast throws if the icon's drawable is not a BitmapDrawable, so the
        // wrist_band_add resource must decode to a bitmap.
        val bd = iv.drawable.mutate() as BitmapDrawable //保证不会影响其他iv的颜色
        val bm=bd.bitmap
        // The bitmap and themeColor go to ImageUtils.replaceColorPixExceptWhite, and whatever
        // bitmap it returns replaces the icon.
        iv.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(bm,themeColor))
    }

    override fun onClick(data: Any, index: Int) {
        alarmClockPresenter.addAlarmClock()
    }

}

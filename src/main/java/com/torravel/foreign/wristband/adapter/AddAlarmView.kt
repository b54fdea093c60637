/*
 * Builds a white list row with a label at the start and an add icon pinned to the end. Binding
 * data recolours the icon's non-white pixels to themeColor, and any tap on the row asks the
 * presenter to add an alarm clock.
 */
package com.torravel.foreign.wristband.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RelativeLayout

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.wristband.view.presenter.AlarmClockPresenter

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class AddAlarmView(val alarmClockPresenter: AlarmClockPresenter, val themeColor: Int) : HolderConverter<Any>() {

    /**
     * Assigned only inside createView and read by initData, so createView must run before any data
     * is bound or the lateinit access throws.
     */
    lateinit var iv: ImageView

    override fun createView(context: Context): RelativeLayout {
        return with(context) {
            relativeLayout {
                backgroundColor = Color.WHITE;
                textView {
                    text = resources.getText(R.string.addAnAlarmClock)
                    textColor = Color.parseColor("#333333")
                }.lparams { topMargin = dip(10); marginStart = dip(20); bottomMargin = dip(10) }
                iv = imageView {
                    imageResource = R.drawable.wrist_band_add
                }.lparams { alignParentEnd(); centerVertically(); marginEnd = dip(20) }
            }
        }
    }

    override fun initData(data: Any, index: Int) {
        // mutate() stops this icon's state being shared with other drawables from the same
        // resource; the cast throws unless wrist_band_add loads as a BitmapDrawable.
        var drawable = iv.drawable.mutate() as BitmapDrawable
        iv.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(drawable.bitmap, themeColor))
    }

    /**
     * The bound data and index are ignored, so every tap has the same effect.
     */
    override fun onClick(data: Any, index: Int) {
        alarmClockPresenter.addAlarmClock()
    }
}

/*
 * Builds a row holding one 70x100 dp center-cropped image with a 20 dp start margin, loads the URL
 * string into it, and opens PhotoViewActivity with that URL on click. createView must run before
 * initData, because initData writes to the lateinit imageView that createView assigns.
 */
package com.torravel.health.clubcircle.view.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.setWebUrl
import com.torravel.health.main.view.activity.PhotoViewActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lparams
import org.jetbrains.anko.relativeLayout

class imageHolderConvert : HolderConverter<String>() {

    lateinit var imageView: ImageView

    override fun createView(context: Context): View {
        return context.relativeLayout {
            imageView = imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(dip(70), dip(100)) {
                marginStart = dip(20)
            }

        }
    }

    override fun initData(data: String, index: Int) {
        imageView.setWebUrl(data)
    }

    override fun onClick(data: String, index: Int) {
        context.startActivity(PhotoViewActivity.getCallIntent(context, data))
    }
}

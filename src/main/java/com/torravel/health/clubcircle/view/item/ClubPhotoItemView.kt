/*
 * Shows one photo URL string as a 70 by 100 dp centre-cropped thumbnail. A click opens
 * PhotoViewActivity with that same string.
 */
package com.torravel.health.clubcircle.view.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.loadDefaultImage
import com.torravel.health.main.view.activity.PhotoViewActivity
import org.jetbrains.anko.*

class ClubPhotoItemView : BaseItemView<String>() {

  lateinit var imageView: ImageView
  override fun createView(context: Context): View {
    return with(context) {
      relativeLayout {
        imageView = imageView {
          // CENTER_CROP fills the fixed 70x100dp box, so images with other aspect ratios are
          // trimmed rather than letterboxed.
          scaleType = ImageView.ScaleType.CENTER_CROP
        }.lparams(dip(70), dip(100)) {
          marginStart = dip(20)
        }
      }
    }
  }

  override fun bind(data: String, position: Int) {
    imageView.loadDefaultImage(data)
  }

  override fun onItemClick(data: String, position: Int) {
    context.startActivity(PhotoViewActivity.getCallIntent(context, data))

  }
}

/*
 * Builds a list row for a ClassMember as a vertical stack, with a 50dp circular avatar above a
 * one-line name. bind fills both views from the member's avatar and accountName.
 */
package com.torravel.health.clubcircle.view.item

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.extension.circleImageView
import com.torravel.health.di.loadDefaultImage
import com.torravel.health.other.widget.imageview.CircleImageView
import org.jetbrains.anko.*

class ClubMemberItemView : BaseItemView<ClassMember>() {

  // Both lateinit views are assigned only inside createView, so bind must run after createView or
  // reading them throws.
  lateinit var avatarImageView: CircleImageView
  lateinit var nameTv: TextView
  override fun createView(context: Context): View {
    return with(context) {
      verticalLayout {
        avatarImageView = circleImageView {

        }.lparams(dip(50), dip(50)) {
          marginStart = dip(20)
          topMargin = dip(5)
        }

        // With maxEms of 5, singleLine and END ellipsize, the name is held to about five
        // characters' width and longer names end in an ellipsis.
        nameTv = textView {
          maxEms = 5
          textSize = 14f
          singleLine = true
          ellipsize = TextUtils.TruncateAt.END
        }.lparams {
          marginStart = dip(20)
          marginEnd = dip(20)
        }

      }
    }
  }

  override fun bind(data: ClassMember, position: Int) {
    avatarImageView.loadDefaultImage(data.avatar)
    nameTv.text = data.accountName
  }
}

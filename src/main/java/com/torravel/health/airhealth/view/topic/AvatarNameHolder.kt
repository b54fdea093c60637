/*
 * Builds a white list row, at least 50 dp tall, showing a round avatar and a user name for a
 * TopicUserModel. createView builds the layout once and keeps its avatar and name views in the
 * lateinit fields. bindData then fills those views for each item, and bindAction opens that user's
 * page.
 */
package com.torravel.health.airhealth.view.topic

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.airhealth.circle.TopicUserModel
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.extension.appearance_Medium
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.generateViewId
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class AvatarNameHolder(private val size: Int) : BaseItemView<TopicUserModel>() {

  /**
   * Both views are assigned only inside createLayout, so calling bindData before createView throws
   * UninitializedPropertyAccessException.
   */
  lateinit var avatarIv: ImageView
  lateinit var nameTv: TextView

  override fun createView(context: Context): View {
    return createLayout(context)
  }

  override fun bindData(data: TopicUserModel, position: Int) {
    data.loadAvatar(avatarIv)
    nameTv.text = data.name
  }

  fun createLayout(context: Context): RelativeLayout {
    return context.relativeLayout {
      layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
      minimumHeight = dip(50)
      backgroundColor = Color.WHITE
      avatarIv = circleImageView {
        // The generated id is needed because the name view is placed relative to the avatar
        // through rightOf(avatarIv.id).
        id = generateViewId()
      }.lparams(dip(40), dip(40)) {
        centerVertically()
        leftMargin = dip(30)
      }

      nameTv = textView {
        id = generateViewId()
        appearance_Medium()
      }.lparams {
        rightOf(avatarIv.id)
        centerVertically()
        leftMargin = dip(10)
      }
    }
  }

  override fun bindAction(data: TopicUserModel, position: Int) {
    // Uses the context inherited from BaseItemView rather than the one passed to createView.
    data.openUserPage(context)
  }
}

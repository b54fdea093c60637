/*
 * Builds the adapter for a row of users who praised a topic, ending in a "more" cell. A type
 * lambda gives any String item type 1 and every other item type 0. The holder lambda then makes
 * one of two cells. Type 1 shows a fixed icon and opens TopicPraiseUserListActivity for
 * converter.topic. Type 0 shows a round avatar from the user's data and opens that user when
 * clicked. Both cells are squares sized by converter.praiseUsersItemWidth, so the row stays even.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.view.activity.TopicPraiseUserListActivity
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.circleImageView
import com.torravel.health.other.image.ImageUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.startActivity

/**
 * Because the class is a function type, each invoke builds a new adapter that starts with no
 * items.
 */
internal class PraiseUsersAdapterFactory(val converter: TopicHolderConverter) : () -> AmazingAdapter<Any, Any> {
    override fun invoke(): AmazingAdapter<Any, Any> = AmazingAdapter(emptyList(), // 数据
            { i ->
                // type 1: trailing "more" item, otherwise a praising user's avatar
                if (i == 1) object : HolderConverter<String>() {
                    override fun createView(ctx: Context): FrameLayout {
                        return ctx.frameLayout {
                            // The cell is a fixed square, praiseUsersItemWidth dp on each side.
                            // With a width of 40, for example, the centred 30 dp icon leaves 5 dp
                            // of space on every side.
                            layoutParams = ViewGroup.LayoutParams(dip(converter.praiseUsersItemWidth), dip(converter.praiseUsersItemWidth))
                            imageView {
                                imageResource = R.mipmap.topic_praise_more
                            }.lparams(dip(30), dip(30)) {
                                gravity = Gravity.CENTER
                            }
                        }
                    }

                    // Nothing is bound here, because the more cell looks the same whatever string
                    // it holds.
                    override fun initData(data: String, index: Int) {
                    }

                    override fun onClick(data: String, index: Int) {
                        // converter.topic must be set before this cell is clicked, because !!
                        // throws on null.
                        view.context.startActivity<TopicPraiseUserListActivity>("key_topic" to converter.topic!!)
                    }
                }
                else object : HolderConverter<TopicUserModel>() {
                    lateinit var iv: ImageView
                    override fun createView(ctx: Context): FrameLayout {
                        return ctx.frameLayout {
                            layoutParams = ViewGroup.LayoutParams(dip(converter.praiseUsersItemWidth), dip(converter.praiseUsersItemWidth))
                            // iv is only assigned here, so createView must run before initData, or
                            // reading the lateinit field throws.
                            iv = circleImageView {}.lparams(dip(30), dip(30)) {
                                gravity = Gravity.CENTER
                            }
                        }
                    }

                    override fun initData(data: TopicUserModel, index: Int) {
                        ImageUtils.displayImage(data.avatar, iv, R.drawable.avatar_default)
                    }

                    override fun onClick(data: TopicUserModel, index: Int) {
                        data.viewUser(context)
                    }
                }
            }, { data, index -> if (data is String) 1 else 0 }
    )
}

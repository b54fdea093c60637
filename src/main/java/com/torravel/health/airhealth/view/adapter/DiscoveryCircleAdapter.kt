/*
 * Builds the mixed list for a discovery screen of circles: a search row, an optional horizontal
 * strip of bbs circles, one card per circle, a "我的话题" header and then topic rows.
 * notifyDataChanged turns each DiscoveryCircleResult into a flat sections list of plain objects.
 * The second lambda passed to AmazingAdapter maps each object to a view type by its runtime class,
 * and the first lambda turns that view type into a HolderConverter. Each converter builds its
 * views in code in createView and stores them in lateinit fields that initData then fills, so
 * createView must run for a converter before its initData. A refresh rebuilds the whole list, a
 * later page only appends topics, and lastTopic holds the last topic of the latest non-empty page.
 */
package com.torravel.health.airhealth.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.view.activity.CircleHomeActivity
import com.torravel.health.airhealth.view.activity.ProductExperienceAreaActivity
import com.torravel.health.airhealth.view.activity.SearchClubActivity
import com.torravel.health.airhealth.view.activity.WebActivity
import com.torravel.health.airhealth.view.holder.TopicHolderConverter
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font
import com.torravel.health.extension.font5
import com.torravel.health.extension.getTitleColor
import com.torravel.health.extension.viewId
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.other.image.ImageUtils
import com.shizhefei.mvc.IDataAdapter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

// View types: 0 search bar, 1 bbs strip, 2 circle card, 3 topic header, 4 and above topics
class DiscoveryCircleAdapter(val topicPloy: TopicPloy, val themeColor: Int, val topicOperation: TopicOperation) :
        AmazingAdapter<Any, Any>(emptyList(),
                {
                    /**
                     * Maps a view type number to a fresh converter. The order of the branches does
                     * not matter because every number is listed explicitly. Both 4 and 5, which
                     * are all types not matched above, fall through to TopicHolderConverter.
                     */
                    when (it) {
                        0 -> object : HolderConverter<String>() {
                            // Both children fill the 40dp row, so their placement comes only from
                            // padding and gravity. The hint starts 30dp from the start edge and
                            // the icon ends 30dp before the end edge. With centered gravity this
                            // moves the hint about 15dp toward the end and the icon about 15dp
                            // toward the start, so the icon sits beside the hint text.
                            override fun createView(context: Context): RelativeLayout = context.relativeLayout {
                                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(40))
                                gravity = Gravity.CENTER

                                textView {
                                    hint = "搜索"
                                    font5()

                                    // A white box with rounded 5dp corners, drawn over the row
                                    // behind it.
                                    background = GradientDrawable().apply {
                                        setCornerRadius(dip(5).toFloat())
                                        setColor(Color.WHITE)
                                    }
                                    gravity = Gravity.CENTER
                                    setPaddingRelative(dip(30), 0, 0, 0)
                                }.lparams(matchParent, matchParent) {
                                    horizontalMargin = dip(5)
                                    topMargin = dip(5)
                                }

                                // The icon has a top margin of 10dp against the box's 5dp. Because
                                // it is centered in a space that is 5dp shorter, it sits lower
                                // than the middle of the box.
                                imageView(R.drawable.search_topic_box) {
                                    scaleType = ImageView.ScaleType.CENTER
                                    gravity = Gravity.CENTER
                                    setPaddingRelative(0, 0, dip(30), 0)
                                }.lparams(matchParent, matchParent) {
                                    topMargin = dip(10)
                                    horizontalMargin = dip(5)
                                }
                            }


                            // The search row is static, so the "搜索" string it receives is not
                            // shown and nothing is bound.
                            override fun initData(data: String, index: Int) {
                            }
                            // A tap on any part of the row opens the club search screen.
                            override fun onClick(data: String, index: Int) {
                                context.startActivity(SearchClubActivity.getCallIntent(context))
                            }

                        }


                        // One row that holds the whole bbsList as a horizontally scrolling strip.
                        // The row's data is the list itself, not a single circle.
                        1 -> object : HolderConverter<List<CircleModel>>() {

                            // Created lazily the first time createView reads it. It then stays
                            // with this converter, so each later initData refills the same inner
                            // adapter instead of building a new one.
                            val bbsAdapter: ListAdapter<CircleModel> by lazy {
                                ListAdapter(emptyList()) {
                                    object : HolderConverter<CircleModel>() {

                                        override fun createView(context: Context): LinearLayout = context.verticalLayout {
                                            // Each entry is 120dp wide and as tall as the 85dp
                                            // strip, so on a narrow screen only a few entries are
                                            // visible at once.
                                            layoutParams = ViewGroup.LayoutParams(dip(120), matchParent)
                                            imageView = imageView {
                                                scaleType = ImageView.ScaleType.CENTER_CROP
                                            }.lparams(dip(40), dip(40)) {
                                                topMargin = dip(15)
                                                gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                            nameTv = textView {
                                                font(textSize = 12f, textColor = 0xff666666.toInt())
                                            }.lparams {
                                                topMargin = dip(5)
                                                gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                        }


                                        /**
                                         * Sets the avatar and name. It relies on createView having
                                         * already assigned imageView and nameTv.
                                         */
                                        override fun initData(data: CircleModel, index: Int) {
                                            data.setCircleAvatarInImageView(imageView)
                                            nameTv.text = data.name
                                        }

                                        override fun onClick(data: CircleModel, index: Int) {
                                            // TextUtils.isEmpty is true for both null and "". A
                                            // circle with a web address opens in WebActivity, and
                                            // any other circle opens the product experience area
                                            // with the whole model.
                                            if (!TextUtils.isEmpty(data.webUrl)) {
                                                context.startActivity(WebActivity.getCallIntent(context,
                                                        data.webUrl))
                                            } else
                                                context.startActivity(ProductExperienceAreaActivity.getCallIntent(context, data))

                                        }

                                        lateinit var imageView: ImageView
                                        lateinit var nameTv: TextView
                                    }
                                }
                            }

                            override fun createView(context: Context): LinearLayout {
                                return context.verticalLayout {
                                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(85))

                                    // Gets a generated id, and its horizontal LinearLayoutManager
                                    // makes the strip scroll sideways inside the vertical list.
                                    bbsRecyclerView = recyclerView {
                                        id = viewId()
                                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                                        adapter = bbsAdapter
                                    }.lparams(matchParent, matchParent)

                                    gravity = Gravity.CENTER_VERTICAL

                                }
                            }

                            // Replaces the strip's contents with the new list every time this row
                            // is bound.
                            override fun initData(data: List<CircleModel>, index: Int) {
                                bbsAdapter.reset(data)
                            }

                            lateinit var bbsRecyclerView: RecyclerView
                        }

                        // A fixed white 40dp header. Its text is hard-coded here, so the "我的话题"
                        // string held in sections is only used to pick the view type.
                        3 -> object : HolderConverter<String>() {


                            override fun createView(context: Context): LinearLayout {
                                return context.verticalLayout {
                                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(40))
                                    backgroundColor = Color.WHITE

                                    textView {
                                        font(textSize = 15f, textColor = context.getTitleColor())
                                        gravity = Gravity.CENTER_VERTICAL
                                        text = "我的话题"
                                    }.lparams(wrapContent, matchParent) {
                                        marginStart = dip(20)
                                    }
                                }
                            }

                            // The header text does not depend on the data, so nothing is bound.
                            override fun initData(data: String, index: Int) {
                            }
                        }

                        // A 160dp card for one circle. It shows a background image, an avatar, an
                        // optional institution badge, the circle name and two pill-shaped
                        // counters.
                        2 -> object : HolderConverter<CircleModel>() {
                            override fun createView(context: Context): RelativeLayout {
                                return context.relativeLayout {
                                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(160))
                                    bgIv = imageView {
                                        // Views in this RelativeLayout get ids from viewId()
                                        // because the addRule calls below position siblings by id.
                                        // Without these ids, RIGHT_OF, ABOVE and ALIGN_* would
                                        // have no target.
                                        id = viewId()

                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                        // Multiplying by light gray darkens the background picture
                                        // so the white text on top stays readable.
                                        setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY)
                                    }.lparams(matchParent, matchParent)

                                    avatarIv = circleImageView {
                                        id = viewId()
                                    }.lparams(dip(40), dip(40)) {
                                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                        bottomMargin = dip(15)
                                        marginStart = dip(14)
                                    }

                                    // A 10dp badge aligned to the avatar's bottom-right corner. It
                                    // starts hidden, and initData shows it only for institutions.
                                    clubFlag = circleImageView {
                                        id = viewId()
                                        visibility = View.GONE
                                        imageResource = R.drawable.circle_small_image
                                    }.lparams(dip(10), dip(10)) {
                                        addRule(RelativeLayout.ALIGN_RIGHT, avatarIv.id)
                                        addRule(RelativeLayout.ALIGN_BOTTOM, avatarIv.id)
                                        gravity = Gravity.NO_GRAVITY
                                    }

                                    dynamicTv = textView {
                                        id = viewId()

                                        background = GradientDrawable().apply {
                                            // The colour has alpha 0x1e of 0xff, so the pill is a
                                            // faint white tint over the darkened background.
                                            setColor(0x1effffff.toInt())
                                            setCornerRadius(context.dip(20).toFloat())
                                        }
                                        font(textSize = 12f, textColor = Color.WHITE)
                                        gravity = Gravity.CENTER
                                    }.lparams(dip(85), dip(25)) {
                                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                        bottomMargin = dip(15)
                                        addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                                        marginStart = dip(14)
                                    }

                                    fansTv = textView {
                                        id = viewId()

                                        background = GradientDrawable().apply {
                                            setColor(0x1effffff.toInt())
                                            setCornerRadius(context.dip(20).toFloat())
                                        }
                                        font(textSize = 12f, textColor = Color.WHITE)
                                        gravity = Gravity.CENTER
                                    }.lparams(dip(85), dip(23)) {
                                        addRule(RelativeLayout.RIGHT_OF, dynamicTv.id)
                                        marginStart = dip(10)
                                        addRule(RelativeLayout.ALIGN_BOTTOM, dynamicTv.id)
                                    }

                                    // Placed above the counters and to the right of the avatar.
                                    // "公共圈" is only the text until initData sets the real name.
                                    circleNameTv = textView {
                                        id = viewId()

                                        font(textSize = 16f, textColor = Color.WHITE)
                                        text = "公共圈"
                                    }.lparams {
                                        addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                                        addRule(RelativeLayout.ABOVE, dynamicTv.id)
                                        bottomMargin = dip(5)
                                        marginStart = dip(14)
                                    }

                                }
                            }


                            // Refills every field on each bind, including the badge visibility, so
                            // a reused card never keeps a previous circle's state.
                            override fun initData(data: CircleModel, index: Int) {
                                data.setCircleAvatarInImageView(avatarIv)
                                circleNameTv.text = data.name

                                val circleBgUrl = data.circleBgUrl
                                // Loads circleBgUrl into the background view and passes a default
                                // background drawable along with it.
                                ImageUtils.displayImage(circleBgUrl, bgIv, R.drawable.self_circle_default_background)

                                clubFlag.visibility = if (data.isInstitution()) View.VISIBLE else View.GONE

                                var topicNumber = data.topicNumber
                                var peopleNumber = data.peopleNumber

                                // Counters are built by string concatenation, so a topicNumber of
                                // 12 shows as "动态 12".
                                dynamicTv.text = "动态 " + topicNumber
                                fansTv.text = "粉丝 " + peopleNumber
                            }

                            override fun onClick(data: CircleModel, index: Int) {
                                // Opens the circle's home screen with the whole CircleModel as an
                                // extra under "key_circle".
                                context.startActivity<CircleHomeActivity>("key_circle" to data)
                            }

                            lateinit var bgIv: ImageView
                            lateinit var avatarIv: com.torravel.health.other.widget.imageview.CircleImageView
                            lateinit var clubFlag: com.torravel.health.other.widget.imageview.CircleImageView
                            lateinit var circleNameTv: TextView
                            lateinit var dynamicTv: TextView
                            lateinit var fansTv: TextView
                        }


                        else -> TopicHolderConverter(false, topicPloy, themeColor, topicOperation)

                    }
                },
                {
                    // Chooses the view type from each item's class. A String equal to "搜索" becomes
                    // 0, and any other String, such as "我的话题", becomes 3. Any List becomes 1, a
                    // CircleModel becomes 2 and a TopicModel becomes 4. The two string rows
                    // therefore depend on the exact text that notifyDataChanged adds.
                    data, i ->
                    when (data) {
                        is String -> if (data == "搜索") 0 else 3
                        is List<*> -> 1
                        is CircleModel -> 2
                        is TopicModel -> 4
                        else -> 5
                    }
                }), IDataAdapter<DiscoveryCircleResult> {

    // On refresh the list is rebuilt in this order: search, then the bbs strip and the circles,
    // then the header, then topics. A later page only appends its topics.
    override fun notifyDataChanged(data: DiscoveryCircleResult, isRefresh: Boolean) {
        if (isRefresh) {
            sections.clear()
            sections.add("搜索")
            // The strip is dropped and public clubs are filtered out only when the current device
            // explicitly reports hidePublicClub() as true. If there is no device or no device
            // info, the safe call yields null, the comparison is false and the full layout is
            // used. For example, clubs [public A, private B] become just [B] when hiding is on.
            if (BleCase().getCurrentDevice(0)?.deviceInfo?.hidePublicClub() == true) {
                sections.addAll(data.clubList.filter {
                    !it.isPublic()
                })
            } else {
                // The whole bbsList is added as a single item, which the selector turns into one
                // strip row (type 1).
                sections.add(data.bbsList)
                sections.addAll(data.clubList)
            }
            sections.add("我的话题")
            sections.addAll(data.topicList)
            // Called only on refresh, after the whole list has been rebuilt. The paging branch
            // uses addSections instead.
            clearIndexCache()
        } else {
            addSections(data.topicList)
        }

        // An empty page leaves lastTopic as it was, including after a refresh that brings no
        // topics.
        if (data.topicList.size > 0) {
            lastTopic = data.topicList.last()
        }
    }

    // The last topic from the most recent non-empty page, or null until a page with topics
    // arrives.
    var lastTopic: TopicModel? = null

    // Always returns null.
    override fun getData(): DiscoveryCircleResult? {
        return null
    }

    // After any refresh sections holds at least "搜索" and "我的话题", so this is true only before the
    // first refresh.
    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }


}

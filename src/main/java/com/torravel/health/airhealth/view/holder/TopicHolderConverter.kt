/*
 * Binds a TopicModel into a topic row built in code with Anko, for both the list and the
 * topic-detail page. createView builds the widget tree once and keeps the views in lateinit
 * fields, and initData fills them for each bound model. Taps on praise, reply, the more menu,
 * links and images go to TopicOperation or start activities, and praise and collect state is
 * changed on the bound model first. A local broadcast receiver, registered from onViewAttached to
 * onViewDetached, brings the row back in line with results broadcast for the same serverId.
 * `topic` holds the bound model that every handler reads.
 */
package com.torravel.health.airhealth.view.holder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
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
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.other.TopicUtils
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.drawable.SectionBgDrawable
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.backgroudColor
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.divider
import com.torravel.health.extension.font3
import com.torravel.health.extension.font5
import com.torravel.health.extension.font6
import com.torravel.health.extension.setWebUrl
import com.torravel.health.extension.viewId
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.main.widget.ninegridview.NineGridView
import com.torravel.health.measure.view.activity.ReportNewActivity
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.popupwindow.TopicPopupWindow
import com.torravel.health.user.model.CurUser
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Holder for one topic row; isTopicDetail switches between the detail-page and list behaviour of
 * the content, reply button and comment title, and topicPloy decides refresh, circle display and
 * menu rights.
 */
class TopicHolderConverter
(val isTopicDetail: Boolean, val topicPloy: TopicPloy, val themeColor: Int, var topicOperation: TopicOperation) : HolderConverter<TopicModel>() {

    lateinit var userIdIv: ImageView
    lateinit var authorTv: TextView
    lateinit var avatarIv: ImageView

    lateinit var contentTv: TextView
    lateinit var fullContentTv: TextView
    lateinit var publishedTime: TextView
    lateinit var inCircleTv: TextView


    lateinit var replyTitle: LinearLayout
    lateinit var linkArea: ViewGroup
    lateinit var linkIv: ImageView
    lateinit var linkTv: TextView

    // Model last passed to initData; null until the first bind, compared with incoming data to
    // skip redundant work, and dereferenced with !! by the click handlers, so taps before a bind
    // would throw.
    var topic: TopicModel? = null

    // Size in dp shared by the praise bar: icon height, bar and list height, and the column width
    // used in initPraiseUsers to decide how many avatars fit.
    val praiseUsersItemWidth = 40

    lateinit var praiseUsersRecyclerView: RecyclerView
    lateinit var praiseUsersBar: LinearLayout


    lateinit var praiseTv: TextView
    lateinit var replyTv: TextView
    lateinit var moreTv: TextView

    lateinit var imageGridLayout: NineGridView

    // Every attached row hears every broadcast, so each branch first checks that the broadcast
    // topic is the one this row shows.
    val topicUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the parcelable topic extra is ignored.
            val topicCopy = intent.getParcelableExtra<TopicModel>("key_topic") ?: return
            if (topic == null || topicCopy.serverId != topic!!.serverId)
                return

            when (intent.action) {
                "action_topic_praise_success" -> {
                    // showPraise does nothing if the model is already praised, so the local praise
                    // already applied by doPraise is not toggled a second time when success
                    // arrives.
                    showPraise()
                }
                "action_topic_praise_fail" -> {
                    // Undoes the praise applied by doPraise; showPraiseFail only toggles back when
                    // the model is currently praised.
                    showPraiseFail()
                }
                "action_topic_reply_success", "action_topic_reply_delete" -> {
                    // Copies the count into the bound model as well as the label, so a rebind of
                    // the same model shows the new count.
                    topic!!.replyCount = topicCopy.replyCount
                    replyTv.text = topicCopy.replyCount.toString()
                }
                "action_topic_collect_change" -> {
                    // Only the flag changes; showMoreMenu reads isCollect when it builds its
                    // labels, so the next menu shows the right collect entry.
                    topic!!.collectFlag = if (topicCopy.isCollect()) 1 else 0
                }
                "action_topic_update" -> {
                    // A refused top/essence/hot change comes back with its flags restored, so the
                    // marks drawn before the request are drawn again from them.
                    topic!!.topFlag = topicCopy.topFlag
                    topic!!.essenceFlag = topicCopy.essenceFlag
                    topic!!.hotFlag = topicCopy.hotFlag
                    // The content text is rebuilt from the model through
                    // TopicUtils.handleTopicText, so it must run after the flags are copied.
                    initContent(topic!!)
                }
            }
        }
    }

    // Registers for the six actions handled by topicUpdateReceiver; each registration must be
    // matched by onViewDetached, or the receiver stays registered with the app-wide
    // LocalBroadcastManager.
    override fun onViewAttached() {
        val filter = IntentFilter()
        filter.addAction("action_topic_praise_success")
        filter.addAction("action_topic_praise_fail")
        filter.addAction("action_topic_reply_success")
        filter.addAction("action_topic_reply_delete")
        filter.addAction("action_topic_collect_change")
        filter.addAction("action_topic_update")
        LocalBroadcastManager.getInstance(context).registerReceiver(topicUpdateReceiver, filter)
    }


    override fun onViewDetached() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(topicUpdateReceiver)
    }


    // Asks for confirmation and calls doDelete only when the dialog reports button index 1; any
    // other button dismisses without action.
    fun deleteTopic() {
        MessageDialog.Builder()
                .setMessage("确定要删除该话题")
                .setDialogButtonClickListener(object : BaseDialog.DialogButtonClickListener {
                    override fun onClick(which: Int) {
                        if (which == 1)
                            topicOperation.doDelete(topic!!)
                    }
                })
                .setContext(view.context)
                .build().show()
    }

    // Builds the row top to bottom: header, content, full-text toggle, link area, image grid,
    // praise bar, action bar and comment title. Siblings use ids from viewId() so the
    // RelativeLayout rules can refer to each other.
    override fun createView(context: Context): LinearLayout {
        return context.verticalLayout {
            backgroundColor = Color.WHITE
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            relativeLayout {
                // Tapping the header opens the detail page, while the avatar, author and circle
                // views inside it handle their own taps.
                onClick { showDetail() }
                avatarIv = circleImageView {
                    id = viewId()
                    onClick {
                        topicOperation.onViewUser(topic!!.author!!)
                    }
                }.lparams(dip(45), dip(45)) {
                    leftMargin = dip(10)
                    topMargin = dip(10)
                }


                // Aligned to the avatar's bottom and right edges, so it sits over the avatar's
                // lower-right corner.
                userIdIv = imageView { id = viewId() }.lparams {
                    addRule(RelativeLayout.ALIGN_BOTTOM, avatarIv.id)
                    addRule(RelativeLayout.ALIGN_RIGHT, avatarIv.id)
                }

                authorTv = textView {
                    id = viewId()
                    font3()
                    onClick {
                        topicOperation.onViewUser(topic!!.author!!)
                    }
                }.lparams {
                    addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                    addRule(RelativeLayout.ALIGN_TOP, avatarIv.id)
                    leftMargin = dip(10)
                }

                publishedTime = textView {
                    id = viewId()
                    font6()
                }.lparams {
                    addRule(RelativeLayout.ALIGN_LEFT, authorTv.id)
                    addRule(RelativeLayout.BELOW, authorTv.id)
                }

                inCircleTv = textView {
                    id = viewId()
                    font6()
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.air_my_topic_location_icon, 0, 0, 0)
                    compoundDrawablePadding = dip(3)
                    onClick {
                        CircleDetailActivity.gotoCallIntent(context, topic!!.circleId, true)
                    }
                }.lparams {
                    addRule(RelativeLayout.RIGHT_OF, publishedTime.id)
                    addRule(RelativeLayout.ALIGN_TOP, publishedTime.id)
                    leftMargin = dip(10)
                }
            }

            // With ellipsize END, the 3-line limit set by setupContentLineLimit ends the collapsed
            // text with an ellipsis.
            contentTv = textView {
                id = viewId()
                font3()
                ellipsize = TextUtils.TruncateAt.END
                horizontalPadding = dip(10)
            }.lparams {
                topMargin = dip(10)
            }

            // Flips showFullContent on the model itself, so the expanded state survives a rebind
            // of the same model object.
            fullContentTv = textView {
                horizontalPadding = dip(20)
                setTextColor(themeColor)
                gravity = Gravity.END
                onClick {
                    topic!!.showFullContent = !topic!!.showFullContent
                    setupContentLineLimit()
                }
            }

            // Icon and text are stacked in a FrameLayout; the text's 50dp left margin is the 45dp
            // icon width plus a 5dp gap.
            linkArea = frameLayout {
                backgroundColor = context.backgroudColor
                padding = dip(5)

                linkIv = imageView() {
                    id = viewId()
                }.lparams(dip(45), dip(45))
                linkTv = textView {
                    id = viewId()
                    maxLines = 2
                }.lparams {
                    leftMargin = dip(50)
                    gravity = Gravity.CENTER_VERTICAL
                }


            }.lparams(matchParent, wrapContent) {
                leftMargin = dip(10)
                rightMargin = dip(10)
            }

            // NineGridView is created directly rather than through an Anko builder, so it has to
            // be added with addView.
            imageGridLayout = NineGridView(context).lparams(matchParent, wrapContent).apply {
                horizontalPadding = dip(10)
                // Opens the viewer with each image's enlarge value, the thumbnail views and the
                // tapped index i.
                onItemClickListener = { view, imageData, imageViews, i ->
                    val list = imageData.map {
                        it.enlarge
                    }
                    context.startActivity(PhotoViewActivity.getCallIntent(context, list, imageViews, i))
                }
            }.lparams {
                topMargin = dip(10)
            }
            addView(imageGridLayout)

            // Praise icon is 30dp wide (40 - 10) and 40dp high; the recycler takes the remaining
            // width through weight 1.
            praiseUsersBar = linearLayout {
                horizontalPadding = dip(10)
                gravity = Gravity.CENTER_VERTICAL
                imageView() {
                    imageResource = R.drawable.airhealth_praise
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }.lparams(dip(praiseUsersItemWidth - 10), dip(praiseUsersItemWidth))
                praiseUsersRecyclerView = recyclerView {
                    id = viewId()
                    adapter = praiseUsersAdapter
                    layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
                }.lparams(0, dip(praiseUsersItemWidth)) {
                    weight = 1f
                }

            }.lparams(matchParent, dip(praiseUsersItemWidth)) {
                topMargin = dip(5)
            }

            // Three equal-weight cells; the loop index picks the field and handler: 0 praise, 1
            // reply, 2 more.
            linearLayout {
                background = SectionBgDrawable(context)
                divider(dip(1), 0, dip(7))
                gravity = Gravity.CENTER_VERTICAL
                for (i in 0..2) {
                    frameLayout {

                        // Every cell starts with the praise drawable; the reply and more cells get
                        // their own icons after the loop.
                        val tv = textView {
                            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.airhealth_praise, 0, 0, 0)
                            compoundDrawablePadding = dip(3)

                            textSize = 13f
                            setTextColor(0xff666666.toInt())
                        }.lparams(wrapContent, matchParent).lparams {
                            gravity = Gravity.CENTER
                        }

                        when (i) {
                            0 -> {
                                praiseTv = tv
                                onClick {
                                    doPraise()
                                }
                            }
                            1 -> {
                                replyTv = tv
                                onClick {
                                    doReply()
                                }
                            }
                            2 -> {
                                moreTv = tv
                                onClick {
                                    showMoreMenu()
                                }
                            }
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                }
            }.lparams(matchParent, dip(33)) {
                topMargin = dip(10)
            }

            // Must come after the loop, because praiseTv, replyTv and moreTv are only assigned
            // inside it.
            praiseTv.text = "赞"; replyTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.air_reply, 0, 0, 0)

            moreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.topic_menu_more, 0, 0, 0)
            moreTv.text = "更多"

            // Hidden here; initData shows it only on the detail page and never hides it again.
            replyTitle = verticalLayout {
                visibility = View.GONE
                view {
                    backgroundColor = context.backgroudColor
                }.lparams(matchParent, dip(10))
                textView {
                    font5()
                    leftPadding = dip(20)
                    gravity = Gravity.CENTER_VERTICAL
                    text = "评论"
                }.lparams(matchParent, dip(36))

            }
        }
    }

    // Example: rebinding a model with the same serverId under a non-bbs ploy skips the avatar,
    // author, images and circle. Content is rebuilt only when there was no model, or updateTime or
    // content differ.
    override fun initData(data: TopicModel, position: Int) {
        if (topicPloy.isBbs() || topic == null || topic!!.serverId != data.serverId) {
            data.showAvatar(avatarIv)
            data.setAuthorIdIv(userIdIv)

            // author must be non-null here; the avatar and author click handlers also rely on it.
            val author = data.author!!
            authorTv.text = author.name

            if (data.hasImage) {
                imageGridLayout.visibility = View.VISIBLE
                imageGridLayout.setData(data.imageModelList)
            } else {
                imageGridLayout.visibility = View.GONE
            }

            if (topicPloy.showCircle) {
                inCircleTv.visibility = View.VISIBLE
                inCircleTv.text = data.circleName
            } else {
                inCircleTv.visibility = View.GONE
            }

            if (isTopicDetail) replyTitle.visibility = View.VISIBLE
        }

        // Compares against the previous model, so it has to run before topic is reassigned.
        if (topic == null || topic!!.updateTime != data.updateTime || topic!!.content != data.content)
            initContent(data)
        topic = data

        // Reads topic, so it has to run after the assignment above.
        setupContentLineLimit()

        publishedTime.text = DateUtils.convertShortTip(data.updateTime)

        UIUtils.setTextViewDrawableStart(praiseTv, if (data.isPraise()) R.drawable.airhealth_praised else R.drawable.airhealth_praise)

        replyTv.text = data.replyCount.toString()

        // Also sets the praise count text and icon, after the drawable set above.
        initPraiseUsers()
    }

    override fun onClick(data: TopicModel, position: Int) {
        showDetail()
    }

    // Praise is applied locally before the request; a fail broadcast for the same topic reverts it
    // through showPraiseFail.
    internal fun doPraise() {
        topic?.let {
            if (it.isPraise()) {
                context.toast("您已经点过赞了")
            } else {
                showPraise()
                topicOperation.onPraise(it)
            }
        }
    }

    // Marking an already praised model does nothing; otherwise it toggles with the current master
    // user, which must be non-null, and redraws the praise bar.
    private fun showPraise() {
        topic?.let {
            if (it.isPraise())
                return
            it.togglePraise(CurUser.masterUser!!)
            initPraiseUsers()
        }

    }

    // Reverts the optimistic praise only if the model is still praised, then redraws the praise
    // bar.
    private fun showPraiseFail() {
        topic?.let {
            if (!it.isPraise())
                return
            it.togglePraise(CurUser.masterUser!!)
            initPraiseUsers()
        }

    }

    // Requires a bound topic; toReply defaults to false for plain row and header taps.
    private fun showDetail(toReply: Boolean = false) {
        topicOperation.onDetail(topic!!, topicPloy, toReply)
    }

    // On the detail page the reply input is opened directly with a null second argument; in the
    // list the detail page is opened with toReply set.
    internal fun doReply() {
        topic?.apply {
            if (isTopicDetail) {
                topicOperation.showReply(this, null)
            } else {
                showDetail(true)
            }
        }

    }


    // Nothing is shown unless the topic, its author and the master user are all non-null. Without
    // role type 3 or manageFlag, delete is offered only when the author's userId equals the master
    // user's serverId. Example: an ordinary user on their own topic gets delete, collect and
    // report (3 items), and a manager gets 7 items.
    internal fun showMoreMenu() {
        topic?.apply topic@{

            author?.apply author@{

                CurUser.masterUser?.apply {
                    val list = arrayListOf<String>()
                    if (SpHelper.getInstance().getInt("sp_key_master_role_type", 0) != 3 && !topicPloy.manageFlag) {
                        // The this@author label picks the topic author; the bare this is the
                        // master user.
                        if (this@author.userId == this.serverId) {
                            list.add("删除")
                        }

                    } else {
                        list.add(if (this@topic.isTop) "取消置顶" else "置顶")
                        list.add(if (this@topic.isEssence) "取消精华" else "设置精华")
                        list.add(if (this@topic.isHot) "取消热点" else "帮上热点")
                        list.add("删除")
                    }
                    list.add(if (this@topic.isCollect()) "取消收藏" else "收藏")
                    list.add("举报")
                    val menu = TopicPopupWindow(context, themeColor, list)
                    // Dispatch is by label text, so these strings must match the ones added to the
                    // list exactly.
                    menu.onIndexClickListener = {
                        when (it) {
                            "删除" -> {
                                deleteTopic()
                            }

                            "收藏", "取消收藏" -> {
                                // Flipped locally before doCollect; a later collect-change
                                // broadcast sets the flag from the result.
                                this@topic.collectFlag = if (this@topic.isCollect()) 0 else 1
                                topicOperation.doCollect(this@topic)

                            }

                            "举报" -> {
                                topicOperation.doReport(this@topic)
                            }

                            else -> {
                                // The remaining labels are the top, essence and hot entries;
                                // onManage gets the label, and the content is redrawn at once.
                                topicOperation.onManage(this@topic, it)
                                initContent(this@topic)
                            }
                        }
                    }

                    menu.show(moreTv, false)
                }

            }

        }


    }

    // Picks one of three layouts in priority order. A measurement topic (type 1 with a non-zero
    // measuredDataId) shows only the link area, with content as its text. A link with a non-blank
    // url shows both areas. Otherwise only the content is shown. The link-area click listener is
    // replaced on each call and captures this topicModel.
    fun initContent(topicModel: TopicModel) {

        if (topicModel.topicType == 1 && topicModel.measuredDataId != 0L) {
            contentTv.visibility = View.GONE
            linkArea.visibility = View.VISIBLE
            linkTv.text = topicModel.content
            linkIv.imageResource = R.mipmap.topic_link_measurement
            linkArea.onClick {
                context.startActivity(ReportNewActivity.getCallIntentWithServerId(context, topicModel.measuredDataId, false))
            }
        } else if (topicModel.linkInfo != null && !topicModel.linkInfo!!.url.isBlank()) {
            linkArea.visibility = View.VISIBLE
            contentTv.visibility = View.VISIBLE
            linkIv.setWebUrl(topicModel.linkInfo!!.iconUrl)
            linkTv.text = topicModel.linkInfo!!.content
            contentTv.text = TopicUtils.handleTopicText(contentTv, topicModel, topicPloy)
            linkArea.onClick {
                try {
                    // startActivity with ACTION_VIEW throws when no activity can handle the URI,
                    // so a failure becomes a toast instead of a crash.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(topicModel.linkInfo!!.url)))
                } catch(e: Exception) {
                    ToastMaker.show(context, "无法打开相关页面")
                }

            }
        } else {
            contentTv.visibility = View.VISIBLE
            linkArea.visibility = View.GONE
            contentTv.text = TopicUtils.handleTopicText(contentTv, topicModel, topicPloy)
        }

    }

    // Line count is known only after layout. Pass one shows all lines and posts a task that stores
    // lineCount on the model and runs this method again. The later pass folds to 3 lines or shows
    // everything, depending on needShowFullContent and showFullContent.
    fun setupContentLineLimit() {

        topic?.let {
            // Detail pages and empty content never fold, and the toggle stays hidden.
            if (isTopicDetail || it.content.length == 0) {
                fullContentTv.visibility = View.GONE
                contentTv.maxLines = Int.MAX_VALUE
            } else {
                if (it.needMeasureLineCount) {
                    // line count is only known after layout, so measure and re-apply afterwards
                    contentTv.maxLines = Int.MAX_VALUE
                    contentTv.post {
                        it.contentLineCount = contentTv.lineCount
                        setupContentLineLimit()
                    }
                } else {
                    if (it.needShowFullContent) {
                        fullContentTv.visibility = View.VISIBLE
                        if (it.showFullContent) {
                            contentTv.maxLines = Int.MAX_VALUE
                            fullContentTv.text = "收起"
                        } else {
                            fullContentTv.text = "全文"
                            contentTv.maxLines = 3
                        }
                    } else {
                        fullContentTv.visibility = View.GONE
                        contentTv.maxLines = Int.MAX_VALUE
                    }
                }
            }
        }
    }

    // Created on first access, which happens while createView sets the recycler's adapter; the
    // factory receives this holder.
    val praiseUsersAdapter: AmazingAdapter<Any, Any> by lazy {
        PraiseUsersAdapterFactory(this)()
    }

    // Example: a 1080px screen at density 3 gives 1080 - 120 = 960px and 40dp = 120px columns, so
    // 960 / 120 - 1 = 7 users fit. The list then holds those users plus one trailing String item,
    // 8 items in all. An empty praise list hides the bar.
    internal fun initPraiseUsers() {
        topic?.let {
            praiseTv.text = it.praiseCount.toString()

            val screenWidth = UIUtils.screenWidth - context.dip(40)

            praiseTv.setCompoundDrawablesRelativeWithIntrinsicBounds(if (it.isPraise()) R.drawable.airhealth_praised else R.drawable.airhealth_praise, 0, 0, 0)

            val showCount = (screenWidth) / context.dip(praiseUsersItemWidth) - 1
            if (it.praiseUserList.isEmpty()) {
                praiseUsersBar.visibility = View.GONE
            } else {
                praiseUsersBar.visibility = View.VISIBLE
                val list = arrayListOf<Any>()
                if (it.praiseUserList.size > showCount) {
                    list.addAll(it.praiseUserList.subList(0, showCount))
                } else {
                    list.addAll(it.praiseUserList)
                }
                // The trailing String item follows the users; how it renders is up to the adapter.
                list.add("")
                praiseUsersAdapter.reset(list)
            }
        }

    }


}

/*
 * Shows one circle's details and a join or exit button for it. initView builds the screen in code
 * with Anko and keeps the views it must update later in lateinit fields. onResume reads the launch
 * extras, or the "code" query parameter of a data URI, and asks the presenter for the circle. The
 * presenter answers through rendCircleInfo, which stores the circle, fills the views, sets the
 * title bar actions and calls initJoinButtons. Join and exit requests go through the presenter.
 * onJoinSuccess and onExitSuccess then change the local status, broadcast the circle and refresh
 * the button.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.view.activity.CircleCardActivity
import com.torravel.health.airhealth.view.activity.CircleHomeActivity
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.clubcircle.view.holder.imageHolderConvert
import com.torravel.health.clubcircle.view.present.CircleDetailPresenter
import com.torravel.health.clubcircle.view.present.CircleDetailView
import com.torravel.health.clubcircle.widget.HorizontalThreeHeadView
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font
import com.torravel.health.extension.horizontalThreeHeadview
import com.torravel.health.extension.roundBg
import com.torravel.health.extension.sectionBg
import com.torravel.health.extension.setCircleAvatarUrl
import com.torravel.health.extension.viewId
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.sameRight
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.style
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Acts as the presenter's view and creates the presenter. Every method that reads circle depends
 * on rendCircleInfo having run at least once.
 */
class CircleDetailActivity : KotlinActivityWithPresenter<CircleDetailPresenter, CircleDetailView>(), CircleDetailView {

    /**
     * Calls the navigate implementation from the CircleDetailView interface rather than the one
     * from the base activity.
     */
    override fun navigate(intent: Intent) {
        super<CircleDetailView>.navigate(intent)
    }

    /**
     * Like navigate, this uses the CircleDetailView implementation rather than the base
     * activity's.
     */
    override fun navigateAndFinish(intent: Intent) {
        super<CircleDetailView>.navigateAndFinish(intent)
    }

    /**
     * Created when the activity is constructed, with this activity as its view, so it exists
     * before initView or onResume run.
     */
    override val presenter: CircleDetailPresenter = CircleDetailPresenter(this)

    lateinit var avatarView: ImageView
    lateinit var threeHeadView: HorizontalThreeHeadView
    lateinit var institutionLogoIv: ImageView
    lateinit var authenticationTv: TextView

    lateinit var introduceTv: TextView
    lateinit var cattleCodeTv: TextView

    lateinit var createNameEt: EditText
    lateinit var attributeEt: EditText
    /**
     * Holds the contact, phone, address and website rows, which initView adds as it builds them.
     * rendCircleInfo shows these rows only for institution or public circles.
     */
    val institutionViews = ArrayList<View>()
    lateinit var contactNameEt: EditText
    lateinit var contactPhoneEt: EditText
    lateinit var addressEt: EditText
    lateinit var websiteEt: EditText

    lateinit var imageRecycleView: RecyclerView
    lateinit var bottomTv:TextView
    /**
     * Read from KEY_SHOW_CIRCLE__MAIN_FLAG in onResume. When true, initJoinButtons hides the
     * bottom button whatever the circle's permission.
     */
    var showMainFlag = false

    /**
     * Left empty because data loading happens in onResume, not at creation.
     */
    override fun initData() {

    }

    override fun initView() {

        // Rows use a fixed 80dp label column. Values start at 80 + 15 = 95dp, so every value lines
        // up 15dp past the widest label.
        val paddingHorizontal = dip(10)
        val labelWidth = dip(80)
        val contentPaddingLeft = labelWidth + dip(15)

        verticalLayout {
            titleBar {}
            scrollView {
                verticalLayout {
                    relativeLayout {
                        lparams(matchParent, wrapContent)
                        backgroundColor = Color.WHITE
                        bottomPadding = dip(10)

                        // The avatar must be built first and given an id, because the logo, the
                        // counts and the three text lines below it all anchor to avatarView.id.
                        circleImageView {
                            id = viewId()
                        }.lparams(width = dip(60), height = dip(60)) {
                            marginStart = dip(30)
                            topMargin = dip(15)
                        }.apply {
                            avatarView = this
                        }

                        // Overlays the avatar's bottom-right corner. It starts hidden, and
                        // rendCircleInfo shows it only for institution or public circles.
                        imageView {
                            id = viewId()
                            imageResource = R.drawable.circle_small_image
                            visibility = View.GONE
                        }.lparams(width = wrapContent, height = wrapContent) {
                            sameBottom(avatarView.id)
                            sameRight(avatarView.id)
                        }.apply {
                            institutionLogoIv = this
                        }

                        // Fills the header to the right of the avatar. rendCircleInfo sets its
                        // names and counts.
                        horizontalThreeHeadview {
                            id = viewId()
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(matchParent, dip(60)) {
                            topMargin = dip(10)
                            rightOf(avatarView.id.toInt())
                            marginStart = dip(10)
                        }.apply {
                            threeHeadView = this
                        }

                        // The text is fixed, and only its visibility changes in rendCircleInfo.
                        // cattleCodeTv and introduceTv chain below it, so when it is GONE they
                        // move up under the avatar.
                        textView {
                            id = viewId()
                            text = "认证: 机构圈子"
                            textColor = Color.BLACK
                        }.lparams {
                            sameLeft(avatarView.id)
                            below(avatarView.id.toInt())
                            topMargin = dip(10)
                        }.apply {
                            authenticationTv = this
                        }

                        textView {
                            id = viewId()
                            textColor = Color.parseColor("#999999")
                        }.lparams {
                            sameLeft(avatarView.id)
                            below(authenticationTv.id.toInt())
                            topMargin = dip(5)
                        }.apply {
                            cattleCodeTv = this
                        }

                        textView {
                            id = viewId()
                            textColor = Color.parseColor("#999999")
                        }.lparams {
                            sameLeft(avatarView.id)
                            below(cattleCodeTv.id.toInt())
                            topMargin = dip(5)
                        }.apply {
                            introduceTv = this
                        }

                    }
                    // Each FrameLayout row holds a label TextView and a value EditText. Their
                    // sizes and looks are set by the style block below rather than where each view
                    // is created.
                    verticalLayout {
                        sectionBg(paddingHorizontal)
                        frameLayout {
                            textView {
                                text = "创建者"
                            }
                            editText {
                            }.apply {
                                createNameEt = this
                            }
                        }
                        frameLayout {
                            textView {
                                text = "属性"
                            }
                            editText {
                            }.apply {
                                attributeEt = this
                            }
                        }
                        frameLayout {
                            // Registers this row's frame so rendCircleInfo can hide or show it
                            // with the other institution rows.
                            institutionViews.add(this)
                            textView {
                                text = "联系人"
                            }
                            editText {
                                hint = ""
                            }.apply {
                                contactNameEt = this
                            }
                        }
                        frameLayout {
                            institutionViews.add(this)
                            textView {
                                text = "联系电话"
                            }
                            editText {
                            }.apply {
                                contactPhoneEt = this
                            }
                        }
                        frameLayout {
                            institutionViews.add(this)
                            textView {
                                text = "地址"
                            }
                            editText {
                            }.apply {
                                addressEt = this
                            }
                        }
                        frameLayout {
                            institutionViews.add(this)
                            textView {
                                text = "官网"
                            }
                            editText {
                                maxLines = 3
                            }.apply {
                                websiteEt = this
                            }
                        }

                    }.lparams(matchParent, wrapContent) {
                    }.style {
                        // Runs first on both labels and value fields, because EditText is a
                        // TextView. The EditText branch below then overrides the text color to
                        // black.
                        if (it is TextView) {
                            it.textSize = 14f
                            it.textColor = 0xff999999.toInt()
                            it.padding = 0
                        }
                        // EditText must be tested before TextView. Otherwise every value field
                        // would match the TextView branch and get the 80dp label width instead of
                        // the 95dp start margin.
                        when (it) {
                            is FrameLayout -> {
                                it.horizontalPadding = paddingHorizontal
                                it.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                                it.minimumHeight = dip(45)
                            }
                            is EditText -> {
                                // With no background and with focus, cursor and input all turned
                                // off, the fields act as read-only display text.
                                it.background = null
                                it.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                                    marginStart = contentPaddingLeft
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                                it.textColor = Color.BLACK
                                it.isCursorVisible = false
                                it.isFocusable = false
                                it.isEnabled = false
                                it.isFocusableInTouchMode = false
                            }
                            is TextView -> {
                                it.layoutParams = FrameLayout.LayoutParams(labelWidth, wrapContent).apply {
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                            }
                        }
                    }
                    // A horizontal strip of images, 130dp tall. rendCircleInfo hides it when the
                    // circle has no images.
                    recyclerView {
                        layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
                    }.lparams(matchParent, dip(130)) {
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }.apply {
                        imageRecycleView = this
                    }
                }
                // Starts the scroll view at its top.
                scrollTo(0, 0)
            }
            // Takes the leftover height so the bottom button sits at the bottom edge when the
            // content is short.
            space {
            }.lparams(matchParent, 0) {
                weight = 1f
            }
            // The text comes from initJoinButtons, and the click handler branches on that text.
            // Changing the displayed strings therefore changes what a click does.
            textView {
                roundBg(themeColor, height)
                font(16f, Color.WHITE)
                gravity = Gravity.CENTER
            }.lparams(matchParent, dip(42)){
                gravity = Gravity.BOTTOM
                horizontalMargin = dip(20)
                bottomMargin = dip(5)
            }.apply {
                bottomTv = this
            }
        }
    }

    /**
     * Each launcher sets a different set of extras, and onResume reads all four keys. Extras that
     * are missing fall back to 0, null or false.
     */
    companion object {
        const val KEY_CIRCLE_ID = "key_circle_id"
        const val KEY_CIRCLE_CODE = "key_circle_code"
        const val KEY_CIRCLE_FLAG = "key_circle_flag"
        const val KEY_SHOW_CIRCLE__MAIN_FLAG = "key_show_circle__main_flag"

        /**
         * Opens the circle by server id only, so flag and showMainFlag stay false.
         */
        fun navigate(context: Context, serverId: Long) {
            context.startActivity<CircleDetailActivity>(KEY_CIRCLE_ID to serverId)
        }

        /**
         * Opens by server id. When showMainFlag is true, the bottom join or exit button is hidden.
         */
        fun gotoCallIntent(context: Context, serverId: Long, showMainFlag: Boolean) {
            context.startActivity<CircleDetailActivity>(KEY_CIRCLE_ID to serverId, KEY_SHOW_CIRCLE__MAIN_FLAG to showMainFlag)
        }

        /**
         * Opens by circle code. When flag is true and the user has joined, the first right title
         * slot becomes "主页".
         */
        fun navigate(context: Context, code: String, flag: Boolean) {
            context.startActivity<CircleDetailActivity>(KEY_CIRCLE_CODE to code, KEY_CIRCLE_FLAG to flag)
        }

        fun navigate(context: Context, code: String) {
            context.startActivity<CircleDetailActivity>(KEY_CIRCLE_CODE to code)
        }
    }

    /**
     * The circle is requested again every time the activity resumes, so returning from editing or
     * requesting shows fresh data. A data URI takes priority over the extras. Example:
     * navigate(ctx, 42L) gives id 42 and a null code, which leads to getCircleDetail(42, null).
     */
    override fun onResume() {
        super.onResume()
        val id = intent.getLongExtra(KEY_CIRCLE_ID, 0)
        val data = intent.getStringExtra(KEY_CIRCLE_CODE)
        flag = intent.getBooleanExtra(KEY_CIRCLE_FLAG, false)
        showMainFlag = intent.getBooleanExtra(KEY_SHOW_CIRCLE__MAIN_FLAG, false)
        if (intent != null && intent.data != null) {
            val qrStr = intent.data!!.getQueryParameter("code")
            presenter.getCircleDetail(null, qrStr)
        } else {
            // 0 is the default for a missing id extra, so it is passed as null. Example:
            // navigate(ctx, "abc") leads to getCircleDetail(null, "abc").
            presenter.getCircleDetail(if (id != 0.toLong()) id else null, data)
        }
    }

    /**
     * Read from KEY_CIRCLE_FLAG in onResume. rendCircleInfo uses it together with membership to
     * choose the "主页" title action.
     */
    var flag = false

    /**
     * Set only by rendCircleInfo. Reading it earlier, from initJoinButtons, gotoCircleHome or a
     * success callback, throws UninitializedPropertyAccessException.
     */
    lateinit var circle: CircleModel

    /**
     * Can run again on each resume. Every view it touches is reset in both branches, so values
     * from an earlier render do not linger.
     */
    override fun rendCircleInfo(data: CircleModel) {
        circle = data
        mTitleBar.setCaptionText(data.name)
        createNameEt.setText(data.creator?.name ?: "")
        attributeEt.setText(data.getPermissionString())

        // Rows are hidden only when the circle is neither an institution nor public. In that case
        // the contact fields keep whatever text they had before.
        if (!data.isInstitution() && !data.isPublic()) {
            authenticationTv.visibility = View.GONE
            institutionLogoIv.visibility = View.GONE
            institutionViews.forEach { it.visibility = View.GONE }
        } else {
            authenticationTv.visibility = View.VISIBLE
            institutionLogoIv.visibility = View.VISIBLE
            institutionViews.forEach { it.visibility = View.VISIBLE }
            contactNameEt.setText(data.contact)
            contactPhoneEt.setText(data.tel)
            websiteEt.setText(data.webUrl)
            addressEt.setText(data.address)
        }
        // Image URLs come from each item's enlarge field, and a null becomes "".
        if (data.imgList.isEmpty()) {
            imageRecycleView.visibility = View.GONE
        } else {
            imageRecycleView.visibility = View.VISIBLE
            imageRecycleView.adapter = ListAdapter(data.imgList.map { it.enlarge ?: "" }) { imageHolderConvert() }
        }
        // Names and values pair up by position: topicNumber goes under "动态" and peopleNumber under
        // "粉丝".
        threeHeadView.initNames("动态", "粉丝")
        threeHeadView.initValues(*intArrayOf(data.topicNumber, data.peopleNumber))
        avatarView.setCircleAvatarUrl(data.avatar)
        // Opens the full-size avatar image in PhotoViewActivity.
        avatarView.onClick {
            ctx.startActivity(PhotoViewActivity.getCallIntent(ctx, data.avatar))
        }
        cattleCodeTv.text = "牛号: ${data.circleCode}"
        introduceTv.text = "宣言: ${data.description}"

        // Called here, after circle is assigned, because it reads circle.
        initJoinButtons()
        // rightSlotUsed records whether the right title slot is already used, by "主页" or the edit icon, so the
        // card icon can move to the second slot. "主页" takes priority when the user is a member and
        // flag is set.
        var rightSlotUsed = false
        if (data.getHasJoin() && flag) {
            rightSlotUsed = true
            mTitleBar.setRightText("主页").initThemeColor(themeColor).setRightClickAction {
                gotoCircleHome()
            }
        } else if (data.isManager()) {
            rightSlotUsed = true
            mTitleBar.setRightIvResId(R.drawable.diary_logo_edit).initThemeColor(themeColor).setRightClickAction {
                startActivity(EditClubCircleActivity.getCallIntent(this, data))
            }
        }
        // The card action is the same for both slots. Only the slot changes, depending on
        // rightSlotUsed.
        val action = Runnable {
            startActivity(CircleCardActivity.getCallIntent(this, data))
        }
        if (rightSlotUsed) {
            mTitleBar.setSecondRightIvResId(R.drawable.circle_detail_card).initThemeColor(themeColor).setSecondRightClickAction(action)
        } else {
            mTitleBar.setRightIvResId(R.drawable.circle_detail_card).initThemeColor(themeColor).setRightClickAction(action)
        }
    }

    /**
     * Passes the whole circle under "key_circle" and finishes this screen, so going back from the
     * circle home skips this detail page.
     */
    fun gotoCircleHome() {
        AnkoInternals.internalStartActivity(this@CircleDetailActivity, CircleHomeActivity::class.java, arrayOf<Pair<String, *>>(Pair("key_circle", circle)))
        finish()
    }

    /**
     * Permission values 3 and 4, or showMainFlag, hide the button. Otherwise its text comes from
     * the circle's getGetShowStatus. The click listener is set again on each call and replaces the
     * previous one.
     */
    fun initJoinButtons() {
        if((circle.circlePermission == 4 || circle.circlePermission == 3) || showMainFlag){
            bottomTv.visibility = View.GONE
        }else {
            bottomTv.visibility = View.VISIBLE
            bottomTv.text = circle.getGetShowStatus()
        }
        bottomTv.onClick {
            // Branches on the visible text, not on circle status. Text that matches none of these
            // strings does nothing when clicked.
            when (bottomTv.text) {
                "加入" -> {
                    // Permission 2 opens a join request screen and permission 1 joins at once. Any
                    // other value ignores the click.
                    if (circle.circlePermission == 2) {
                        startActivity(AddCircleRequestActivity.getCallIntent(ctx, circle))
                    } else if (circle.circlePermission == 1) {
                        presenter.joinCircle(circle.serverId, 0)
                    }
                }
                "退出" -> {
                    // Asks for confirmation first. exitCircle is sent only when the dialog reports
                    // which == 1.
                    MessageDialog.Builder().setMessage("您确定要退出 ${circle.name} ?").setDialogButtonClickListener(object : BaseDialog.DialogButtonClickListener {
                        override fun onClick(which: Int) {
                            if (which == 1) {
                                presenter.exitCircle(circle.serverId, 0)
                            }
                        }
                    }).setContext(ctx).build().show()
                }
                "已请求加入" -> {
                    // Pending states only show a toast, so no request is sent again.
                    toast("您已申请加入了，请等待审核")
                }
                "已请求退出" -> {
                    toast("您已请求退出了，请等待审核")
                }
                "主页" -> {
                    gotoCircleHome()
                }
            }
        }
    }

    /**
     * Marks the circle joined locally with status 4 and broadcasts the updated circle under
     * "action_circle_join" to local receivers. It then refreshes the button and opens the circle
     * home, which also finishes this screen.
     */
    override fun onJoinSuccess() {
        circle.status = 4
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_circle_join").putExtra("key_circle", circle))
        initJoinButtons()
        toast("加入成功")
        gotoCircleHome()
    }

    /**
     * Sets status 1 locally and broadcasts the circle under "action_circle_exit". It then
     * refreshes the bottom button and keeps the user on this screen.
     */
    override fun onExitSuccess() {
        circle.status = 1
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_circle_exit").putExtra("key_circle", circle))
        initJoinButtons()
        toast("退出成功")
    }
}

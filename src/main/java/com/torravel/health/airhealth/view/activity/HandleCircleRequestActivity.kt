/*
 * Shows an invitation to join a circle, lets the invited user choose which permissions to open to
 * that circle, and sends an accept or reject answer through HandleCircleRequestPresenter. initView
 * builds the whole screen with Anko builders. initData reads the message, user and inviter ids
 * from the launching intent and asks the presenter for the circle by message id. The circle
 * arrives in rendCircleInfo, which fills the header and turns on the permission switches. The
 * switch listeners all write into the one shared userPermission object, and both buttons pass that
 * object to userCheckForCircle. userRequestCheckBack then marks the notice, broadcasts locally and
 * closes the screen.
 */
package com.torravel.health.airhealth.view.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.presentation.impl.HandleCircleRequestPresenter
import com.torravel.health.airhealth.presentation.impl.HandleCircleRequestView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity
import com.torravel.health.domain.system.repository.impl.NoticeRepositoryImpl
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.divider
import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.font
import com.torravel.health.extension.font3
import com.torravel.health.extension.font5
import com.torravel.health.extension.gray999999
import com.torravel.health.extension.style
import com.torravel.health.extension.switchButton
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.view.activity.UserInfoActivity
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.sameTop
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class HandleCircleRequestActivity : KotlinActivityWithPresenter<HandleCircleRequestPresenter, HandleCircleRequestView>(), HandleCircleRequestView {

    /**
     * Both the base activity and HandleCircleRequestView supply navigate, so Kotlin requires an
     * explicit override, and super<HandleCircleRequestView> picks the interface's version.
     */
    override fun navigate(intent: Intent) {
        super<HandleCircleRequestView>.navigate(intent)
    }

    /**
     * Same conflict as navigate: the interface's implementation is chosen explicitly.
     */
    override fun navigateAndFinish(intent: Intent) {
        super<HandleCircleRequestView>.navigateAndFinish(intent)
    }

    /**
     * Created in a field initializer with this activity as its view, so it already exists when
     * initView and initData run.
     */
    override val presenter = HandleCircleRequestPresenter(this)

    /**
     * Id of the invitation message: used to load the circle, to answer the request and to mark the
     * notice afterwards. It stays 0 if the intent has no "msg_id" extra.
     */
    var msgId: Long = 0
    //邀请人id
    var fromId: Long = 0
    //用户id
    var userId: Long = 0
    /**
     * Read from the intent, but navigation from the header uses circle.circleCode from the loaded
     * model instead.
     */
    var circleCode: Long = 0
    /**
     * The one permission object that every switch listener mutates; flags are 1 when a switch is
     * open and 0 when closed, and it is passed unchanged to both the reject and accept calls.
     */
    var userPermission = UserPermission() //用户权限
    lateinit var nameTv: TextView
    lateinit var avatarIv: CircleImageView
    lateinit var dynamicTv: TextView
    lateinit var fansTv: TextView
    lateinit var contentTv: TextView
    lateinit var userInfoSB: SwitchButton
    lateinit var lookMeasureDataSB: SwitchButton
    lateinit var autoPublishMeasureDataSB: SwitchButton
    lateinit var showMeasureDataSB: SwitchButton
    /**
     * Filled in initView in the order the four switches are built; rendCircleInfo walks it to
     * enable them.
     */
    var switchBtnList = ArrayList<SwitchButton>()
    var fromUserName = ""
    lateinit var circle: CircleModel
    /**
     * Guards the lateinit circle: a header click before rendCircleInfo would otherwise read an
     * uninitialized property and throw.
     */
    private var circleRendered = false


    override fun initView() {

        relativeLayout {

            backgroundColor = 0xfff2f2f2.toInt()

            val title = titleBar {
                setCaptionText("圈子请求")
            }

            // Header block: a divider, the circle summary row, and the inviter line below it.
            val infoRly = verticalLayout {
                id = viewId()
                divider(dip(1), context.dividerColor, dip(20))

                relativeLayout {
                    id = viewId()
                    backgroundColor = Color.WHITE
                    avatarIv = circleImageView {
                        id = viewId()
                    }.lparams(width = dip(40), height = dip(40)) {
                        centerVertically()
                        marginStart = dip(20)
                    }
                    nameTv = textView {
                        id = viewId()
                        font(15f, Color.BLACK)
                    }.lparams {
                        rightOf(avatarIv)
                        marginStart = dip(20)
                        sameTop(avatarIv)
                    }
                    dynamicTv = textView {
                        id = viewId()
                        font5()
                    }.lparams {
                        below(nameTv)
                        topMargin = dip(10)
                        sameLeft(nameTv)
                    }
                    fansTv = textView {
                        font5()
                    }.lparams {
                        rightOf(dynamicTv)
                        marginStart = dip(10)
                        sameBottom(dynamicTv)
                    }
                    imageView {
                        imageResource = R.drawable.common_right_arrow
                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(10)
                        centerVertically()
                    }
                    // Clicks are ignored until the circle has been rendered; afterwards they open
                    // that circle's detail screen.
                    onClick {
                        if (circleRendered) CircleDetailActivity.navigate(ctx, circle.circleCode, true)
                    }
                }.lparams(width = matchParent, height = dip(90))
                contentTv = textView {
                    font(13f, themeColor)
                    backgroundColor = Color.WHITE
                    setPaddingRelative(dip(20), 0, 0, 0)
                    gravity = Gravity.CENTER_VERTICAL
                    // Opens the inviter's profile using fromId, which is still 0 if this is
                    // clicked before initData has read the intent.
                    onClick {
                        startActivity(UserInfoActivity.getCallIntent(this@textView.context, fromId))
                    }
                }.lparams(width = matchParent, height = dip(45))

            }.lparams(width = matchParent) {
                below(title)
                topMargin = dip(15)
            }

            val setTv = textView {
                id = viewId()
                text = "请设置您在该圈子开放的权限"
                font3()
            }.lparams {
                below(infoRly)
                marginStart = dip(20)
                topMargin = dip(15)
                bottomMargin = dip(15)

            }
            val permissionVly = verticalLayout {
                id = viewId()
                backgroundColor = Color.WHITE
                divider(dip(1), dividerColor, 0)
                relativeLayout {

                    textView {
                        text = "个人资料"
                        textColor = ctx.gray999999
                    }.lparams {
                        marginStart = dip(20)
                        centerVertically()
                    }
                    // Each switch listener copies the open state into its own field of
                    // userPermission, and the switch is added to switchBtnList right after it is
                    // built.
                    userInfoSB = switchButton {
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {
                                userPermission.lookInfoFlag = if (isOpen) 1 else 0
                            }
                        })
                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }

                }.lparams(width = matchParent, height = dip(50))
                switchBtnList.add(userInfoSB)
                relativeLayout {
                    textView {
                        text = "测量数据"
                    }.lparams {
                        marginStart = dip(20)
                        centerVertically()
                    }
                    // Writes lookMeasureData in the same 1/0 form.
                    lookMeasureDataSB = switchButton {
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {
                                userPermission.lookMeasureData = if (isOpen) 1 else 0
                            }
                        })
                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dip(50))
                switchBtnList.add(lookMeasureDataSB)
                relativeLayout {
                    textView {
                        text = "自动发布测量数据"
                    }.lparams {
                        marginStart = dip(20)
                        centerVertically()
                    }
                    // Writes autoPublishMd in the same 1/0 form.
                    autoPublishMeasureDataSB = switchButton {

                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {

                                userPermission.autoPublishMd = if (isOpen) 1 else 0

                            }

                        })

                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dip(50))

                switchBtnList.add(autoPublishMeasureDataSB)
                relativeLayout {
                    textView {
                        text = "不显示测量数据话题"
                    }.lparams {
                        marginStart = dip(20)
                        centerVertically()
                    }
                    // Writes showMdTopic, which is set to 1 when the switch is open.
                    showMeasureDataSB = switchButton {
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {
                                userPermission.showMdTopic = if (isOpen) 1 else 0
                            }

                        })

                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }
                }.lparams {
                    topMargin = dip(10)
                    bottomMargin = dip(10)
                }
                switchBtnList.add(showMeasureDataSB)
            }.lparams {
                below(setTv)
            }
            textView {
                id = viewId()
                text = "打开权限后圈子成员可查看您的个人资料和测量数据。"
                font3()
                setPaddingRelative(dip(20), 0, dip(20), 0)
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(width = matchParent, height = dip(40)) {
                topMargin = dip(5)
                below(permissionVly)
            }
            // Both buttons sit in one full-width bar pinned to the bottom, with reject at the
            // start edge and accept pushed to the end edge by its gravity.
            frameLayout {
                button {
                    setPaddingRelative(0, 0, 0, 0)

                    text = "拒绝"


                    style(Color.WHITE, themeColor, 16f, 0xffb3b3b3.toInt(), dip(21f))
                    onClick {
                        // Reject sends 0 as the second argument, while accept sends 1; the
                        // permission object goes along either way.
                        presenter.userCheckForCircle(msgId, 0, userId, userPermission = userPermission)
                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    marginStart = dip(20)
                    gravity = Gravity.CENTER_VERTICAL
                }
                button {
                    setPaddingRelative(0, 0, 0, 0)

                    text = "接受"

                    style(themeColor, Color.WHITE, 16f, corner = dip(21f))
                    onClick {

                        // Accept sends 1 together with whatever the switches have written into
                        // userPermission.
                        presenter.userCheckForCircle(msgId, 1, userId, userPermission = userPermission)

                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    marginEnd = dip(20)
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }


            }.lparams(width = matchParent, height = dip(50)) {
                alignParentBottom()
            }

        }

    }

    /**
     * Everything is read only when the intent carries a data URI; otherwise all ids stay 0 and no
     * circle is requested.
     */
    override fun initData() {
        var intent = getIntent()
        if (intent != null && intent.data != null) {
            var data = intent.data
            userId = intent.getLongExtra("to_user_id", 0)
            fromId = intent.getLongExtra("from_user_id", 0)
            // The intent must carry "message_from_name"; a missing extra makes !! throw.
            fromUserName = intent.getStringExtra("message_from_name")!!
            msgId = intent.getLongExtra("msg_id", 0)
            circleCode = intent.getLongExtra("code", 0)


            // The circle is looked up by message id, not by the circleCode read just above.
            presenter.getCircleInfoWithMessageId(msgId)
        }
    }


    /**
     * Stores the model first and sets circleRendered before any view work, so the header click
     * handler sees a ready circle.
     */
    override fun rendCircleInfo(circle: CircleModel) {
        this.circle = circle
        circleRendered = true
        circle.setCircleAvatarInImageView(avatarIv)
        nameTv.text = circle.name
        dynamicTv.text = "动态 " + circle.topicNumber
        fansTv.text = "粉丝 " + circle.peopleNumber

        val text = "$fromUserName 邀请你加入该圈子"
        val span = SpannableStringBuilder().append(text)
        // Greys the last 9 characters, which are the space plus the 8-character invitation phrase,
        // so only the inviter's name keeps contentTv's theme color. For a 3-character name the
        // text is 12 long and the span covers indices 3 to 12.
        span.setSpan(ForegroundColorSpan(0xff999999.toInt()), text.length - 9, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        contentTv.text = span


        // Each switch in switchBtnList is made touchable, checked and given the theme color once
        // the circle is known.
        for (switchButton in switchBtnList) {

            switchButton.setTouchDisable(false)
            switchButton.setChecked(true)
            switchButton.setThemeColor(themeColor)
        }

    }

    /**
     * requestFlag is not read: the same steps run whatever the presenter reports.
     */
    override fun userRequestCheckBack(requestFlag: Int) {
        var repository = NoticeRepositoryImpl();
        // Marks the invitation notice identified by msgId through a fresh repository instance.
        repository.updateNotice(msgId)
        var intent = Intent("intent_handle_user_request")
        // A local broadcast only reaches receivers registered in this app process for
        // "intent_handle_user_request". It is sent before finish so that listening screens can
        // refresh.
        LocalBroadcastManager.getInstance(this@HandleCircleRequestActivity).sendBroadcast(intent)
        finish()
    }


}

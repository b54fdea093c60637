/*
 * Shows an incoming friend request and lets the user answer it. initView builds the whole screen
 * with Anko and keeps references to the views it later fills: the requester's card, the remark and
 * group rows, three permission switches, and the refuse and accept buttons. initData reads the
 * message and user ids from the launching intent and asks the presenter for the requester's
 * details. rendUserInfo stores the returned result and its userPermission, fills the card and sets
 * the switches. The switches write into userPermission, and either button copies it into result
 * and sends it through the presenter; userRequestCheckBack then updates the notice, broadcasts the
 * message id and closes the screen.
 */
package com.torravel.health.user.view.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.system.repository.impl.NoticeRepositoryImpl
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.divider
import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.font
import com.torravel.health.extension.font3
import com.torravel.health.extension.font5
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.style
import com.torravel.health.extension.switchButton
import com.torravel.health.extension.viewId
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.presentation.impl.HandleRequestPresenter
import com.torravel.health.user.presentation.impl.HandleRequestView
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.result.UserPermission
import java.util.ArrayList
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.invoke
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Acts as its own HandleRequestView, so the view callbacks rendUserInfo and userRequestCheckBack
 * are handled by this activity.
 */
class HandleUserRequestActivity : KotlinActivityWithPresenter<HandleRequestPresenter, HandleRequestView>(), HandleRequestView {
    /**
     * Built eagerly, with this activity passed as the view it reports to.
     */
    override val presenter: HandleRequestPresenter = HandleRequestPresenter(this)


    /**
     * Read from the "from_user_id" extra in initData; it stays 0 when the extra is absent or the
     * intent has no data URI.
     */
    var userId: Long = 0//用户id
    /**
     * Read from the "msg_id" extra. It keys the detail lookup, the answer sent through the
     * presenter, the notice update and the broadcast. It stays 0, and no lookup is made, when the
     * intent has no data URI.
     */
    var msgId: Long = 0//消息id
    /**
     * Set only by rendUserInfo; both buttons check isInitialized on it before sending anything.
     */
    lateinit var result: UserDetailResult

    /**
     * These views are assigned inside initView and written by rendUserInfo, so rendUserInfo must
     * not run before initView has built them.
     */
    lateinit var avatarIv: ImageView
    lateinit var nameTv: TextView
    /**
     * Shows result.gradeLevel inside the grade badge.
     */
    lateinit var gradleTv: TextView
    lateinit var genderTv: TextView
    lateinit var birthdayTv: TextView
    lateinit var heightTv: TextView
    /**
     * 个人资料开关
     */
    lateinit var userInfoSB: SwitchButton
    /**
     * 测量数据
     */
    lateinit var lookMeasureDataSB: SwitchButton
    /**
     * 测量开关
     */
    lateinit var measureSB: SwitchButton
    /**
     * 分组名
     */
    lateinit var groupName: TextView
    /**
     * 昵称
     */
    lateinit var nickNameTv: TextView
    /**
     * 滑动开关list
     */
    var switchBtnList = ArrayList<SwitchButton>()
    /**
     * 用户设置权限
     */
    lateinit var userPermission: UserPermission


    /**
     * Builds a RelativeLayout tree in which each section is placed with below() and rightOf()
     * rules. Those rules refer to the anchor view's id, which is why every anchored view is given
     * viewId().
     */
    override fun initView() {
        relativeLayout {
            // The ARGB literal is too large for an Int as written, so Kotlin types it as a Long
            // and toInt() converts it; 0xffffffff, for example, becomes -1, which is opaque white.
            backgroundColor = 0xfff2f2f2.toInt()
             val titleBar = titleBar {
                captionText = "好友请求"
            }
            // Stored in the base-class field mTitleBar as well as in the local, which serves as
            // the anchor for infoRly.
            mTitleBar = titleBar
            val infoRly = (relativeLayout {
                id = viewId()
                backgroundColor = 0xffffffff.toInt()
                // A 40dp circular avatar pinned to the top left, 20dp in from both edges.
                avatarIv = (circleImageView {
                    id = viewId()
                }) {}.lparams(dip(40), dip(40)) {
                    alignParentTop()
                    leftMargin = dip(20)
                    topMargin = dip(20)
                }
                nameTv = (textView {
                    id = viewId()
                    font(15f, Color.BLACK)
                }) {}.lparams {
                    // Combining alignParentRight with rightOf(avatarIv) stretches the name across
                    // the space between the avatar and the right edge.
                    alignParentRight()
                    rightOf(avatarIv)
                    leftMargin = dip(20)
                }

                 (horizontalLayout {
                    divider(dip(1), dividerColor, dip(8))
                    (horizontalLayout {
                        (relativeLayout {
                            backgroundResource = R.drawable.user_grade
                            // gradleTv is centred in a fixed 22x18dp badge whose background is the
                            // user_grade drawable.
                            gradleTv = (textView {
                                id = viewId()
                                textSize = 14f
                                textColor = Color.WHITE
                            }) {}.lparams {
                                centerVertically()
                                centerHorizontally()
                            }
                        }) {
                        }.lparams(dip(22), dip(18))
                        genderTv = (textView {
                            font5()
                            text = "女"
                        }) {}.lparams {
                            leftMargin = dip(10)
                        }
                    }) {}
                    birthdayTv = (textView {
                        font5()
                        text = "1990年10月1日"
                    }) {}.lparams {
                        leftMargin = dip(10)
                    }
                    heightTv = (textView {
                        font5()
                        text = "163cm"
                    }) {}.lparams {
                        leftMargin = dip(10)
                    }
                }) {}.lparams {
                    // The detail row sits under the name and lines up with it, using the same
                    // rightOf anchor and 20dp margin.
                    rightOf(avatarIv)
                    below(nameTv)
                    leftMargin = dip(20)
                    topMargin = dip(8)
                }

                // The arrow at the right edge marks the whole card as tappable.
                imageView {
                    imageResource = R.drawable.common_right_arrow
                }.lparams {
                    centerVertically()
                    alignParentRight()
                }


                onClick {
                    // Opens the requester's profile, keyed by the userId read in initData.
                    CallUserClick(this, this@HandleUserRequestActivity)(it)
                }
            }) {}.lparams(matchParent, dip(80)) {
                // infoRly is 80dp tall and anchored under the title bar; nickGroupLy is then
                // anchored below infoRly.
                below(titleBar)
            }

            // Holds two 40dp rows, remark and group, which together exactly fill its 80dp height.
            val nickGroupLy = (verticalLayout {
                backgroundColor = 0xffffffff.toInt()
                id = viewId()
                divider(dip(1), dividerColor, 0)
                (relativeLayout {
                    (textView {
                        text = "备注"
                    }) {}.lparams {
                        centerVertically()
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    nickNameTv = (textView {
                        // A long remark is kept to one line and cut with an ellipsis at its end,
                        // before the arrow drawable.
                        singleLine = true
                        ellipsize = TextUtils.TruncateAt.END
                        compoundDrawablePadding = dip(10)
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_right_arrow, 0)
                    }) {}.lparams {
                        centerVertically()
                        alignParentRight()
                        rightMargin = dip(20)
                    }


                    onClick {
                        // The remark is edited in place (TextInputDialog) and sent with the answer.
                        RemarkEditClick(this@HandleUserRequestActivity)(it)
                    }
                }) {}.lparams(matchParent, dip(40))

                (relativeLayout {
                    (textView {
                        text = "分组"
                    }) {}.lparams {
                        centerVertically()
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    groupName = (textView {
                        compoundDrawablePadding = dip(10)
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_right_arrow, 0)
                    }) {}.lparams {
                        centerVertically()
                        alignParentRight()
                        rightMargin = dip(20)
                    }

                    onClick {
                        // The group is picked in place (options picker) and sent with the answer.
                        GroupPickerClick(this, this@HandleUserRequestActivity)(it)
                    }
                }) {}.lparams(matchParent, dip(40))
            }) {}.lparams(matchParent, dip(80)) {
                below(infoRly)
                topMargin = dip(10)
            }

            // setTv needs an id so that the permission list can be placed below it.
            val setTv = textView {
                id = viewId()
                text = "设置向对方开放的权限"
                font3()
            }.lparams {
                below(nickGroupLy)
                leftMargin = dip(20)
            }

            // Each of the three rows pairs a label with a switch whose listener writes 1 for on
            // and 0 for off into the matching userPermission flag. The switches are added to
            // switchBtnList in the order measure, profile, measurement data.
            verticalLayout {

                backgroundColor = 0xffffffff.toInt()
                divider(dip(1), dividerColor, 0)
                relativeLayout {
                    (textView {
                        text = "测量(您可在对方账户下测量）"
                    }) {}.lparams {
                        centerVertically()
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                    measureSB = switchButton {
                        // This listener is replaced in rendUserInfo by one that also unlocks the
                        // data switch when measuring is turned off.
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(on: Boolean) {
                                userPermission.measureFlag = if (on) 1 else 0
                                if (on) {
                                    //传输共享数据数据 并且不能点击
                                    userPermission.lookMeasureData = 1
                                    lookMeasureDataSB.setChecked(true)
                                    lookMeasureDataSB.setTouchDisable(true)
                                }
                            }
                        })
                    }.lparams {
                        centerVertically()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams(matchParent, dip(50))
                // Added right after its row is built, because measureSB is assigned only inside
                // that row's builder.
                switchBtnList.add(measureSB)
                relativeLayout {
                    (textView {
                        text = "个人资料(对方可查看您的个人资料)"
                    }) {}.lparams {
                        centerVertically()
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                     userInfoSB = switchButton {
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(on: Boolean) {
                                userPermission.lookInfoFlag = if (on) 1 else 0
                            }
                        })
                    }.lparams {
                        centerVertically()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams(matchParent, dip(50))
                switchBtnList.add(userInfoSB)
                relativeLayout {
                    (textView {
                        text = "测量数据(对方可查看您的测量数据)"
                    }) {}.lparams {
                        centerVertically()
                        alignParentLeft()
                        leftMargin = dip(20)
                    }
                     lookMeasureDataSB = switchButton {
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(on: Boolean) {
                                userPermission.lookMeasureData = if (on) 1 else 0
                            }
                        })
                    }.lparams {
                        centerVertically()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams(matchParent, dip(50))
                switchBtnList.add(lookMeasureDataSB)
            }.lparams {
                width = matchParent
                below(setTv)
            }
            // A 50dp bottom bar holding both buttons, each 150x42dp: refuse is pinned to the start
            // edge and accept to the end edge, each with a 20dp margin.
            frameLayout {

                button {
                    setPaddingRelative(0, 0, 0, 0)
                    text = "拒绝"
                    style(textColor = Color.WHITE, fillColor = themeColor,textSize = 16f, strokeColor = 0xffb3b3b3.toInt(),corner = dip(21f))
                    onClick {
                        // result and userPermission are lateinit and are set only in rendUserInfo.
                        // A tap before the user info has loaded does nothing. The edited permissions are
                        // copied into result so the presenter sends them with the answer.
                        if (!this@HandleUserRequestActivity::result.isInitialized) return@onClick
                        result.userPermission = userPermission
                        // REQUEST_REFUSE (0) tells the presenter to decline; the same msgId and
                        // result are sent as when accepting.
                        presenter.acceptOrRefuseUserRequest(msgId, REQUEST_REFUSE, userDetailResult = result)
                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    leftMargin = dip(20)
                }

                button {
                    setPaddingRelative(0, 0, 0, 0)
                    text = "接受"

                    style(textColor = themeColor, fillColor = Color.WHITE,textSize = 16f, corner = dip(21f))
                    onClick {
                        // Same guard as the refuse button: no answer is sent until rendUserInfo
                        // has run.
                        if (!this@HandleUserRequestActivity::result.isInitialized) return@onClick
                        result.userPermission = userPermission
                        // REQUEST_AGREE (1) tells the presenter to accept.
                        presenter.acceptOrRefuseUserRequest(msgId, REQUEST_AGREE, userDetailResult = result)
                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    rightMargin = dip(20)
                }
            }.lparams(matchParent, dip(50)) {
                alignParentBottom()
            }

        }

    }

    /**
     * Records an analytics event, then starts loading only when the intent carries a data URI.
     * Without one, userId and msgId stay 0 and no user details are requested.
     */
    override fun initData() {
        UmengUtils.onEvent(this, "accept_friend_reqeust")


        val data = intent
        if (data != null){
            val uri = data.data
            if (uri != null){
                // Missing extras fall back to 0.
                userId = data.getLongExtra("from_user_id", 0)
                msgId = data.getLongExtra("msg_id", 0)
                // The lookup is keyed by the message id; rendUserInfo, which receives the details,
                // is where result and userPermission get set.
                presenter.getUserInfoWithMessageId(msgId)
            }
        }

    }

    /**
     * Stores the result first, so that the buttons' isInitialized guard passes, then fills the
     * card through the user model built from it.
     */
    override fun rendUserInfo(result: UserDetailResult) {
        this.result = result
        val user = result.toUserModel()
        user.setAvatarInImageView(avatarIv)
        nameTv.text = user.accountName

        gradleTv.text = result.gradeLevel.toString()
        genderTv.text = user.genderString
        birthdayTv.text = user.birthdayString
        heightTv.text = user.heightString
        // The switch listeners edit this field, and the buttons assign it back to
        // result.userPermission before sending.
        this.userPermission = result.userPermission

        // All three switches are made touchable and given the theme colour before their states are
        // set.
        for (switchButton in switchBtnList) {
            switchButton.setTouchDisable(false)
            switchButton.setThemeColor(themeColor)
        }
        // A flag counts as on only when it equals 1; any other value leaves its switch off.
        measureSB.setChecked(userPermission.measureFlag == 1)
        userInfoSB.setChecked(userPermission.lookInfoFlag == 1)
        lookMeasureDataSB.setChecked(userPermission.lookMeasureData == 1)

        // Replaces the listener set in initView with one that also unlocks the data switch when
        // measuring is turned off, while lookMeasureData keeps its value. Example: measuring on
        // gives lookMeasureData 1 and a locked data switch; measuring off then gives measureFlag
        // 0, and the data switch is touchable again but still checked.
        measureSB.setChangeListener(object : SwitchButton.ChangeStateListener {
            override fun onChangeState(on: Boolean) {
                userPermission.measureFlag = if (on) 1 else 0
                if (on) {
                    //传输共享数据数据 并且不能点击
                    userPermission.lookMeasureData = 1
                    lookMeasureDataSB.setChecked(true)
                    lookMeasureDataSB.setTouchDisable(true)
                } else {
                    lookMeasureDataSB.setTouchDisable(false)
                }
            }
        })

    }

    /**
     * Called when the presenter reports that the answer has been handled. requestFlag is not read
     * here, so accepting and refusing end the same way.
     */
    override fun userRequestCheckBack(requestFlag: Int) {
        val noticeRepository = NoticeRepositoryImpl()
        // Updates the stored notice for this msgId through a new repository instance.
        noticeRepository.updateNotice(msgId)
        // LocalBroadcastManager delivers only within this app's process; receivers registered for
        // ACTION_HANDLE_USER_REQUEST read the message id under KEY_MESSAGE_ID.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_HANDLE_USER_REQUEST).putExtra(KEY_MESSAGE_ID, msgId))
        finish()
    }

    /**
     * REQUEST_REFUSE and REQUEST_AGREE are the flags passed to acceptOrRefuseUserRequest;
     * KEY_MESSAGE_ID and ACTION_HANDLE_USER_REQUEST name the local broadcast sent on completion.
     */
    companion object {
        const val REQUEST_REFUSE = 0//拒绝
        const val REQUEST_AGREE = 1//接受
        const val KEY_MESSAGE_ID = "key_message_id"
        const val ACTION_HANDLE_USER_REQUEST = "intent_handle_user_request"
    }

}

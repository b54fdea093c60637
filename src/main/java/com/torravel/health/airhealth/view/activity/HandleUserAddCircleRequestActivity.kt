/*
 * Shows a request from another user to join a circle and lets the viewer accept or reject it.
 * initData reads the sender's user id and a message id from the launching intent and asks the
 * presenter to load details for that message. The presenter answers through rendUserInfo, which
 * fills the views that initView built and sets four read-only permission switches. Both action
 * buttons send the same ids to the presenter, differing in one flag. Its answer,
 * userRequestCheckBack, updates the stored notice, sends a local broadcast and closes the screen.
 */
package com.torravel.health.airhealth.view.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.presentation.impl.HandleUserAddCirclePresenter
import com.torravel.health.airhealth.presentation.impl.HandleUserAddCircleView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.system.repository.impl.NoticeRepositoryImpl
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.divider
import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.font
import com.torravel.health.extension.font2
import com.torravel.health.extension.font3
import com.torravel.health.extension.font5
import com.torravel.health.extension.getGrayC5C5C5
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.style
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.result.UserDetailResult

import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertical
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class HandleUserAddCircleRequestActivity : KotlinActivityWithPresenter<HandleUserAddCirclePresenter, HandleUserAddCircleView>(), HandleUserAddCircleView {
    /**
     * Built during field initialization with this activity as its view, so presenter callbacks
     * land on rendUserInfo and userRequestCheckBack below.
     */
    override val presenter: HandleUserAddCirclePresenter = HandleUserAddCirclePresenter(this)

    /**
     * Both ids stay 0 unless initData finds a data URI on the intent. The buttons send whatever
     * these hold at click time.
     */
    var userId: Long = 0
    var msgId: Long = 0

    companion object {
        /**
         * Sent through LocalBroadcastManager once a request has been handled, so only receivers in
         * this process registered for this action get it.
         */
        const val ACTION_HANDLE_USER_REQUEST = "intent_handle_user_request"
    }

    /**
     * The lateinit views are assigned inside initView, mostly via .also on the lparams result.
     * Touching them before initView has run throws UninitializedPropertyAccessException.
     */
    lateinit var avatarIv: ImageView
    lateinit var nameTv: TextView
    lateinit var gradleTv: TextView
    lateinit var genderTv: TextView
    lateinit var birthdayTv: TextView
    lateinit var heightTv: TextView
    lateinit var addCircleTv: TextView
    lateinit var userInfoSB: SwitchButton
    lateinit var lookMeasureDataSB: SwitchButton
    lateinit var autoPublishMeasureDataSB: SwitchButton
    lateinit var showMeasureDataSB: SwitchButton

    /**
     * Filled in initView in on-screen order, so rendUserInfo can restyle every permission switch
     * in one loop.
     */
    var switchBtnList = arrayListOf<SwitchButton>()

    /**
     * Assigned only in rendUserInfo; reading it earlier throws.
     */
    lateinit var result: UserDetailResult

    override fun initData() {
        val data = intent
        // Loading is skipped entirely when the intent carries no data URI, even if the id extras
        // are present.
        if (data != null && data.data != null) {
            data.data

            // A missing extra falls back to 0L rather than failing.
            userId = data.getLongExtra("from_user_id", 0L)
            msgId = data.getLongExtra("msg_id", 0L)
            presenter.getUserInfoWithMessageId(msgId)
        }
    }

    override fun initView() {
        relativeLayout {
            // An ARGB literal this large is typed as Long in Kotlin, so toInt() is needed to get
            // the Int color the setter takes.
            backgroundColor = 0xFFF2F2F2.toInt()

            val titleView = titleBar {
                setCaptionText("圈子请求")
            }

            relativeLayout {
                // Each child gets a generated id because RelativeLayout rules such as rightOf and
                // below refer to siblings by id.
                id = viewId()
                backgroundColor = Color.WHITE

                circleImageView {
                    id = viewId()
                }.lparams(width = dip(40), height = dip(40)) {
                    centerVertical()
                    leftMargin = dip(20)
                }.also { avatarIv = it }

                textView {
                    id = viewId()
                    font(15f, Color.BLACK)
                }.lparams {
                    rightOf(avatarIv)
                    topMargin = dip(15)
                    leftMargin = dip(10)
                }.also { nameTv = it }

                horizontalLayout {
                    divider(dip(1), dividerColor, dip(8))

                    horizontalLayout {
                        relativeLayout {
                            setBackgroundResource(R.drawable.user_grade)

                            textView {
                                id = viewId()
                                textSize = 14f
                                textColor = Color.WHITE
                            }.lparams {
                                centerInParent()
                            }.also { gradleTv = it }
                        }.lparams(width = dip(22), height = dip(18))
                        // The gender, birthday and height texts set here are overwritten by
                        // rendUserInfo with the loaded user's values.
                        textView("女") { font5() }
                            .lparams {
                                leftMargin = dip(5)
                                gravity = Gravity.CENTER_VERTICAL
                            }.also { genderTv = it }
                    }

                    textView("1990年10月1日") { font5() }
                        .lparams {
                            leftMargin = dip(8)
                            rightMargin = dip(8)
                        }.also { birthdayTv = it }
                    textView("163cm") { font5() }
                        .lparams {
                            leftMargin = dip(8)
                        }.also { heightTv = it }
                }.lparams {
                    rightOf(avatarIv)
                    below(nameTv)
                    leftMargin = dip(10)
                    topMargin = dip(5)
                }

                imageView {
                    imageResource = R.drawable.common_right_arrow
                }.lparams {
                    centerVertical()
                    alignParentRight()
                    rightMargin = dip(20)
                }

                onClick { }
            }.lparams(width = matchParent, height = dip(60)) {
                below(titleView)
                topMargin = dip(10)
            }.let { infoRly ->
                textView {
                    id = viewId()
                    backgroundColor = Color.WHITE
                    // rendUserInfo replaces this with the real circle name and colors that name.
                    text = "申请加入 xxx 圈子"
                    font3()
                    setPaddingRelative(dip(20), 0, 0, 0)
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = matchParent, height = dip(40)) {
                    topMargin = dip(10)
                    // let exposes the info row returned by lparams, so this text can be placed
                    // below it without keeping a separate field.
                    below(infoRly)
                }.also { addCircleTv = it }

            }

            val permissionTv = textView {
                id = viewId()
                text = "用户开放的权限有"
                font2()
                setPaddingRelative(dip(20), 0, 0, 0)
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(width = matchParent, height = dip(40)) {
                // Relies on addCircleTv having been assigned a few lines above. Moving this block
                // earlier would throw on the lateinit read.
                below(addCircleTv)
            }

            verticalLayout {
                backgroundColor = Color.WHITE
                divider(dip(1), dividerColor, 0)

                relativeLayout {
                    textView("个人资料").lparams {
                        centerVertical()
                        leftMargin = dip(20)
                    }

                    // ankoView inserts the custom SwitchButton into the DSL tree. lparams returns
                    // the view itself, which is what gets stored in the field.
                    userInfoSB = ankoView({ SwitchButton(it) }) {}.lparams {
                        centerVertical()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = dip(50))
                // Each switch is added right after its row is built, keeping the list order equal
                // to the row order.
                switchBtnList.add(userInfoSB)

                relativeLayout {
                    textView("查看测量数据").lparams {
                        centerVertical()
                        leftMargin = dip(20)
                    }

                    lookMeasureDataSB = ankoView({ SwitchButton(it) }) {}.lparams {
                        centerVertical()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = dip(50))
                switchBtnList.add(lookMeasureDataSB)

                relativeLayout {
                    textView("自动发布测量数据").lparams {
                        centerVertical()
                        leftMargin = dip(20)
                    }

                    autoPublishMeasureDataSB = ankoView({ SwitchButton(it) }) {}.lparams {
                        centerVertical()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = dip(50))
                switchBtnList.add(autoPublishMeasureDataSB)

                relativeLayout {
                    textView("不显示测量数据话题").lparams {
                        centerVertical()
                        leftMargin = dip(20)
                    }

                    showMeasureDataSB = ankoView({ SwitchButton(it) }) {}.lparams {
                        centerVertical()
                        alignParentRight()
                        rightMargin = dip(20)
                    }
                }.lparams {
                    width = matchParent
                    height = dip(50)
                }
                switchBtnList.add(showMeasureDataSB)
            }.lparams {
                below(permissionTv)
            }

            frameLayout {
                button {
                    setPaddingRelative(0, 0, 0, 0)
                    text = "拒绝"
                    style(Color.WHITE, themeColor, 16f, 0xFFB3B3B3.toInt(), dip(21f))

                    onClick {
                        // The reject button. Both buttons pass msgId, 1 and userId; only the third
                        // argument differs: 0 here and 1 on the accept button.
                        presenter.acceptOrRefuseUserRequest(msgId, 1, 0, userId)
                    }
                }.lparams(width = dip(150f), height = dip(42f)){
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    leftMargin = dip(20)
                }

                button {
                    setPaddingRelative(0, 0, 0, 0)
                    text = "接受"
                    style(themeColor, Color.WHITE, 16f, corner = dip(21f))

                    onClick {
                        // The accept button, same call with the third argument set to 1.
                        presenter.acceptOrRefuseUserRequest(msgId, 1, 1, userId)
                    }
                }.lparams(width = dip(150f), height = dip(42f)){
                    gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    rightMargin = dip(20)
                }
            }.lparams(width = matchParent, height = dip(50)) {
                // Pinned to the bottom of the root RelativeLayout, 10dp up, independent of how
                // tall the permission list is.
                alignParentBottom()
                bottomMargin = dip(10)
            }

        }
    }

    /**
     * Called by the presenter with the loaded details. It writes to the view fields from initView,
     * so it needs initView to have run first.
     */
    override fun rendUserInfo(result: UserDetailResult) {
        this.result = result

        // Name, gender, birthday and height strings come from the converted user model. The grade
        // level is read straight off the result.
        var user = result.userInfo.toUserModel()
        user.setAvatarInImageView(avatarIv)
        nameTv.text = user.accountName
        gradleTv.text = result.gradeLevel.toString()
        genderTv.text = user.getGenderString()
        birthdayTv.text = user.getBirthdayString()
        heightTv.text = user.getHeightString()

        val addCircleText = "申请加入 ${result.circleName} 圈子"
        // The span starts at index 4, the space after the four-character prefix, and ends before 5
        // + name length. For circleName "跑步" the text is "申请加入 跑步 圈子". The span [4, 7) colors the
        // space and both name characters but not the following space. INCLUSIVE_INCLUSIVE also
        // colors text later inserted at either boundary.
        addCircleTv.text = SpannableStringBuilder().append(addCircleText).apply {
            setSpan(ForegroundColorSpan(themeColor), 4, 5 + result.circleName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        //设置权限开关
        for (switchButton in switchBtnList) {
            // Touch is disabled and the theme color grayed on every switch, so they only display
            // the requester's permissions and cannot be toggled.
            switchButton.setTouchDisable(true)
            switchButton.setThemeColor(getGrayC5C5C5(ctx))
        }

        var permission = result.userPermission
        // Each switch mirrors one flag of result.userPermission, in the same order the rows were
        // added.
        userInfoSB.setChecked(permission.isLookInfo())
        lookMeasureDataSB.setChecked(permission.isLookMeasureData())
        autoPublishMeasureDataSB.setChecked(permission.isAutoPublishMd())
        showMeasureDataSB.setChecked(permission.isShowMdTopic())
    }

    /**
     * Presenter callback after accept or reject has been handled. It runs the same steps whichever
     * button was pressed.
     */
    override fun userRequestCheckBack(requestFlag: Int) {
        var dao = NoticeRepositoryImpl()
        // Passes the handled message id to NoticeRepositoryImpl.updateNotice before anything else,
        // so the stored notice is updated even though the screen is about to close.
        dao.updateNotice(msgId)

        var intent = Intent(ACTION_HANDLE_USER_REQUEST)
        // Sent before finish() so listeners for ACTION_HANDLE_USER_REQUEST learn the request was
        // handled while this activity still exists.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        finish()
    }
}

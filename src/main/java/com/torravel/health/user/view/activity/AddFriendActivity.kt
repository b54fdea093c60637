/*
 * A screen for sending a friend request to the user passed in through the intent, where the sender
 * also picks a target group and the permissions they grant. initView reads the UserModel extra,
 * then builds the whole layout with the Anko DSL. While it builds, it wires a group picker that
 * writes groupId and three switches that write flag values into the shared userPermission object.
 * The send button hands the user's cattleCode, groupId and userPermission to the presenter, and
 * rendSuccess closes the screen once the presenter reports success. The layout code dereferences
 * the model with !!, so callers should build the intent with getCallIntent.
 */
package com.torravel.health.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.setCircleAvatarUrl
import com.torravel.health.extension.roundBg
import com.torravel.health.extension.switchButton
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.other.widget.dialog.TextInputDialog
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.presentation.impl.AddFriendPresenter
import com.torravel.health.user.presentation.impl.AddFriendView
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.store.UserDao
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class AddFriendActivity : KotlinActivityWithPresenter<AddFriendPresenter, AddFriendView>(), AddFriendView {

    /**
     * Stays null until initView reads the intent extra, so every later access uses !! and throws
     * if the extra was absent.
     */
    var userModel: UserModel? = null
    /**
     * Starts from the class's default values; each switch listener overwrites one flag with 1 or
     * 0, and this same instance is sent with the request.
     */
    var userPermission = UserPermission()
    lateinit var remarkEt: EditText
    lateinit var groupNameTv: TextView
    lateinit var measureSwitchButton: SwitchButton
    lateinit var userSwitchButton: SwitchButton
    lateinit var dataSwitchButton: SwitchButton
    /**
     * Stays 0 when no stored group has defaultFlag 1 and the user never picks one; otherwise it
     * holds the chosen group's serverId.
     */
    var groupId: Long = 0

    /**
     * Callback the presenter uses after a successful request; finishing returns the user to the
     * previous screen.
     */
    override fun rendSuccess() {
        finish()
    }

    override fun initView() {
        // getParcelableExtra returns null when the key is missing, which makes the avatar line
        // below fail with a NullPointerException.
        userModel = intent.getParcelableExtra(KEY_USER_MODEL)
        verticalLayout {
            backgroundColor = Color.parseColor("#F4F4F4")
            titleBar {
                setCaptionText("添加好友")
            }

            verticalLayout {
                backgroundColor = Color.WHITE
                circleImageView {
                    setCircleAvatarUrl(userModel!!.avatar)
                }.lparams(width = dip(80), height = dip(80)) {
                    topMargin = dip(20)
                    gravity = Gravity.CENTER
                }

                textView {
                    text = userModel!!.accountName
                }.lparams {
                    topMargin = dip(10)
                    gravity = Gravity.CENTER
                }

                remarkEt = editText {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_friend_remark, 0, 0, 0)
                    compoundDrawablePadding = dip(10)
                    background = null
                    hint = "备注(选填)"
                    textSize = 14f
                }.lparams(matchParent) {
                    marginStart = dip(13)
                    topMargin = dip(20)
                }

                view {
                    backgroundColor = Color.parseColor("#F4F4F4")
                }.lparams(matchParent, dip(1)) {
                    marginStart = dip(20)
                    marginEnd = dip(20)
                }

                relativeLayout {
                    groupNameTv = textView {
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_friend_group, 0, 0, 0)
                        compoundDrawablePadding = dip(10)
                        hint = "选择分组"
                        //获取默认分组ID
                        val plist = UserDao.getAllGroupModel()
                        for (i in 0..plist.size - 1) {
                            if (plist.get(i).defaultFlag == 1) {
                                groupId = plist.get(i).serverId
                            }
                        }

                    }.lparams {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        marginStart = dip(20)
                    }

                    imageView {
                        backgroundResource = R.drawable.common_right_arrow
                    }.lparams {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        marginEnd = dip(20)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }

                    // The group list is read again on every tap, so groups added through the
                    // dialog below appear the next time the picker opens.
                    onClick {
                        val groupList = UserDao.getAllGroupModel()
                        // The array has one extra slot for the trailing "add group" entry. For
                        // example, with 3 groups, indices 0 to 2 hold the group names and index 3
                        // holds "添加分组".
                        val groupNames = arrayOfNulls<String>(groupList.size + 1)
                        for (i in 0..groupList.size - 1) {
                            groupNames[i] = groupList[i].groupName
                        }
                        groupNames[groupList.size] = "添加分组"
                        val pvCustomOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
                            if (options1 == groupList.size) {
                                TextInputDialog.Builder()
                                        .setTitle("添加分组")
                                        .textInputConfirmListener(object : TextInputDialog.TextInputConfirmListener {
                                            override fun onConfirm(text: String): Boolean {
                                                // Passes the entered name together with the current
                                                // group count as the second argument; the new group
                                                // does not update groupId or the label here.
                                                presenter.addGroup(text, groupList.size)
                                                return true
                                            }
                                        })
                                        .setContext(ctx)
                                        .build()
                                        .show()

                            } else {
                                groupNameTv.text = groupList[options1].groupName
                                // serverId is nullable. When it is null the label still changes,
                                // but groupId keeps its previous value.
                                groupList[options1].serverId?.let { groupId = it }
                            }
                        })
                                .setSubmitColor(Color.WHITE)
                                .setCancelColor(Color.WHITE)
                                .setTitleBgColor(themeColor)
                                .setTextColorOut(themeColor)
                                .setTextColorCenter(themeColor)
                                .setSelectOptions(0)
                                .build<String>()


                        // The picker takes a List, so the nullable array is copied element by
                        // element into one.
                        pvCustomOptions.setPicker(groupNames.map { it })
                        pvCustomOptions.show()

                    }
                }.lparams(matchParent, dip(40)) {
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }
            }.lparams(matchParent)

            textView {
                text = "请设置您开放给该好友的权限:"
            }.lparams {
                marginStart = dip(20)
                topMargin = dip(10)
                bottomMargin = dip(5)
            }

            verticalLayout {

                backgroundColor = Color.WHITE
                relativeLayout {
                    textView {
                        text = "测量(您可在对方账户下测量)"
                    }.lparams {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        marginStart = dip(20)
                    }

                    // Measuring is tied to data viewing. Turning this on also checks the data
                    // switch, locks it, and sets lookMeasureData to 1. Turning it off only unlocks
                    // the data switch and leaves lookMeasureData as it was. dataSwitchButton is
                    // assigned further down, so this listener relies on running only after
                    // initView has finished.
                    measureSwitchButton = switchButton {
                        setThemeColor(this@AddFriendActivity.themeColor)
                        setChecked(userPermission.isMeasure())
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {
                                userPermission.measureFlag = if (isOpen) 1 else 0
                                if (isOpen) {
                                    dataSwitchButton.setChecked(true)
                                    dataSwitchButton.setTouchDisable(true)
                                    // The enclosing branch already requires isOpen, so this always
                                    // stores 1.
                                    userPermission.lookMeasureData = if (isOpen) 1 else 0
                                } else {
                                    dataSwitchButton.setTouchDisable(false)
                                }


                            }
                        })
                    }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        marginEnd = dip(20)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }


                }.lparams(matchParent, dip(50))

                view {
                    backgroundColor = Color.parseColor("#F4F4F4")
                }.lparams(matchParent, dip(1)) {
                    marginStart = dip(20)
                    marginEnd = dip(20)
                }

                relativeLayout {
                    textView {
                        text = "个人资料(对方可查看您的个人资料)"
                    }.lparams {
                        marginStart = dip(20)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    // Controls only lookInfoFlag; it is independent of the other two switches.
                    userSwitchButton = switchButton {
                        setThemeColor(this@AddFriendActivity.themeColor)
                        setChecked(userPermission.isLookInfo())
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {
                                userPermission.lookInfoFlag = if (isOpen) 1 else 0
                            }
                        })
                    }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        marginEnd = dip(20)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                }.lparams(matchParent, dip(50))

                view {
                    backgroundColor = Color.parseColor("#F4F4F4")
                }.lparams(matchParent, dip(1)) {
                    marginStart = dip(20)
                    marginEnd = dip(20)
                }

                relativeLayout {
                    textView {
                        text = "测量数据(对方可查看您的测量数据)"
                    }.lparams {
                        marginStart = dip(20)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    dataSwitchButton = switchButton {
                        setThemeColor(this@AddFriendActivity.themeColor)
                        setChecked(userPermission.isLookMeasureData())
                        // Applies the same lock at startup: if the initial permissions already
                        // allow measuring, the data switch starts locked.
                        if (userPermission.measureFlag == 1) {
                            setTouchDisable(true)

                        } else {
                            setTouchDisable(false)
                        }
                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isOpen: Boolean) {
                                // While the data switch is locked by the measure switch, this
                                // listener is the only path that would change the flag, so
                                // lookMeasureData stays 1.
                                userPermission.lookMeasureData = if (isOpen) 1 else 0
                            }
                        })
                    }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        marginEnd = dip(20)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                }.lparams(matchParent, dip(50))
            }

            // A zero-height space with weight 1 takes up the remaining vertical room, which pushes
            // the send row to the bottom of the screen.
            space().lparams(matchParent, 0) {
                weight = 1f
            }

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                horizontalPadding = dip(20)
                button {
                    textColor = Color.WHITE
                    text = "发送"
                    roundBg(themeColor, height)
                    onClick {

                        // An analytics event is recorded on every tap, before the request is made,
                        // so repeated taps are counted each time.
                        UmengUtils.onEvent(this@AddFriendActivity, "send_friend_request")

                        // autoPublishMd is forced to 0 just before each send, whatever the object
                        // held before.
                        userPermission.autoPublishMd = 0
                        // The request carries the target's cattleCode, the current groupId
                        // (possibly 0) and the permission flags as they stand at this moment.
                        presenter.requestAddFriend(userModel!!.cattleCode, groupId, userPermission)
                    }
                }.lparams(matchParent, dip(40))
            }.lparams(matchParent, dip(40)) {
                gravity = Gravity.BOTTOM
                bottomMargin = dip(20)
            }
        }
    }

    override fun initData() {

    }

    /**
     * Created eagerly with this activity as its view, so the presenter exists before initView
     * wires listeners that call it.
     */
    override val presenter: AddFriendPresenter = AddFriendPresenter(this)

    companion object {

        // The extra key shared by getCallIntent, which writes the model, and initView, which reads
        // it.
        const val KEY_USER_MODEL = "key_user_model"

        // Builds the only intent form that initView can read: the UserModel stored as a Parcelable
        // under KEY_USER_MODEL.
        fun getCallIntent(context: Context, userModel: UserModel): Intent {
            val intent = Intent(context, AddFriendActivity::class.java)
                    .putExtra(KEY_USER_MODEL, userModel)
            return intent
        }
    }


}

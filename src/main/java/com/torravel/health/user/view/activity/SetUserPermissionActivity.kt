/*
 * Shows one contact's settings screen: a remark, a group, three permission switches and a delete
 * button. The contact arrives as a UserDetailResult in the intent extra that getCallIntent writes
 * and initView reads. initView copies its flags into one UserPermission object. All three switch
 * listeners change that object in place and send the whole object to the presenter. Remark edits,
 * group picks and deletion are also passed to the presenter, and the measure switch controls the
 * data switch by forcing it on and locking it.
 */
package com.torravel.health.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.extension.roundBg
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.dialog.TextInputDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.presenter.SetUserPermissionPresenter
import com.torravel.health.user.presenter.SetUserPermissionView
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.store.UserDao
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class SetUserPermissionActivity : KotlinActivityWithPresenter<SetUserPermissionPresenter, SetUserPermissionView>(), SetUserPermissionView  {

    /**
     * The getter builds a new SetUserPermissionPresenter bound to this view on every read, so each
     * presenter call below runs on its own instance.
     */
    override val presenter: SetUserPermissionPresenter
        get() = SetUserPermissionPresenter(this)

    /**
     * The three switches and the remark label are assigned while initView builds the layout. They
     * must not be read before initView has run.
     */
    lateinit var userSwitchButton: SwitchButton

    lateinit var dataSwitchButton: SwitchButton

    lateinit var measureSwitchButton: SwitchButton

    lateinit var nickNameTv: TextView

    /**
     * Set from the intent at the start of initView. Later code dereferences it with !!, so an
     * intent without the extra throws there.
     */
    var userData: UserDetailResult? = null

    override fun initData() {

    }

    override fun initView() {

        // Reads the extra under KEY_USER_DETAIL, the key that getCallIntent uses when it puts the
        // data in.
        userData = intent.getParcelableExtra(KEY_USER_DETAIL)

        // Built once per screen. Each switch listener changes one field and then sends this whole
        // object, so every setUserPermission call carries the current state of all flags, not just
        // the one that was toggled.
        val userPermission = UserPermission(userData!!.measureFlag, userData!!.infoFlag, userData!!.measuringFlag,
                userData!!.attentionFlag, userData!!.topicFlag)

        // Copied into a local value so the listeners below send the id of the contact the screen
        // was opened for.
        val userId = userData!!.userId

        verticalLayout {
            backgroundColor = Color.parseColor("#F4F4F4")

            titleBar {
                setCaptionText("资料设置")
            }

            verticalLayout {
                backgroundColor = Color.WHITE

                relativeLayout {

                    textView {
                        text = "备注"
                    }.lparams{
                        marginStart = dip(20)
                        centerVertically()

                    }

                    // Shows getShowUserRemark, cut off with an ellipsis at the end. The start
                    // margin of 50dp keeps long text clear of the label on the left.
                    nickNameTv = textView {
                        singleLine = true
                        ellipsize = TextUtils.TruncateAt.END
                        text = userData?.getShowUserRemark()

                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_right_arrow, 0)
                        compoundDrawablePadding = dip(10)
                    }.lparams{
                        alignParentEnd()
                        marginStart = dip(50)
                        marginEnd = dip(20)
                        centerVertically()
                    }

                    // The whole row is clickable. The dialog is pre-filled with the raw
                    // userRemark, not the display text shown in the label.
                    onClick {
                        TextInputDialog.Builder()
                                .setText(userData?.userRemark)
                                .textInputConfirmListener(TextInputDialog.TextInputConfirmListener { text ->
                                    nickNameTv.text = text

                                    // The label is updated before this call, so the new remark is
                                    // shown whatever the presenter then does with it.
                                    presenter.setUserRemark(curUser.masterUser!!.serverId, userData!!.userId, text, userData!!.usernameIm)

                                    true
                                })
                                .setContext(ctx)
                                .build()
                                .show()
                    }
                }.lparams(matchParent, dip(50)){
                    topMargin = dip(10)
                }

                view {
                    backgroundColor = Color.parseColor("#E6E6E6")
                }.lparams(matchParent, dip(1)){
                    marginStart = dip(20)
                }

                relativeLayout {

                    textView {
                        text = "分组"
                    }.lparams{
                        marginStart = dip(20)
                        centerVertically()
                    }

                    // Looks up the group whose id matches the contact's groupId. If the lookup
                    // returns null, the safe call passes null as the text and the label stays
                    // empty.
                    var groupName = textView {

                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_right_arrow, 0)
                        compoundDrawablePadding = dip(10)

                        text = UserDao.getAllGroupModel(userData!!.groupId)?.groupName
                    }.lparams{
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }

                    onClick{
                        // Loads the full group list on each click, so groups added since the
                        // screen opened still appear.
                        var allGroupModel = UserDao.getAllGroupModel()

                        // Stays 0 when no group matches, so the picker then starts on the first
                        // entry. For groups with server ids [a, b, c] and groupId b, the loop sets
                        // it to 1. If more than one group matched, the last match would win.
                        var selectIndex = 0

                        for (i in 0..allGroupModel.size-1){
                            if(userData!!.groupId == allGroupModel[i].serverId){
                                selectIndex = i
                            }
                        }

                        // Names are mapped from the same list in the same order, so the picker's
                        // index points back into allGroupModel.
                        var data = allGroupModel.map {
                            it.groupName
                        }

                        var picker =  OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {

                                // options1 is the chosen row index. The label is updated locally,
                                // and then the chosen group model goes to the presenter.
                                groupName.text = allGroupModel[options1].groupName

                                presenter.changeGroup(userData!!.userId, allGroupModel[options1])
                            }
                        }).setSubmitColor(Color.WHITE)//确定按钮文字颜色
                                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                                .setTitleBgColor(themeColor)//标题背景颜色
                                .setTextColorOut(themeColor)
                                .setTextColorCenter(themeColor)
                                .setSelectOptions(selectIndex)
                                .build<String>()

                        // Data is attached after build() and before show(). The initial selection
                        // comes from setSelectOptions above.
                        picker.setPicker(data)//添加数据
                        picker.show()
                    }

                }.lparams(matchParent, dip(50))

                // Section header row. It uses the page's grey background so it reads as a gap
                // between the two white groups of rows.
                linearLayout {

                    backgroundColor = Color.parseColor("#F4F4F4")

                    textView {
                        text = "设置向对方开放的权限:"
                    }.lparams{
                        topMargin = dip(10)
                        bottomMargin = dip(3)
                        marginStart = dip(20)
                    }
                }.lparams(matchParent, dip(33))

                relativeLayout {

                    textView {
                        text = "测量(您可在对方账户下测量)"
                    }.lparams{
                        marginStart = dip(20)
                        centerVertically()
                    }

                    // ankoView creates a SwitchButton with theme 0 and adds it to this
                    // RelativeLayout.
                    measureSwitchButton = ankoView({ SwitchButton(it) }, 0) {

                        setThemeColor(this@SetUserPermissionActivity.themeColor)

                        setChecked(userPermission.isMeasure())

                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isChecked: Boolean) {

                                userPermission.measureFlag = if(isChecked) 1 else 0

                                // Turning measurement on forces data viewing on and locks that
                                // switch. lookMeasureData is also set to 1 here directly, so the
                                // object sent below already has it on.
                                if(isChecked){
                                    dataSwitchButton.setChecked(true)
                                    dataSwitchButton.setTouchDisable(true)
                                    userPermission.lookMeasureData = if(isChecked) 1 else 0
                                } else {
                                    dataSwitchButton.setTouchDisable(false)
                                }

                                presenter.setUserPermission(userPermission, userId)

                            }
                        })
                    }.lparams{
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }

                }.lparams(matchParent, dip(50)){
                    topMargin = dip(10)
                }

                view {
                    backgroundColor = Color.parseColor("#E6E6E6")
                }.lparams(matchParent, dip(1)){
                    marginStart = dip(20)
                }

                relativeLayout {

                    textView {
                        text = "个人资料(对方可查看您的个人资料)"
                    }.lparams{
                        marginStart = dip(20)
                        centerVertically()
                    }

                    // The profile switch changes only lookInfoFlag and has no tie to the other two
                    // switches.
                    userSwitchButton = ankoView({ SwitchButton(it) }, 0) {

                        setThemeColor(this@SetUserPermissionActivity.themeColor)

                        setChecked(userPermission.isLookInfo())

                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isChecked: Boolean) {

                                userPermission.lookInfoFlag = if(isChecked) 1 else 0

                                presenter.setUserPermission(userPermission, userId)

                            }
                        })
                    }.lparams{
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }

                }.lparams(matchParent, dip(50))

                view {
                    backgroundColor = Color.parseColor("#E6E6E6")
                }.lparams(matchParent, dip(1)){
                    marginStart = dip(20)
                }

                relativeLayout {

                    textView {
                        text = "测量数据(对方可查看您的测量数据)"
                    }.lparams{
                        marginStart = dip(20)
                        centerVertically()
                    }

                    // Created after the measure switch's listener is attached. That listener reads
                    // this field only when the user toggles the switch, which happens after
                    // initView has finished.
                    dataSwitchButton = ankoView({ SwitchButton(it) }, 0) {

                        setThemeColor(this@SetUserPermissionActivity.themeColor)

                        setChecked(userPermission.isLookMeasureData())

                        // Applies the same rule as the measure listener at opening: if measureFlag
                        // is 1, the data switch starts locked.
                        if(userPermission.measureFlag == 1){
                            setTouchDisable(true)
                        } else {
                            setTouchDisable(false)
                        }

                        setChangeListener(object : SwitchButton.ChangeStateListener {
                            override fun onChangeState(isChecked: Boolean) {

                                // Records the user's own toggle of the data switch when it is not
                                // locked by the measure switch.
                                userPermission.lookMeasureData = if(isChecked) 1 else 0

                                presenter.setUserPermission(userPermission, userId)

                            }
                        })
                    }.lparams{
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }

                }.lparams(matchParent, dip(50))

            }.lparams(matchParent, wrapContent){
                topMargin = dip(20)
            }

            // The weighted space takes up the remaining height, which pushes the delete button row
            // to the bottom of the screen.
            space {

            }.lparams(matchParent, 0){
                weight = 1f
            }

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                horizontalPadding = dip(20)

                button {
                    textColor = Color.WHITE
                    text = "删除"
                    // roundBg receives the button's height as read while the layout is being
                    // built.
                    roundBg(themeColor, height)
                    onClick {
                        deleteFriend()
                    }
                }.lparams(matchParent, dip(40))


            }.lparams(matchParent, dip(40)){
                // The row sits 20dp above the bottom edge. The button fills the row's full 40dp
                // height.
                gravity = Gravity.BOTTOM
                bottomMargin = dip(20)
            }
        }

    }

    /**
     * Asks for confirmation, naming the contact by the same remark text shown on the screen.
     * Nothing is deleted unless the user confirms.
     */
    fun deleteFriend(){
        MessageDialog
                .Builder()
                .setMessage("您确定要删除 ${userData?.getShowUserRemark()}  么？")
                .setContext(this)
                .setDialogButtonClickListener(object :BaseDialog.DefaultDialogButtonClickListener(){
                    override fun onConfirmClick() {
                        // Only a BizErrorException thrown synchronously by toUserModel or
                        // deleteUser is caught here. Its message is shown as a toast, and any
                        // other exception type is not handled here.
                        try {
                            presenter.deleteUser(userData!!.toUserModel())
                        } catch (e:BizErrorException){
                            toast(e.message!!)
                        }
                    }

                })
                .build()
                .show()

    }

    companion object {

        const val KEY_USER_DETAIL = "key_user_detail"

        /**
         * Builds the intent that opens this screen for one contact. It puts the data under
         * KEY_USER_DETAIL, which is the key initView reads back with getParcelableExtra.
         */
        fun getCallIntent(context: Context, data: UserDetailResult): Intent{
            return Intent(context, SetUserPermissionActivity::class.java)
                    .putExtra(KEY_USER_DETAIL, data)
        }
    }

}

/*
 * Backs a screen for finding friends and sending invitations. A search box looks up users by
 * account or name and shows the results in a pull-to-refresh list, while other entries share an
 * invitation text or open contact and friend pickers. initData must run before any click is
 * handled: it registers this fragment as the presenter's view, makes the presenter the data source
 * of the list helper and wires every click handler. The IAddRemoteView callback noUser switches
 * between the empty label and the list. The share and contact actions all reuse the three-part
 * text in shareStrings.
 */
package com.torravel.health.user.view.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.ListPermissionModel
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.view.behavior.OnItemClickListener
import com.torravel.health.base.fragment.BaseFragment
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.bindView
import com.torravel.health.other.share.ShareHelper
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.ListDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.presentation.AddRemotePresenter
import com.torravel.health.user.presentation.impl.AddRemotePresenterImpl
import com.torravel.health.user.view.activity.AddDravaNexFriendActivity
import com.torravel.health.user.view.activity.ContactListActivity
import com.torravel.health.user.view.activity.PersonalCenterActivity
import com.torravel.health.user.view.activity.UserInfoActivity
import com.torravel.health.user.view.adapter.MemberListAdapter
import com.torravel.health.user.view.behavior.IAddRemoteView
import com.shizhefei.mvc.MVCHelper
import com.tbruyelle.rxpermissions.Permission
import com.tbruyelle.rxpermissions.RxPermissions

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.onClick
import org.jetbrains.anko.support.v4.toast

class FriendUserFragment: BaseFragment(),IAddRemoteView {
    val usernameEt: EditText by bindView(R.id.usernameEt)
    val sendBtn : Button by bindView(R.id.sendBtn)
    val weiboFriend : LinearLayout by bindView(R.id.weibo_friend)
    val dravaNexFriend : LinearLayout by bindView(R.id.dravaNexFriend)
    val noUser : TextView by bindView(R.id.noUser)
    val weixinFriend : LinearLayout by bindView(R.id.weixin_friend)
    val qqFriend : LinearLayout by bindView(R.id.qq_friend)
    val phoneFriend : LinearLayout by bindView(R.id.phone_friend)
    val userListRlv : RecyclerView by bindView(R.id.userListRlv)
    val ptrClassicFrameLayout : PtrClassicFrameLayout by bindView(R.id.rotate_header_list_view_frame)

    /**
     * One presenter serves two roles: it handles the search query and it is the data source that
     * the list helper reloads from.
     */
    internal var addRemotePresenter: AddRemotePresenter= AddRemotePresenterImpl()
    /**
     * Created on first use, so the context is read only when a contact request first needs it.
     */
    internal val rxPermissions:RxPermissions by lazy { RxPermissions.getInstance(ctx) }
    /**
     * Holds the last non-validated text taken from the search box and stays empty until the first
     * send.
     */
    internal var username: String=""
    internal var memberListAdapter: MemberListAdapter?=null
    internal var recycleViewHelper: MVCHelper<List<UserModel>>?=null
    /**
     * Stays null until initData fills it. Elements 0 and 2 are message text and element 1 is
     * inserted between them by the contact action.
     */
    internal var shareStrings:Array<String>?=null

    override fun rend(models: List<ListPermissionModel>?) {
    }

    override fun initData() {
        addRemotePresenter.setView(this)
        memberListAdapter=MemberListAdapter()
        shareStrings=arrayOf("我在用可以测脂肪的轻牛app","http://www.vendor.example/mobile/apps/app_dravanex_bar_code","你也下载试试吧！")
        userListRlv.layoutManager = LinearLayoutManager(ctx)
        // Divider lines between rows start 70dp in from the leading edge.
        userListRlv.addItemDecoration(LinearDivider.Builder().setColor(Color.parseColor("#7DDFDFDF")).setStartPadding(UIUtils.dpToPx(70f)).build())
        recycleViewHelper= MVCUltraHelper(ptrClassicFrameLayout)
        recycleViewHelper?.setDataSource(addRemotePresenter)
        memberListAdapter?.setOnItemClickListener(object : OnItemClickListener<UserModel> {
            override fun onItemClick(position: Int, model: UserModel) {
                // Tapping an entry whose serverId matches the master user's opens the personal
                // center. Any other entry opens that user's info page, keyed by its serverId.
                if (model.serverId==curUser.masterUser!!.serverId){
                    context!!.startActivity(Intent(context,PersonalCenterActivity::class.java))
                }else{
                    startActivity(UserInfoActivity.getCallIntent(context!!, model.serverId))
                }

            }
        })
        initOnClick()
    }

    fun initOnClick(){
        sendBtn.onClick {
            // The adapter is attached on every send, so the list has no adapter until the first
            // search.
            recycleViewHelper?.setAdapter(memberListAdapter)
            username=usernameEt.text.toString()
            // Blank input only shows a toast and runs no query.
            if (StringUtils.isEmpty(username)){
                toast("请输入正确的账号或用户名")
            }else{
                // The keyboard is hidden only when some view holds focus, because the window token
                // comes from that focused view.
                if (activity!!.currentFocus!=null){
                    val imm= ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(activity!!.currentFocus.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // The query text is handed to the presenter before refresh, which then reloads the
                // list through that same presenter as its data source.
                addRemotePresenter.getUserList(username)
                recycleViewHelper?.refresh()

            }
        }
        //轻牛圈好友-
        dravaNexFriend.onClick {
            activity!!.startActivity(Intent(activity, AddDravaNexFriendActivity::class.java))
        }
        //新浪微博-分享
        weiboFriend.onClick{
            // The share buttons differ only in the fixed code they pass to ShareHelper together
            // with the same shareStrings.
            ShareHelper(activity).webViewShareToAll(0,shareStrings)
        }

        //微信-分享
        weixinFriend.onClick{
            val helper=ShareHelper(activity)
            // The two-entry dialog maps position 0 to code 1 and any other position to code 2.
            ListDialog.Builder().texts(arrayOf("微信好友", "微信朋友圈"))
                    .onItemClickListener(object : OnItemClickListener<String>{
                        override fun onItemClick(position: Int, data: String) {
                            if (position == 0) {
                                helper.webViewShareToAll(1,shareStrings)
                            } else {
                                helper.webViewShareToAll(2,shareStrings)
                            }
                        }
                    }).setContext(ctx).build().show()

        }

        //QQ-分享
        qqFriend.onClick{
            ShareHelper(activity).webViewShareToAll(3,shareStrings)
        }

        //手机联系人-选择联系人
        phoneFriend.onClick {
            //动态申请权限并响应
            rxPermissions.requestEach(Manifest.permission.READ_CONTACTS).subscribe(object : DefaultSubscriber<Permission>() {
                override fun onNext(permission: Permission) {

                    // requestEach emits one Permission per requested name, and only READ_CONTACTS
                    // is requested here, so each tap yields a single result.
                    if (permission.granted) {
                        //打开联系人列表
                        startActivity(ContactListActivity.getCallIntent(ctx, shareStrings?.get(0) + "," + shareStrings?.get(2) + "网址是：" + shareStrings?.get(1)))

                    } else {
                        //弹出dialog告知权限被拒绝
                        MessageDialog.Builder().setMessage("您未授权轻牛读取通讯录权限\n请在权限管理中开启通讯录权限")
                                .setButtonTexts(arrayOf("确定"))
                                .setContext(context)
                                .setDialogButtonClickListener(object : BaseDialog.DialogButtonClickListener{
                                    // The dialog has a single button, so position is ignored. The
                                    // intent opens this app's system details page, addressed by a
                                    // package: URI, where the user can grant the permission.
                                    override fun onClick(position: Int) {
                                        val intent=Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+ctx.packageName))
                                        startActivity(intent)
                                    }
                                }).build().show()
                    }
                }
            })
        }
    }

    /**
     * Exactly one of the empty-result label and the pull-to-refresh list is visible after each
     * call.
     */
    override fun noUser(flag: Boolean) {
        if (flag){
            noUser.visibility=View.VISIBLE
            ptrClassicFrameLayout.visibility=View.GONE
        }else{
            noUser.visibility=View.GONE
            ptrClassicFrameLayout.visibility=View.VISIBLE
        }

    }

    override fun initThemeColor() {
        // Builds a pill-shaped background with a 22dp corner radius, filled with the current theme
        // colour, and pairs it with white text.
        val drawable=GradientDrawable()
        drawable.setColor(themeColor)
        drawable.cornerRadius=UIUtils.dpToPx(22f).toFloat()
        sendBtn.setTextColor(Color.WHITE)
        sendBtn.background=drawable

    }

    /**
     * Returns the layout resource this fragment supplies as its content, which holds every view
     * bound above.
     */
    override fun getResId(): Int {
      return R.layout.add_family_activity
    }



}

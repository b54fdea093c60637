/*
 * Shows a user search screen whose results appear in a pull-to-refresh list, and opens a profile
 * when a result is tapped. initView builds the layout and assigns the lateinit views. initData
 * reads those views, so it needs initView to have run first; it then wires MVCUltraHelper to the
 * presenter as its data source. A search tap stores the typed name, passes it to the presenter and
 * refreshes the helper, which reloads the list from the presenter.
 */
package com.torravel.health.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.view.behavior.OnItemClickListener
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.getBackgroudColor
import com.torravel.health.extension.ptrClassicFrameLayout
import com.torravel.health.extension.roundBg
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.presentation.AddDravaNexFriendPresenter
import com.torravel.health.user.presentation.AddDravaNexFriendView
import com.torravel.health.user.view.adapter.MemberListAdapter
import com.shizhefei.mvc.MVCHelper

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AddDravaNexFriendActivity : KotlinActivityWithPresenter<AddDravaNexFriendPresenter, AddDravaNexFriendView>(), AddDravaNexFriendView {
    override val presenter = AddDravaNexFriendPresenter(this)

    var groupId: Long = 0
    var userModel: UserModel? = null
    /**
     * Holds the text of the most recent non-empty search, read from the edit box on each tap.
     */
    var username = ""
    /**
     * Both stay null until initData; calls made through ?. on them are skipped before then.
     */
    internal var memberListAdapter: MemberListAdapter? = null
    internal var recycleViewHelper: MVCHelper<List<UserModel>>? = null

    /**
     * Assigned while initView builds the layout; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var usernameEt: EditText
    lateinit var rotateHeaderListViewFrame: PtrClassicFrameLayout
    lateinit var userListRlv: RecyclerView
    /**
     * Built on first access, which happens when initView attaches it to the recycler view.
     */
    val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    override fun initView() {
        verticalLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backgroundColor = context.getBackgroudColor()
            titleBar {
                setCaptionText("轻牛好友")
            }
            linearLayout {
                backgroundColor = Color.WHITE
                usernameEt = editText {
                    hint = "搜索好友"
                    textSize = 15f
                    background = null
                }.lparams(width = 0, height = wrapContent) {
                    weight = 1f
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(20)
                }
                textView {
                    textColor = Color.WHITE
                    text = "查找"
                    roundBg(themeColor, dip(32))
                    onClick {
                        // Runs on every tap, before the input is checked, so even an empty search
                        // sets the adapter again.
                        recycleViewHelper?.setAdapter(memberListAdapter)
                        username = usernameEt.text.toString()
                        // On empty input, only a toast is shown: the presenter is not called and
                        // the list is not refreshed.
                        if (StringUtils.isEmpty(username)) {
                            toast("请输入正确的账号或用户名")
                        } else {
                            // currentFocus can be null, and then the keyboard is left as it is.
                            currentFocus?.let {
                                (ctx.getSystemService(Context.INPUT_METHOD_SERVICE)
                                        as InputMethodManager)
                                        .hideSoftInputFromWindow(it.windowToken,
                                                InputMethodManager.HIDE_NOT_ALWAYS)
                            }
                            // The presenter must get the new name before refresh, so that the
                            // reload queries this search rather than the previous one.
                            presenter.setUserList(username)
                            recycleViewHelper?.refresh()
                        }
                    }
                }.lparams(width = wrapContent, height = dip(32)) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(10)
                    marginEnd = dip(10)
                }
            }.lparams(width = matchParent, height = dip(50)) {
                topMargin = dip(20)
            }
            textView {
                text = "搜索结果"
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = dip(20)
                topMargin = dip(10)
            }
            // This frame is handed to MVCUltraHelper in initData, which drives the pull-to-refresh
            // for the list inside it.
            rotateHeaderListViewFrame = ptrClassicFrameLayout {
                userListRlv = recyclerView {
                    layoutManager = linearLayoutManager
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = 0) {
                topMargin = dip(5)
                weight = 1f
            }
        }
    }

    override fun initData() {
        memberListAdapter = MemberListAdapter()
        // The colour string is ARGB with partial alpha, and the 70dp start padding is converted to
        // pixels, so dividers start 70dp in from the leading edge.
        userListRlv.addItemDecoration(LinearDivider.Builder()
                .setColor(Color.parseColor("#7DDFDFDF"))
                .setStartPadding(UIUtils.dpToPx(70f))
                .build())
        recycleViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        // 设置数据源
        recycleViewHelper?.setDataSource(presenter)
        memberListAdapter?.setOnItemClickListener(object : OnItemClickListener<UserModel> {
            override fun onItemClick(position: Int, user: UserModel) {
                // A result whose serverId matches the master user's opens the user's own page; any
                // other result opens UserInfoActivity for that serverId. If masterUser is null, !!
                // throws.
                if (user.serverId == curUser.masterUser!!.serverId) {
                    val intent = Intent(this@AddDravaNexFriendActivity, PersonalCenterActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = UserInfoActivity.getCallIntent(this@AddDravaNexFriendActivity, user.serverId)
                    startActivity(intent)
                }

            }
        })
    }
}

/*
 * Builds the settings screen for one circle and fills it from the presenter. initView reads the
 * CircleModel extra and lays out, with the Anko DSL, a member grid, an "all members" row, a
 * permission list and a quit-or-dismiss button. initData asks ClubCircleDetailPresent for the
 * circle's details, and the presenter answers through rendClubInfo, which fills the grid and
 * builds the permission rows. Toggling a switch writes into the shared modes list, and the whole
 * list is sent back through savePurview. clubCircle is set in initView and read everywhere else,
 * so initView has to run before initData or any callback.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.HeaderViewAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.clubcircle.apiresult.ClassInfoResult
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.clubcircle.view.holder.AllMemberHolderConvert
import com.torravel.health.clubcircle.view.holder.HeadHolderConvert
import com.torravel.health.clubcircle.view.present.ClubCircleDetailPresent
import com.torravel.health.clubcircle.view.present.ClubCircleDetailView
import com.torravel.health.extension.font2
import com.torravel.health.extension.roundBg
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.view.activity.EditUserActivity
import com.torravel.health.user.view.activity.UserInfoActivity

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView

class CircleSettingActivity : KotlinActivityWithPresenter<ClubCircleDetailPresent, ClubCircleDetailView>(), ClubCircleDetailView {
    /**
     * Both navigation overrides call the ClubCircleDetailView implementation through a qualified
     * super call instead of adding behaviour of their own.
     */
    override fun navigate(intent: Intent) {
        super<ClubCircleDetailView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<ClubCircleDetailView>.navigateAndFinish(intent)
    }

    /**
     * Assigned only in initView from the intent extra; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clubCircle: CircleModel

    lateinit var recycleViewMember: RecyclerView
    /**
     * Starts empty and is refilled by rendClubInfo. Tapping a member compares that member's userId
     * with the current master user's serverId: a match opens EditUserActivity for the master user,
     * anything else opens UserInfoActivity for the tapped user.
     */
    val adapter: ListAdapter<ClassMember> = ListAdapter<ClassMember>(listOf(), {
        AllMemberHolderConvert().apply {
            this.onClickListener = { data, _ ->
                    val userId = data.userId
                    val masterUser = curUser.masterUser
                    if (masterUser != null && userId == masterUser.serverId) {//点击自己头像，进入编辑界面
                        context.startActivity(EditUserActivity.getCallIntent(context, curUser.masterUser))
                    } else {
                        context.startActivity(UserInfoActivity.getCallIntent(context, data.userId))
                    }
                }

        }
    })
    lateinit var recycleViewPurview: RecyclerView
    lateinit var quitBtn: Button
    /**
     * Permission rows shared by rendClubInfo, the switch listeners and savePurview. It is always
     * sent as a whole list, so its order must match the rows shown.
     */
    val modes: ArrayList<PurViewModel> = ArrayList()
    override val presenter: ClubCircleDetailPresent = ClubCircleDetailPresent(this)

    lateinit var allMemberTv: TextView

    override fun initView() {
        // The !! throws if the extra is absent; getCallIntent is the builder that always supplies
        // it.
        clubCircle = intent.getParcelableExtra<CircleModel>(KEY_CLUB_CIRCLE_MODEL)!!
        relativeLayout {
            backgroundColor = Color.parseColor("#F4F4F4")
            val titleBarView = titleBar {
                setCaptionText("圈子设置")
            }


            val memberLly = verticalLayout {
                id = viewId()
                backgroundColor = Color.WHITE

                //成员头像列表布局
                recycleViewMember = recyclerView {
                    layoutManager = GridLayoutManager(context, 4)
                    adapter = this@CircleSettingActivity.adapter
                }.lparams(width = matchParent, height = dip(160)) {
                    topMargin = dip(10)
                    bottomMargin = dip(10)
                }

                view {
                    backgroundColor = Color.parseColor("#DFDFDF")
                }.lparams(width = matchParent, height = dip(1))

                //查看全部成员布局
                relativeLayout {
                    allMemberTv = textView {
                        // The count comes from the model passed in the intent, and rendClubInfo
                        // does not update it.
                        text = "全部成员(${clubCircle.peopleNumber})"
                        textSize = 16f
                        verticalPadding = dip(10)
                    }.lparams {
                        marginStart = dip(20)
                    }
                    imageView {
                        setBackgroundResource(R.drawable.common_right_arrow)
                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()
                    }
                    onClick {
                        // The literal key has the same value as KEY_CLUB_CIRCLE_MODEL, and the
                        // whole model is passed on to the member screen.
                        startActivity<ClubCircleMemberActivity>("KEY_CLUB_CIRCLE_MODEL" to clubCircle)
                    }
                }
            }.lparams(
                    width = matchParent,
                    height = wrapContent
            ) {
                below(titleBarView)

            }
            recycleViewPurview = recyclerView {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(LinearDivider.Builder()
                        .setStartPadding(dip(20))
                        .setColor(resources.getColor(R.color.color_gray_f4f4f4))
                        .build())

            }.lparams(width = matchParent, height = dip(260)) {
                below(memberLly)
                // Ends above the pinned button (42dp + its 20dp margin), so the last rows scroll out from under it.
                bottomMargin = dip(62)
            }

            quitBtn = button {
                textColor = Color.WHITE
                textSize = 14f

                roundBg(themeColor, height)
                // The creator gets a dismiss action and everyone else a quit action. Both ask for
                // confirmation in a dialog, and only the confirm button reaches the presenter.
                if (clubCircle.isMySelfCreateCircle()) {
                    text = "解散圈子"
                    onClick {
                        MessageDialog.Builder().setMessage("您是否确定解散   ${clubCircle.name}  圈子").setContext(this@button.context).setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                            override fun onConfirmClick() {
                                presenter.userDismissClass(clubCircle)
                            }
                        }).build().show()
                    }
                } else {
                    text = "退出圈子"
                    onClick {
                        MessageDialog.Builder().setMessage("您是否确定退出   ${clubCircle.name}  圈子").setContext(this@button.context).setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                            override fun onConfirmClick() {
                                presenter.exitClubCircle(clubCircle,0)
                            }
                        }).build().show()
                    }
                }
            }.lparams(width = matchParent, height = dip(42)) {
                horizontalMargin = dip(20)
                bottomMargin = dip(20)
                alignParentBottom()
            }
        }
    }

    override fun initData() {
        // Asynchronous; the result comes back through rendClubInfo.
        presenter.getClubInfo(clubCircle.serverId,1,null)
    }

    /**
     * Scans the entire list without stopping early, so the last entry whose nameFlag matches wins:
     * for flags [a, b, a], asking for "a" returns the third entry. Returns null when nothing
     * matches, and because the callers apply !! to the result, a missing flag throws a
     * NullPointerException.
     */
    fun getPurViewModel(flag:String,lists: List<PurViewModel>):PurViewModel? {
        var  purViewModel:PurViewModel?=null
        lists.forEachIndexed { index, viewModel ->
            if (lists.get(index).nameFlag==flag)
                purViewModel=viewModel

        }
        return purViewModel
    }

    override fun rendClubInfo(classInfoResult: ClassInfoResult) {
        // Only classFlag 0 shows the quit or dismiss button; any other value hides it.
        if (classInfoResult.classFlag==0) {
            quitBtn.visibility = View.VISIBLE
        } else {
            quitBtn.visibility = View.GONE
        }
        // Shows at most the first eight members: with 11 members indices 0 to 7 are kept, and with
        // 5 members all 5 are shown.
        if (classInfoResult.userArray.toList().size>=8) {
            val userArray= arrayListOf<ClassMember>()
            for(i in 0..7){
                userArray.add(classInfoResult.userArray.get(i))
            }
            adapter.reset(userArray)
        }else {
            adapter.reset(classInfoResult.userArray.toList())
        }


        // Rows are inserted at fixed positions. An institution circle gets only the two personal
        // rows; other circles also get a separator row with an empty flag and value 0, followed by
        // two topic rows.
        modes.add(0, PurViewModel("my_info","个人资料",getPurViewModel("my_info",classInfoResult.purviewList)!!.value,0))

        modes.add(1, PurViewModel("my_measuring","查看测量数据",getPurViewModel("my_measuring",classInfoResult.purviewList)!!.value,0))
        if (!clubCircle.isInstitution()){
            modes.add(2, PurViewModel("","其他设置",0,0))
            modes.add(3, PurViewModel("topic_measuring","自动发布测量数据",getPurViewModel("topic_measuring",classInfoResult.purviewList)!!.value,0))
            modes.add(4, PurViewModel("measurement_show_flag","不显示测量数据话题",getPurViewModel("measurement_show_flag",classInfoResult.purviewList)!!.value,0))
        }
        // The header text occupies adapter position 0, so data row i sits at position i + 1. The
        // switch listener depends on this offset.
        recycleViewPurview.adapter = HeaderViewAdapter("在该圈子的权限:打开权限后，圈子成员可查看您的个人资料或测量数据", modes, { HeadHolderConvert() },
                {
                    object : HolderConverter<PurViewModel>() {

                        /**
                         * Assigned once in createView and reused on every bind, because initData
                         * only updates the views that already exist.
                         */
                        lateinit var nameTv: TextView
                        lateinit var mySwitchButton: SwitchButton

                        override fun createView(context: Context): View {
                            return with(context) {
                                relativeLayout{
                                    backgroundColor = Color.WHITE
                                    layoutParams = ViewGroup.LayoutParams(matchParent, dip(40))
                                    nameTv = textView {
                                        textSize = 16f
                                        font2()
                                    }.lparams {
                                        centerVertically()
                                        marginStart = dip(20)
                                    }
                                    mySwitchButton = ankoView({ SwitchButton(it) }) {
                                        this.setThemeColor(this@CircleSettingActivity.themeColor)
                                        bottomPadding = dip(5)
                                    }.lparams {
                                        alignParentEnd()
                                        centerVertically()
                                        marginEnd = dip(20)
                                    }
                                }

                            }
                        }

                        override fun initData(data: PurViewModel, index: Int) {
                            // A selectFlag of 1 marks a mandatory permission: "(必选)" is added to
                            // its label and its switch is locked below.
                            nameTv.text = if (data.selectFlag == 1) data.name+"(必选)" else data.name
                            // The separator row is recognised by its display name, not by its
                            // flag. It hides the switch and uses grey styling.
                            if(data.name=="其他设置"){
                                nameTv.textSize=14f
                                mySwitchButton.visibility=View.GONE
                                nameTv.textColor=0xFF999999.toInt()
                                view.backgroundColor=0xFFF3F3F3.toInt()

                            }else{
                                // Each style is set again here because a holder that last showed
                                // the separator row can be reused for a normal row.
                                view.backgroundColor=Color.WHITE
                                nameTv.textSize=16f
                                mySwitchButton.visibility=View.VISIBLE
                                // The checked state is set before this row's listener is attached.
                                mySwitchButton.setChecked(data.hasPurview)
                                if (data.selectFlag == 1) {
                                    mySwitchButton.setTouchDisable(true)
                                } else {
                                    mySwitchButton.setTouchDisable(false)
                                    mySwitchButton.setChangeListener(object : SwitchButton.ChangeStateListener {
                                        override fun onChangeState(isOn: Boolean) {
                                            // With index 2, for example, this writes modes[1]
                                            // (my_measuring). The whole list is then saved.
                                            modes[index - 1].value = if (isOn) 1 else 0   //减1 是有一个header
                                            presenter.savePurview(clubCircle, modes)
                                        }
                                    })
                                }
                            }


                        }
                    }
                })
    }

    override fun exitCircle() {
        // The broadcast stays inside the app process, so only local receivers registered for
        // INTENT_EXIT_CIRCLE react to it. The screen then closes.
        LocalBroadcastManager.getInstance(this@CircleSettingActivity).sendBroadcast(Intent(INTENT_EXIT_CIRCLE))
        finish()
    }


    companion object {
        /**
         * Extra key for the CircleModel that initView reads.
         */
        const val KEY_CLUB_CIRCLE_MODEL = "KEY_CLUB_CIRCLE_MODEL"
        const val INTENT_EXIT_CIRCLE = "intent_exit_circle" //退出圈子

        /**
         * Puts the CircleModel in as the parcelable extra that initView reads with
         * getParcelableExtra.
         */
        fun getCallIntent(context: Context, clubCircle: CircleModel): Intent {
            return Intent(context, CircleSettingActivity::class.java).putExtra(KEY_CLUB_CIRCLE_MODEL, clubCircle)
        }
    }
}

/*
 * Shows a request form for joining the circle passed in the launch intent, and sends it through
 * AddCircleRequestPresenter. initView reads the circle and builds the whole Anko layout with every
 * permission row hidden. initData then fills the avatar and asks the presenter for the circle's
 * conditions by serverId. When a permission list arrives in rendPurView, the matching rows are
 * shown, each switch is tied to one list entry, and toggles write that entry's selectFlag. The
 * send button passes the filtered list and topicFlag to the presenter, and sendSuccessBack closes
 * the screen.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.clubcircle.view.present.AddCircleRequestPresenter
import com.torravel.health.clubcircle.view.present.AddCircleRequestView
import com.torravel.health.extension.*
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.model.CurUser

import org.jetbrains.anko.*

class  AddCircleRequestActivity :KotlinActivityWithPresenter<AddCircleRequestPresenter, AddCircleRequestView>(),AddCircleRequestView{

    companion object {
        /**
         * Builds the launch intent. The circle travels as an extra under KEY_CIRCLE, which
         * initView reads back, so both must use the same key.
         */
        fun getCallIntent(context: Context, circle: CircleModel): Intent {
            return Intent(context, AddCircleRequestActivity::class.java).putExtra(KEY_CIRCLE, circle)
        }

        const val KEY_CIRCLE = "key_circle"

    }

    // Set in initView from the intent before any layout code reads circle.name. It is used again
    // in initData and by the send button.
    lateinit var circle:CircleModel
    lateinit var avatarIv: CircleImageView
    lateinit var nameTv: TextView
    lateinit var clubFlag: CircleImageView
    lateinit var userInfoRly:RelativeLayout
    lateinit var userInfoSB: SwitchButton
    lateinit var lookMeasureDataRly:RelativeLayout
    lateinit var lookMeasureDataSB: SwitchButton //查看测量数据
    lateinit var autoPublishMeasureDataRly:RelativeLayout
    lateinit var autoPublishMeasureDataSB: SwitchButton //自动发布测量数据
    lateinit var showMeasureDataRly:RelativeLayout
    lateinit var showMeasureDataSB: SwitchButton
    // Sent with the request. rendPurView sets it to true when the unfiltered list has a my_topic
    // entry with selectFlag 1; nothing here sets it back to false.
    var topicFlag:Boolean=false

    // Holds the permission entries that are sent. It stays uninitialized until rendPurView runs,
    // and the send button checks for that before sending.
    lateinit var newPurViewList:List<PurViewModel>

    override val presenter = AddCircleRequestPresenter(this)

    override fun  initView(){
        // The cast throws if the extra is missing, so the activity must be started with
        // getCallIntent or with an intent carrying the same extra.
        circle=intent.getParcelableExtra<CircleModel>(KEY_CIRCLE) as CircleModel
        relativeLayout {
            backgroundColor=0xfff2f2f2.toInt()

            val titleBar = titleBar {
                setCaptionText("加入申请")
            }

            var avatarRly=relativeLayout{
                id= viewId()
                backgroundColor=0xffffffff.toInt()

                avatarIv=circleImageView{
                    id= viewId()
                }.lparams(dip(60), dip(60)){
                    centerHorizontally()
                    topMargin=dip(5)
                }

                // Small badge over the avatar's bottom-right corner. It starts hidden, and
                // initData shows it only for institution circles.
                clubFlag=circleImageView{
                    id= viewId()
                    visibility= View.GONE
                    imageResource=R.drawable.circle_small_image
                }.lparams(dip(10), dip(10)) {
                    alignRight(avatarIv.id)
                    alignBottom(avatarIv.id)
                }

                nameTv=textView{
                    font2()
                    text = circle.name
                }.lparams(width=wrapContent,height =wrapContent){
                    below(avatarIv.id)
                    topMargin=dip(5)
                    centerHorizontally()
                }
            }.lparams(width = matchParent, height = dip(90)) {
                below(titleBar.id)
            }

            val setTv=textView{
                id= viewId()
                text = "请设置您在该圈子开放的权限"
                font(15F,grayC5C5C5)
                setPaddingRelative(dip(20), 0, 0, 0)
                gravity=Gravity.CENTER_VERTICAL
            }.lparams(width = matchParent, height = dip(40)) {
                below(avatarRly.id)
            }

            // Each row starts GONE. rendPurView shows a row only when the permission list contains
            // its nameFlag, so a list with none of those flags leaves this section empty.
            val permissionLly=verticalLayout{
                id= viewId()
                backgroundColor=0xffffffff.toInt()
                divider(dip(1),dividerColor,0)
                userInfoRly=relativeLayout{
                    visibility=View.GONE
                    textView {
                        text = "个人资料"
                    }.lparams {
                        marginStart=dip(20)
                        centerVertically()
                    }
                    userInfoSB=switchButton {}.lparams {
                        alignParentEnd()
                        marginEnd=dip(20)
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dip(50))

                lookMeasureDataRly=relativeLayout{
                    visibility=View.GONE
                    textView {
                        text = "查看测量数据"
                    }.lparams {
                        marginStart=dip(20)
                        centerVertically()
                    }
                    lookMeasureDataSB=switchButton {}.lparams {
                        alignParentEnd()
                        marginEnd=dip(20)
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dip(50))

                autoPublishMeasureDataRly=relativeLayout{
                    visibility=View.GONE
                    textView {
                        text = "自动发布测量数据"
                    }.lparams {
                        marginStart=dip(20)
                        centerVertically()
                    }
                    autoPublishMeasureDataSB=switchButton {}.lparams {
                        alignParentEnd()
                        marginEnd=dip(20)
                        centerVertically()
                    }
                }.lparams(width = matchParent, height = dip(50))

                showMeasureDataRly=relativeLayout{
                    visibility=View.GONE
                    textView {
                        text = "不显示测量数据话题"
                    }.lparams {
                        marginStart=dip(20)
                        centerVertically()
                    }

                    showMeasureDataSB=switchButton {}.lparams {
                        alignParentEnd()
                        marginEnd=dip(20)
                        centerVertically()
                    }
                }.lparams {
                    topMargin=dip(10)
                    bottomMargin=dip(10)
                }

            }.lparams {
                below(setTv.id)
            }

            textView {
                id= viewId()
                text = "打开权限后圈子成员可查看您的个人资料和测量数据。"
               font(15F,grayC5C5C5)
                setPaddingRelative(dip(20), 0, dip(20), 0)
                gravity=Gravity.CENTER_VERTICAL
            }.lparams(width = matchParent, height = dip(40)) {
                topMargin=dip(5)
                below(permissionLly.id)
            }

             button {
                 setPaddingRelative(0, 0, 0, 0)
                text = "发送"
                 style(themeColor,0xffffffff.toInt(),16F, corner = dip(21F))
                 onClick{
                     // A tap before rendPurView has delivered the list does nothing. Once the list
                     // is set, the request throws NullPointerException if CurUser.curUser is null,
                     // because the let block is then skipped.
                     if(!this@AddCircleRequestActivity::newPurViewList.isInitialized) return@onClick
                     (CurUser.curUser?.let { curUser ->
                         presenter.addOrExitCircle(1, curUser.serverId, circle.serverId, 0,newPurViewList,topicFlag)
                    } )?: throw NullPointerException()
                 }
            }.lparams(width=dip(310), height=dip(42)) {
                alignParentBottom()
                centerHorizontally()
                bottomMargin=dip(4)
            }
        }
    }


    override fun initData(){
        // Runs after initView, so avatarIv and clubFlag already exist here.
        circle.setCircleAvatarInImageView(avatarIv)
        clubFlag.visibility=if(circle.isInstitution()) View.VISIBLE else View.GONE
        // Until rendPurView is called with the result, the rows stay hidden and the send button
        // ignores taps.
        presenter.getCondition(circle.serverId)
    }


    // Filled in rendPurView in the same order as the matching entries of newPurViewList. That
    // shared order is what lets index ind pair a switch with its entry below.
    var  switchBtnList=ArrayList<SwitchButton>()

    override fun rendPurView(purViewList: List<PurViewModel>) {
        // only these permissions are shown as switches
        newPurViewList=purViewList.filter {
            // Entries with these three flags are left out of the sent list. my_topic is still read
            // from the full purViewList to set topicFlag.
            it.nameFlag !="my_topic"
                    &&it.nameFlag !="my_attention" //关注
                    &&it.nameFlag !="diary_show_flag"}

        // A flag outside the four handled here stays in newPurViewList and is sent, but gets no
        // switch.
        newPurViewList.forEach{
            if(it.nameFlag=="my_info"){
                switchBtnList.add(userInfoSB)
                userInfoRly.visibility=View.VISIBLE
             }

            if(it.nameFlag=="my_measuring"){
                switchBtnList.add(lookMeasureDataSB)
                lookMeasureDataRly.visibility=View.VISIBLE
            }

            if(it.nameFlag=="topic_measuring"){
                switchBtnList.add(autoPublishMeasureDataSB)
                autoPublishMeasureDataRly.visibility=View.VISIBLE
            }
            if(it.nameFlag=="measurement_show_flag"){
                switchBtnList.add(showMeasureDataSB)
                showMeasureDataRly.visibility=View.VISIBLE
            }
        }

        // The switch at each index is matched to the entry at the same index among the entries
        // of newPurViewList that added a switch, in list order.
        val switchPurList=newPurViewList.filter { it.nameFlag in listOf("my_info","my_measuring","topic_measuring","measurement_show_flag") }
        // Example: entries my_topic (selectFlag 1), my_info (value 1) and my_measuring (value 0)
        // give switches [userInfoSB, lookMeasureDataSB]. userInfoSB is locked, checked and grey;
        // lookMeasureDataSB is free and unchecked in themeColor; and topicFlag becomes true.
        switchBtnList.forEachIndexed{ind,value->
            value.setTouchDisable(switchPurList[ind].value==1)
            value.setChecked(switchPurList[ind].value==1)
            value.setThemeColor(if(switchPurList[ind].value==1)ctx.grayC5C5C5 else themeColor)
            // Attached after setChecked, so setting the initial state above cannot fire this
            // listener. filter keeps the same element objects, so writing selectFlag here changes
            // the entries in newPurViewList that the send button passes to the presenter.
            value.setChangeListener {
                switchPurList[ind].selectFlag= if(it) 1 else 0
            }
        }
        purViewList.forEach {
             if(it.nameFlag=="my_topic" && it.selectFlag==1){
                 topicFlag=true
             }
        }

    }


    // Called through AddCircleRequestView. It shows a toast and closes this screen.
    override fun sendSuccessBack() {
        toast("发送成功")
        finish()
    }

}

/*
 * Builds a wristband settings screen of four rows and drives two device toggles through a request,
 * confirm or time-out cycle. Flipping a switch shows a blocking progress dialog, arms a timeout on
 * the handler, records which row changed and its new state, and sends a command through
 * setWristState. A local "action_cmd_state" broadcast that reaches the receiver's success callback
 * saves the pending state through the presenter and cancels the timeout; if none arrives, the
 * timeout reverts the switch. The presenter pushes stored states back in through rendSwitchState,
 * and onDestroy tears down the dialog, timeout and receiver.
 */
package com.torravel.health.wristband.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.view.View

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.font2
import com.torravel.health.extension.viewId
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.util.WristBand
import com.torravel.health.wristband.util.setWristState
import com.torravel.health.wristband.view.presenter.SetMorePresenter
import com.torravel.health.wristband.view.presenter.SetMoreView

import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import com.dravanex.wrist.constant.WristCmdConst

/**
 * The activity is also the SetMoreView its own presenter is built with, so the presenter calls
 * back into rendSwitchState.
 */
class SetMoreActivity : KotlinActivityWithPresenter<SetMorePresenter,SetMoreView>(),SetMoreView{
    companion object {
        fun getCallIntent(context: Context): Intent {
            return Intent(context, SetMoreActivity::class.java)
        }
        /**
         * Milliseconds to wait for a command confirmation before reverting; 15000 is 15 seconds.
         */
        const val TIME_OUT_MILLIS=15000L
    }
    val progressDialog by lazy { ProgressDialog(this) }
    /**
     * Row index of the switch last toggled; since only rows 0 and 1 carry switches and they are
     * added in row order, it is also the switch's position in switchList.
     */
    private var curIndex=0
    private var mIsCheck=false
    /**
     * True from a toggle until its success broadcast or timeout, so a confirmation is saved only
     * when it follows a toggle.
     */
    private var mPending=false
    /**
     * It handles no messages of its own; it only queues the timeout runnable so that it can be
     * posted and removed.
     */
    internal var mHandler:Handler=object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    /**
     * Built lazily and registered in initData; onDestroy unregisters this same instance.
     */
    private val mCMDStateReceiver by lazy {  WristCMDStateReceiver()}
    /**
     * Runs only if no success broadcast removed it within TIME_OUT_MILLIS. It shows a toast, hides
     * the progress dialog, clears the pending flag, and sets the last toggled switch to the
     * opposite of its current state, which undoes the user's change on screen.
     */
    val timeOutAction= Runnable {
        ToastMaker.show(this, "\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
        progressDialog.dismiss()
        mPending=false
        var button=switchList[curIndex]
        button.setChecked(!button.isCheckStatus)
    }
    override val presenter:SetMorePresenter= SetMorePresenter(this)

    override fun initView() {
       verticalLayout {
           backgroundColor=0xFFF2F2F2.toInt()
          mTitleBar=titleBar {
              this.captionText = context.resources.getString(R.string.wristbandSetMore)
          }
           verticalLayout {
               // The two arrays are parallel: the loop walks strings and reads images at the same
               // index, so both must keep four entries in the same order.
               var images= arrayOf(R.drawable.lost_reminder_image,R.drawable.find_phone_image,R.drawable.heart_rate_interval_image,R.drawable.reboot_device_image);
               var strings=arrayOf(R.string.wristbandSetAnti_lostReminder,R.string.wristbandSetFindPhone,R.string.wristbandSetHeartRateInterval,R.string.wristbandSetRebootTheDevice)
               for ((index,intValue) in strings.withIndex()){
                   relativeLayout {
                       backgroundColor=Color.WHITE
                      var imageView= imageView {
                           id=viewId();
                           imageResource=images[index]
                       }.lparams{
                           centerVertically()
                           marginStart=dip(20)
                       }
                       textView() {
                           id=viewId()
                           textResource=intValue
                           font2()
                       }.lparams{
                           centerVertically()
                           rightOf(imageView.id)
                           marginStart=dip(20)
                       }
                       // Rows 0 and 1 get a switch and rows 2 and 3 a trailing arrow. Switches are
                       // appended to switchList in row order, so they take positions 0 and 1.
                       if (index==0||index==1){
                           var switchBtn=SwitchButton(context).apply {
                               this.setThemeColor(this@SetMoreActivity.themeColor)
                               setChangeListener(object :SwitchButton.ChangeStateListener{
                                   override fun onChangeState(isChecked: Boolean) {
                                       // Each toggle posts the timeout again and overwrites
                                       // curIndex and mIsCheck, so only the most recent toggle is
                                       // tracked.
                                       showDialog()
                                       mIsCheck=isChecked
                                       curIndex=index
                                       mPending=true
                                           // 2011: anti-lost reminder, 2012: find phone
                                           if(index==0){
                                               this@SetMoreActivity.setWristState(WristCmdConst.CMD_TYPE_ANTI_LOST_REMINDER,isChecked)
                                           }else {
                                               this@SetMoreActivity.setWristState(WristCmdConst.CMD_TYPE_FIND_PHONE,isChecked)
                                           }
                                   }
                               })
                           }.lparams(){
                               centerVertically()
                               alignParentEnd()
                               marginEnd=dip(20)
                           }
                           // The switch is built outside the Anko DSL, so it has to be added to
                           // the row by hand.
                           addView(switchBtn)
                           switchList.add(switchBtn)
                       }
                       if (index==2||index==3){
                           imageView {
                               id=viewId()
                               imageResource=R.drawable.system_item_arrow
                           }.lparams{
                               centerVertically()
                               alignParentEnd()
                               marginEnd=dip(20)
                           }
                       }

                       // Dividers 1 dp high, inset 60 dp from the start, sit at the bottom of rows
                       // 0 and 2 and separate the two rows within each group.
                       when(index){
                           0,2->{
                               view {
                                   backgroundColor=context.resources.getColor(R.color.color_gray_f2f2f2)
                               }.lparams(matchParent,dip(1)){
                                   alignParentBottom()
                                   marginStart=dip(60)
                               }
                               // Row 2 opens the heart-rate interval screen; row 0 has no click
                               // action of its own.
                               if (index==2){
                                   onClick {
                                       context.startActivity(NewHeartRateIntervalActivity.getCallIntent(context))
                                   }
                               }
                           }
                           3->{
                              onClick {
                                  // Row 3 asks for confirmation before restarting. Cancel does
                                  // nothing, while confirming writes a wristband preference flag
                                  // synchronously with commit and then sends the restart command.
                                  MessageDialog.Builder()
                                          .setMessage(context.resources.getString(R.string.rebootDeviceAlerts))
                                          .setButtonTexts(context.resources.getString(R.string.cancel), context.resources.getString(R.string.restart))
                                          .setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                                              override fun onConfirmClick() {
                                                  SpHelper.getInstance().getWristBandEditor().putBoolean("key_cur_device_update_suc",true).commit()
                                                  // 1007: reboot the device
                                                  this@SetMoreActivity.setWristState(WristCmdConst.CMD_TYPE_RESTART_DEVICE,true)
                                              }
                                          })
                                          .setContext(context)
                                          .build().show()

                              }
                           }
                       }
                   }.lparams(matchParent,dip(50)){
                      // The 16 dp gap above row 2 splits the switch rows from the navigation rows.
                      if (index==2){
                          topMargin=dip(16)
                      }
                   }.apply {
                       // Without heart-rate support row 2 is hidden with GONE and takes its top
                       // margin with it, so the restart row moves up directly under the switches.
                       if (index==2&&!WristBand.hasHeart){
                           this.visibility=View.GONE
                       }
                   }
               }
           }.lparams(matchParent) {}
       }
    }
    /**
     * Holds the two switches in row order. rendSwitchState and the timeout both index into it, so
     * its order must match the presenter's array and curIndex.
     */
    var switchList=ArrayList<SwitchButton>()
    /**
     * Shows the blocking dialog and arms the timeout that reverts the toggle if no confirmation
     * comes.
     */
    private fun showDialog(){
        progressDialog.show()
        mHandler.postDelayed(timeOutAction, TIME_OUT_MILLIS)
    }
    override fun initData() {
        presenter.initData()
        // The dialog cannot be dismissed by the user, so only a success broadcast, the timeout or
        // onDestroy closes it.
        progressDialog.setCancelable(false)
        progressDialog.setMessage("\u540c\u6b65\u6570\u636e\u4e2d...")
        // The listener is set before the receiver is registered, so every broadcast the receiver
        // gets already has a listener to call.
        mCMDStateReceiver.onCMDStateListener = (object :WristCMDStateReceiver.OnCMDStateListener{
            override fun onCMDSuccess(type: Int, intent: Intent?) {
                // A success broadcast saves curIndex and mIsCheck only while a toggle is pending,
                // whatever command type it reports.
                if (mPending) {
                    mPending=false
                    presenter.saveSpHelper(curIndex,mIsCheck)
                }
                // Runs even when nothing is pending, for example after the restart command;
                // removeCallbacks drops every posted copy of the timeout.
                progressDialog.dismiss()
                mHandler.removeCallbacks(timeOutAction)
            }
            // Failure reports are ignored, so a failed toggle is undone only when the timeout
            // fires.
            override fun onCMDFailure(type: Int) {
            }
        })
        var filter= IntentFilter("action_cmd_state")
        // Registration here and unregistration in onDestroy both use GetMeasureDataCase.context,
        // so both go to the same LocalBroadcastManager and the unregister matches.
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).registerReceiver(mCMDStateReceiver, filter)
    }
    /**
     * Expects one value per switch, in row order. For example, [true, false] turns the anti-lost
     * switch on and the find-phone switch off, while an array shorter than switchList throws at
     * the first missing index.
     */
    override fun rendSwitchState(booleanArray: BooleanArray){
        switchList.forEachIndexed { index, button ->
            button.setChecked(booleanArray[index])
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
        // Removing the timeout keeps it from firing after the activity is destroyed and touching
        // its switches.
        mHandler.removeCallbacks(timeOutAction)
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).unregisterReceiver(mCMDStateReceiver)
    }
}

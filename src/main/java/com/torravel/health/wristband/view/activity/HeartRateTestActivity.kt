/*
 * Lets the user pick one of two heart-rate test modes and pushes that choice to the wristband,
 * closing the screen only after the band confirms it. Tapping a row only moves the checkmark and
 * updates curIndex. The title bar's right button opens a progress dialog, starts a 15-second
 * timeout and sends the command. A local broadcast receiver waits for the command result: on
 * success it passes curIndex to the presenter, cancels the timeout and finishes; if the timeout
 * runs first, a toast is shown and the screen stays open.
 */
package com.torravel.health.wristband.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.extension.divider
import com.torravel.health.extension.font2
import com.torravel.health.extension.font5
import com.torravel.health.extension.viewId
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.wristband.util.setWristState
import com.torravel.health.wristband.view.presenter.HeartRateTestPresenter
import com.torravel.health.wristband.view.presenter.HeartRateTestView

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import com.dravanex.wrist.constant.WristCmdConst

class HeartRateTestActivity : KotlinActivityWithPresenter<HeartRateTestPresenter, HeartRateTestView>(), HeartRateTestView {
    companion object {
        fun getCallIntent(context: Context) = Intent(context, HeartRateTestActivity::class.java)

        /**
         * Confirmation window in milliseconds (15 s) between sending the command and giving up.
         */
        const val TIME_OUT_MILLIS:Long = 15000
    }


    /**
     * Holds 0 or 1, an index into the two option arrays in initView; the command sends true only
     * when it is 0.
     */
    var curIndex = 0

    override val presenter = HeartRateTestPresenter(this)

    /**
     * Filled in row order inside initView, so list position equals the row index passed to
     * resetShow and rendView.
     */
    var chooseImageList = arrayListOf<ImageView>()

    val progressDialog by lazy {
        ProgressDialog(this)
    }

    /** 命令接收 */
    private val mCMDStateReceiver by lazy {
        WristCMDStateReceiver()
    }

    override fun initView() {
        verticalLayout {
            titleBar {
                captionText = context.resources.getString(R.string.wristbandSetHeartRateTest)
                rightIv.setImageBitmap(ImageUtils.replaceColorPix(themeColor, BitmapFactory.decodeResource(context.resources, R.drawable.title_right_choose_image)))
                // The dialog and timeout are set up before the command goes out, so even a fast
                // success reply finds a dialog to dismiss and a timeout to cancel.
                rightClickAction = {
                    showDialog()
                    this@HeartRateTestActivity.setWristState(WristCmdConst.CMD_TYPE_HEART_RATE_TYPE, curIndex == 0)
                }
            }
            textView {
                font5()
                textResource = R.string.heartRateTestDescription
            }.lparams{
                verticalMargin = dip(5)
                marginStart = dip(20)
            }
            verticalLayout {
                backgroundColor = Color.WHITE
                // Parallel to the title array below: the description for row index comes from
                // desArrayRes[index].
                val desArrayRes = arrayOf(R.string.heartRateTestAutomatic_des, R.string.heartRateTestManual_des)
                arrayOf(R.string.heartRateTestAutomatic,R.string.heartRateTestManual).forEachIndexed { index, data ->
                    relativeLayout {
                        val txt = relativeLayout {
                            id = viewId()
                            textView {
                                id = viewId()
                                textResource = data
                                font2()
                            }.lparams{
                                centerVertically()
                                marginStart = dip(20)
                            }
                            // Every row adds one checkmark, and all start visible until resetShow
                            // or rendView hides the unselected one.
                            chooseImageList.add(imageView {
                                setImageBitmap(ImageUtils.replaceColorPix(context,R.drawable.system_persinalize_themecolor_cricle_red, themeColor))
                            }.lparams{
                                centerVertically()
                                alignParentEnd()
                                marginEnd = dip(20)
                            })
                        }.lparams(matchParent,dip(50))
                        textView{
                            id = viewId()
                            textResource = desArrayRes[index]
                            font5()
                        }.lparams{
                            // Works only because txt was given a generated id above; without it
                            // the description could not be placed below the title.
                            below(txt.id)
                            marginStart = dip(20)
                            bottomMargin = dip(20)
                        }
                        // A divider is added only inside the first row, separating the two
                        // options.
                        if(index == 0){
                            divider(dip(1), padding = dip(20))
                        }
                        // Only changes the local selection; nothing reaches the band until the
                        // title button is pressed.
                        onClick {
                            resetShow(index)
                        }

                    }.lparams(matchParent, wrapContent){

                    }
                }
            }.lparams(matchParent)
        }
    }

    /**
     * Example: index 1 hides checkmark 0 and shows checkmark 1, leaving curIndex at 1.
     */
    internal fun resetShow(index:Int){
        curIndex = index
        chooseImageList.forEachIndexed { itex, imageView ->
            imageView.visibility = if(index == itex) View.VISIBLE else View.GONE
        }
    }

    /**
     * This changes the checkmarks and also sets curIndex, which the confirm action sends.
     */
    override fun rendView(index: Int) {
        curIndex = index
        chooseImageList.forEachIndexed { itex, imageView ->
            imageView.visibility = if(index == itex) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        presenter.initData()
        // The type argument is not consulted, so any success reported on this action finishes the
        // flow.
        mCMDStateReceiver.onCMDStateListener = (object : WristCMDStateReceiver.OnCMDStateListener {
            override fun onCMDSuccess(type: Int, intent: Intent?) {
                // The presenter is told about the new mode only after the band has accepted it.
                presenter.changeHeartTestType(curIndex)
                progressDialog.dismiss()
                // Cancelling here keeps the timeout toast from showing after a successful change.
                mHandler.removeCallbacks(timeOutAction)
                this@HeartRateTestActivity.finish()
            }

            override fun onCMDFailure(type: Int) {
            }

        })

        // The action string must match the one the command-result broadcasts are sent with, or no
        // result is delivered.
        var intentFilter = IntentFilter("action_cmd_state")
        LocalBroadcastManager.getInstance(GetMeasureDataCase.context).registerReceiver(mCMDStateReceiver, intentFilter)
    }

    private fun showDialog() {
        progressDialog.show()
        // Each press posts a new timeout; success or onDestroy removes it.
        mHandler.postDelayed(timeOutAction, TIME_OUT_MILLIS)
    }

    /**
     * Used only to run timeOutAction after a delay on the thread that created the activity.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Leaves the activity open and curIndex unchanged, so the user can press the button again to
     * retry.
     */
    val timeOutAction: Runnable = object : Runnable {
        override fun run() {
            ToastMaker.show(this@HeartRateTestActivity, "设置失败，请重试");
            progressDialog.dismiss();
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending timeout keeps it from firing on a destroyed activity.
        mHandler.removeCallbacks(timeOutAction)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCMDStateReceiver)
    }
}

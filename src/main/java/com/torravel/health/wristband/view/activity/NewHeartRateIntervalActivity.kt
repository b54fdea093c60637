/*
 * Shows a heart-rate interval screen as a list whose first row is a header and whose remaining
 * rows are description models supplied by the presenter. initData builds the view, then hooks a
 * command-state receiver to a local broadcast so that a reported success closes the screen, and
 * only then asks the presenter to load data. The title bar's right button saves the presenter's
 * current custom maximum and open flag. The receiver is registered in initData and unregistered in
 * onDestroy.
 */
package com.torravel.health.wristband.view.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.torravel.foreign.wrist.receiver.WristCMDStateReceiver
import com.torravel.foreign.wristband.adapter.HeartMaxSetAdapter
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.wristband.model.HeartDesModel
import com.torravel.health.wristband.model.HeartHeadModel
import com.torravel.health.wristband.view.presenter.HeartRateIntervalPresenter
import com.torravel.health.wristband.view.presenter.HeartRateIntervalView

class NewHeartRateIntervalActivity : BaseActivity(), HeartRateIntervalView {
    lateinit var recycleView: RecyclerView

    override val ctx: Context
        get() = this

    override fun getResId(): Int {
        return R.layout.activity_heart_rate_max
    }

    /**
     * Created along with the activity and bound to it as the view; the adapter is handed this same
     * instance.
     */
    val presenter = HeartRateIntervalPresenter(this)

    fun initView() {
        titleBar?.title = "心率区间"

        val bit = BitmapFactory.decodeResource(getContext().resources, R.drawable.title_right_choose_image)
        // The stock icon is recoloured to the theme colour before it is shown.
        val newBitmap = ImageUtils.replaceColorPix(themeColor, bit)
        // Throws a NullPointerException if titleBar or its rightIv is null.
        titleBar?.rightIv!!.setImageBitmap(newBitmap)
        titleBar?.setRightClickAction{
            // Saves the values the presenter currently holds rather than reading them back from
            // the list.
            presenter.saveDefineMax(presenter.defineMax, presenter.isOpen)

        }

        recycleView = findViewById(R.id.heartRate_max_rv)
        recycleView.layoutManager = LinearLayoutManager(ctx)
        // First access to the lazy adapter happens here, so it captures themeColor as it stands at
        // this point.
        recycleView.adapter = rvAdapter


    }

    override fun initData() {
        initView()
        // The listener is attached before registration, so any broadcast received after
        // registration already finds it.
        mCMDStateReceiver.onCMDStateListener = (object : WristCMDStateReceiver.OnCMDStateListener {
            override fun onCMDSuccess(type: Int, intent: Intent?) {
                finish()
            }
            override fun onCMDFailure(type: Int) {
            }
        })
        val filter = IntentFilter("action_cmd_state")
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mCMDStateReceiver, filter)
        // Runs last, so rendDes can reset an adapter that is already attached.
        presenter.initData()
    }

    override fun navigate(intent: Intent) {

    }

    private val rvAdapter: HeartMaxSetAdapter by lazy {
        HeartMaxSetAdapter(ctx, themeColor, presenter)
    }

    /**
     * Only logs; the interval array is not drawn on this screen.
     */
    override fun rendHeartRateInterval(rateArray: IntArray) {
        LogUtils.log("NewHeartRateIntervalActivity", "rendHeartRateInterval")
    }
    /**
     * The header always takes position 0, so three models give four rows with the models at
     * positions 1 to 3.
     */
    override fun rendDes(models: List<HeartDesModel>) {
        val temp = mutableListOf<Any>()
        temp.add(HeartHeadModel())
        temp.addAll(models)
        rvAdapter.reset(temp)
    }

    /**
     * Only logs; the checked state and rate are not shown here.
     */
    override fun rendDefineRate(checked: Boolean, rate: Int) {
        LogUtils.log("NewHeartRateIntervalActivity", "rendDefineRate")
    }

    override fun setFinish() {
        finish()
    }
    /**
     * Lazy, so registration and unregistration act on the same instance.
     */
    private val mCMDStateReceiver: WristCMDStateReceiver by lazy {
        WristCMDStateReceiver()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mCMDStateReceiver)
        super.onDestroy()
    }

    companion object {
        fun getCallIntent(context: Context): Intent {
            return Intent(context, NewHeartRateIntervalActivity::class.java)
        }
    }

}

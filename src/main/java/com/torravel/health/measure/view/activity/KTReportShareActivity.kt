/*
 * Shows a report as a list and lets the user save it or share it as a picture. The share type and
 * two data ids come from the launching intent built by getCallIntent. initData sets up the list,
 * then asks the presenter to fetch data for the current user. The presenter hands the rows back
 * through rendRv. Both buttons first draw the whole RecyclerView into one bitmap. The save button
 * writes it to the gallery, and the share button writes it to the pictures folder and shares that
 * file.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.Button
import android.widget.RelativeLayout
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.measure.presentation.impl.ReportSharePresenterImpl
import com.torravel.health.measure.view.adapter.ReportShareAdapter
import com.torravel.health.measure.view.behavior.ReportShareView
import com.torravel.health.other.image.BitmapUtils
import com.torravel.health.other.share.ScreenShoot
import com.torravel.health.other.share.ShareHelper
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.titlebar.TitleBar

/**
 * 报告分享页面
 */

class KTReportShareActivity: KotlinActivityWithPresenter<ReportSharePresenterImpl, ReportShareView>(), ReportShareView {

    /**
     * Each call builds a new presenter, with this activity as its view.
     */
    override fun getPresenter(): ReportSharePresenterImpl {
        return ReportSharePresenterImpl(this)
    }

    /**
     * If the extra is missing, this stays 1, and both ids stay 0.
     */
    var shareType = 1
    var curDataId = 0L
    var vsDataId = 0L


   lateinit var rv: RecyclerView
   lateinit var saveBtn:Button
   lateinit var shareBtn:Button
   lateinit var bitmapFy:RelativeLayout

    /**
     * This is lazy, so themeColor is read the first time initView uses it.
     */
    private val saveBitmap by lazy {
        GradientDrawableUtils.getDrawable(Color.WHITE, 8f)
    }

    private val shareBitmap by lazy {
        GradientDrawableUtils.getDrawable(themeColor, 8f)
    }

    /**
     * Because this is lazy, the adapter is only built when initData assigns it, after shareType
     * has been read from the intent. Reading mAdapter earlier would fix the type at 1.
     */
    val mAdapter by lazy {
        ReportShareAdapter(shareType,themeColor, emptyList<Any>())
    }
    override fun initView() {
        setContentView(R.layout.report_share_activity)
        mTitleBar=findViewById(R.id.titleBar) as TitleBar
        rv=findViewById(R.id.share_rv) as RecyclerView
        saveBtn= findViewById(R.id.share_save_btn) as Button
        shareBtn=findViewById(R.id.share_share_btn) as Button
        bitmapFy=findViewById(R.id.share_fl) as RelativeLayout
        saveBtn.setTextColor(themeColor)
        saveBtn.background=saveBitmap
        // The capture is taken again on each click, so it reflects whatever rows are showing at
        // that moment.
        saveBtn.setOnClickListener{
            val bitmap=BitmapUtils.createViewBitmap(rv)
            // If no bitmap can be made, a toast is shown and nothing is saved.
            if(bitmap==null){
                ToastMaker.show(this,"生成图片出错")
                return@setOnClickListener
            }
            ScreenShoot.saveImageToGallery(this,bitmap)
        }
        shareBtn.setTextColor(Color.WHITE)
        shareBtn.background=shareBitmap
        shareBtn.setOnClickListener {
            val bitmap=BitmapUtils.createViewBitmap(rv)
            if(bitmap==null){
                ToastMaker.show(this,"生成图片出错")
                return@setOnClickListener
            }
            val path=ScreenShoot.saveBitmapToPictureDir(this,bitmap)
            // A null or empty path means the file was not written, so a toast is shown instead of
            // sharing.
            if(!TextUtils.isEmpty(path)){
                ShareHelper.pictureShareToAll(this, path)
            }else{
                ToastMaker.show(this,"生成图片出错")
            }


        }
    }

    override fun initData() {
        shareType= intent.getIntExtra(SHARE_TYPE, 1)
        curDataId= intent.getLongExtra(CUR_DATA_SERVERID, 0L)
        vsDataId= intent.getLongExtra(VS_DATA_SERVERID,0L)

        titleBar?.setCaptionText("分享")
        titleBar?.setBackBtnFlag(true)

        rv.layoutManager= LinearLayoutManager(this)
        rv.adapter=mAdapter
        // This throws if there is no current user, because of the non-null assertion.
        presenter.fetchData(curUser.curUser!!.serverId,curDataId,vsDataId)
    }

    /**
     * The presenter calls this with the fetched rows, and they replace everything the adapter
     * held.
     */
    override fun rendRv(list: List<Any>) {
        mAdapter.reset(list)
    }


    companion object{

        private const val SHARE_TYPE="share_type"
        private const val CUR_DATA_SERVERID="cur_data_serverid"
        private const val VS_DATA_SERVERID="vs_data_serverid"

        /**
         * vsDataId defaults to 0L, the same value initData uses when the extra is absent, so
         * leaving it out and passing 0 behave the same.
         */
        fun getCallIntent( ctx: Context,  type:Int,  dataId:Long, vsDataId:Long=0L):Intent{
            val intent= Intent(ctx,KTReportShareActivity::class.java)
            intent.putExtra(SHARE_TYPE,type)
            intent.putExtra(CUR_DATA_SERVERID,dataId)
            intent.putExtra(VS_DATA_SERVERID,vsDataId)
            return intent
        }

    }
}

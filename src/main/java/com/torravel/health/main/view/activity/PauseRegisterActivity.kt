package com.torravel.health.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.torravel.health.R
import com.torravel.health.base.view.activity.NotNeedLoginActivity
import com.torravel.health.main.util.StatusBarUtils
import com.torravel.health.user.view.activity.ProtocolActivity
import org.jetbrains.anko.imageResource

/**
 * 新用户暂未注册引导页
 */
class PauseRegisterActivity:NotNeedLoginActivity() {
    override fun getResId(): Int {
        return R.layout.activity_pause_register
    }

    /**
     * Both stay null until initData assigns them, so any code that uses them must run after
     * initData.
     */
    internal var protocolTv: TextView? =null
    internal var downloadBtn: Button? =null

    override fun initData() {
        // The unchecked casts throw ClassCastException if the layout gives these ids to views of
        // other types.
        downloadBtn = findViewById(R.id.downloadBtn) as Button
        protocolTv=findViewById(R.id.protocolTv) as TextView
        protocolTv?.apply {
            //给下划线
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            // 抗锯齿
            paint.isAntiAlias = true
            setOnClickListener {
                startActivity(Intent(ctx, ProtocolActivity::class.java))
            }
        }


        StatusBarUtils.setStatusBarColor(this,R.color.color_2dc2f6)
        // The whole block is skipped when titleBar is null.
        titleBar?.apply {
            titleTv.text="新用户注册"
            titleTv.setTextColor(Color.WHITE)
            backBtn.imageResource = R.drawable.mis_btn_back
        }
        downloadBtn?.setOnClickListener {
            openApplicationMarket("com.dravanex.plus")
            }
    }

    override fun initThemeColor() {
        super.initThemeColor()
    }
    /**
     * 进入应用市场
     *
     * @param packageName
     */
    private fun openApplicationMarket(packageName: String) {
        try {
            // The market scheme is handled only when an installed app registers for it; if none
            // does, startActivity throws ActivityNotFoundException, which the catch below turns
            // into a toast and a browser fallback.
            val marketUrl = "market://details?id=$packageName"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(marketUrl)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "打开应用商店失败", Toast.LENGTH_SHORT).show()
            //no Application Market available, Open a web browser
            openLinkBySystem("http://apps.example/mobile/apps/os_down?os=qing_niu")
        }

    }

    /**
     * 打开指定链接
     *
     * @param reportUrl
     */
    private fun openLinkBySystem(reportUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val content_url = Uri.parse(reportUrl)
        intent.data = content_url
        startActivity(intent)
    }


    companion object {

        /**
         * Returns an explicit intent for this activity; the caller must start it.
         */
        fun getCallIntent(context: Context): Intent {
            return Intent(context, PauseRegisterActivity::class.java)
        }
    }
}

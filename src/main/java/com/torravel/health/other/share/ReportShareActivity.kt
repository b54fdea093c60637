/*
 * Shows a report image with buttons to save it to the gallery or share it. getCallIntent packs the
 * image URL and report id into the launch intent, and initView reads them back and builds the
 * layout. initData drops "-thumb" from the URL, measures the image for its shadow background,
 * resolves a local file path into filePath and loads the image. Both buttons act on that filePath.
 * Saving copies the file into the public Pictures folder on a background task, then asks the media
 * scanner to index the copy.
 */
package com.torravel.health.other.share

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.torravel.health.base.KotlinActivity
import com.torravel.health.domain.other.file.FileUtils
import com.torravel.health.extension.divider
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.style
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.shadowlayout.ShadowDrawable
import com.torravel.health.permission.PermissionRepeater
import com.nostra13.universalimageloader.core.ImageLoader
import java.io.File
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding

/**
 * Description:报告单页的分享
 */ class ReportShareActivity : KotlinActivity() {

    lateinit var contentIv: ImageView
    lateinit var saveBtn: Button
    lateinit var shareBtn: Button
    /**
     * Set from the intent, then rewritten by initData without the "-thumb" marker, so the
     * full-size image is shown rather than the thumbnail.
     */
    var contentUrl: String = ""
    /**
     * Local file behind the shown image, filled in by initData; the save and share actions both
     * read it.
     */
    var filePath: String = ""

    var reportId: Long = 0

    override fun initView() {
        contentUrl = intent.getStringExtra(KEY_CONTENT_IMAGE_URL)
        // Falls back to 0 when the intent carries no report id.
        reportId = intent.getLongExtra(KEY_REPORT_ID, 0)

        verticalLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            titleBar {
                setCaptionText("分享")
            }

            frameLayout {
                verticalPadding = dip(10)
                backgroundColor = Color.WHITE
                contentIv = imageView {
                    verticalPadding = dip(3)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 0) {
                weight = 1f
            }

            horizontalLayout {
                backgroundColor = 0xFFE2E2E2.toInt()
                gravity = Gravity.CENTER
                divider(dip(20))
                val themeColor = themeColor
                saveBtn = button("保存") {
                    setPaddingRelative(0, 0, 0, 0)
                    style(Color.WHITE, themeColor, 16f, corner = dip(21f))
                    onClick {
                        // Saving runs only when the permission callback reports true; otherwise
                        // nothing more happens here.
                        PermissionRepeater.requestStoragePermission(this@ReportShareActivity, "您未授予Acme存储权限,无法保存图片,请在权限管理中开启存储权限") {
                            if (it)
                                saveBitmapToPictureDir()
                        }
                    }
                }.lparams(dip(150f), dip(42f))
                val themeColor1 = themeColor
                shareBtn = button("分享") {
                    setPaddingRelative(0, 0, 0, 0)
                    style(themeColor1, Color.WHITE, 16f, corner = dip(21f))
                    onClick {
                        // Shares the resolved local file path, not the remote URL, along with the
                        // report id.
                        ShareHelper.pictureShareToAll(this@ReportShareActivity, filePath, 5, reportId)
                    }
                }.lparams(dip(150f), dip(42f))

            }.lparams(matchParent, dip(50)) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    internal fun getFilenameWithUri(uri: String): String {
        if (uri.startsWith("file://")) {
            return uri.substring(7)
        }
        val cacheFile = ImageLoader.getInstance().diskCache.get(uri)
        if (cacheFile != null) {
            return cacheFile.absolutePath
        }
        val cacheDir = ImageLoader.getInstance().diskCache.directory
        return cacheDir.toString() + File.separatorChar + ImageUtils.FILE_NAME_GENERATOR.generate(uri)
    }

    /**
     * 保存图片到本地
     */
    private fun saveBitmapToPictureDir() {
        if (!FileUtils.isExternalStorageMounted()) {
            ToastMaker.show(this, "该设备没有内存卡，无法操作")
            return
        }

        // The copy runs off the main thread; onPostExecute runs back on the main thread to show
        // the toast.
        object : AsyncTask<String, String, String>() {
            override fun doInBackground(vararg params: String): String {
                val filePath = params[0]
                val srcFile = File(filePath)
                // A millisecond timestamp name keeps repeated saves from overwriting each other.
                val imageName = System.currentTimeMillis().toString() + ".jpg"
                val externalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator + "acme" + File.separatorChar + imageName
                FileUtils.copyFile(srcFile, File(externalPath))

                val data = Uri.parse("file://" + externalPath)
                // Without this broadcast, gallery apps may not list the new file until a later
                // media scan.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data))

                return externalPath
            }

            override fun onPostExecute(result: String) {
                toast("保存成功")
            }
        }.execute(filePath)
    }


    override fun initData() {
        contentUrl = contentUrl.replace("-thumb", "")

        contentIv.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val shadowDrawable = ShadowDrawable()
        val opt = BitmapFactory.Options()
        // With inJustDecodeBounds only the width and height are read and no pixels are allocated.
        // If the path can't be decoded, such as a remote URL, both sizes come back as -1.
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(contentUrl.replace("file://", ""), opt)
        shadowDrawable.contentHeight = opt.outHeight.toFloat()
        shadowDrawable.contentWidth = opt.outWidth.toFloat()
        contentIv.background = shadowDrawable
        // Resolved from the URL after the "-thumb" removal, so the buttons act on the full-size
        // image.
        filePath = getFilenameWithUri(contentUrl)
        ImageUtils.displayImage(contentUrl, contentIv)
    }

    companion object {
        const val KEY_CONTENT_IMAGE_URL = "key_content_image_url"
        const val KEY_REPORT_ID = "key_report_id"


        /**
         * @param contentUrl 图片路径
         */
        @JvmStatic fun getCallIntent(context: Context, contentUrl: String, reportId: Long): Intent {
            // Carries both extras that initView reads back under the same keys.
            return Intent(context, ReportShareActivity::class.java)
                    .putExtra(KEY_CONTENT_IMAGE_URL, contentUrl)
                    .putExtra(KEY_REPORT_ID, reportId)
        }
    }
}

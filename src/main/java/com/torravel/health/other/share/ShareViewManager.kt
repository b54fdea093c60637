/*
 * Renders a stored measurement report into an off-screen bitmap for sharing. Each public builder
 * creates a vertical LinearLayout, inflates a header and footer, and fills them from a ReportData
 * loaded from the local database by server id. It stacks a RecyclerView list between the header
 * and footer. createViewBitmap then measures the root at screen width with unbounded height, lays
 * it out and draws it onto an ARGB_8888 bitmap. When no measurement matches the id, the header
 * keeps its inflated contents and the list is empty, but a bitmap is still drawn.
 */
package com.torravel.health.other.share

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.measure.mapper.DeviceInfoModelMapper
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.view.adapter.DeepReportAdapter
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.imageview.CircleImageView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.layoutInflater

object ShareViewManager {
    /**
     * Created on first use and then reused by every later call, since the holder is a singleton
     * object.
     */
    private val measureDataRepository: MeasureDataRepositoryImpl by lazy { MeasureDataRepositoryImpl() }
    private val deviceInfoRepository: DeviceInfoRepositoryImpl by lazy { DeviceInfoRepositoryImpl() }
    private val deviceInfoModelMapper: DeviceInfoModelMapper by lazy { DeviceInfoModelMapper() }

    //获取体检报告分享内容
    @SuppressLint("MissingInflatedId", "SetTextI18n")
    fun getReportResultShareViewBitmap(context: Context, reportDataId: Long): Bitmap? {
        val rootLayout = LinearLayout(context)
        rootLayout.layoutParams = LinearLayout.LayoutParams(UIUtils.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.backgroundColor = Color.WHITE

        // Inflated with a null parent, so the layout_ attributes on each XML root are dropped.
        // addView then gives each child the vertical LinearLayout defaults of MATCH_PARENT width
        // and WRAP_CONTENT height.
        val reportHeadView = context.layoutInflater.inflate(R.layout.layout_new_share_head, null, false)
        val reportFootView = context.layoutInflater.inflate(R.layout.layout_new_share_foot, null, false)
        val reportContentView = context.layoutInflater.inflate(R.layout.layout_new_share_data_content, null, false)
        val dataRvContent: RecyclerView = reportContentView.findViewById(R.id.rv_data_share_content)

        val shareData = getShareDataByReportDataId(reportDataId)
        val items: ArrayList<ReportItemData> = ArrayList()
        if (shareData != null) {
            // Nickname and avatar come from the locally stored user whose server id equals the
            // measurement's userId.
            val user = UserRepositoryImpl().getByServerIdFromLocal(shareData.md.userId)
            //设置昵称
            reportHeadView.findViewById<TextView>(R.id.tv_share_head_nickname).text = user.accountName
            //设置头像
            val headImageDefault =
                if (shareData.md.gender == 0) R.drawable.avatar_woman else R.drawable.avatar_man
            ImageUtils.displayImage(
                user.avatar,
                reportHeadView.findViewById<CircleImageView>(R.id.iv_share_head_head),
                headImageDefault
            )
            //设置分数，小数部分或单位用小号字体
            val scoreText = shareData.score.toString() + "分"
            val scoreSpan = SpannableString(scoreText)
            // Small text starts at the decimal point if there is one, otherwise at the unit. For
            // example, 86.5 gives "86.5分" with ".5分" small from index 2. A score printed as 90
            // gives "90分" with only "分" small.
            val spanStart = if (scoreText.contains(".")) scoreText.indexOf(".") else scoreText.indexOf("分")
            // Runs from spanStart to the end of the text, with no span flags.
            scoreSpan.setSpan(AbsoluteSizeSpan(UIUtils.spToPx(12F)), spanStart, scoreText.length, 0)
            reportHeadView.findViewById<TextView>(R.id.tv_share_head_score).text = scoreSpan
            //设置测量时间
            reportHeadView.findViewById<TextView>(R.id.tv_share_head_date).text = DateUtils.dateToString(
                shareData.md.date, "yyyy年MM月dd日 HH:mm"
            )
            //设置身材
            val bodyShapeView = reportHeadView.findViewById<ImageView>(R.id.iv_share_head_bodyshape)
            // Type codes 1 to 8 map to drawables in a non-sequential order. Any other value,
            // including 0, shows bodyshape7.
            when (shareData.md.bodyShapeType) {
                1 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape8)
                }

                2 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape9)
                }

                3 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape2)
                }

                4 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape4)
                }

                5 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape6)
                }

                6 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape1)
                }

                7 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape5)
                }

                8 -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape3)
                }

                else -> {
                    bodyShapeView.setImageResource(R.drawable.bodyshape7)
                }
            }
            //设置评语
            reportHeadView.findViewById<TextView>(R.id.tv_share_head_desc).text = shareData.scoreInfo

            // Report rows are copied into items. If shareData is null, the adapter receives an
            // empty list.
            items.addAll(shareData.list)
        }

        val mAdapter = MeasureDataShareRVAdapter(context, items)

        dataRvContent.layoutManager = LinearLayoutManager(context)
        dataRvContent.adapter = mAdapter

        rootLayout.addView(reportHeadView)
        rootLayout.addView(reportContentView)
        rootLayout.addView(reportFootView)
        // Replaces the white set when the root was created, so the image is drawn on gray_fafafa.
        rootLayout.backgroundColor = ContextCompat.getColor(context, R.color.gray_fafafa)

        // The screen height is passed, but createViewBitmap measures height as UNSPECIFIED. The
        // bitmap can therefore be taller than the screen.
        val rootBitmap = createViewBitmap(rootLayout, UIUtils.screenWidth, UIUtils.screenHeight)

        return rootBitmap
    }


    //获取深度报告分享图片
    @SuppressLint("MissingInflatedId")
    fun getDeepReportShardViewBitmap(context: Context, reportDataId: Long): Bitmap? {
        val rootLayout = LinearLayout(context)
        rootLayout.layoutParams = LinearLayout.LayoutParams(UIUtils.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootLayout.orientation = LinearLayout.VERTICAL

        val reportHeadView = context.layoutInflater.inflate(R.layout.layout_new_share_deep_head, null)
        val reportFootView = context.layoutInflater.inflate(R.layout.layout_new_share_foot, null)
        // Transparent so the gray root background shows behind the footer.
        reportFootView.backgroundColor = Color.TRANSPARENT
        val recyclerView = RecyclerView(context)
        val adapter = DeepReportAdapter()
        recyclerView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        val shareData = getShareDataByReportDataId(reportDataId)
        //更新UI
        if (shareData != null) {
            // The adapter receives the whole ReportData and builds its own rows. This header shows
            // only nickname, avatar and date, with no score or body shape.
            adapter.setReportData(shareData)
            val user = UserRepositoryImpl().getByServerIdFromLocal(shareData.md.userId)

            //设置昵称
            reportHeadView.findViewById<TextView>(R.id.tv_share_head_nickname).text = user.accountName
            //设置头像
            val headImageDefault =
                if (shareData.md.gender == 0) R.drawable.avatar_woman else R.drawable.avatar_man
            ImageUtils.displayImage(
                user.avatar,
                reportHeadView.findViewById<CircleImageView>(R.id.iv_share_head_head),
                headImageDefault
            )
            reportHeadView.findViewById<TextView>(R.id.tv_share_head_date).text = DateUtils.dateToString(
                shareData.md.date, "yyyy年MM月dd日 HH:mm"
            )
        }
        rootLayout.addView(reportHeadView)
        rootLayout.addView(recyclerView)
        rootLayout.addView(reportFootView)
        rootLayout.backgroundColor = ContextCompat.getColor(context, R.color.gray_fafafa)

        val rootBitmap = createViewBitmap(rootLayout, UIUtils.screenWidth, UIUtils.screenHeight)

        return rootBitmap
    }

    //根据reportDataId查询本地DB
    private fun getShareDataByReportDataId(reportDataId: Long): ReportData? {
        // Looks up the measurement by its server id in the local store. If nothing is stored, the
        // result is null and the method returns null.
        val measuredData = measureDataRepository.getMeasuredDataByServerId(reportDataId)
        var shareData: ReportData? = null
        if (measuredData != null) {
            val transform = MeasuredDataModelMapper().transform(measuredData)
            // Safe calls pass null scale name and model when the mapper returns null.
            val deviceInfo = deviceInfoRepository.getDeviceInfoWithScaleName(transform?.scaleName, transform?.internalModel)
            // Pairs the mapped measurement with the mapped device info. The fields both builders
            // read (md, score, scoreInfo, list) come from this object.
            shareData = ReportData(
                transform, deviceInfoModelMapper.transform(deviceInfo)
            )
        }
        return shareData
    }

    //根据绘制view和size生成Bitmap
    fun createViewBitmap(view: View, width: Int, height: Int): Bitmap? {
        // Width is EXACTLY the given value, while height is UNSPECIFIED so the view takes its full
        // content height. For example, content measuring 2400px with a width of 1080 yields a
        // 1080x2400 bitmap whatever height was passed.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        )
        //这个方法也非常重要，设置布局的尺寸和位置
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // view.width and view.height are valid only after the layout call above.
        // Bitmap.createBitmap throws if either is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        //生成bitmap
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

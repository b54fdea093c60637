/*
 * A ViewGroup that shows up to maxSize images from a list of ImageData. setData copies the list,
 * picks the column and row counts, creates or reuses child wrappers in prepareImageViews, requests
 * layout and starts loading in showImage. With one image, a single reused wrapper is loaded
 * through a listener whose callback show writes the bitmap size into the first ImageData. The next
 * measure pass then sizes the view to that image's aspect ratio. With several images, equal square
 * cells are laid out in row-major order, and onLayout uses the gridWidth, gridHeight and
 * columnCount values that onMeasure and setData last set.
 */
package com.torravel.health.main.widget.ninegridview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torravel.health.R
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.other.image.ImageUtils
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/**
 * 社区-圈-主题的图片组件
 */


class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * 长图片的比例 图片宽高比小于此值视为长图
     */
    private val longImageRatio = 0.4f

    /**
     * 长图显示时使用的宽高比
     */
    private val longImageShowRatio = 0.8f

    /**
     * Cell size in pixels. onMeasure computes it and onLayout reads it; cells are square because
     * gridHeight copies gridWidth.
     */
    private var gridWidth = 0
    private var gridHeight = 0

    /**
     * 最大显示图片数量 默认为九宫格
     */
    var maxSize = 9

    /**
     * 行列数
     */
    private var rowCount = 0
    private var columnCount = 0

    /**
     * 图片间的间隔
     */
    private var gridSpacing = 3

    /**
     * 其他ImageView
     */
    private var imageViews = ArrayList<NineGridViewWrapper>()

    /**
     * 单张图片是否加载完毕
     */
    private var singleImageLoaded = false

    /**
     * 第一张图片
     */
    private var singleIv: NineGridViewWrapper? = null
    /**
     * The list is cleared and refilled on each setData call. show changes bmWidth and bmHeight on
     * the ImageData objects themselves, which are the same references the caller passed in.
     */
    private var mImageData: MutableList<ImageData> = ArrayList()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight: Int
        // With zero width or no data, the view keeps its current laid-out height.
        if (measuredWidth == 0 || mImageData.isEmpty()) {
            setMeasuredDimension(measuredWidth, height)
            return
        }
        // Reached only with non-empty data, so setData has set columnCount to at least 1. One
        // spacing fewer than the column count is subtracted: e.g. width 300px, no padding, spacing
        // 6px, 3 columns gives (300 - 12) / 3 = 96px per cell.
        gridWidth = (measuredWidth - paddingLeft - paddingRight - gridSpacing * (columnCount - 1)) / columnCount
        gridHeight = gridWidth
        // Single-image sizing is used only after show has recorded the bitmap width. Before that,
        // this falls to the grid formula, which with one row and one column gives a square of
        // gridWidth.
        if (mImageData.size <= 1 && mImageData[0].bmWidth != 0) {
            //measuredWidth
            val bmWidth: Int
            //单张图片尺寸处理
            val imageData = mImageData[0]
            if (imageData.bmWidth == 0) {
                bmWidth = gridWidth
                //measuredHeight
                measuredHeight = gridHeight + paddingTop + paddingBottom
            } else {
                val bWidth = imageData.bmWidth
                val bHeight = imageData.bmHeight
                val bRatio = bWidth.toFloat() / bHeight
                //measuredHeight
                var bmHeight: Int
                // A landscape image gets the full cell width and a scaled-down height: a 96px cell
                // with a 400x200 bitmap has ratio 2, so the height is 48px.
                if (bWidth > bHeight) {
                    bmWidth = gridWidth
                    //单张图片 高度由图片宽高比决定
                    bmHeight = (gridWidth / bRatio).toInt()
                    measuredHeight = bmHeight + paddingTop + paddingBottom
                } else {
                    //如果宽高比小于比例 按照比利显示 以免太长
                    var ratio = if (bRatio < longImageRatio) longImageShowRatio else bRatio
                    // A portrait or square image gets the cell height, and its width shrinks by
                    // the ratio. A 100x400 bitmap has ratio 0.25, which is below 0.4, so 0.8 is
                    // used and the width is 76px; a 300x400 bitmap gives 72px.
                    bmHeight = gridHeight
                    bmWidth = (bmHeight * ratio).toInt()
                    measuredHeight = gridHeight + paddingTop + paddingBottom
                    if (singleIv != null) singleIv!!.initMatrix(bWidth, bHeight, bmWidth, measuredHeight)
                }
            }
            // The width shrinks to the image width plus padding instead of the full available
            // width.
            measuredWidth = bmWidth + paddingLeft + paddingRight
        } else {
            // For example, 2 rows of 96px with 6px spacing give 198px plus padding.
            measuredHeight = gridHeight * rowCount + gridSpacing * (rowCount - 1) + paddingTop + paddingBottom
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (mImageData.isEmpty()) return
        val length = imageCount
        // A single image fills the whole area inside the padding; this relies on prepareImageViews
        // having created singleIv.
        if (mImageData.size == 1) {
            val left = paddingLeft
            val top = paddingTop
            val right = r - l - paddingRight
            val bottom = b - t - paddingBottom
            singleIv!!.layout(left, top, right, bottom)
        } else {
            for (i in 0..length - 1) {
                val ninceGridViewWrapper = imageViews[i]

                // Row-major placement: index 4 with 3 columns is row 1, column 1, so left is
                // paddingLeft plus one spacing plus one gridWidth.
                val rowNum = i / columnCount
                val columnNum = i % columnCount
                val left = (paddingLeft + (gridSpacing + gridWidth) * columnNum)
                val top = (paddingTop + (gridSpacing + gridHeight) * rowNum)
                val right = left + gridWidth
                val bottom = top + gridHeight
                ninceGridViewWrapper.layout(left, top, right, bottom)

            }
        }


    }

    init {
        // The default of 3 is taken as dp and converted to pixels once; setGridSpacing later
        // stores its value as given.
        gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing.toFloat(), context.resources.displayMetrics).toInt()
        imageViews = ArrayList()
    }

    fun setData(imageData: List<ImageData>) {
        singleImageLoaded = false
        mImageData.clear()
        // An empty list hides the view and leaves its children as they were.
        if (imageData.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mImageData.addAll(imageData)
        // 1 image gives 1 column, 2 or 4 images give 2 columns, any other count gives 3 columns.
        columnCount = if (imageCount == 1) 1 else if (imageCount == 2 || imageCount == 4) 2 else 3
        // Rows round up: 5 images in 3 columns give 1 full row plus 1 partial row, so 2 rows.
        rowCount = imageCount / columnCount + (if (imageCount % columnCount != 0) 1 else 0)
        prepareImageViews()
        requestLayout()
        showImage()
    }

    private fun prepareImageViews() {
        val length = imageCount
        var iv: NineGridViewWrapper
        // singleIv is created once and reused across calls, while the grid wrappers are only
        // hidden.
        if (length == 1) {
            //第一张图
            if (singleIv == null) {
                singleIv = getImageView(0)
                //单张图片时，直接像素填充
                singleIv!!.scaleType = ImageView.ScaleType.MATRIX
                addView(singleIv, generateDefaultLayoutParams())
            }
            singleIv!!.visibility = View.VISIBLE
            for (i in imageViews.indices) {
                imageViews[i].visibility = View.GONE
            }
        } else {
            if (singleIv != null) {
                singleIv!!.visibility = View.GONE
            }
            // The pool grows only up to the count needed and wrappers are never removed, so it
            // keeps its largest size and hides the extras.
            for (i in imageViews.size..length - 1) {
                iv = getImageView(i)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                addView(iv, generateDefaultLayoutParams())
                imageViews.add(iv)
            }
            for (i in 0..length - 1) {
                imageViews[i].visibility = View.VISIBLE
            }
            for (i in length..imageViews.size - 1) {
                imageViews[i].visibility = View.GONE
            }

        }



    }

    /**
     * 获取产生ImageView
     *
     * @param position
     * @return
     */
    private fun getImageView(position: Int): NineGridViewWrapper {
        // Each listener captures its own position but reads mImageData when clicked, so it sees
        // the data from the latest setData call.
        val wrapper = NineGridViewWrapper(context)
        wrapper.setOnClickListener(View.OnClickListener {
            if (mImageData.size==0)return@OnClickListener
            // The view list holds only singleIv for one image; otherwise it is the whole pool,
            // including hidden wrappers.
            onItemClickListener?.invoke(wrapper, mImageData, if (mImageData.size == 1) listOf(singleIv as ImageView) else imageViews, position)


        })
        return wrapper
    }

    private fun showImage() {
        if (mImageData.isEmpty()) return
        val length = imageCount
        if (length == 1) {
            // The placeholder stays until the download completes and show sets the bitmap.
            singleIv?.setImageResource(R.drawable.topic_default_bg)
            ImageUtils.downloadImage(mImageData[0].enlarge,object:SimpleImageLoadingListener() {
                override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                    show(loadedImage, imageUri)
                }
            })
        } else {
            for (i in 0..length - 1) {
                val iv = imageViews[i]
                ImageUtils.displayImage(mImageData[i].enlarge, iv,R.drawable.topic_default_bg)
            }

        }
    }

    /**
     * 设置内部ImageView的间距
     *
     */
    fun setGridSpacing(spacing: Int) {
        // The value is stored as pixels and does not request layout, so it takes effect at the
        // next measure.
        gridSpacing = spacing
    }

    /**
     * 仅针对单张图片的显示处理 调整ImageView到最合适的尺寸
     *
     * @param bitmap 加载完的图片
     * @param url 加载的原图 避免单张情况下多次加载
     */
    fun show(bitmap: Bitmap, url: String) {
        if (mImageData.isEmpty()) return
        val imageData = mImageData[0]
        // A result whose url no longer matches the current first image is ignored, for example a
        // download started before a later setData call.
        if (!imageData.enlarge.equals(url)) {
            return
        }
        singleImageLoaded = true
        imageData.bmWidth = bitmap.width
        imageData.bmHeight = bitmap.height
        singleIv!!.setImageBitmap(bitmap)
        val ratio: Float = imageData.bmWidth.toFloat() / imageData.bmHeight
        singleIv!!.setLongImage(ratio < longImageRatio)
    }
    /**
     * The count is capped at maxSize: 12 images with maxSize 9 give 9.
     */
    val imageCount: Int
        get() = if (mImageData.size < maxSize) mImageData.size else maxSize
    /**
     * The listener receives the clicked wrapper, the data list, the view list and the clicked
     * position.
     */
    var onItemClickListener:((NineGridViewWrapper,List<ImageData>,List<ImageView>,Int)->Unit)?=null
}

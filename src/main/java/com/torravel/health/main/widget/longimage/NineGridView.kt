/*
 * Shows a list of images in one of two modes. A single image gets its own view, sized from the
 * bitmap's aspect once that is known. Two or more images go in a grid of square cells, capped at
 * maxSize. setData is the entry point: it stores the data, picks columns and rows, creates or
 * hides child views, requests layout and starts loading. onMeasure and onLayout then read
 * columnCount, rowCount, cellWidth and cellSide. onImageLoaded records the first bitmap's size on
 * its ImageData, so later measures can shape the single view.
 */
package com.torravel.health.main.widget.longimage

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.other.image.ImageLoader
import com.dravanex.health.R

/**
 * 按照3x3格子布局展示的控件
 */

class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr){
    /**
     * A width/height ratio below this counts as a long image. In measuring, such an image is drawn
     * at fallbackAspect instead.
     */
    private val minAspect = 0.4f
    private val fallbackAspect = 0.8f

    private var loadedLongImage = false

    /**
     * Read only by getImageCount. A change takes effect at the next setData, where columns, rows
     * and views are worked out.
     */
    var maxSize = 9
        set(value) {
            field=value
        }

    private var columnCount = 0 //列数
    private var rowCount = 0 //行数
    private var gridSpacing = 3  //每张图片间的距离,默认3,单位dp
    private var cellWidth = 0 //每个格子的宽
    private var cellSide = 0 //每个格子高度

    private var imageViews = arrayListOf<LongImageView>()
    private val imageData = arrayListOf<ImageData>()

    var onItemClickListener:((iv:LongImageView,imageInfo:List<ImageData>,iv_list:List<ImageView>,index:Int)->Unit)?=null

    init {
        val d = context.resources.displayMetrics
        // Converts the default 3 dp to pixels once; at density 3 that is 9 px.
        gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing.toFloat(), d).toInt()
        imageViews = arrayListOf()
    }

    /**
     * The smaller of the data size and maxSize: 12 images with maxSize 9 gives 9.
     */
    fun getImageCount() = if (imageData.size < maxSize) imageData.size else maxSize

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Keeps the current height when there is no width or no data. This also keeps columnCount
        // from being 0 in the division below, since setData sets it whenever data is present.
        if (viewWidth == 0 || imageData.isEmpty()) {
            setMeasuredDimension(viewWidth,height)
            return
        }


        // One gap fewer than the column count is subtracted. Example: width 300, no padding, spacing 9, 3 columns
        // gives (300 - 18) / 3 = 94.
        cellWidth = (viewWidth - paddingLeft - paddingRight - gridSpacing * (columnCount - 1)) / columnCount
        cellSide = cellWidth

        var viewHeight = 0

        when {
            // The single-image shape is used only after onImageLoaded has stored a bitmap width.
            // Before that, one image has columnCount 1 and rowCount 1, so the grid branch gives a
            // square of the full inner width.
            imageData.size <= 1 && imageData[0].bmWidth!=0 -> {
                val singleWidth = if (imageData[0].bmWidth != 0) {
                    val w = imageData[0].bmWidth
                    val h = imageData[0].bmHeight
                    val ratio = w.toFloat()/h
                    when {
                        // Landscape: full cell width, height from the ratio. A 300 px cell with a
                        // 400x200 bitmap (ratio 2) gives a height of 150 plus padding.
                        w > h -> {
                            viewHeight = (cellWidth / ratio).toInt() + paddingTop + paddingBottom
                            cellWidth
                        }
                        else -> {
                            // Portrait or square: full cell height, width scaled by the ratio. A
                            // 300 px cell with 300x400 gives 225. With 100x500 (ratio 0.2, below
                            // minAspect) it uses 0.8, giving 240.
                            viewHeight = cellSide + paddingTop + paddingBottom
                            val aspect = if (ratio< minAspect) fallbackAspect else ratio
                            (cellSide*aspect).toInt().apply { singleImageView?.updateScale(w,h,this,viewHeight) }
                        }
                    }
                } else {
                    viewHeight = cellSide + paddingTop + paddingBottom
                    cellWidth
                }
                // The measured width shrinks to the image plus padding instead of the full
                // available width.
                viewWidth = singleWidth+paddingLeft+paddingRight
            }
            else->{
                // With 5 images there are 3 columns and 2 rows; with cellSide 94 and spacing 9 the
                // height is 2*94 + 9 = 197, plus padding.
                viewHeight = rowCount * cellSide + (rowCount - 1) * gridSpacing + paddingTop + paddingBottom
            }
        }

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (imageData.isEmpty()) return
        val imageCount = getImageCount()

        // The single view fills the measured area inside the padding.
        if (imageData.size == 1) {
            val left = paddingLeft
            val top = paddingTop
            // Bounds are relative to this view, so the right and bottom edges come from r - l and
            // b - t.
            val right = (r - l) - paddingRight
            val bottom = (b - t) - paddingBottom
            singleImageView!!.layout(left, top, right, bottom)
            return
        }

        // Only the first imageCount views are placed; hidden extra views keep their old bounds.
        for (i in 0..imageCount - 1) {
            val childView = imageViews[i]
            // With 3 columns, i = 4 lands in row 1, column 1.
            val rowNum = i / columnCount
            val columnNum = i % columnCount
            val left = paddingLeft + (cellWidth + gridSpacing) * columnNum
            val top = paddingTop + (cellSide + gridSpacing) * rowNum
            val right = left + cellWidth
            val bottom = top + cellSide
            childView.layout(left, top, right, bottom)
        }
    }

    /**
     * Created on the first one-image data and reused after that. It stays a child even while
     * hidden.
     */
    private var singleImageView:LongImageView?=null

    fun setData(imageData:List<ImageData>){
        loadedLongImage = false
        this.imageData.clear()
        if (imageData.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            this.imageData.addAll(imageData)
            // Decided from the capped count: 1 image gives 1 column, 2 or 4 give 2 columns (so 4
            // forms a 2x2), and anything else gives 3.
            columnCount = when{
                getImageCount()==1->1
                getImageCount()==2 || getImageCount()==4 -> 2
                else -> 3
            }
            // Rounds up: 7 images over 3 columns gives 2 + 1 = 3 rows.
            rowCount = (getImageCount()/columnCount) + (if(getImageCount()%columnCount!=0) 1 else 0)

            refreshViews()

            // Columns, rows and views must be ready before layout runs, because onMeasure and
            // onLayout read them.
            requestLayout()
            loadImages()
        }
    }

    private fun refreshViews(){
        val size = getImageCount()
        // Chooses the mode from the uncapped size, matching the size == 1 checks in onLayout and
        // loadImages.
        when(imageData.size){
            1->{
                if(singleImageView==null){
                    singleImageView = createImageView(0).apply {
                        scaleType = ImageView.ScaleType.MATRIX
                        addView(this,generateDefaultLayoutParams())
                    }
                }
                singleImageView!!.visibility = View.VISIBLE
                for (iv in imageViews) {
                    iv.visibility = View.GONE
                }
            }
            else->{
                singleImageView?.visibility = View.GONE
                // The pool only grows. If 9 views exist and 4 images arrive, views 0-3 are shown
                // and 4-8 are hidden.
                for(i in imageViews.size..size-1){
                    createImageView(i).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        addView(this, generateDefaultLayoutParams())
                        imageViews.add(this)
                    }
                }
                for(i in 0..size-1) imageViews[i].visibility = View.VISIBLE
                for(i in size..imageViews.size-1) imageViews[i].visibility = View.GONE
            }
        }
    }

    /**
     * The index is fixed when the view is created, but imageData is read at click time, so a
     * reused view reports the current list. The single view always reports index 0.
     */
    private fun createImageView(i:Int) =
        LongImageView(context).apply {
            setOnClickListener {
                if (imageData.size == 0) return@setOnClickListener
                onItemClickListener?.let {
                    it(this,imageData,if(imageData.size==1) listOf(singleImageView as ImageView) else imageViews,i)
                }
            }
        }

    private fun loadImages(){
        if (imageData.isEmpty()) return

        val size = getImageCount()
        if (imageData.size == 1) {
            // The placeholder shows first. The bitmap comes back through onImageLoaded rather than
            // straight into the view, so its size can be recorded.
            singleImageView?.setImageResource(R.drawable.topic_default_bg)
            ImageLoader.loadImage(imageData[0].enlarge,object : com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                    onImageLoaded(loadedImage,imageUri)
                }
            })
        }else {
            for (i in 0..size-1) {
                val iv = imageViews[i]
                val url = imageData[i].enlarge
                ImageLoader.displayImage(url, iv,R.drawable.topic_default_bg)
            }

        }
    }

    /**
     * Stored as given, without the dp conversion done in init and without requesting layout. It
     * applies at the next measure.
     */
    fun setGridSpacing(spacing: Int) {
        gridSpacing = spacing
    }

    fun onImageLoaded(bitmap: Bitmap, url:String){
        if(imageData.isEmpty()) return
        val imageInfo = imageData[0]
        // Ignores a finished load whose URI is not a prefix of the current first image's URL, such
        // as a late result for data that setData has since replaced.
        if((imageInfo.enlarge ?: "").startsWith(url)){
            loadedLongImage = true
            imageInfo.apply {
                // These sizes are what the single-image branch of onMeasure reads.
                bmWidth = bitmap.width
                bmHeight = bitmap.height
            }
            singleImageView!!.setImageBitmap(bitmap)

            val aspect = imageInfo.bmWidth.toFloat()/imageInfo.bmHeight
            // A 200x1000 bitmap has aspect 0.2, below minAspect, so it is flagged as long.
            singleImageView!!.setLongImage(aspect<minAspect)

        }
    }
}

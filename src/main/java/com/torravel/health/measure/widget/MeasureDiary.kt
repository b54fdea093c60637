/*
 * A compound view that shows a diary photo and opens the mood-diary screens. Inflating the layout
 * fills the bound views, and a photo-selection adapter opens the diary editor with the chosen file
 * once selection finishes. Tapping the photo starts selection through a PhotoHandler, so
 * setPhotoHandler must be called before any tap or forwarded result.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.torravel.health.R
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.bindView
import com.torravel.health.measure.model.MeasureDiaryModel
import com.torravel.health.mooddiary.view.activity.AddMoodDiaryActivity
import com.torravel.health.mooddiary.view.activity.MoodDiaryActivity
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.image.SelectPhotoTaskAdapter

import org.jetbrains.anko.onClick

class MeasureDiary : RelativeLayout {

    val lookPastTv by bindView<TextView>(R.id.lookPastTv)
    val photoIv by bindView<ImageView>(R.id.photoIv)
    val titleTv by bindView<TextView>(R.id.titleTv)
    val logoIv by bindView<ImageView>(R.id.logoIv)

    val selectPhotoTaskAdapter: SelectPhotoTaskAdapter

    private var photoHandler: PhotoHandler? = null
    private var photoUrl: String? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflation attaches to this view, so the bindView delegates can find their children
        // before the click listeners below read them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.measure_diary, this, true))

        selectPhotoTaskAdapter = object : SelectPhotoTaskAdapter.CommonSelectPhotoTaskAdapter(getContext()) {

            // Opens the diary editor with the photo just taken or picked
            override fun onFinish() {
                this@MeasureDiary.context.startActivity(AddMoodDiaryActivity.getCallIntent(this@MeasureDiary.context, targetFile.absolutePath))
            }
        }
        lookPastTv.onClick {
            context.startActivity(MoodDiaryActivity.getCallIntent(context))
        }
        // The handler is force-unwrapped, so a tap before setPhotoHandler throws.
        photoIv.onClick { photoHandler!!.beginSelectPhoto(selectPhotoTaskAdapter) }
    }


    constructor(context: Context) : this(context, null)


    fun setModel(model: MeasureDiaryModel) {
        val enlargeUrl = model.enlargeUrl
        setPhotoUrl(enlargeUrl)
    }

    /**
     * An empty url is still stored but leaves the shown image and logo as they were; a non-empty
     * url loads the image and hides the logo.
     */
    fun setPhotoUrl(url: String) {
        this.photoUrl = url
        if (StringUtils.isNotEmpty(url)) {
            ImageUtils.displayImage(photoUrl, photoIv)
            logoIv.visibility= View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host forwards activity results here so the handler can finish selection and reach
        // onFinish.
        photoHandler!!.onActivityResult(requestCode, resultCode, data)
    }

    fun setPhotoHandler(photoHandler: PhotoHandler) {
        this.photoHandler = photoHandler
    }

    fun editTitleTv() {
        // Replaces the layout's title with a fixed prompt.
        titleTv.text = "拍一张记录宝宝的成长"
    }
}

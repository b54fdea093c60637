/*
 * Shows a small dialog-styled screen for editing the calorie value of one diet record, and also
 * the photo when the record is a food. initView reads the FoodModel, record id and source type
 * from the Intent and builds the layout. initData relies on foodModel, pictureIv and nameTv, which
 * initView sets, so initView has to run first. On confirm, the number typed in is checked and
 * written to foodModel.recordCal. The change then either goes out directly as a QNBus event when
 * fromType is 4, or goes through DietExercisePresenterImpl for food and UpdateRecordPresenter for
 * sport.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.QNBus
import com.torravel.health.base.QNEvent
import com.torravel.health.clubcircle.apiresult.SportData
import com.torravel.health.clubcircle.view.present.UpdateRecordPresenter
import com.torravel.health.clubcircle.view.present.UpdateRecordView
import com.torravel.health.dietexercise.constant.FoodQueryConstant
import com.torravel.health.dietexercise.model.FoodModel
import com.torravel.health.dietexercise.presentation.impl.DietExercisePresenterImpl
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.divider
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.sectionBg
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.image.SelectPhotoTaskAdapter
import com.torravel.health.other.toast.ToastMaker
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class UpdateRecordActivity : KotlinActivityWithPresenter<UpdateRecordPresenter,UpdateRecordView>(),UpdateRecordView{

    /**
     * Built with this activity as its view, so a successful updateRecordSport comes back through
     * updateRecordSportSuccess below.
     */
    override val presenter: UpdateRecordPresenter = UpdateRecordPresenter(this)

    /**
     * nameTv and pictureIv are assigned only when initView builds the food section; for a sport
     * record they stay uninitialized, and reading them throws.
     */
    lateinit var nameTv:TextView
    lateinit var calEt: EditText
    lateinit var pictureIv:ImageView
    lateinit var pictureVg:ViewGroup

    lateinit var foodModel: FoodModel
    var recordId: Long = 0
    var fromType: Int = 0

    private val dietExercisePresenter = DietExercisePresenterImpl()

    /**
     * Both stay null for sport records, and every use goes through ?., so picture clicks and
     * activity results are then ignored.
     */
    private var photoHandler: PhotoHandler?=null

    private var mAvatarSelectPhotoTaskAdapter: SelectPhotoTaskAdapter?=null

    /**
     * The confirm handler reads isUploading, uploadResult and getFullUrl from this one instance,
     * so it also carries the state of the current photo upload.
     */
    private val imageUploader = ImageUploader("food-sport")

    /**
     * Forwards camera or gallery results to the handler; nothing happens when no handler was
     * created.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoHandler?.onActivityResult(requestCode,resultCode,data)
    }

    override fun initView() {
        // The !! throws if the caller did not put a FoodModel under KEY_FOOD_MODEL, so every
        // caller must supply one.
        foodModel=intent.getParcelableExtra<FoodModel>(KEY_FOOD_MODEL)!!
        // The id and the source type fall back to 0 when the extras are missing.
        recordId=intent.getLongExtra(KEY_RECORD_ID,0)
        fromType=intent.getIntExtra(KEY_FROM_TYPE,0)

        verticalLayout {
            minimumWidth=dip(250)
            sectionBg(color = Color.parseColor("#cccccc"))
            background = GradientDrawable().apply {
                cornerRadius = dip(5).toFloat()
                setColor(Color.parseColor("#ffffff"))
            }

            textView("记录"){
                textSize = 17f
                textColor = Color.parseColor("#000000")
                gravity=Gravity.CENTER
            }.lparams(matchParent, dip(40))
            verticalLayout {
                // categories below 6 are food records, the rest are sport records
                if(foodModel.category < 6) {
                    pictureVg = verticalLayout {
                        circleImageView {
                            imageResource = R.drawable.take_picture_image
                            pictureIv = this
                        }.lparams(dip(40), dip(40)) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin=dip(15)
                            bottomMargin = dip(15)
                        }
                        textView("鸡蛋") {
                            textSize = 17f
                            textColor = Color.parseColor("#cccccc")
                            nameTv = this
                        }.lparams {
                            gravity=Gravity.CENTER_HORIZONTAL
                        }
                        onClick {
                            photoHandler?.beginSelectPhoto(mAvatarSelectPhotoTaskAdapter)
                        }
                    }.lparams(matchParent) {
                        topMargin=dip(1)
                    }
                }
                horizontalLayout {
                    textView("热量") {
                        textSize = 16f
                        textColor = Color.parseColor("#cccccc")
                    }
                    editText {
                        textSize = 18f
                        gravity=Gravity.CENTER_HORIZONTAL
                        textColor = Color.parseColor("#000000")
                        // The first argument false disallows a sign and the second true allows a
                        // decimal point. An entry such as "12.5" can therefore be typed, but it
                        // fails the toIntOrNull check on confirm.
                        keyListener = object : DigitsKeyListener(false, true) {}
                        // Caps input at four characters, so the largest accepted value is 9999.
                        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
                        backgroundResource = R.drawable.edit_text_common_bg
                        calEt = this
                    }.lparams(dip(150), wrapContent) {
                        marginStart = dip(10)
                    }
                    textView("kcal") {
                        textSize = 16f
                        textColor = Color.parseColor("#cccccc")
                    }.lparams {
                        marginStart = dip(5)
                    }
                }.lparams(matchParent, dip(50)){
                    gravity=Gravity.CENTER_HORIZONTAL
                    topMargin= dip(20)
                    horizontalMargin= dip(40)
                }
            }
            horizontalLayout {
                divider(dip(1))
                textView("取消") {
                    textSize = 17f
                    textColor = Color.parseColor("#000000")
                    gravity = Gravity.CENTER
                    onClick {
                        finish()
                        overridePendingTransition(R.anim.dialog_activity_enter_anim,R.anim.dialog_activity_exit_anim)
                    }
                }.lparams(width = 0, height = matchParent){
                    weight = 1f
                }
                textView("确定"){
                    textSize = 17f
                    textColor = Color.parseColor("#000000")
                    gravity=Gravity.CENTER
                    onClick {
                        // Blank or fractional input parses to null: a toast is shown and the
                        // record is left untouched.
                        if(calEt.text.toString().toIntOrNull() == null){
                            toast("热量输入不正确")
                            return@onClick
                        }

                        foodModel.recordCal=calEt.text.toString().toInt()

                        // from the coach side the change is only handed back as an event
                        if(fromType==4){
                            if(foodModel.category < 6){
                                // Confirm is refused while an upload is still running, so the
                                // image fields are never read before the upload result exists.
                                if(imageUploader.isUploading()){
                                    toast("图片正在上传,请稍等")
                                    return@onClick
                                }
                                if(changeImage){
                                    // On this path the full URL becomes localImage and the raw
                                    // upload result becomes remoteImage at once.
                                    foodModel.localImage=imageUploader.getFullUrl()
                                    foodModel.remoteImage=imageUploader.uploadResult
                                }
                                foodModel.updateFlag=1
                                QNBus.post(QNEvent("coach_update_food",foodModel))
                            }else{
                                foodModel.updateFlag=1
                                // calories is overwritten with the edited value before conversion,
                                // so the posted SportData carries the new figure.
                                foodModel.calories=foodModel.recordCal
                                QNBus.post(QNEvent("coach_update_sport",foodModel.toSportData()))
                            }
                            finish()
                            overridePendingTransition(R.anim.dialog_activity_enter_anim,R.anim.dialog_activity_exit_anim)
                        }else{
                            if(foodModel.category < 6) {

                                if(imageUploader.isUploading()){
                                    toast("图片正在上传,请稍等")
                                    return@onClick
                                }
                                if(changeImage){
                                    // Here the raw upload result is sent to the server first; the
                                    // full URL replaces it only on the returned food in
                                    // updateSuccess.
                                    foodModel.localImage=imageUploader.uploadResult
                                }

                                // The listener must be attached before updateQuickAddFood is
                                // called. Only updateSuccess is overridden, and the dialog closes
                                // only from that callback.
                                dietExercisePresenter.recordUpdateListener = object : DietExercisePresenterImpl.RecordUpdateListener {
                                    override fun updateSuccess(food: FoodModel) {
                                        ToastMaker.show(context,"更新成功")
                                        if (changeImage) food.localImage = imageUploader.getFullUrl()
                                        QNBus.post(QNEvent("update", food.toFoodData()))
                                        finish()
                                        overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim)
                                    }
                                }
                                dietExercisePresenter.updateQuickAddFood(foodModel,changeImage)
                            }else{
                                // Reached only for category 6 and above; the category indexes
                                // categoryNamesEn, so it must lie inside that array.
                                val data=SportData(foodModel.recordId,foodModel.recordCal,sportCode = FoodQueryConstant.categoryNamesEn[foodModel.category],sportName = foodModel.name,category = foodModel.category)
                                presenter.updateRecordSport(data)
                            }
                        }
                    }
                }.lparams(width = 0, height = matchParent){
                    marginStart = dip(1)
                    weight = 1f
                }
            }.lparams(matchParent, dip(40)){
                gravity= Gravity.BOTTOM
            }
        }
    }

    override fun initData() {
        // The photo picker is wired up only for food records, matching the section that initView
        // builds.
        if(foodModel.category < 6) {
            photoHandler = PhotoHandler(this)
            mAvatarSelectPhotoTaskAdapter = object : SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, pictureIv, imageUploader) {
                override fun onFinish() {
                    super.onFinish()
                    // changeImage is set before the upload starts. A confirm tap during the upload
                    // is caught by the isUploading check rather than by this flag.
                    changeImage = true
                    imageUploader.uploadImage(targetFile)
                }
            }
            (mAvatarSelectPhotoTaskAdapter as SelectPhotoTaskAdapter).setNeedRound(false)

            // Shows the record's existing image, with the take-picture drawable as the
            // placeholder.
            ImageUtils.displayImage(foodModel.localImage,pictureIv,R.drawable.take_picture_image)
            nameTv.text=foodModel.name
        }
        calEt.setText("${foodModel.recordCal}")
        // Puts the cursor after the prefilled value; for example, a recordCal of 350 becomes "350"
        // with the selection at 3.
        calEt.setSelection("${foodModel.recordCal}".length)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog exit animation is applied again on destroy, in addition to the finish calls
        // in the click handlers.
        overridePendingTransition(R.anim.dialog_activity_enter_anim,R.anim.dialog_activity_exit_anim)
    }

    /**
     * Callback from UpdateRecordPresenter after a sport update; it posts "sportUpdate" with the
     * returned data and closes without the custom transition.
     */
    override fun updateRecordSportSuccess(sportData: SportData) {
        toast("更新成功")
        QNBus.post(QNEvent("sportUpdate",sportData))
        finish()
    }

    /**
     * Declared last but read throughout: it is set by the picker's onFinish and read in both
     * confirm branches and in updateSuccess.
     */
    var changeImage:Boolean=false

    companion object{
        /**
         * Intent keys the caller uses to pass the FoodModel, the record id (a Long) and the source
         * type (an Int).
         */
        const val KEY_FOOD_MODEL="key_food_model"
        const val KEY_RECORD_ID="key_record_id"
        const val KEY_FROM_TYPE="key_from_type"
    }
}

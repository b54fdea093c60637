/*
 * Shows a dialog-styled editor for the calorie value of a diet food or sport record passed in by
 * intent, and for food entries (codeIndex below 6) also lets the user pick and upload a new photo.
 * initView reads the extras and builds the layout with anko, and loadData relies on that having
 * run, since it reads foodModel and the lateinit views to wire up the photo pick and fill in
 * current values. On confirm, fromType 4 posts the edited model straight to the event bus;
 * otherwise food goes through DietExercisePresenterImpl.updateFood and sport through
 * FoodSportPresenter.updateSport, whose success returns in onUpdateSuccess. pictureChanged and
 * picUploader are the state shared between the photo task and the confirm handler.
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
import com.torravel.health.base.ActionEvent
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.BaseActivity2
import com.torravel.health.base.EventBusHolder
import com.torravel.health.clubcircle.apiresult.SportData
import com.torravel.health.clubcircle.view.presentation.FoodSportPresenter
import com.torravel.health.clubcircle.view.presentation.FoodSportView
import com.torravel.health.di.ViewFactories
import com.torravel.health.extension.circleImageView
import com.torravel.health.di.horizontalLayout
import com.torravel.health.dietexercise.model.DietFood
import com.torravel.health.dietexercise.presenter.impl.DietExercisePresenterImpl
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.image.ImageRequest
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.toast.ToastUtil
import com.dravanex.health.R
import org.jetbrains.anko.*

class EditFoodActivity : BaseActivity2(), FoodSportView {

    // Intent extra keys the caller uses to pass the record being edited, its id and the screen
    // type.
    companion object {
        const val KEY_FOOD_MODEL = "key_food_model"
        const val KEY_RECORD_ID = "key_record_id"
        const val KEY_FROM_TYPE = "key_from_type"
    }

    // Hands the FoodSportPresenter to the base activity so it can be tied to this screen.
    override fun getBasePresenter(): BasePresenter = presenter

    // Filled from the parcelable extra in initView; the confirm handler writes the edited calorie
    // and image fields into this same object before posting or updating it.
    lateinit var foodModel: DietFood
    private var recordId: Long = 0

    // The value 4 selects the event-bus-only path on confirm; any other value, including the
    // default 0, uses the update presenters.
    var fromType = 0

    val presenter = FoodSportPresenter(this)

    override fun initView() {
        foodModel = intent.getParcelableExtra(KEY_FOOD_MODEL)
        recordId = intent.getLongExtra(KEY_RECORD_ID, 0L)
        fromType = intent.getIntExtra(KEY_FROM_TYPE, 0)
        verticalLayout {
            ViewFactories.setBackgroundWithDividers(this, dividerColor = Color.LTGRAY)
            minimumWidth = dip(250)
            var gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = dip(5).toFloat()
            gradientDrawable.setColor(Color.WHITE)
            background = gradientDrawable
            textView("记录") {
                textSize = 17f
                textColor = Color.BLACK
                gravity = Gravity.CENTER
            }.lparams(width = matchParent, height = dip(40))

            verticalLayout {
                // codeIndex below 6 marks a food entry, so only food gets the photo and name
                // views; for sport, contentLayout, pictureIv and nameTv stay uninitialized, and
                // every later use is behind the same check.
                if (foodModel.codeIndex < 6) {
                    contentLayout = verticalLayout {
                        pictureIv = circleImageView {
                            imageResource = R.drawable.take_picture_image
                        }.lparams(width = dip(40), height = dip(40)) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = dip(15)
                            bottomMargin = dip(15)
                        }
                        nameTv = textView("鸡蛋") {
                            textSize = 17f
                            textColor = Color.LTGRAY
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        // resultHelper and photoTask are only set in loadData, so the safe call
                        // makes a tap before then do nothing.
                        onClick { resultHelper?.loadImage(photoTask) }
                    }.lparams(width = matchParent) {
                        topMargin = dip(1)
                    }
                }

                horizontalLayout {
                    val quantityTv = textView("热量") {
                        textSize = 16f
                        textColor = Color.LTGRAY
                    }
                    calEt = editText {
                        textColor = Color.BLACK
                        textSize = 18f
                        gravity = Gravity.CENTER_HORIZONTAL
                        // Allows digits and a decimal point but no sign; with the 4-character
                        // limit the largest whole value is 9999, and an entry like 12.5 can be
                        // typed but is rejected on confirm.
                        keyListener = object : DigitsKeyListener(false, true) {}
                        val lengthFilter = InputFilter.LengthFilter(4)
                        filters = arrayOf(lengthFilter)
                        backgroundResource = R.drawable.edit_text_common_bg
                    }.lparams(width = dip(150)) {
                        marginStart = dip(10)
                    }

                    textView("kcal") {
                        textSize = 16f
                        textColor = Color.LTGRAY
                    }.lparams {
                        marginStart = dip(5)
                    }

                }.lparams(width = matchParent, height = dip(50)) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(20)
                    horizontalMargin = dip(40)
                }
            }

            horizontalLayout {
                ViewFactories.setDividers(this, top = dip(1))
                textView("取消") {
                    textSize = 17f
                    textColor = Color.BLACK
                    gravity = Gravity.CENTER
                    onClick {
                        finish()
                        overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim)
                    }
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }

                textView("确定") {
                    textSize = 17f

                    textColor = Color.BLACK
                    gravity = Gravity.CENTER
                    onClick {
                        // toIntOrNull returns null for empty text or decimals, so either case
                        // shows a toast and leaves the dialog open.
                        if (calEt.text.toString().toIntOrNull() == null) {
                            this@EditFoodActivity.toast("热量输入不正确")
                            return@onClick
                        } else {
                            foodModel.calorie = Integer.parseInt(calEt.text.toString())
                        }
                        if (fromType == 4) {
                            if (foodModel.codeIndex < 6) {
                                // Confirm is blocked while an upload runs, because the result URL
                                // and key are not ready yet.
                                if (picUploader.isUploading()) {
                                    this@EditFoodActivity.toast("图片正在上传,请稍等")
                                    return@onClick
                                }
                                if (pictureChanged) {
                                    // In this path the uploaded URL goes into imageUrl and the
                                    // upload key into category.
                                    foodModel.imageUrl = picUploader.resultUrl
                                    foodModel.category = picUploader.resultKey
                                }
                                foodModel.photoCount = 1
                                EventBusHolder.post(ActionEvent("coach_update_food", foodModel))
                            } else {
                                foodModel.photoCount = 1
                                //运动是通过version来传递消耗热量
                                foodModel.version = foodModel.calorie
                                // The conversion must come after version is set, so that the
                                // posted record carries the calorie value.
                                val coachEditResult = foodModel.toClubSportRecord()
                                EventBusHolder.post(ActionEvent("coach_update_sport", coachEditResult))
                            }
                            finish()
                            overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim)
                        } else {
                            if (foodModel.codeIndex < 6) {
                                if (picUploader.isUploading()) {
                                    this@EditFoodActivity.toast("图片正在上传,请稍等")
                                } else {
                                    if (pictureChanged) {
                                        // For the server update the upload key is stored in
                                        // imageUrl; the callback below swaps in the full URL
                                        // before the record is posted.
                                        foodModel.imageUrl = picUploader.resultKey
                                    }
                                    // The callback is assigned before updateFood is called, so it
                                    // is in place when the update finishes and can post the record
                                    // and close the dialog.
                                    foodUpdater.foodUpdateCallback = object : DietExercisePresenterImpl.FoodUpdateCallback {
                                        override fun onFoodUpdated(food: DietFood) {
                                            ToastUtil.showToast(context, "更新成功")
                                            if (pictureChanged) {
                                                food.imageUrl = picUploader.resultUrl

                                            }
                                            EventBusHolder.post(ActionEvent("update", food.toClubFoodRecord()))
                                            finish()
                                            overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim)
                                        }
                                    }
                                    foodUpdater.updateFood(foodModel, pictureChanged)
                                }
                            } else {
                                // The sport record carries codeIndex as min; success comes back
                                // through onUpdateSuccess, which posts the event and closes the
                                // screen.
                                val clubSportRecord = SportData(foodModel.dataId, foodModel.calorie, name = foodModel.name, min = foodModel.codeIndex)
                                presenter.updateSport(clubSportRecord)
                            }
                        }
                    }
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                    marginStart = dip(1)
                }

            }.lparams(width = matchParent, height = dip(40)) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    // Forwards picker and camera results to PhotoHandler; for sport entries resultHelper stays
    // null and results are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.resultHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadData() {
        if (foodModel.codeIndex < 6) {
            resultHelper = PhotoHandler(this)
            // After the base load shows the chosen image in pictureIv, the override marks the
            // picture as changed and passes targetFile to callback.uploadFile, so the confirm
            // handler later reads the upload result from picUploader.
            photoTask = object : ImageRequest.ViewImageRequest(this, pictureIv, picUploader) {
                override fun load() {
                    super.load()
                    pictureChanged = true
                    callback.uploadFile(targetFile)
                }
            }
            (photoTask as ImageRequest.ViewImageRequest).centerCrop = false
            // Shows the current food image, with the camera placeholder used when none loads.
            ImageLoader.load(foodModel.imageUrl, pictureIv, R.drawable.take_picture_image)
            nameTv.text = foodModel.name
        }
        calEt.setText(foodModel.calorie.toString())
        // Puts the cursor after the current value, for example after the third character when the
        // calorie is 250.
        calEt.setSelection(foodModel.calorie.toString().length)
    }

    lateinit var contentLayout: ViewGroup
    lateinit var pictureIv: ImageView
    lateinit var nameTv: TextView
    lateinit var calEt: EditText

    private var photoTask: ImageRequest? = null
    // One uploader per screen; its isUploading, resultUrl and resultKey are read on confirm.
    private val picUploader = ImageUploader("food-sport")
    private val foodUpdater = DietExercisePresenterImpl()
    private var resultHelper: PhotoHandler? = null

    // Stays false until a new photo is loaded; while false, the upload results never overwrite the
    // model's image fields.
    var pictureChanged = false

    override fun onDestroy() {
        super.onDestroy()
        // Applies the dialog exit animation again when the activity is destroyed.
        overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim)
    }

    // Called by FoodSportPresenter after updateSport succeeds; posts the returned data under the
    // sportUpdate action and closes the dialog.
    override fun onUpdateSuccess(sportData: SportData) {
        toast("更新成功")
        EventBusHolder.post(ActionEvent("sportUpdate", sportData))
        finish();
    }

}

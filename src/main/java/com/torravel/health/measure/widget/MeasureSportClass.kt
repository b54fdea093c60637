/*
 * Shows a card for today's exercise record that switches between a prompt to start recording and a
 * progress view of calories burned against a daily target. The host must call init to supply the
 * view and presenter, and setColor to set colours and draw the first state. setModel, addCalorie
 * and setExpectIntakeCal then update the shared calorie fields, and each calls setShowData to
 * redraw. The record buttons lead to the record dialog, whose choices go to the presenter or open
 * a sport query screen.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.torravel.health.R
import com.torravel.health.dietexercise.constant.DietExerciseConstant
import com.torravel.health.dietexercise.model.FoodModel
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity
import com.torravel.health.extension.bindView
import com.torravel.health.measure.model.MeasureSportOrDietRecordModel
import com.torravel.health.measure.presentation.impl.MeasureMasterPresenterImpl
import com.torravel.health.measure.view.behavior.IMeasureMasterView
import com.torravel.health.measure.widget.dialog.MeasureSportRecordDialog
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView
import com.torravel.health.other.widget.dialog.MessageDialog

import org.jetbrains.anko.onClick

class MeasureSportClass(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    val sportDietIv: ImageView by bindView(R.id.sportDietIv)
    val titleTv: TextView by bindView(R.id.titleTv)
    val titleTipTv: TextView by bindView(R.id.titleTipTv)
    val startRecordBtn: SolidBgBtnTextView by bindView(R.id.startRecordBtn)
    val progressBarRly: RelativeLayout by bindView(R.id.progressBarRly)
    val bar: MeasureSportOrDietProBar by bindView(R.id.bar)
    val lookRecordBtn: SolidBgBtnTextView by bindView(R.id.lookRecordBtn)
    val continueRecordBtn: SolidBgBtnTextView by bindView(R.id.continueRecordBtn)

    init {
        // The layout is inflated and attached here, before any click handler is set, so the
        // bindView fields below resolve to views that exist.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.measure_sport_or_diet, this, true))
        startRecordBtn.onClick {
            // A weight of 0 means setCurrentWeight has not yet supplied a measurement, so no
            // record can be computed and only a message dialog appears.
            if (weight == 0f) {
                MessageDialog.Builder().setMessage("请先测量,以便获取基础计算数据").setButtonTexts("确定").setContext(context).build().show()
            } else if (recordId == 0L) {
                // With no record id yet, the presenter is asked for the day's totals and record id
                // instead of opening the dialog.
                presenter?.getTotalCalAndPerDayRecordId(0)
            } else {
                showSportRecordDialog()
            }
        }
        lookRecordBtn.onClick {
            measureMasterView?.navigate(DietExerciseTabActivity.getCallIntent(context))
        }
        continueRecordBtn.onClick {
            showSportRecordDialog()
        }
    }

    /**
     * These stay 0 until setColor runs, and setShowData passes them to the progress bar.
     */
    private var deepColor: Int = 0

    private var lightColor: Int = 0
    /**
     * Only the value 1 selects the progress view in setShowData; any other value shows the start
     * prompt.
     */
    private var recordFlag: Int = 0// 0 还没有记录
    private var calorieValue: Int = 0
    private var standConsume: Int = 0
    private var recordId = 0L
    private var measureMasterView: IMeasureMasterView? = null
    private var presenter: MeasureMasterPresenterImpl? = null
    private var weight: Float = 0f
    /**
     * Replaces the target from the last setModel call and redraws with the new value.
     */
    fun setExpectIntakeCal(expectIntakeCal: Int) {
        standConsume = expectIntakeCal
        setShowData()
        invalidate()
    }

    /**
     * Returns this so the call can be chained with other setup calls.
     */
    fun recordId(recordId: Long): MeasureSportClass {
        this.recordId = recordId
        return this
    }

    /**
     * Loads both colours before calling setShowData, so a bar drawn afterwards uses them rather
     * than 0.
     */
    fun setColor() {
        sportDietIv.setImageResource(R.drawable.measure_sport)
        lightColor = resources.getColor(R.color.sport_button_bg)
        deepColor = resources.getColor(R.color.sport_text_progress_color)

        startRecordBtn.setSolidColorTextColor(lightColor, deepColor, 0f)
        lookRecordBtn.setStrokeColorTextColor(deepColor, deepColor, 0f)
        continueRecordBtn.setSolidColorTextColor(lightColor, deepColor, 0f)
        setShowData()
    }

    /**
     * Takes the flag, total and target from the model, replacing any calories added earlier
     * through addCalorie.
     */
    fun setModel(model: MeasureSportOrDietRecordModel) {
        this.recordFlag = model.recordFlag
        this.calorieValue = model.totalCalorie
        this.standConsume = model.standardConsume
        invalidate()
        setShowData()
    }

    fun setCurrentWeight(weight: Float) {
        this.weight = weight
    }

    /**
     * The toast always appears, even for 0. The running total grows by the argument: 120 plus 80
     * gives 200. Only a nonzero amount switches to the recorded state and redraws.
     */
    fun addCalorie(calorieValue: Int) {
        ToastMaker.show(context, "记录添加成功")
        this.calorieValue += calorieValue
        if (calorieValue != 0) {
            this.recordFlag = 1
            setShowData()
            invalidate()
        }
    }

    fun init(iMeasureMasterView: IMeasureMasterView, presenter: MeasureMasterPresenterImpl) {
        this.measureMasterView = iMeasureMasterView
        this.presenter = presenter
    }


    /**
     * Sets the texts and the visibility of every button and the bar for the current recordFlag.
     */
    fun  setShowData(){
        if (recordFlag == 1) {
            titleTv.text = "今日运动记录"
            titleTipTv.text = "你今天理想消耗的热量是${standConsume}kcal"
            startRecordBtn.visibility = View.GONE
            lookRecordBtn.visibility = View.VISIBLE
            continueRecordBtn.visibility = View.VISIBLE
            progressBarRly.visibility = View.VISIBLE
            bar.setType(0).setColor(lightColor, deepColor)
            // The bar receives the burned total and the target as floats, for example 200 against
            // 300.
            bar.calorieValue(calorieValue.toFloat(), standConsume.toFloat())
        } else {
            titleTv.text = "记录一下你今天的运动吧!"
            titleTipTv.text = "想人鱼线、马甲线，那就运动起来吧!"
            startRecordBtn.visibility = View.VISIBLE
            progressBarRly.visibility = View.GONE
            lookRecordBtn.visibility = View.GONE
            continueRecordBtn.visibility = View.GONE
        }
    }
    /**
     * 展示记录运动的dialog
     */
    fun showSportRecordDialog() {
        // Position and weight go to the sport query screen, and a recorded entry goes to the
        // presenter with the current recordId.
        MeasureSportRecordDialog.Builder().listener(
                object : MeasureSportRecordDialog.RecordSportListener {
                    override fun onClickSportQuery(position: Int) {
                        measureMasterView?.navigate(SportFirstQueryActivity.getCallIntent(context, position, weight, DietExerciseConstant.FROM_USER_EXECUTE_PLAN_OR_MEASURE_FRAGMENT))
                    }

                    override fun onClickRecord(type: Int, name: String, cal: Int) {
                        // The entry stores cal as both its per-unit and recorded calories, and
                        // type becomes its category.
                        var foodModel = FoodModel()
                        foodModel.foodType = 2
                        foodModel.category = type
                        foodModel.name = name
                        foodModel.perCalorie = cal
                        foodModel.recordCal = cal
                        presenter?.addMultipleFoodList(foodModel, recordId, 1)
                    }
                }
        ).setContext(context).setButtonTexts("取消", "记录").build().show()
    }
}

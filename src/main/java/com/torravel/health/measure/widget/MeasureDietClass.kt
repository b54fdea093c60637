/*
 * A custom RelativeLayout card for today's diet intake. It shows either a prompt to start
 * recording, or a progress bar of actual against expected calories with buttons to view or
 * continue records. The host wires in a view and a presenter through setPresenterAndView.
 * setModel, setExpectIntakeCal, recordId and addCalorie update the state fields, and setShowData
 * turns those fields into visible layout. Until setColor runs, lightColor and deepColor stay 0 and
 * setShowData passes those zeros to the bar.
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
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity
import com.torravel.health.extension.bindView
import com.torravel.health.measure.model.MeasureSportOrDietRecordModel
import com.torravel.health.measure.presentation.impl.MeasureMasterPresenterImpl
import com.torravel.health.measure.view.behavior.IMeasureMasterView
import com.torravel.health.measure.widget.dialog.MeasureDietRecordActivity
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView

import org.jetbrains.anko.onClick

/**
 * 期望热量 standardIntake
 */

class MeasureDietClass : RelativeLayout {
    val sportDietIv by bindView<ImageView>(R.id.sportDietIv)
    val titleTv by bindView<TextView>(R.id.titleTv)
    val titleTipTv by bindView<TextView>(R.id.titleTipTv)
    val startRecordBtn by bindView<SolidBgBtnTextView>(R.id.startRecordBtn)
    val progressBarRly by bindView<RelativeLayout>(R.id.progressBarRly)
    val bar by bindView<MeasureSportOrDietProBar>(R.id.bar)
    val lookRecordBtn by bindView<SolidBgBtnTextView>(R.id.lookRecordBtn)
    val continueRecordBtn by bindView<SolidBgBtnTextView>(R.id.continueRecordBtn)

    /**
     * Both stay null until setPresenterAndView is called, so button clicks before then do nothing
     * through the safe calls.
     */
    private var measureMasterView: IMeasureMasterView? = null
    private var presenter: MeasureMasterPresenterImpl? = null
    /**
     * Only ever overwritten by nonzero values, so a later zero keeps the previous target.
     */
    private var expectIntakeCal = 0
    private var actualIntakeCal = 0 //实际
    private var recordFlag = 0  //0:没有记录 1:有记录
    /**
     * Zero means no day record id has been received yet; startRecordBtn checks this to choose its
     * action.
     */
    private var recordId = 0.toLong()
    private var lightColor: Int = 0
    private var deepColor: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflates with attachToRoot true, so the layout's views become children of this card and
        // bindView can find them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.measure_sport_or_diet, this, true))
        lookRecordBtn.onClick {
            measureMasterView?.navigate(DietExerciseTabActivity.getCallIntent(context))
        }

        continueRecordBtn.onClick {
            showDietRecordDialog()
        }

        startRecordBtn.onClick {
            // For example, with expectIntakeCal 2000 but recordId still 0, this asks the presenter
            // with argument 1 instead of opening the record screen.
            if (expectIntakeCal == 0 || recordId == 0.toLong()) {
                presenter?.getTotalCalAndPerDayRecordId(1)
            } else {
                showDietRecordDialog()
            }
        }
    }

    /**
     * 获取的dayRecordId
     */
    fun recordId(recordId: Long) {
        this.recordId = recordId
    }

    fun setExpectIntakeCal(expectIntakeCal: Int) {
        // A zero is ignored: with a current target of 1800, setExpectIntakeCal(0) keeps 1800 but
        // still redraws.
        if (expectIntakeCal != 0) {
            this.expectIntakeCal = expectIntakeCal
        }

        invalidate()
        setShowData()
    }

    fun setColor() {
        sportDietIv.setImageResource(R.drawable.measure_diet)
        lightColor = resources.getColor(R.color.diet_button_bg)
        deepColor = resources.getColor(R.color.diet_button_text_color)
        startRecordBtn.setSolidColorTextColor(lightColor, deepColor, 0f)
        lookRecordBtn.setStrokeColorTextColor(deepColor, deepColor, 0f)
        continueRecordBtn.setSolidColorTextColor(lightColor, deepColor, 0f)
        setShowData()
    }

    fun setModel(model: MeasureSportOrDietRecordModel) {
        // The model's totalCalorie replaces the running total, while a zero standardIntake leaves
        // the target unchanged.
        recordFlag = model.recordFlag
        actualIntakeCal = model.totalCalorie
        if (model.standardIntake != 0) {
            expectIntakeCal = model.standardIntake
        }
        invalidate()
        setShowData()
    }

    fun addCalorie(calorieValue: Int) {
        ToastMaker.show(context, "记录添加成功")
        // A zero value still shows the toast but changes no state.
        if (calorieValue != 0) {
            recordFlag = 1
            // Runs before actualIntakeCal grows. With 500 recorded and 300 added, the bar is first
            // set to 500 of the target, then bar.addCalorieValue adds 300, and the field becomes
            // 800.
            setShowData()
            bar.addCalorieValue(calorieValue.toFloat())
            actualIntakeCal += calorieValue
            invalidate()
        }
    }

    fun setPresenterAndView(iMeasureMasterView: IMeasureMasterView, presenter: MeasureMasterPresenterImpl) {
        this.measureMasterView = iMeasureMasterView
        this.presenter = presenter
    }

    fun setShowData() {
        // Only the value 1 shows the recorded layout; any other flag falls back to the prompt
        // layout.
        if (recordFlag == 1) {
            titleTv.setText("今日饮食记录")
            titleTipTv.setText("您今天理想摄入的热量是" + expectIntakeCal + "kcal")
            startRecordBtn.setVisibility(View.GONE)
            lookRecordBtn.setVisibility(View.VISIBLE)
            continueRecordBtn.setVisibility(View.VISIBLE)
            progressBarRly.setVisibility(View.VISIBLE)
            // Type 1 and the colours from setColor must be set before the values, because
            // calorieValue is called on the same bar right after.
            bar.setType(1).setColor(lightColor, deepColor)
            bar.calorieValue(actualIntakeCal.toFloat(), expectIntakeCal.toFloat())
        } else {
            titleTv.setText("记录一下您今天的饮食吧!")
            titleTipTv.setText("健康从饮食开始!")
            startRecordBtn.setVisibility(View.VISIBLE)
            progressBarRly.setVisibility(View.GONE)
            lookRecordBtn.setVisibility(View.GONE)
            continueRecordBtn.setVisibility(View.GONE)
        }
    }

    /**
     * 弹出饮食记录界面

     */
    fun showDietRecordDialog() {
        // Opens the record screen with the current recordId and the fixed arguments -1 and 0.
        context.startActivity(MeasureDietRecordActivity.getCallIntent(context, recordId, -1, 0))
    }
}

/*
 * Shows a daily step goal on a disabled circular seek bar and converts it into walking time,
 * running time and an estimated calorie figure. initData loads the last locally measured data and
 * asks the presenter for the stored goal; the presenter answers through rendSportGoal, which fills
 * the views and places the seek bar. The seek bar works in hundreds of steps, so its value times
 * 100 is the step count. Goals are written to the config preferences under "sp_key_goal_step", and
 * a touch release also passes the new goal to the presenter. The lateinit views exist only after
 * initView has built the layout.
 */
package com.torravel.health.wristband.view.activity

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.viewId
import com.torravel.health.measure.bizcase.GetMeasureDataCase
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.wristband.result.SportGoalResult
import com.torravel.health.wristband.view.presenter.SportGoalPresenter
import com.torravel.health.wristband.view.presenter.SportGoalView
import com.torravel.health.wristband.view.widget.HoloCircleSeekBar
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SportGoalActivity : KotlinActivityWithPresenter<SportGoalPresenter, SportGoalView>(), SportGoalView {
    override val presenter: SportGoalPresenter = SportGoalPresenter(this)
    /**
     * Last accepted seek bar value, in hundreds of steps. onProgressChanged measures jumps against
     * it, and onStartTrackingTouch snaps back to it.
     */
    private var oldsign = 0
    /**
     * Step goal last sent on a touch release. It starts at 0 and rendSportGoal does not set it, so
     * the first release with a nonzero value is always sent and saved.
     */
    private var progressIv = 0
    /**
     * Last locally measured data. When it is null, showView uses the time-based calorie formula
     * instead of the weight-based one.
     */
    var model:MeasuredDataModel?=null
    var getMeasureDataCase =
            GetMeasureDataCase
    internal var spHelper = SpHelper.getInstance()
    lateinit var kaclTv: TextView
    lateinit var walkTv: TextView
    lateinit var runTv: TextView
    lateinit var myHoloCircleSeekBar: HoloCircleSeekBar
    override fun initView() {
        verticalLayout {
            backgroundColor = Color.parseColor("#F4F4F4")
            titleBar {
                captionText = "运动目标"
            }

            relativeLayout {
                backgroundColor = Color.WHITE
                // With the times-100 scale used elsewhere, max 200 and value 100 stand for 20000
                // and 10000 steps until rendSportGoal sets the stored goal.
                val param = myHoloCircleSeekBar {
                    setEnabled(false)
                    max = 200
                    setValue(100f)
                    pointerColor = themeColor
                    pointerHaloColor = themeColor
                    setWheelColor(Color.parseColor("#F4F4F4"))
                    wheelUnactiveColor = themeColor

                    setTextColor(themeColor)
                    textSize = 40
                }.lparams(dip(200)) {
                    centerHorizontally()
                    topMargin = dip(20)
                    bottomMargin=dip(20)
                }
                myHoloCircleSeekBar = param
                // The top margin of 135 inside the 200dp wheel places the calorie text over the
                // lower part of the circle.
                kaclTv = textView()
                        .lparams {
                            topMargin = dip(135)
                            centerHorizontally()
                        }

            }



            textView {
                text="相当于"


            }.lparams {
                gravity=Gravity.CENTER_HORIZONTAL
                topMargin=dip(10)
            }

            verticalLayout {
                backgroundResource=R.drawable.wrist_band_bg_white


                    relativeLayout {
                        imageView {
                            id= viewId()
                            imageResource=R.drawable.wrist_band_walk
                        }.lparams(dip(40), dip(40)){
                            marginStart=dip(20)
                            centerVertically()
                        }
                        textView {
                            text="步行"

                        }.lparams(){
                            marginStart=dip(80)
                            centerVertically()
                        }
                        // Filled by showView with the walking time for the current goal; runTv
                        // below gets the running time the same way.
                        walkTv = textView{



                        }.lparams(){
                            alignParentEnd()
                            marginEnd=dip(20)
                            centerVertically()
                        }

                    }.lparams(matchParent, dip(50))


                view { backgroundColor= Color.parseColor("#E6E6E6") }.lparams(matchParent, dip(1)) {
                    topMargin = dip(5)
                    marginStart=dip(10)
                    marginEnd=dip(10)
                }

                relativeLayout {
                    imageView {
                        id=viewId()
                        imageResource=R.drawable.wrist_band_run
                    }.lparams(dip(40), dip(40)){
                        marginStart=dip(20)
                        centerVertically()
                    }
                    textView {
                        text="跑步"

                    }.lparams(){
                        marginStart=dip(80)
                        centerVertically()
                    }
                    runTv = textView{


                    }.lparams(){
                        alignParentEnd()
                        marginEnd=dip(20)
                        centerVertically()
                    }
                }.lparams(matchParent, dip(50))
                {
                    topMargin=dip(5)
                }

            }.lparams{
                topMargin=dip(10)
                marginEnd=dip(10)
                marginStart=dip(10)
            }
        }

    }


    override fun initData() {
        UmengUtils.onEvent(this, "set_sport_goal")
        model = getMeasureDataCase.getLastMeasuredDataFromLocal()
        presenter.getSportGoal()
        myHoloCircleSeekBar.setEnabled(false)


        myHoloCircleSeekBar.setOnSeekBarChangeListener(object : HoloCircleSeekBar.OnCircleSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HoloCircleSeekBar) {
                // Resets the seek bar to the last accepted value when a touch starts, so a drag
                // continues from that point.
                seekBar.setValue(oldsign.toFloat())
            }

            override fun onStopTrackingTouch(seekBar: HoloCircleSeekBar) {
                // Converts hundreds to steps, e.g. 85.0 gives 8500. toInt drops any fraction, so
                // 85.37 gives 8537.
                var i:Int=(myHoloCircleSeekBar.getValue()*100).toInt()
                // A release on the same goal as the previous one makes no presenter call and no
                // preference write.
                if(progressIv == i){
                    return
                }
                presenter.setSportGoal(i)
                progressIv = i;

                val editor = spHelper.getConfigEditor()
                editor.putInt("sp_key_goal_step", i)
                editor.commit()
                saveSportGoal(i);
            }

            override fun onProgressChanged(seekBar: HoloCircleSeekBar, progress: Int, fromUser: Boolean) {
                // Reject jumps of more than 10 away from the last accepted value
                if (progress > oldsign + 10 || progress < oldsign - 10) {
                    // Rejected jumps snap back. With oldsign 50, a progress of 65 is refused while
                    // 58 is accepted and becomes the new oldsign.
                    seekBar.setValue(oldsign.toFloat())
                    return
                }
                seekBar.setValue(progress.toFloat())
                oldsign = progress
                // progress is in hundreds, so 58 is shown as 5800 steps.
                showView(progress*100)
            }
        })

    }


    /**
     * Walk and run times come from integer division by 90 and 130 steps. For 9000 steps that gives
     * 100 and 69. Without a model, kcal is 100*60*0.02 = 120. With a weight of 60, kcal is
     * 60*9000*0.0005215 = 281.61, truncated to 281.
     */
    fun showView(steps: Int) {
        val walkStep = 90
        val runStep = 130
        var walkTime = steps/walkStep;
        var runTime = steps/runStep;

        var kcal: Int
        if(model == null){
            kcal = (walkTime*60*0.02).toInt()
        }else {
            kcal = (model!!.weight*steps*0.0005215).toInt()
        }
        walkTv.text=DateUtils.getSportTime(walkTime)
        runTv.text=DateUtils.getSportTime(runTime)
        kaclTv.text="约消耗 ${kcal} kcal"
    }

    override fun rendSportGoal(t: SportGoalResult) {
        // Integer.parseInt throws NumberFormatException if the goal string is not a plain integer.
        showView((Integer.parseInt(t.goal)));
        // For a goal of 8000 steps, oldsign becomes 80 and the seek bar is set to 80.0, which
        // keeps the jump check and the display in step.
        oldsign = Integer.parseInt(t.goal) / 100;
        myHoloCircleSeekBar.setValue(Integer.parseInt(t.goal).toFloat()/100);
        // Writes the goal the presenter returned back to the config preferences.
        saveSportGoal(Integer.parseInt(t.goal));
    }


    /**
     * Stores the goal in steps under the same key that onStopTrackingTouch writes directly.
     */
    fun saveSportGoal(goal: Int) {

        val editor = spHelper.getConfigEditor()
        editor.putInt("sp_key_goal_step", goal)
        editor.commit()
    }



    override fun onDestroy() {
        super.onDestroy()

    }
}

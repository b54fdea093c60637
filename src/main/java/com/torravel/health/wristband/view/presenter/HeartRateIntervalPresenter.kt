/*
 * Builds the five heart rate zone descriptions from a custom maximum heart rate and saves that
 * maximum. Both values come from the wristband preferences through SpHelper. On initData the zones
 * are computed from defineMax, their lower bounds are written into the wristband editor, and the
 * list goes to the view via rendDes. saveDefineMax commits the new maximum and enabled flag. It
 * then either pushes the value to the wristband or asks the view to finish.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.R
import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.wristband.model.HeartDesModel
import com.torravel.health.wristband.util.setWristMaxHeart

class HeartRateIntervalPresenter(view: HeartRateIntervalView) : Presenter<HeartRateIntervalView>(view) {
    val spHelper: SpHelper by lazy { SpHelper.getInstance() }
    /**
     * Read once when the presenter is built, 150 if unset; saveDefineMax writes the store but does
     * not change this field.
     */
    var defineMax: Int = spHelper.getWristbandInt("key_define_heart_rate_interval_value", 150)
    /**
     * Stored enabled flag for the custom interval, false if unset.
     */
    var isOpen = spHelper.getWristbandBoolean("key_define_heart_rate_interval", false)


    override fun initData() {
        val models = getShowModels()
        view.rendDes(models)
    }

    private fun getShowModels(): MutableList<HeartDesModel> {
        val models = mutableListOf<HeartDesModel>()
        val re = view.ctx.resources
        // Each bound is a fraction of defineMax truncated by toInt, e.g. 150 gives 135, 120, 105,
        // 90 and 75.
        val per90 = (defineMax*0.9f).toInt()
        val per80 = (defineMax*0.8f).toInt()
        val per70 = (defineMax*0.7f).toInt()
        val per60 = (defineMax*0.6f).toInt()
        val per50 = (defineMax*0.5f).toInt()
        // The top zone runs up to defineMax itself; each lower zone ends one below the next zone's
        // start, so 150 yields 135～150, 120～134, 105～119, 90～104, 75～89.
        models.add(HeartDesModel(re.getColor(R.color.color_e72900),
                re.getString(R.string.limit_name),
                "$per90～$defineMax",
                re.getString(R.string.limit_des)))
        models.add(HeartDesModel(re.getColor(R.color.color_f7931e),
                re.getString(R.string.anaerobic_endurance_name),
                "$per80～${per90-1}",
                re.getString(R.string.anaerobic_endurance)))
        models.add(HeartDesModel(re.getColor(R.color.color_f7d01d),
                re.getString(R.string.aerobic_endurance_name),
                "$per70～${per80-1}",
                re.getString(R.string.aerobic_endurance)))
        models.add(HeartDesModel(re.getColor(R.color.color_00d953),
                re.getString(R.string.fat_burn_name),
                "$per60～${per70-1}",
                re.getString(R.string.fat_burn)))
        models.add(HeartDesModel(re.getColor(R.color.color_5698ee),
                re.getString(R.string.warm_up_name),
                "$per50～${per60-1}",
                re.getString(R.string.warm_up)))
        // The zone lower bounds are put into the wristband editor under one key per zone.
        spHelper.wristBandEditor.putInt("key_heart_rate_limit",per90)
        spHelper.wristBandEditor.putInt("key_heart_rate_anaerobic",per80)
        spHelper.wristBandEditor.putInt("key_heart_rate_aerobic",per70)
        spHelper.wristBandEditor.putInt("key_heart_rate_fat_burn",per60)
        spHelper.wristBandEditor.putInt("key_heart_rate_warm_up",per50)

        return models
    }
    /**
     * 保存自定义心率上限
     */
    fun saveDefineMax(rateMax:Int,isOpen:Boolean=true){
        val editor = spHelper.wristBandEditor
        editor.putInt("key_define_heart_rate_interval_value",rateMax)
        // Passing isOpen=false clears the stored enabled flag.
        editor.putBoolean("key_define_heart_rate_interval",isOpen)
        // commit writes synchronously, so the stored values are in place before the wristband call
        // or finish below.
        editor.commit()
        if(isOpen){
            view.ctx.setWristMaxHeart(2013,rateMax)
        }else{
            // When disabled, nothing is sent to the wristband and the screen is told to close.
            view.setFinish()
        }
    }
}

/*
 * Corrects the two resistance readings of a scale measurement. The correction runs only when
 * MeasuredFixUtils.enableFix accepts the measurement method, the user's age and the weight. The
 * readings are then passed with the user id to MeasuredFixUtils.fixResistance and read back from
 * curBean. The same bean is returned, changed in place.
 */
package com.torravel.health.measure.resistance

import com.torravel.health.R
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.utils.MeasuredFixUtils
import com.dravanex.scale.config.ResistanceAdjust
import com.dravanex.scale.model.ScaleMeasuredBean

/**
 * 测量数据阻抗修正
 */
class ScaleResistanceAdjust : ResistanceAdjust {

    override fun adjustResistance(bean: ScaleMeasuredBean): ScaleMeasuredBean {
        val measuredData = bean.data
        val user = bean.user
        if (MeasuredFixUtils.enableFix(measuredData.method, user.calcAge(), measuredData.weight)) {
            // hasConfirm is 1 only when the data is marked measured and both resistances are 0.
            // For example, isHasMeasured true with 0 and 0 gives 1, while any nonzero resistance
            // gives 0.
            val hasConfirm = if (measuredData.isHasMeasured && (measuredData.resistance50 == 0) && (measuredData.resistance500 == 0)) 1 else 0
            val curBean = MeasuredFixUtils.buildCurData(measuredData.measureTime, measuredData.resistance50, measuredData.resistance500, hasConfirm)
            LogUtils.saveBleLog(TAG, "curBean--调整之前:$curBean")
            MeasuredFixUtils.fixResistance(user.userId.toLong(), curBean)
            LogUtils.saveBleLog(TAG, "curBean--调整之后:$curBean")
            // A nonzero alertFlag sets resistanceState to -1 and keeps the original resistances;
            // otherwise the corrected res and secRes replace them.
            if (curBean.alertFlag != 0) {
                measuredData.resistanceState = -1
            } else {
                measuredData.resistance50 = curBean.res
                measuredData.resistance500 = curBean.secRes
            }
        }
        return bean
    }

    companion object {
        const val TAG = "ScaleResistanceAdjust"
    }

}

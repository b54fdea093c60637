/*
 * Holds a single process-wide, nullable MeasureDataListener that callers assign and read.
 */
package com.torravel.health.measure

import com.torravel.foreign.measure.listener.MeasureDataListener

object MeasureDataManager {

    var mMeasureDataListener: MeasureDataListener? = null


}

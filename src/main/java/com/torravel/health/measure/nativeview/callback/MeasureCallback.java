/*
 * Callbacks reporting a measurement's DeviceInfo result, a stop, or an error.
 */
package com.torravel.health.measure.nativeview.callback;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.measure.model.DeviceInfo;

public interface MeasureCallback extends NavigableView{
    void onMeasured(DeviceInfo deviceInfo);
    void onStop();
    void onError();
}

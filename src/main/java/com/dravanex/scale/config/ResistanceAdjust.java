/*
 * Receives a measured bean and returns the bean to use in its place.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleMeasuredBean;

/**
 * 接入方对测量阻抗的修正
 */
public interface ResistanceAdjust {
    ScaleMeasuredBean adjustResistance(ScaleMeasuredBean bean);
}

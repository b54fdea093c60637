/*
 * Defines a single public string constant shared with other classes.
 */
package com.torravel.health.measure.nativeview.util;

public class WifiConstant {

    public static final String IS_5GHZ = "This_is_a_5G_band";     // 是否为5G频段

}

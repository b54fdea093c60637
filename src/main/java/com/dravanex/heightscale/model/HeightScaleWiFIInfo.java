package com.dravanex.heightscale.model;

import com.dravanex.scale.model.WSPWiFIInfo;

/**
 * 身高秤配网信息: the same network settings as the WSP scale's (WiFi name and password, data server
 * and firmware upgrade addresses, encryption key).
 */
public class HeightScaleWiFIInfo extends WSPWiFIInfo {
}

package com.dravanex.scale.wsp.ble;

import com.dravanex.scale.model.WspCmd;

/**
 * 向 WSP 秤发送命令 (排队依次写入)
 */
public interface AddWSPCmd {
    void addWspCmd(WspCmd wspCmd);
}

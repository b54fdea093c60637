/*
 * Single-method callback through which code hands over a raw command byte array to be sent.
 */
package com.dravanex.heightscale.ble;

/**
 * 向身高秤发送命令 (排队依次写入)
 */
public interface AddCmd {
    void addCmd(byte[] cmd);
}

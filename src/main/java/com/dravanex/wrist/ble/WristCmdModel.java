/*
 * Pairs a command's bytes with its routing type so WristBleManager can queue it and later write
 * it; both setters return this for chaining.
 */
package com.dravanex.wrist.ble;

/**
 * 命令消息实体
 */

public class WristCmdModel {
    // cmd type (普通，心率，OTA)
    private int cmdType;
    private byte[] cmd;

    public int getCmdType() {
        return cmdType;
    }

    public WristCmdModel setCmdType(int cmdType) {
        this.cmdType = cmdType;
        return this;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public WristCmdModel setCmd(byte[] cmd) {
        this.cmd = cmd;
        return this;
    }
}

/*
 * A mutable holder with no checks: uuid and data stay null and userIndex is 0 until set, so a
 * command tied to no user must have -1 set explicitly, and setData keeps the very array passed in.
 */
package com.dravanex.scale.model;

/**
 * 一条待写入 WSP 秤的命令: 特征值 UUID, 数据, 秤端用户序号 (-1 表示与用户无关)
 */
public class WspCmd {
    private String uuid;
    private byte[] data;
    private int userIndex;

    public WspCmd() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }
}

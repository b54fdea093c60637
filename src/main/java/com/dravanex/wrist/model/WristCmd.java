/*
 * Holds one outgoing command's bytes together with what came back for it. Flags mark whether a
 * reply is expected and whether clearing is needed, and three ints place the command within a
 * group of commands. The arrays are stored and returned by reference, so changes a caller makes
 * after setCmd or setResponse show through the getters.
 */
package com.dravanex.wrist.model;

import java.util.Arrays;

public class WristCmd {
    private byte[] cmd;

    /**
     * Both default to false, so unless set a command expects a reply and needs no clearing.
     */
    private boolean noResponse;
    private boolean needClear;

    private int groupIndex; // 第几个cmd
    private int cmdGroupType; // 一组命令的类型
    private int cmdType; // 具体命令类型

    private byte[] response;
    private byte[] lastResponse; // 最后一个响应

    private String uuid;

    public WristCmd() {
    }

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    public void setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    public byte[] getLastResponse() {
        return lastResponse;
    }

    public void setLastResponse(byte[] lastResponse) {
        this.lastResponse = lastResponse;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public int getCmdGroupType() {
        return cmdGroupType;
    }

    public void setCmdGroupType(int cmdGroupType) {
        this.cmdGroupType = cmdGroupType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // The command bytes are printed under the label mLastCmd and groupIndex is left out; a
        // null array prints as "null".
        return "WristCmd{" +
                "mLastCmd=" + Arrays.toString(cmd) +
                ", noResponse=" + noResponse +
                ", needClear=" + needClear +
                ", cmdGroupType=" + cmdGroupType +
                ", cmdType=" + cmdType +
                ", response=" + Arrays.toString(response) +
                ", lastResponse=" + Arrays.toString(lastResponse) +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}

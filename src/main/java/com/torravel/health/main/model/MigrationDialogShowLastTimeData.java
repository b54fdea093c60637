/*
 * Plain holder that pairs a dialog type code with a long timestamp, exposed both as public fields
 * and through getters and setters.
 */
package com.torravel.health.main.model;

public class MigrationDialogShowLastTimeData {
    /**
     * 对话框显示类型
     */
    public int type;
    /**
     * 当前时间戳
     */
    public long timesamp;

    public void setTimesamp(long timesamp) {
        this.timesamp = timesamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTimesamp() {
        return timesamp;
    }
}

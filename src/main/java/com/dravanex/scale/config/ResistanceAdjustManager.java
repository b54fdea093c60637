/*
 * Holds one resistance adjustment in an eagerly created process-wide instance. It is null until
 * set, and passing null removes it.
 */
package com.dravanex.scale.config;

/**
 * 保存接入方设置的阻抗修正; 未设置时测量数据不做修正
 */
public class ResistanceAdjustManager {
    private static final ResistanceAdjustManager instance = new ResistanceAdjustManager();

    private ResistanceAdjust adjustAdapter;

    private ResistanceAdjustManager() {
    }

    public static ResistanceAdjustManager getInstance() {
        return instance;
    }

    public ResistanceAdjust getAdjustAdapter() {
        return adjustAdapter;
    }

    public void setAdjustAdapter(ResistanceAdjust adjustAdapter) {
        this.adjustAdapter = adjustAdapter;
    }
}

/*
 * Holds a single log listener in an eagerly created process-wide instance. The getter returns null
 * until a listener is set, and setting a new listener or null replaces the previous one.
 */
package com.dravanex.qnble.utils;

/**
 * 保存接入方设置的日志回调, 未设置时为 null
 */
public class QNExternalLogManager {
    private static final QNExternalLogManager instance = new QNExternalLogManager();

    private QNExternalLogListener qnExternalLogListener;

    private QNExternalLogManager() {
    }

    public static QNExternalLogManager getInstance() {
        return instance;
    }

    public QNExternalLogListener getQnExternalLogListener() {
        return qnExternalLogListener;
    }

    public void setQnExternalLogListener(QNExternalLogListener listener) {
        this.qnExternalLogListener = listener;
    }
}

package com.dravanex.qnble.utils;

/**
 * 接入方接收 SDK 日志的回调; 设置后日志交给它, 不再写文件
 */
public interface QNExternalLogListener {
    void onExternalLog(String log);
}

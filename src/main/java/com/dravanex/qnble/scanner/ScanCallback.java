package com.dravanex.qnble.scanner;

/**
 * 扫描结果回调, 在扫描管理器的 Handler 线程上调用
 */
public interface ScanCallback {
    void onScan(ScanResult result);
}

package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;

/**
 * 厨房秤的测量回调
 */
public interface FoodMeasureCallback extends MeasureCallback {

    /**
     * 厨房秤的一帧称量数据; 参数的含义依次由各解码器给出 (状态位, 重量, 单位或版本, 扫描结果, 重量基数)
     */
    void getFoodScaleData(boolean flag1, boolean flag2, boolean flag3, double weight, int value,
                          boolean flag4, ScanResult result, double weightRadio);

    /**
     * 扫描到一台厨房秤
     */
    void onScanScale(ScanResult result);
}

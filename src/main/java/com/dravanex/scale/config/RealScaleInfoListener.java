package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleInfo;

/**
 * 秤信息 (单位, 版本等) 变化时回调
 */
public interface RealScaleInfoListener {
    void onScaleInfo(ScaleInfo scaleInfo);
}

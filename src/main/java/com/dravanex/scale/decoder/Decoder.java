package com.dravanex.scale.decoder;

import java.util.UUID;

/**
 * 解析秤发来的一帧数据
 */
public interface Decoder {
    /**
     * @param uuid the characteristic the frame came from, or null for advertising data
     * @param data the raw frame
     */
    void decodeData(UUID uuid, byte[] data);
}

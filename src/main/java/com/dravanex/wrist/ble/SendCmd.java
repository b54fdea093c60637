package com.dravanex.wrist.ble;

/**
 * 手环数据发送接口
 */

public interface SendCmd {
    /**
     * @param data 需要发送的数据
     * @param uuid 需要发送的uuid
     * @return 是否发送成功或已放入队列
     */
    public boolean send(byte[] data, String uuid);
}

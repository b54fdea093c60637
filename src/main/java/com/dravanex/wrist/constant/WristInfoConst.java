/*
 * Fixed wristband parameters: the advertised name, the service and characteristic UUID strings
 * that WristBleManager looks up, message reminder type codes, command group index values, and
 * timings in milliseconds.
 */
package com.dravanex.wrist.constant;

/**
 * 手环基础信息
 */

public interface WristInfoConst {
    String WRIST_BLE_NAME = "QN-Band";
    /**
     * All UUIDs here are lowercase strings. WristBleManager.send routes with String.equals, so a
     * caller must pass exactly these forms, or any non-empty uuid is sent as OTA.
     */
    String UUID_WRIST_SERVICE = "00000af0-0000-1000-8000-00805f9b34fb";//Wrist ble service

    String UUID_CHARACTERISTIC_NORMAL_WRITE = "00000af6-0000-1000-8000-00805f9b34fb";// Normal CMDs' write characteristic
    String UUID_CHARACTERISTIC_HEALTH_WRITE = "00000af1-0000-1000-8000-00805f9b34fb";// Health CMD write characteristic

    String UUID_CHARACTERISTIC_NORMAL_NOTIFY = "00000af7-0000-1000-8000-00805f9b34fb";// Normal CMDs' notify characteristic
    String UUID_CHARACTERISTIC_HEALTH_NOTIFY = "00000af2-0000-1000-8000-00805f9b34fb";// Health CMD notify characteristic

    //--- start of OTA
    // OTA service
    String UUID_WRIST_SERVICE_OTA_NEW = "0000ff00-0000-1000-8000-00805f9b34fb";

    // ota read/write characteristic UUID
    String UUID_WRIST_CHARACTERISTIC_OTA_NEW = "0000ff01-0000-1000-8000-00805f9b34fb";
    //--- end of OTA

    long WRIST_SCAN_TIME = 10 * 1000;

    // 消息提醒类型
    int MSG_TYPE_MSG = 0x01;
    /**
     * Reminder types run consecutively from 0x01 to 0x10 with no gaps.
     */
    int MSG_TYPE_MISSED_CALLS = 0x02;
    int MSG_TYPE_WX = 0x03;
    int MSG_TYPE_QQ = 0x04;
    int MSG_WILL_GO = 0x05;
    int MSG_TYPE_FACEBOOK = 0X06;
    int MSG_TYPE_TWITTER = 0x07;
    int MSG_TYPE_WHATSAPP = 0x08;
    int MSG_TYPE_MESSENGER = 0x09;
    int MSG_TYPE_INSTAGRAM = 0x0A;
    int MSG_TYPE_LINKEDIN = 0x0B;
    int MSG_TYPE_LINE = 0x0C;
    int MSG_TYPE_SKYPE = 0x0D;
    int MSG_TYPE_SLACK = 0x0E;
    int MSG_TYPE_GMAIL = 0x0F;
    int MSG_TYPE_YAHOO = 0x10;
    String EXTRA_CMD_GROUP_INDEX = "extra_cmd_group_index";
    //发送命令分组索引
    int CMD_INDEX_GROUP_UNIQUE = 0x0A;
    /**
     * The group index values are 0x0A, 0x0B, 0x0D and 0x14 to 0x17, with no value in between.
     */
    int CMD_INDEX_GROUP_FIRST = 0x0B;
    int CMD_INDEX_GROUP_END = 0x0D;
    int CMD_INDEX_GROUP_MIDDLE_SELF_UNIQUE = 0x14;
    int CMD_INDEX_GROUP_MIDDLE_SELF_FIRST = 0x15;
    int CMD_INDEX_GROUP_MIDDLE_SELF_MIDDLE = 0x16;
    int CMD_INDEX_GROUP_MIDDLE_SELF_END = 0x17;


    /**
     * 5000 ms is ten times NO_RESPONSE_TIME.
     */
    long WRIST_RESPONSE_TIME = 5000;//等待手环响应的时间

    long NO_RESPONSE_TIME = 500L;//无数据响应的等待时间

    long WRIST_SYNC_PERIOD_TIME = 20 * 1000;//定时同步周期20s
}

/*
 * Action and extra key strings for command, Bluetooth, wristband and decoded-data state, plus
 * numeric codes for command states, errors and wristband events.
 */
package com.dravanex.wrist.constant;

/**
 * 手环状态
 */

public interface WristStateConst {

    String ACTION_CMD_STATE = "action_cmd_state";
    String EXTRA_CMD_STATE_TYPE = "extra_cmd_state_type";
    String EXTRA_CMD_STATE_ISSUC = "extra_cmd_state_issuc";
    String ACTION_BLE_STATE = "action_ble_state";
    String EXTRA_BLE_STATE = "extra_ble_state";
    String ACTION_WRIST_STATE = "action_wrist_state";
    String EXTRA_WRIST_STATE = "extra_wrist_state";
    String ACTION_DECODE_DATA = "action_decode_data";
    String EXTRA_DECODE_DATA = "extra_decode_data";


    // 命令状态
    int CMD_RECEIVE_OUT_STATE = -0x01;
    /**
     * CMD_RECEIVE_OUT_STATE is the only negative state; the others run from 1 to 3.
     */
    int CMD_START_STATE = 0x01;
    int CMD_END_STATE = 0x02;//这里是超时等错误的情况
    int CMD_COMPLETED_STATE = 0x03;

    // 错误码
    int ERROR_BLE_CLOSE = 200;
    int ERROR_ADAPTER_NULL = 201;
    int ERROR_SEARCH_TIME_OUT = 202;
    int ERROR_CONNECT_TIME_OUT = 203;

    /**
     * The error codes run from 200 to 206, and 204 is not defined here.
     */
    int ERROR_ARGUMENT = 205;
    int ERROR_NO_CONNECTED = 206;

    // 手环的事件：开始搜索，停止搜索，已准备好，OTA升级
    int STATE_BLE_START_SEARCH = 0x07;
    /**
     * The event codes 0x07 to 0x0A overlap neither the command state codes nor the error codes.
     */
    int STATE_BLE_STOP_SEARCH = 0x08;
    int STATE_BLE_HAS_READY = 0x09;
    int STATE_BLE_WRIST_DFU = 0x0A;

}

/*
 * String keys for OTA upgrade: four actions, the upgrade data and type keys, three type values for
 * the firmware write start, progress and finish steps, and progress as text and as an int. Each
 * value is the same as its constant's name.
 */
package com.dravanex.wrist.constant;

/**
 * 手环OTA升级相关常量
 */

public interface WristOTAConst {

    String ACTION_OTA_START = "ACTION_OTA_START";
    String ACTION_OTA_UPGRADE = "ACTION_OTA_UPGRADE";
    String ACTION_OTA_COMPLETE = "ACTION_OTA_COMPLETE";
    String ACTION_OTA_PROGRESS = "ACTION_OTA_PROGRESS";


    String EXTRA_OTA_UPGRADE_DATA = "EXTRA_OTA_UPGRADE_DATA";
    String EXTRA_OTA_UPGRADE_TYPE = "EXTRA_OTA_UPGRADE_TYPE";
    String EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START = "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START";
    String EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS = "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS";
    String EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_FINISH = "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_FINISH";

    // 进度相关
    String EXTRA_OTA_PROGRESS_STRING = "EXTRA_OTA_PROGRESS_STRING";
    String EXTRA_OTA_PROGRESS_INT = "EXTRA_OTA_PROGRESS_INT";


}

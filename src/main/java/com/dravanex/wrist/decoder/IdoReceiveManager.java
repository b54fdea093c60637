/*
 * Turns the wrist device's notification packets into Parcelable response objects and publishes
 * them to the rest of the app as in-process local broadcasts. decode routes each packet on its
 * first byte, the command group, and then on its second byte, the subcommand; most branches read
 * fixed byte offsets, fill one model object and broadcast it tagged with a command-type constant.
 * Health sync spans several packets and shares state with the send manager. A 0x08/0x01 summary
 * packet takes one pending request from sendManager.syncType and queues per-day fetch commands on
 * sendManager, then 0x08 detail packets accumulate in decodeHelper. The accumulated records go out
 * on a 0x08/0x02 packet or on the timeout and send-failure callbacks, tagged with the group type
 * of mLastCmd.
 */
package com.dravanex.wrist.decoder;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristStateConst;
import com.dravanex.wrist.listener.SyncHealthDataListener;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.model.WristInfo;
import com.dravanex.wrist.model.response.BaseResponseData;
import com.dravanex.wrist.model.response.BindPhoneInfo;
import com.dravanex.wrist.model.response.NoBindInfoData;
import com.dravanex.wrist.model.response.WristBindStatusData;
import com.dravanex.wrist.model.response.WristCancelBindResult;
import com.dravanex.wrist.model.response.WristMac;
import com.dravanex.wrist.model.response.WristRealData;
import com.dravanex.wrist.model.response.WristSportData;
import com.dravanex.wrist.model.response.WristSportStatusData;
import com.dravanex.wrist.model.response.WristSupportFunctionData;
import com.dravanex.wrist.model.response.WristUnbindResult;
import com.dravanex.wrist.utils.AndroidUUIDUitls;
import com.dravanex.wrist.utils.ConvertUtils;
import com.dravanex.wrist.utils.HealthCmdUtils;
import com.dravanex.wrist.utils.OTAUpgradeCmdUtils;
import com.dravanex.wrist.utils.SyncDataManager;
import com.dravanex.wrist.utils.SyncHealthListenerUtils;
import com.dravanex.wrist.utils.WristInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides decoding, this class is the health-sync listener, so sync timeouts and send failures
 * reach it and flush whatever health records have been collected so far.
 */
public class IdoReceiveManager extends IReceiveManager implements SyncHealthDataListener {
    private static final String TAG = "IdoReceiveManager";
    /**
     * Accumulates decoded health records across the 0x08 detail packets until a flush, and holds
     * the per-round counter that each new summary packet resets.
     */
    private WristDecodeHelper decodeHelper;
    /**
     * Starts false and is set on the first device-info packet; no code in this class clears it, so
     * the ready broadcast goes out at most once per instance.
     */
    private boolean isReady;

    /**
     * @param sendManager 发送命令的管理类，主要用于增加发送命令/发送命令等操作
     */
    public IdoReceiveManager(Context context, IdoSendManager sendManager, WristDecodeHelper decodeHelper) {
        // The base class keeps the context and send manager; decode uses them as mContext and
        // sendManager.
        super(context, sendManager);
        this.decodeHelper = decodeHelper;
        // Registers this instance with the sync-listener singleton, so the syncOutTime and
        // syncSendFail overrides below are called back during health sync.
        SyncHealthListenerUtils.getInstance().setSyncListener(this);
    }

    /**
     * Each branch reads fixed offsets, so the packet must be at least as long as the highest index
     * that branch reads (17 bytes for the sport-end branches, 15 for real-time data). Packets
     * whose group or subcommand match no case are ignored without a broadcast.
     */
    @Override
    protected void decode(byte[] value) {
        // value[0] is a signed byte, so groups at 0x80 or above, such as 0xf1, need the (byte)
        // cast on their case labels to match.
        switch (value[0]) {
            case (byte) 0x02:
                // Capability report: bytes 2, 4, 5 and 6 are flags and byte 7 is a bit mask of
                // sport kinds; byte 3 is not read.
                if (value[1] == (byte) 0xaa) {
                    // A flag byte counts as set only when it equals exactly 0x55; any other value,
                    // including 0x01, reads as false.
                    boolean allDay = value[2] == (byte) 0x55;
                    boolean db = value[4] == (byte) 0x55;
                    boolean bdb = value[5] == (byte) 0x55;
                    // Unlike the 0x55 flags above, the new-OTA flag is set only when byte 6 equals
                    // exactly 1.
                    boolean openOtaStart = value[6] == 1;
                    // Bit 0 of byte 7 is running, then bits 1 to 5 are walk, fitness, ball, swim
                    // and ride. For example 0x05 (binary 000101) sets run and fitness only.
                    boolean run = (value[7] & 1) == 1;
                    // Shift binds tighter than &, so this is (value[7] >> 1) & 1; sign extension
                    // of the byte only affects bits above 7 and cannot change bits 1 to 5.
                    boolean walk = (value[7] >> 1 & 1) == 1;
                    boolean exe = (value[7] >> 2 & 1) == 1;
                    boolean ball = (value[7] >> 3 & 1) == 1;
                    boolean swim = (value[7] >> 4 & 1) == 1;
                    boolean ride = (value[7] >> 5 & 1) == 1;

                    WristSupportFunctionData wristSupportFunctionData = new WristSupportFunctionData();
                    // The mapping is not by position: the byte-4 flag feeds the enable-sport
                    // setter and the byte-2 flag feeds the sport-upload setter.
                    wristSupportFunctionData.setSupportEnableSport(db);
                    wristSupportFunctionData.setSupportSportDataUpload(allDay);
                    wristSupportFunctionData.setSupportUniqueBind(bdb);
                    wristSupportFunctionData.setSupportNewOTA(openOtaStart);
                    wristSupportFunctionData.setSupportRunning(run);
                    wristSupportFunctionData.setSupportWalk(walk);
                    wristSupportFunctionData.setSupportFitness(exe);
                    wristSupportFunctionData.setSupportRide(ride);
                    wristSupportFunctionData.setSupportBall(ball);
                    wristSupportFunctionData.setSupportSwim(swim);
                    sendData(wristSupportFunctionData, WristCmdConst.CMD_TYPE_FETCH_DEVICE_SUPPORT_FUNCTION);
                } else if (value[1] == (byte) 0xa0) {
                    // Real-time totals are read from fixed slices: step count takes 3 bytes at
                    // offset 2, calories 2 at 5, distance 3 at 7, active time 2 at 10, heart rate
                    // 1 at 12 and sleep 2 at 13, so the packet needs at least 15 bytes.
                    long stepCount = ConvertUtils.toRevInt(value, 2, 3);
                    long calories = ConvertUtils.toRevInt(value, 5, 2);
                    long distance = ConvertUtils.toRevInt(value, 7, 3);
                    long time = ConvertUtils.toRevInt(value, 10, 2);
                    long heartRate = ConvertUtils.toRevInt(value, 12, 1);
                    long sleepTime = ConvertUtils.toRevInt(value, 13, 2);

                    WristRealData wristRealData = new WristRealData();

                    wristRealData.setCurStep(stepCount);
                    wristRealData.setCurCalories(calories);
                    wristRealData.setCurDistance(distance);
                    wristRealData.setCurActiveTime(time);
                    wristRealData.setCurHeart(heartRate);
                    wristRealData.setCurSleep(sleepTime);

                    sendData(wristRealData, WristCmdConst.CMD_TYPE_REAL_TIME_DATA);
                } else if (value[1] == (byte) 0x01) {
                    WristInfo wristInfo = new WristInfo();
                    // Each version is built from two bytes, passing the higher-index byte first (3
                    // then 2, 5 then 4).
                    int bleVersion = ConvertUtils.convertInt(value[3], value[2]);
                    int firmwareVersion = ConvertUtils.convertInt(value[5], value[4]);
                    // Masking with 0xff gives an unsigned 0 to 255 instead of a negative int for
                    // bytes above 0x7f. Battery comes from byte 7 and the company code from byte
                    // 6, so their order is swapped relative to the fields.
                    int bateryInfo = value[7] & 0xff;
                    int floatScaleCompany = value[6] & 0xff;
                    int statusCode = value[8] & 0xff;

                    wristInfo.setBleVersion(bleVersion);
                    wristInfo.setFirmwareVersion(firmwareVersion);
                    wristInfo.setBatteryInfo(bateryInfo);
                    wristInfo.setCompanyCode(floatScaleCompany);
                    wristInfo.setCode(statusCode);
                    // Caches the device info in the shared singleton before anything is broadcast,
                    // so code reacting to the broadcasts below can already read it there.
                    WristInfoManager.getInstance().setWristInfo(wristInfo);
                    // The ready state is sent before the info broadcast, so listeners see
                    // readiness first on the first info packet of this instance.
                    if (!isReady) {
                        sendWristState(0, WristStateConst.STATE_BLE_HAS_READY);
                        isReady = true;
                    }
                    sendData(wristInfo, WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO);
                } else if (value[1] == (byte) 0x04) {
                    // Everything after the two header bytes is taken as the address, so the copy
                    // length follows the packet length; a packet of exactly 2 bytes gives an empty
                    // array.
                    byte[] macByte = new byte[value.length - 2];
                    System.arraycopy(value, 2, macByte, 0, macByte.length);
                    String macStr = ConvertUtils.bytesToHexStr(macByte);

                    // After trimming, each space in the hex text becomes a colon, giving a
                    // colon-separated address whenever the hex helper separates bytes with spaces.
                    String macAddr = macStr.trim().replace(" ", ":");
                    QNLogUtils.log(TAG, "macStr:" + macStr + ";" + "mac:" + macAddr);

                    WristMac wristMac = new WristMac();
                    wristMac.setType(2008);
                    wristMac.setMac(macAddr);
                    sendData(wristMac, WristCmdConst.CMD_TYPE_FETCH_DEVICE_MAC);
                }
                break;
            case (byte) 0x04:
                // Cancel-bind reply: only byte 2 equal to 0x01 counts as success; any other value
                // reports failure.
                if (value[1] == (byte) 0x04) {
                    WristCancelBindResult wristCancelBindResult = new WristCancelBindResult();
                    if (value[2] == 0x01) {
                        wristCancelBindResult.setCancleBindSuccess(true);
                    } else {
                        wristCancelBindResult.setCancleBindSuccess(false);
                    }
                    sendData(wristCancelBindResult, WristCmdConst.CMD_TYPE_CANCEL_BIND_WRIST);
                } else if (value[1] == (byte) 0x02) {
                    WristUnbindResult wristUnbindResult = new WristUnbindResult();
                    // The unbind result is judged by packet length alone: 3 bytes or fewer is
                    // success, any longer packet is failure, and the payload bytes are not read.
                    if (value.length > 3) {
                        wristUnbindResult.setUnbindSuccess(false);
                    } else {
                        wristUnbindResult.setUnbindSuccess(true);
                    }
                    sendData(wristUnbindResult, WristCmdConst.CMD_TYPE_UNBIND_DEVICE);
                } else {
                    // The remaining 0x04 subcommands share one bind-status object; when nothing
                    // below matches, it is created but never sent.
                    WristBindStatusData wristBindStatusData = new WristBindStatusData();
                    // Subcommand 0x03 maps byte 2 to a status code: 0x55 gives 101, 0xaa gives 102
                    // and 0x66 gives 103. Any other byte leaves the status at its default, but the
                    // object is still broadcast.
                    if (value[1] == (byte) 0x03) {
                        if (value[2] == (byte) 0x55) {
                            wristBindStatusData.setBindStatus(101);
                            QNLogUtils.logAndWrite("手环被同一用户绑定");
                        } else if (value[2] == (byte) 0x66) {
                            wristBindStatusData.setBindStatus(103);
                            QNLogUtils.logAndWrite("手环被其他用户绑定");
                        } else if (value[2] == (byte) 0xaa) {
                            wristBindStatusData.setBindStatus(102);
                        }
                        sendData(wristBindStatusData, WristCmdConst.CMD_TYPE_BIND_DEVICE);
                    } else if (value[1] == (byte) 0x05) {
                        // Subcommand 0x05: byte 2 of 0x02 or 0x03 is reported as status 104 or
                        // 105. A 0x01 triggers no broadcast; a confirm command is queued back to
                        // the device instead.
                        if (value[2] == 0x02) {
                            wristBindStatusData.setBindStatus(104);
                            sendData(wristBindStatusData, WristCmdConst.CMD_TYPE_BIND_DEVICE);
                        } else if (value[2] == 0x03) {
                            wristBindStatusData.setBindStatus(105);
                            sendData(wristBindStatusData, WristCmdConst.CMD_TYPE_BIND_DEVICE);
                        } else if (value[2] == 0x01) {
                            // The confirm command's payload and expected response are both the two
                            // bytes {4, 6}; the send manager gets it through addCmd like any other
                            // queued command.
                            WristCmd wristCmd = new WristCmd();
                            wristCmd.setUuid("00000af6-0000-1000-8000-00805f9b34fb");
                            wristCmd.setResponse(new byte[]{4, 6});
                            wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_BIND_DEVICE_CONFIRM);
                            wristCmd.setCmdType(WristCmdConst.CMD_TYPE_BIND_DEVICE_CONFIRM);
                            // This second call overwrites the group type set two lines above, so
                            // the queued command carries group type 10 while its command type
                            // stays the bind-confirm constant.
                            wristCmd.setCmdGroupType(10);
                            wristCmd.setCmd(new byte[]{4, 6});
                            sendManager.addCmd(wristCmd);
                        }
                    } else if (value[1] == (byte) 0x06) {
                        // Subcommand 0x06 is reported as status 100 without reading byte 2.
                        wristBindStatusData.setBindStatus(100);
                        sendData(wristBindStatusData, WristCmdConst.CMD_TYPE_BIND_DEVICE);
                    }
                }
                break;
            case (byte) 0x06:
                // Only the exact pair 0x03, 0x01 in bytes 1 and 2 is reported; any other 0x06
                // packet is dropped.
                if (value[1] == 0x03 && value[2] == 0x01) {
                    BaseResponseData baseResponseData = new BaseResponseData();
                    baseResponseData.setType(WristCmdConst.CMD_TYPE_HANG_UP);
                    sendData(baseResponseData, WristCmdConst.CMD_TYPE_HANG_UP);
                }
                break;
            case (byte) 0x07:
                // value[1] is a signed byte; every case label here is below 0x80, so plain int
                // labels match without a cast.
                switch (value[1]) {
                    case 1:
                        BaseResponseData baseResponseData1 = new BaseResponseData();
                        baseResponseData1.setType(WristCmdConst.CMD_TYPE_CAMERA_MODEL);
                        sendData(baseResponseData1, WristCmdConst.CMD_TYPE_CAMERA_MODEL);
                        break;
                    case 2:
                        BaseResponseData baseResponseData2 = new BaseResponseData();
                        // Bytes 3 and 2 are combined, higher index first. The value 0x0f00 is
                        // reported as the find-phone type; any other value is passed on as the raw
                        // type, but still broadcast under the find-phone group.
                        int reivew = ConvertUtils.convertInt(value[3], value[2]);
                        if (reivew == 0x0f00) {
                            baseResponseData2.setType(WristCmdConst.CMD_TYPE_FIND_PHONE);
                        } else {
                            baseResponseData2.setType(reivew);
                        }
                        sendData(baseResponseData2, WristCmdConst.CMD_TYPE_FIND_PHONE);
                        break;
                    //运动状态变化
                    case 0x11:
                    case 0x12:
                    case 0x13:
                    case 0x14:
                    case 0x15:
                    case 0x16:
                    case 0x18: {
                        WristSportStatusData wristSportStatusData = new WristSportStatusData();
                        wristSportStatusData.setSportType(0x17);
                        wristSportStatusData.setSportStatus(value[1] & 0xff);
                        // Byte 2 equal to 0 means the device accepted the change; any nonzero byte
                        // is reported as failure.
                        if (value[2] == 0x00) {
                            wristSportStatusData.setSuccess(true);
                        } else {
                            wristSportStatusData.setSuccess(false);
                        }
                        sendData(wristSportStatusData, WristCmdConst.CMD_TYPE_SPORT_STATUS);
                    }
                    break;
                    //运动结束数据
                    case 0x17: {
                        WristSportData wristSportData = new WristSportData();
                        // Here the sport type is the subcommand itself (0x17), the same value the
                        // status packets of this group report.
                        wristSportData.setSportType(value[1] & 0xff);
                        wristSportData.setStep(ConvertUtils.convertInt(value[4], value[3], value[2]));
                        wristSportData.setCalories(ConvertUtils.convertInt(value[7], value[6], value[5]));
                        wristSportData.setDistance(ConvertUtils.convertInt(value[10], value[9], value[8]));
                        wristSportData.setSportTimeHours(value[11] & 0xff);
                        wristSportData.setSportTimeMinutes(value[12] & 0xff);
                        wristSportData.setSportTimeSeconds(value[13] & 0xff);
                        wristSportData.setMinkmMinutes(value[14] & 0xff);
                        wristSportData.setMinkmSeconds(value[15] & 0xff);
                        wristSportData.setHeartRate(value[16] & 0xff);
                        sendData(wristSportData, WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
                    }
                    break;
                    //运动状态变化
                    case 0x21:
                    case 0x22:
                    case 0x23:
                    case 0x24:
                    case 0x25:
                    case 0x26:
                    case 0x28: {
                        WristSportStatusData wristSportStatusData = new WristSportStatusData();
                        wristSportStatusData.setSportType(0x27);
                        wristSportStatusData.setSportStatus(value[1] & 0xff);
                        // As in every status branch, only a zero in byte 2 counts as success.
                        if (value[2] == 0x00) {
                            wristSportStatusData.setSuccess(true);
                        } else {
                            wristSportStatusData.setSuccess(false);
                        }
                        sendData(wristSportStatusData, WristCmdConst.CMD_TYPE_SPORT_STATUS);
                    }
                    break;
                    //运动结束数据
                    case 0x27: {
                        WristSportData wristSportData = new WristSportData();
                        wristSportData.setSportType(value[1] & 0xff);
                        wristSportData.setStep(ConvertUtils.convertInt(value[4], value[3], value[2]));
                        wristSportData.setCalories(ConvertUtils.convertInt(value[7], value[6], value[5]));
                        wristSportData.setDistance(ConvertUtils.convertInt(value[10], value[9], value[8]));
                        wristSportData.setSportTimeHours(value[11] & 0xff);
                        wristSportData.setSportTimeMinutes(value[12] & 0xff);
                        wristSportData.setSportTimeSeconds(value[13] & 0xff);
                        wristSportData.setMinkmMinutes(value[14] & 0xff);
                        wristSportData.setMinkmSeconds(value[15] & 0xff);
                        wristSportData.setHeartRate(value[16] & 0xff);
                        sendData(wristSportData, WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
                    }
                    break;
                    //运动状态变化
                    case 0x31:
                    case 0x32:
                    case 0x33:
                    case 0x34:
                    case 0x35:
                    case 0x36:
                    case 0x38: {
                        WristSportStatusData wristSportStatusData = new WristSportStatusData();
                        wristSportStatusData.setSportType(0x37);
                        wristSportStatusData.setSportStatus(value[1] & 0xff);
                        if (value[2] == 0x00) {
                            wristSportStatusData.setSuccess(true);
                        } else {
                            wristSportStatusData.setSuccess(false);
                        }
                        sendData(wristSportStatusData, WristCmdConst.CMD_TYPE_SPORT_STATUS);
                    }
                    break;
                    //运动结束数据
                    case 0x37: {
                        WristSportData wristSportData = new WristSportData();
                        wristSportData.setSportType(value[1] & 0xff);
                        wristSportData.setStep(ConvertUtils.convertInt(value[4], value[3], value[2]));
                        wristSportData.setCalories(ConvertUtils.convertInt(value[7], value[6], value[5]));
                        wristSportData.setDistance(ConvertUtils.convertInt(value[10], value[9], value[8]));
                        wristSportData.setSportTimeHours(value[11] & 0xff);
                        wristSportData.setSportTimeMinutes(value[12] & 0xff);
                        wristSportData.setSportTimeSeconds(value[13] & 0xff);
                        wristSportData.setMinkmMinutes(value[14] & 0xff);
                        wristSportData.setMinkmSeconds(value[15] & 0xff);
                        wristSportData.setHeartRate(value[16] & 0xff);
                        sendData(wristSportData, WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
                    }
                    break;
                    //运动状态变化
                    case 0x41:
                    case 0x42:
                    case 0x43:
                    case 0x44:
                    case 0x45:
                    case 0x46:
                    case 0x48: {
                        WristSportStatusData wristSportStatusData = new WristSportStatusData();
                        wristSportStatusData.setSportType(0x47);
                        wristSportStatusData.setSportStatus(value[1] & 0xff);
                        if (value[2] == 0x00) {
                            wristSportStatusData.setSuccess(true);
                        } else {
                            wristSportStatusData.setSuccess(false);
                        }
                        sendData(wristSportStatusData, WristCmdConst.CMD_TYPE_SPORT_STATUS);
                    }
                    break;
                    //运动结束数据
                    case 0x47: {
                        WristSportData wristSportData = new WristSportData();
                        wristSportData.setSportType(value[1] & 0xff);
                        wristSportData.setStep(ConvertUtils.convertInt(value[4], value[3], value[2]));
                        wristSportData.setCalories(ConvertUtils.convertInt(value[7], value[6], value[5]));
                        wristSportData.setDistance(ConvertUtils.convertInt(value[10], value[9], value[8]));
                        wristSportData.setSportTimeHours(value[11] & 0xff);
                        wristSportData.setSportTimeMinutes(value[12] & 0xff);
                        wristSportData.setSportTimeSeconds(value[13] & 0xff);
                        wristSportData.setMinkmMinutes(value[14] & 0xff);
                        wristSportData.setMinkmSeconds(value[15] & 0xff);
                        wristSportData.setHeartRate(value[16] & 0xff);
                        sendData(wristSportData, WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
                    }
                    break;
                    //运动状态变化
                    case 0x51:
                    case 0x52:
                    case 0x53:
                    case 0x54:
                    case 0x55:
                    case 0x56:
                    case 0x58: {
                        WristSportStatusData wristSportStatusData = new WristSportStatusData();
                        wristSportStatusData.setSportType(0x57);
                        wristSportStatusData.setSportStatus(value[1] & 0xff);
                        if (value[2] == 0x00) {
                            wristSportStatusData.setSuccess(true);
                        } else {
                            wristSportStatusData.setSuccess(false);
                        }
                        sendData(wristSportStatusData, WristCmdConst.CMD_TYPE_SPORT_STATUS);
                    }
                    break;
                    //运动结束数据
                    case 0x57: {
                        WristSportData wristSportData = new WristSportData();
                        wristSportData.setSportType(value[1] & 0xff);
                        wristSportData.setStep(ConvertUtils.convertInt(value[4], value[3], value[2]));
                        wristSportData.setCalories(ConvertUtils.convertInt(value[7], value[6], value[5]));
                        wristSportData.setDistance(ConvertUtils.convertInt(value[10], value[9], value[8]));
                        wristSportData.setSportTimeHours(value[11] & 0xff);
                        wristSportData.setSportTimeMinutes(value[12] & 0xff);
                        wristSportData.setSportTimeSeconds(value[13] & 0xff);
                        wristSportData.setMinkmMinutes(value[14] & 0xff);
                        wristSportData.setMinkmSeconds(value[15] & 0xff);
                        wristSportData.setHeartRate(value[16] & 0xff);
                        sendData(wristSportData, WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
                    }
                    break;
                }
                break;
            case (byte) 0x08:
                switch (value[1]) {
                    // Health summary packet. It tells how many days of each kind of data the
                    // device holds and which kinds have data for today, and it decides which fetch
                    // commands get queued for the next pending sync request.
                    case 0x01:
                        // Packets longer than 17 bytes are treated as the new protocol. A shorter
                        // one only supplies the sport, sleep and heart-rate day counts from bytes
                        // 4 to 6, leaving the other counts at 0 and every today flag at true.
                        boolean isOpenNewHealth = value.length > 17;
                        int walkDays = 0;
                        int runDays = 0;
                        int exeDays = 0;
                        int ballDays = 0;
                        int swimDays = 0;
                        boolean hasWalkToday = true;
                        boolean hasRunToday = true;
                        boolean hasExeToday = true;
                        boolean hasBallToday = true;
                        boolean hasSwimToday = true;
                        //运动数据
                        int sportDays = value[4] & 0xff;
                        //睡眠数据
                        boolean hasSlpToday = true;
                        // Day counts are read unsigned, 0 to 255, and each count drives that many
                        // per-day fetch batches below.
                        int slpDays = value[5] & 0xff;
                        //心率数据
                        boolean hasHrToday = true;
                        int hrDays = value[6] & 0xff;
                        // New-protocol layout: walk and running day counts sit in bytes 2 and 3
                        // ahead of the sport count, fitness, ball and swim in bytes 7 to 9, then
                        // one today flag per kind in bytes 10 to 16, where only the value 1 counts
                        // as true.
                        if (isOpenNewHealth) {
                            walkDays = value[2] & 0xff;
                            //跑步数据
                            runDays = value[3] & 0xff;
                            //健身数据
                            exeDays = value[7] & 0xff;
                            //球类数据
                            ballDays = value[8] & 0xff;
                            //游泳数据
                            swimDays = value[9] & 0xff;
                            //行走数据是否有今日
                            hasWalkToday = value[10] == 1;
                            //跑步数据
                            hasRunToday = value[11] == 1;
                            //健身数据
                            hasExeToday = value[12] == 1;
                            //球类数据
                            hasBallToday = value[13] == 1;
                            //游泳数据
                            hasSwimToday = value[14] == 1;
                            //睡眠数据
                            hasSlpToday = value[15] == 1;
                            //心率数据
                            hasHrToday = value[16] == 1;
                        }
                        QNLogUtils.logAndWrite(TAG, "健康数据解析--运动:" + sportDays + "天，睡眠:" + slpDays + "天，心率:" + hrDays + "天，行走:" + walkDays + "天，跑步:" + runDays + "天，健身:" + exeDays + "天，球类：" + ballDays + "天，游泳:" + swimDays
                                + "天，，是否有今日行走数据：" + hasWalkToday + "，是否有今日跑步数据：" + hasRunToday + ",是否有今日健身数据："
                                + hasExeToday + ",是否有今日球类数据：" + hasBallToday + ",是否有今日游泳数据：" + hasSwimToday + ",是否有今日睡眠数据：" + hasSlpToday + ",是否有今日心率数据：" + hasHrToday);
                        // Resets the helper's decode counter so the detail packets that follow
                        // this summary start a new round.
                        decodeHelper.curDecodeNum = 0;
                        // Each summary consumes exactly one pending sync request. With none
                        // pending, the summary is only logged and no commands are queued.
                        if (!sendManager.syncType.isEmpty()) {
                            // The head of the queue is unboxed into an int, and that request type
                            // alone decides which fetch commands are built below.
                            int type = sendManager.syncType.poll();
                            List<WristCmd> cmdList = new ArrayList<>();
                            switch (type) {
                                // This literal is matched here and passed as the end-command type
                                // by buildHealthTodayCmd, so the two must stay equal.
                                case 1004:
                                    buildHealthTodayCmd(isOpenNewHealth, hasSlpToday, hasHrToday, hasRunToday, hasWalkToday, hasExeToday, hasBallToday, hasSwimToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA:
                                    buildHealthHistoryCmd(isOpenNewHealth, sportDays, slpDays, hrDays, walkDays, runDays, exeDays, ballDays, swimDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_ALL_DATA:
                                    buildHealthAllCmd(isOpenNewHealth, hasSlpToday, hasHrToday, hasRunToday, hasWalkToday, hasExeToday, hasBallToday, hasSwimToday
                                            , sportDays, slpDays, hrDays, walkDays, runDays, exeDays, ballDays, swimDays, cmdList);
                                    break;
                                // Today's sport data is always requested: the flag passed is true,
                                // since the summary carries no today flag for plain sport.
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA, true, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA, hasSlpToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA, hasHrToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA, hasRunToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA, hasWalkToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA, hasExeToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA, hasBallToday, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA:
                                    buildHealthTodayCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA, hasSwimToday, cmdList);
                                    break;
                                // History requests fetch one batch per stored day, using the day
                                // count read for that kind.
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA, sportDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA, slpDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA, hrDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA, runDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA, walkDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA, exeDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA, ballDays, cmdList);
                                    break;
                                case WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA:
                                    buildHealthHistoryCmdWithType(isOpenNewHealth, WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA, swimDays, cmdList);
                                    break;
                            }

                            // Commands are queued in list order, so the device is asked kind by
                            // kind and each sync request's end command is queued after its
                            // fetches.
                            for (WristCmd cmd : cmdList) {
                                sendManager.addCmd(cmd);
                            }
                        }
                        break;
                    // Flush point of a sync: everything the helper accumulated is broadcast as one
                    // list, tagged with the group type of the last command sent.
                    case 0x02: {
                        //回调数据
                        ArrayList<? extends Parcelable> wristHealthDatas = decodeHelper.fetchHealthDatas();
                        sendData(wristHealthDatas, mLastCmd.getCmdGroupType());
                        QNLogUtils.logAndWrite("回调数据：" + mLastCmd.getCmdGroupType() + ",datas:" + wristHealthDatas.toString());
                    }
                    break;
                    // Detail packets come in subcommand pairs per kind of data, and each pair goes
                    // to the matching decoder on the helper, which keeps the records until the
                    // next flush.
                    case 0x03:
                    case 0x05:
                        decodeHelper.decodeSportData(value);
                        break;
                    case 0x04:
                    case 0x06:
                        decodeHelper.decodeSleepData(value);
                        break;
                    case 0x07:
                    case 0x08:
                        decodeHelper.decodeHeartData(value);
                        break;
                    case 0x09:
                    case 0x0a:
                        decodeHelper.decodeRunningData(value);
                        break;
                    case 0x19:
                    case 0x1a:
                        decodeHelper.decodeWalkData(value);
                        break;
                    case 0x29:
                    case 0x2a:
                        decodeHelper.decodeFitnessData(value);
                        break;
                    case 0x39:
                    case 0x3a:
                        decodeHelper.decodeBallData(value);
                        break;
                    case 0x49:
                    case 0x4a:
                        decodeHelper.decodeSwimData(value);
                        break;
                }
                break;
            case (byte) 0x09:
                if (value[1] == (byte) 0x01) {
                    // Compares the id stored on the phone for the bound wrist with the id the
                    // device reports, and both go into one broadcast.
                    String wristId = AndroidUUIDUitls.getBindWristId(mContext);
                    // The device's id is every byte after the two-byte header, decoded as text
                    // with the platform's default charset.
                    byte[] temps = new byte[value.length - 2];
                    System.arraycopy(value, 2, temps, 0, temps.length);
                    String lastBindId = new String(temps);

                    QNLogUtils.log(TAG, "curBindId:" + wristId + ";beforeBindId:" + lastBindId);

                    BindPhoneInfo bindPhoneInfo = new BindPhoneInfo();
                    bindPhoneInfo.setType(WristCmdConst.CMD_TYPE_BIND_PHONE);
                    bindPhoneInfo.setCurBindId(wristId);
                    bindPhoneInfo.setLastBindId(lastBindId);
                    sendData(bindPhoneInfo, WristCmdConst.CMD_TYPE_BIND_PHONE);
                }
                break;
            case (byte) 0x0e:
                // Only the 0x06, 0x14 pair starts the firmware-write step; the whole raw packet is
                // forwarded in the broadcast.
                if (value[1] == (byte) 0x06 && value[2] == (byte) 0x14) {
                    OTAUpgradeCmdUtils.sendBroadCast(mContext, "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START", value);
                }
                break;
            case (byte) 0xf1:
                // Requires the fixed header bytes 0x01, 0x55, 0xaa in bytes 1 to 3 before reading
                // the payload.
                if (value[1] == (byte) 0x01 && value[2] == (byte) 0x55 && value[3] == (byte) 0xaa) {
                    // NoBindInfoData
                    NoBindInfoData noBindInfoData = new NoBindInfoData();
                    // Bytes 4 and 5 are passed on as hex text, not parsed into a number.
                    byte[] infoData = {value[4], value[5]};
                    noBindInfoData.setReseponseCmd(ConvertUtils.bytesToHexStr(infoData));
                    sendData(noBindInfoData, WristCmdConst.CMD_TYPE_NO_BIND);
                }
                break;
        }
    }

    /**
     * Wraps a single result in a one-element list, so receivers always read the same list extra
     * whatever the packet type.
     */
    private <T extends Parcelable> void sendData(T parcelable, int cmdGroupType) {
        ArrayList<T> parcelables = new ArrayList<>();
        parcelables.add(parcelable);
        sendData(parcelables, cmdGroupType);
    }

    /**
     * Every decoded result goes out on one local action; receivers tell the results apart by the
     * command-type extra and read the objects from the list extra. Local broadcasts are delivered
     * only inside this app's process.
     */
    private <T extends Parcelable> void sendData(ArrayList<T> wristHealthDatas, int cmdGroupType) {
        Intent wristIntent = new Intent("action_decode_data");
        wristIntent.putExtra("extra_wrist_cmd_type", cmdGroupType);
        wristIntent.putParcelableArrayListExtra("extra_decode_data", wristHealthDatas);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(wristIntent);
    }

    /**
     * Device state changes use a separate action from decoded data, so state listeners need not
     * filter data broadcasts.
     */
    private void sendWristState(int cmdType, int wristState) {
        Intent wristIntent = new Intent();
        wristIntent.setAction("action_wrist_state");
        wristIntent.putExtra("extra_wrist_cmd_type", cmdType);
        wristIntent.putExtra("extra_wrist_state", wristState);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(wristIntent);
    }

    /**
     * Builds the fetch list for a single kind of today's data, appending to cmdList.
     */
    private void buildHealthTodayCmdWithType(boolean isOpenNewHealth, int type, boolean hasTodayData, List<WristCmd> cmdList) {
        QNLogUtils.logAndWrite("buildHealthTodayCmdWithType", "isNewProtocol=" + isOpenNewHealth + ",sportType=" + type + ",isHasDataToday=" + hasTodayData);
        // Under the new protocol the fetch is skipped when the device reports no data for today;
        // the old protocol has no such flag and always fetches one day.
        if (isOpenNewHealth) {
            if (hasTodayData) {
                repeatHealth(1, type, cmdList, false);
            }
        } else {
            repeatHealth(1, type, cmdList, false);
        }
        // The end command is appended even when no fetch was added, so every requested sync still
        // gets a terminating command.
        cmdList.add(HealthCmdUtils.buildHealthEndCmd(type));
    }

    /**
     * Builds dayNum history fetch batches for one kind, then its end command.
     */
    private void buildHealthHistoryCmdWithType(boolean isOpenNewHealth, int type, int dayNum, List<WristCmd> cmdList) {
        if (isOpenNewHealth) {
            repeatHealth(dayNum, type, cmdList, true);
        } else {
            // 旧协议只同步运动、睡眠、心率历史数据
            if (type < 1028) {
                repeatHealth(dayNum, type, cmdList, true);
            }
        }
        // As for today's data, the end command is always appended, even with zero days.
        cmdList.add(HealthCmdUtils.buildHealthEndCmd(type));
    }

    /**
     * Builds today's fetches for every kind in one list, in the order sport, sleep, heart rate,
     * then walk, running, fitness, ball and swim.
     */
    private void buildHealthTodayCmd(boolean isOpenNewHealth, boolean hasSlpToday, boolean hasHrToday, boolean hasRunToday,
                                     boolean hasWalkToday, boolean hasExeToday, boolean hasBallToday, boolean hasSwimToday,
                                     List<WristCmd> cmdList) {
        // New protocol: sport is always fetched, sleep and heart rate only when flagged. For
        // example, with sleep false, heart rate true and the all-data setting off, the list is one
        // sport batch, one heart batch and the end command.
        if (isOpenNewHealth) {
            repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA, cmdList, false);
            if (hasSlpToday) {
                repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA, cmdList, false);
            }
            if (hasHrToday) {
                repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA, cmdList, false);
            }
            // The five extra kinds are fetched only when the shared sync settings ask for all of
            // today's data, and even then only when the device flags data for that kind.
            if (SyncDataManager.getInstance().isSyncTodayAllData()) {
                if (hasWalkToday) {
                    repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA, cmdList, false);
                }
                if (hasRunToday) {
                    repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA, cmdList, false);
                }
                if (hasExeToday) {
                    repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA, cmdList, false);
                }
                if (hasBallToday) {
                    repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA, cmdList, false);
                }
                if (hasSwimToday) {
                    repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA, cmdList, false);
                }
            }
        } else {
            // Old protocol: sport, sleep and heart rate are fetched unconditionally, since short
            // summaries carry no today flags.
            repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA, cmdList, false);
            repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA, cmdList, false);
            repeatHealth(1, WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA, cmdList, false);
        }
        // One shared end command closes the whole batch; it uses the same literal type that decode
        // matched in its switch.
        cmdList.add(HealthCmdUtils.buildHealthEndCmd(1004));
    }


    /**
     * Builds history fetches for all kinds, one batch per stored day. For example, 3 sport days, 2
     * sleep days and 0 heart days give three sport batches, two sleep batches, none for heart rate
     * and then the end command.
     */
    private void buildHealthHistoryCmd(boolean isOpenNewHealth, int sportDays, int slpDays, int hrDays, int walkDays,
                                       int runDays, int exeDays, int ballDays, int swimDays, List<WristCmd> cmdList) {
        if (isOpenNewHealth) {
            repeatHealth(sportDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA, cmdList, true);
            repeatHealth(slpDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA, cmdList, true);
            repeatHealth(hrDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA, cmdList, true);
            // The five extra kinds are added only when the shared settings ask for all history
            // data.
            if (SyncDataManager.getInstance().isSyncHistoryAllData()) {
                repeatHealth(walkDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA, cmdList, true);
                repeatHealth(runDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA, cmdList, true);
                repeatHealth(exeDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA, cmdList, true);
                repeatHealth(ballDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA, cmdList, true);
                repeatHealth(swimDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA, cmdList, true);
            }
        } else {
            repeatHealth(sportDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA, cmdList, true);
            repeatHealth(slpDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA, cmdList, true);
            repeatHealth(hrDays, WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA, cmdList, true);
        }
        // The history end command is appended last, after every kind's fetches.
        cmdList.add(HealthCmdUtils.buildHealthEndCmd(WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA));
    }

    /**
     * A full sync is today's list followed by the history list in the same cmdList, so it carries
     * two end commands, today's first.
     */
    private void buildHealthAllCmd(boolean isOpenNewHealth, boolean hasSlpToday, boolean hasHrToday, boolean hasRunToday,
                                   boolean hasWalkToday, boolean hasExeToday, boolean hasBallToday, boolean hasSwimToday,
                                   int sportDays, int slpDays, int hrDays, int walkDays, int runDays, int exeDays,
                                   int ballDays, int swimDays, List<WristCmd> cmdList) {
        buildHealthTodayCmd(isOpenNewHealth, hasSlpToday, hasHrToday, hasRunToday, hasWalkToday, hasExeToday, hasBallToday, hasSwimToday, cmdList);
        buildHealthHistoryCmd(isOpenNewHealth, sportDays, slpDays, hrDays, walkDays, runDays, exeDays, ballDays, swimDays, cmdList);
    }

    /**
     * Appends dayNum batches of fetch commands of the kind given by type. isHistory is passed to
     * the builder to choose the history or today variant, and zero or negative day counts add
     * nothing.
     */
    private void repeatHealth(int dayNum, int type, List<WristCmd> cmdList, boolean isHistory) {
        QNLogUtils.logAndWrite("repeatHealth", "size=" + dayNum + ",type=" + type + "，isHistory=" + isHistory);
        if (dayNum > 0) {
            // The builder is called once per day, and each call's list is appended in full. For
            // example, dayNum 3 with a sleep type calls buildSleepCmd three times.
            for (int i = 0; i < dayNum; i++) {
                List<WristCmd> wristCmds;
                // Today and history constants of one kind share a builder; only isHistory tells
                // them apart.
                switch (type) {
                    //运动
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA:
                        wristCmds = HealthCmdUtils.buildSportCmd(isHistory);
                        break;
                    //睡眠
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA:
                        wristCmds = HealthCmdUtils.buildSleepCmd(isHistory);
                        break;
                    //心率
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA:
                        wristCmds = HealthCmdUtils.buildHeartCmd(isHistory);
                        break;
                    //跑步
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA:
                        wristCmds = HealthCmdUtils.buildRunningCmd(isHistory);
                        break;
                    //行走
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA:
                        wristCmds = HealthCmdUtils.buildWalkCmd(isHistory);
                        break;
                    //健身
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA:
                        wristCmds = HealthCmdUtils.buildFitnessCmd(isHistory);
                        break;
                    //球类
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA:
                        wristCmds = HealthCmdUtils.buildBallCmd(isHistory);
                        break;
                    //游泳
                    case WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA:
                    case WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA:
                        wristCmds = HealthCmdUtils.buildSwimCmd(isHistory);
                        break;
                    // Any type not listed falls back to the sport builder.
                    default:
                        wristCmds = HealthCmdUtils.buildSportCmd(isHistory);
                        break;
                }
                cmdList.addAll(wristCmds);
            }

        }
    }

    /**
     * On a sync timeout, the records collected so far are broadcast under the last command's group
     * type, so listeners receive partial results rather than waiting.
     */
    @Override
    public void syncOutTime(int id) {
        //回调数据
        sendData(decodeHelper.fetchHealthDatas(), mLastCmd.getCmdGroupType());
    }

    /**
     * A failed send ends the sync the same way as a timeout, by flushing the collected records
     * under the last command's group type.
     */
    @Override
    public void syncSendFail(int cmdType, int errorReason) {
        //回调数据
        sendData(decodeHelper.fetchHealthDatas(), mLastCmd.getCmdGroupType());
    }

}

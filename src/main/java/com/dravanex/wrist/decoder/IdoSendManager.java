/*
 * Builds the byte commands sent to the wrist device for binding, queries, settings, alerts, sport
 * control, firmware update and health-data sync, and passes each one to the inherited addCmd.
 * Almost every method follows the same path: it creates a WristCmd, sets its group type and
 * command type to the same constant, sets group index 10 and an empty uuid, picks a response mode,
 * builds a byte array with a one-byte group code and a one-byte sub-code, logs it as hex, and
 * hands it over. Many payloads come from the model objects' own get...Cmd methods; this class only
 * prepends the two header bytes. Call and message alerts are split into several numbered packets,
 * each carrying its own group index. The sync methods also record each requested type in the
 * shared syncType queue before queuing the start command.
 */
package com.dravanex.wrist.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.ble.SendCmd;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristHeartModel;
import com.dravanex.wrist.model.WristHeartRemind;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristSport;
import com.dravanex.wrist.model.WristUnit;
import com.dravanex.wrist.utils.AndroidUUIDUitls;
import com.dravanex.wrist.utils.ConvertUtils;
import com.dravanex.wrist.utils.HealthCmdUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Ido手表发送命令实现
 */
public class IdoSendManager extends ISendManager implements WristSender {
    /**
     * Log tag used by every QNLogUtils.logAndWrite call in this class, so all outgoing frames can
     * be found in the log under one name.
     */
    private static final String TAG = "IdoSendManager";
    /**
     * FIFO of requested sync types, appended to by the sync methods each time they queue a health
     * start command. It is public and thread-safe, so other code can poll it from another thread
     * to learn which sync each start command was for. Entries are added in the order the sync
     * methods are called.
     */
    public ConcurrentLinkedQueue<Integer> syncType = new ConcurrentLinkedQueue<>();

    /**
     * Keeps no state of its own beyond syncType; the context and the SendCmd go to the superclass,
     * and the bind and send paths depend on them.
     */
    public IdoSendManager(Context context, SendCmd sendCmd) {
        super(context, sendCmd);
    }

    /** 绑定手表 */
    @Override
    public void bindWrist() {
        // Sends a fixed six-byte bind frame with no variable part; bindWrist(String) is the
        // variant that carries a device id.
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> bytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_BIND_DEVICE);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_BIND_DEVICE);
        wristCmd.setGroupIndex(10);
        // An empty expected-response array is the default used by most commands here. hangUpPhone,
        // startOTANew and some sport statuses call setNoResponse(true) instead, and setSportStatus
        // sets a non-empty response for some statuses.
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");

        // Each byte is inserted at an explicit index into an empty list, which gives the same
        // order as plain appends: 04 01 02 15 55 AA.
        bytes.add(0, (byte) 4);
        bytes.add(1, (byte) 0x01);
        bytes.add(2, (byte) 0x02);
        bytes.add(3, (byte) 0x15);
        bytes.add(4, (byte) 0x55);
        bytes.add(5, (byte) 0xAA);
        byte[] cmdInfo = ConvertUtils.listToBytes(bytes);
        QNLogUtils.logAndWrite(TAG, "bindWrist() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 取消绑定手表 */
    @Override
    public void unbindWrist() {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> bytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_UNBIND_DEVICE);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_UNBIND_DEVICE);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");

        // The whole unbind frame is just these two bytes. The id-carrying variant below starts
        // with the same two bytes but is padded out to 20.
        bytes.add(0, (byte) 4);
        bytes.add(1, (byte) 0x02);
        byte[] cmdInfo = ConvertUtils.listToBytes(bytes);
        QNLogUtils.logAndWrite(TAG, "unbindWrist() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 取消绑定手表 */
    @Override
    public void unbindWrist(String deviceId) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_UNBIND_DEVICE);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_UNBIND_DEVICE);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");

        // The id bytes follow the two header bytes directly, with no length byte, so the receiver
        // only gets the zero padding to tell where the id ends.
        byte[] deviceBytes = ConvertUtils.strToBytes(deviceId);
        // Frame length is fixed at 20. Bytes after the id stay zero, so a short id such as "AB"
        // gives 04 02 41 42 followed by sixteen zero bytes. An id that encodes to more than 18
        // bytes makes the copy loop write past index 19 and throw ArrayIndexOutOfBoundsException
        // before anything is queued.
        byte[] cmdInfo = new byte[20];
        cmdInfo[0] = 4;
        cmdInfo[1] = 0x02;
        for (int i = 0; i < deviceBytes.length; i++) {
            cmdInfo[i + 2] = deviceBytes[i];
        }
        QNLogUtils.logAndWrite(TAG, "unbindWrist(" + deviceId + ") cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));


        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 绑定手机 */
    @Override
    public void bindPhone() {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_BIND_PHONE);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_BIND_PHONE);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        // The bind id for mContext is turned into bytes with String.getBytes(), which uses the
        // platform default charset.
        ArrayList<Byte> bytes = ConvertUtils.bytesToList(AndroidUUIDUitls.getBindWristId(mContext).getBytes());
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add(0, (byte) 0x09);
        cmdBytes.add(1, (byte) 0x01);
        // Unlike the device-id frames, the phone id is appended with no padding and no length
        // limit, so the frame length is two plus the id's byte count.
        cmdBytes.addAll(bytes);


        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);

        QNLogUtils.logAndWrite(TAG, "bindPhone() bindInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 获取手表信息 */
    @Override
    public void fetchWristInfo() {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");

        // A two-byte query with no payload. fetchWristMac, fetchRealData and
        // fetchWristSupportFunction use the same 0x02 group code and differ only in the sub-code
        // and command type.
        cmdBytes.add(0, (byte) 0x02);
        cmdBytes.add(1, (byte) 0x01);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "fetchWristInfo() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 获取手表mac */
    @Override
    public void fetchWristMac() {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_FETCH_DEVICE_MAC);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_FETCH_DEVICE_MAC);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");

        // Same frame shape as fetchWristInfo; only the second byte and the command type differ, so
        // responses are told apart by the command type set above.
        cmdBytes.add(0, (byte) 0x02);
        cmdBytes.add(1, (byte) 0x04);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "fetchWristMac() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置用户信息 */
    @Override
    public void setWristUser(WristBleUser bleUser) {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SET_USER);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SET_USER);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        // The header is 0x03 0x10, and every remaining byte comes from
        // WristBleUser.getUserSettingsCmd(). This method does not check the payload's length or
        // content.
        cmdBytes.add(0, (byte) 0x03);
        cmdBytes.add(1, (byte) 0x10);
        cmdBytes.addAll(bleUser.getUserSettingsCmd());
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setWristUser(WristBleUser user) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);

        addCmd(wristCmd);
    }

    /** 设置单位 */
    @Override
    public void setWristUnit(WristUnit wristUnit) {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SET_UNIT);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SET_UNIT);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        // Same 0x03 group code as the other setting commands; the unit payload comes entirely from
        // WristUnit.getUnitCmd().
        cmdBytes.add(0, (byte) 0x03);
        cmdBytes.add(1, (byte) 0x11);
        cmdBytes.addAll(wristUnit.getUnitCmd());
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setWristUnit(WristUnit unit) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }


    /** 设置目标步数 */
    @Override
    public void setWristGoal(WristGoal wristGoal) {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SET_GOAL);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SET_GOAL);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        // The goal payload comes entirely from WristGoal.getGoalCmd(), placed after the 0x03 0x03
        // header.
        cmdBytes.add(0, (byte) 0x03);
        cmdBytes.add(1, (byte) 0x03);
        cmdBytes.addAll(wristGoal.getGoalCmd());
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setWristGoal(WristGoal goal) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 同步时间 */
    @Override
    public void syncTime() {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SYNC_TIME);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SYNC_TIME);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        cmdBytes.add(0, (byte) 0x03);
        cmdBytes.add(1, (byte) 0x01);
        // Reads the current local time in the default time zone at the moment the command is
        // built, not when it is sent.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to send January as 1 and December as
        // 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7; this remaps it to Monday=0
        // through Saturday=5 and Sunday=6. For example, Wednesday is 4 in Calendar, and 4 - 2
        // gives 2.
        week = week == 1 ? 6 : week - 2;

        // The year is sent little-endian in two bytes: a year value of 0x07E0 goes out as E0 then
        // 07. The other fields are one byte each, and the full frame is ten bytes.
        cmdBytes.add((byte) (year & 0xFF));
        cmdBytes.add((byte) (year >> 8));
        cmdBytes.add((byte) month);
        cmdBytes.add((byte) day);
        cmdBytes.add((byte) hour);
        cmdBytes.add((byte) minute);
        cmdBytes.add((byte) second);
        // This is the remapped weekday from above, not the raw Calendar value.
        cmdBytes.add((byte) week);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "syncTime() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 同步时间 */
    @Override
    public void syncTime(long time) {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SYNC_TIME);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SYNC_TIME);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        cmdBytes.add(0, (byte) 0x03);
        cmdBytes.add(1, (byte) 0x01);
        Calendar calendar = Calendar.getInstance();
        // Same frame layout as syncTime(), but built from the given epoch milliseconds, read in
        // the default time zone.
        calendar.setTime(new Date(time));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        week = week == 1 ? 6 : week - 2;

        cmdBytes.add((byte) (year & 0xFF));
        cmdBytes.add((byte) (year >> 8));
        cmdBytes.add((byte) month);
        cmdBytes.add((byte) day);
        cmdBytes.add((byte) hour);
        cmdBytes.add((byte) minute);
        cmdBytes.add((byte) second);
        cmdBytes.add((byte) week);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "syncTime(long mills) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 获取今日数据 */
    @Override
    public void syncTodayData() {
        // The type is offered to syncType before the start command is handed to addCmd, so the
        // entry is already in the queue when the command goes out. 1004 is also the type passed to
        // buildHealthStartCmd.
        syncType.offer(1004);
        addCmd(HealthCmdUtils.buildHealthStartCmd(1004));
        QNLogUtils.logAndWrite(TAG, "syncTodayData() ");
    }

    /** 上传历史数据 不包括今日数据 */
    @Override
    public void syncHistoryData() {
        // Same pattern as syncTodayData, using the history-sync constant both as the queued type
        // and as the start command's type.
        syncType.offer(WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA);
        addCmd(HealthCmdUtils.buildHealthStartCmd(WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA));
        QNLogUtils.logAndWrite(TAG, "syncHistoryData() ");
    }

    /** 上传所有数据 今天和历史数据都上传 */
    public void syncAllData() {
        // The queued type is CMD_TYPE_SYN_ALL_DATA, but the start command itself is built with
        // 1004, the same command syncTodayData sends. So only the syncType entry tells an all-data
        // sync apart from a today-only sync.
        syncType.offer(WristCmdConst.CMD_TYPE_SYN_ALL_DATA);
        addCmd(HealthCmdUtils.buildHealthStartCmd(1004));
        QNLogUtils.logAndWrite(TAG, "syncAllData() ");
    }

    /** 实时数据 */
    @Override
    public void fetchRealData() {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_REAL_TIME_DATA);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_REAL_TIME_DATA);
        wristCmd.setGroupIndex(10);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setUuid("");
        // Two-byte request with sub-code 0xA0 under the same 0x02 group code as the other queries.
        cmdBytes.add(0, (byte) 0x02);
        cmdBytes.add(1, (byte) 0xA0);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "fetchRealData() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置开关 */
    @Override
    public void setEnable(int enableType, boolean enable) {
        // The caller's enableType becomes both the group type and the command type, so responses
        // are matched against the type that was passed in.
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setCmdGroupType(enableType);
        wristCmd.setCmdType(enableType);
        wristCmd.setGroupIndex(10);
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        // Each case sets an empty expected response and builds a three- or four-byte frame whose
        // last flag byte depends on enable.
        switch (enableType) {
            case WristCmdConst.CMD_TYPE_CAMERA_MODEL:
                wristCmd.setResponse(new byte[]{});
                cmdBytes.add(0, (byte) 0x06);
                cmdBytes.add(1, (byte) 0x02);
                // This flag is reversed compared with the other cases: enable sends 0x00 and
                // disable sends 0x01.
                cmdBytes.add(2, (byte) (enable ? 0x00 : 0x01));
                break;
            case WristCmdConst.CMD_TYPE_HEART_RATE_TYPE:
                wristCmd.setResponse(new byte[]{});
                cmdBytes.add(0, (byte) 0x03);
                cmdBytes.add(1, (byte) 0x25);
                // Same 0x03 0x25 header as setHeartModel. Here the payload is a single flag byte,
                // 0x88 or 0xAA, and the command type is CMD_TYPE_HEART_RATE_TYPE rather than the
                // heart-mode type.
                cmdBytes.add(2, (byte) (enable ? 0x88 : 0xAA));
                break;
            case WristCmdConst.CMD_TYPE_PALMING_RECOGNITION:
                wristCmd.setResponse(new byte[]{});
                cmdBytes.add(0, (byte) 0x03);
                cmdBytes.add(1, (byte) 0x28);
                cmdBytes.add(2, (byte) (enable ? 0xAA : 0x55));
                // A fixed fourth byte follows the flag whichever way enable is set, so this frame
                // is four bytes long.
                cmdBytes.add(3, (byte) 0x05);
                break;
            case WristCmdConst.CMD_TYPE_ANTI_LOST_REMINDER:
                wristCmd.setResponse(new byte[]{});
                cmdBytes.add(0, (byte) 0x03);
                cmdBytes.add(1, (byte) 0x21);
                cmdBytes.add(2, (byte) (enable ? 0x02 : 0x00));
                break;
            case WristCmdConst.CMD_TYPE_FIND_PHONE:
                wristCmd.setResponse(new byte[]{});
                cmdBytes.add(0, (byte) 0x03);
                cmdBytes.add(1, (byte) 0x26);
                cmdBytes.add(2, (byte) (enable ? 0xAA : 0x55));
                break;
            // Any other enableType leaves the list empty and sets no response, so an empty byte
            // array is still passed to addCmd.
            default:
                break;
        }

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        wristCmd.setCmd(cmdInfo);
        QNLogUtils.logAndWrite(TAG, "setEnable(int type, boolean isEnable) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        addCmd(wristCmd);
    }

    /** 拨打电话 */
    @Override
    public void callPhone(WristCallPhone wristCallPhone) {
        String userName = wristCallPhone.getUserName();
        // An empty or null name is replaced with a single space, so the name part and its length
        // byte are never built from an empty string.
        byte[] nameBytes = ConvertUtils.strToBytes(TextUtils.isEmpty(userName) ? " " : userName);
        byte[] phoneBytes = ConvertUtils.strToBytes(wristCallPhone.getUserPhone());
        // The payload is the phone bytes followed by the name bytes. The receiver relies on the
        // two length bytes in the first packet to split them, since there is no separator.
        byte[] concatArray = new byte[phoneBytes.length + nameBytes.length];
        System.arraycopy(phoneBytes, 0, concatArray, 0, phoneBytes.length);
        System.arraycopy(nameBytes, 0, concatArray, phoneBytes.length, nameBytes.length);
        // The combined bytes are cut into chunks by ConvertUtils.splitArray with sizes 14 and 16,
        // and one command is queued for each chunk, in order.
        ArrayList<byte[]> splitBytes = ConvertUtils.splitArray(concatArray, 14, 16);

        int groupCount = splitBytes.size();
        int groupIndex;
        for (int i = 0; i < groupCount; i++) {
            WristCmd wristCmd = new WristCmd();
            wristCmd.setUuid("");
            wristCmd.setResponse(new byte[]{});
            wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_CALL_PHONE);
            wristCmd.setCmdType(WristCmdConst.CMD_TYPE_CALL_PHONE);
            // A single chunk uses group index 10. With several chunks, the first uses 11, the last
            // uses 13 and any in between use 20. For example, three chunks get 11, 20, 13, and two
            // chunks get 11, 13.
            if (groupCount == 1) {
                groupIndex = 10;
            } else {
                if (i == 0) {
                    groupIndex = 11;
                } else if (i == groupCount - 1) {
                    groupIndex = 13;
                } else {
                    groupIndex = 20;
                }
            }
            wristCmd.setGroupIndex(groupIndex);

            ArrayList<Byte> cmdBytes = new ArrayList<>();
            cmdBytes.add((byte) 0x05);
            cmdBytes.add((byte) 0x01);
            // Each packet carries the total packet count and its own 1-based number. Both are cast
            // to one byte, so only their low eight bits are sent.
            cmdBytes.add((byte) splitBytes.size());
            cmdBytes.add((byte) (i + 1));
            // Only the first packet carries the phone and name lengths, which makes its header six
            // bytes against four in the later packets. Each length is stored in one byte.
            if (i == 0) {
                cmdBytes.add((byte) phoneBytes.length);
                cmdBytes.add((byte) nameBytes.length);
            }
            ArrayList<Byte> bytes = ConvertUtils.bytesToList(splitBytes.get(i));
            cmdBytes.addAll(bytes);

            byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
            QNLogUtils.logAndWrite(TAG, "callPhone(WristCallPhone callPhone) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

            wristCmd.setCmd(cmdInfo);
            addCmd(wristCmd);
        }
    }

    /** 久坐提醒 */
    @Override
    public void sedentaryRemind(WristSedentary sedentary) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SET_SEDENTARY);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SET_SEDENTARY);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x20);
        // Header 0x03 0x20, followed by whatever WristSedentary.getSedentaryCmd() returns.
        cmdBytes.addAll(sedentary.getSedentaryCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "sedentaryRemind(WristSedentary sedentary) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 闹钟 */
    @Override
    public void alarmRemind(WristAlarm alarm) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x02);
        // Header 0x03 0x02, followed by the bytes from WristAlarm.getAlarmCmd(). One call produces
        // exactly one alarm command.
        cmdBytes.addAll(alarm.getAlarmCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "alarmRemind(WristAlarm alarm) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 短信提醒 */
    @Override
    public void msgRemind(WristMsg wristMsg) {
        String notificationText = wristMsg.getNotificationText();
        // Only an empty or null text is replaced with a space; the title is encoded as given.
        byte[] textBytes = ConvertUtils.strToBytes(TextUtils.isEmpty(notificationText) ? " " : notificationText);
        byte[] titleBytes = ConvertUtils.strToBytes(wristMsg.getNotificationTitle());
        // The body order is text first, then title, which is the reverse of the order of the two
        // lengths in the first packet's header below.
        byte[] bytes = new byte[textBytes.length + titleBytes.length];
        System.arraycopy(textBytes, 0, bytes, 0, textBytes.length);
        System.arraycopy(titleBytes, 0, bytes, textBytes.length, titleBytes.length);
        // Split like callPhone but with sizes 12 and 16. The first packet here carries four extra
        // header bytes instead of two, and the group indexes 10, 11, 20 and 13 are chosen by the
        // same rule.
        ArrayList<byte[]> msgBytes = ConvertUtils.splitArray(bytes, 12, 16);

        int groupCount = msgBytes.size();
        int groupIndex;
        for (int i = 0; i < groupCount; i++) {
            WristCmd wristCmd = new WristCmd();
            wristCmd.setUuid("");
            wristCmd.setResponse(new byte[]{});
            wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_MSG_EVT);
            wristCmd.setCmdType(WristCmdConst.CMD_TYPE_MSG_EVT);

            if (groupCount == 1) {
                groupIndex = 10;
            } else {
                if (i == 0) {
                    groupIndex = 11;
                } else if (i == groupCount - 1) {
                    groupIndex = 13;
                } else {
                    groupIndex = 20;
                }
            }
            wristCmd.setGroupIndex(groupIndex);

            ArrayList<Byte> cmdBytes = new ArrayList<>();
            cmdBytes.add((byte) 0x05);
            cmdBytes.add((byte) 0x03);
            cmdBytes.add((byte) msgBytes.size());
            cmdBytes.add((byte) (i + 1));
            if (i == 0) {
                // First-packet header after count and number: message type, title length, a fixed
                // zero, then text length. Each value is truncated to one byte.
                cmdBytes.add((byte) wristMsg.getMsgType());
                cmdBytes.add((byte) titleBytes.length);
                cmdBytes.add((byte) 0x00);
                cmdBytes.add((byte) textBytes.length);
            }
            ArrayList<Byte> bytes1 = ConvertUtils.bytesToList(msgBytes.get(i));
            cmdBytes.addAll(bytes1);

            byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
            QNLogUtils.logAndWrite(TAG, "msgRemind(WristMsg wristMsg) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
            wristCmd.setCmd(cmdInfo);
            addCmd(wristCmd);
        }

    }

    /** 设置心率值 */
    @Override
    public void setHeartMax(int heartMax) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_HEART_RATE_INTERVAL);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_HEART_RATE_INTERVAL);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x24);
        // Three zone bounds at 50%, 70% and 85% of heartMax. Each double is narrowed to int, which
        // drops the fraction, and then to byte. For example, heartMax 190 gives 95, 133 and 161;
        // 161 travels as byte 0xA1, which reads as -95 in Java.
        cmdBytes.add((byte) (0.5 * heartMax));
        cmdBytes.add((byte) (0.7 * heartMax));
        cmdBytes.add((byte) (0.85 * heartMax));

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setHeartMax(int heartMax) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 重启步环 */
    @Override
    public void restart() {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        // The restart, startOTA and clearSet commands all set needClear to true; the other
        // commands in this class leave it unset.
        wristCmd.setNeedClear(true);
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_RESTART_DEVICE);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_RESTART_DEVICE);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0xF0);
        cmdBytes.add((byte) 0x01);

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "restart() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 启动OTA升级 */
    @Override
    public void startOTA() {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setNeedClear(true);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_PREPARE_OTA);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_PREPARE_OTA);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        // A fixed six-byte frame with no variable data. startOTANew is the variant that expects no
        // reply.
        cmdBytes.add((byte) 0xCD);
        cmdBytes.add((byte) 0x05);
        cmdBytes.add((byte) 0xAA);
        cmdBytes.add((byte) 0x55);
        cmdBytes.add((byte) 0x55);
        cmdBytes.add((byte) 0xAA);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "startOTA() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));

        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 清除步环设置 */
    @Override
    public void clearSet(WristClearData clearData) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setNeedClear(true);
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_CLEAR_SET);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_CLEAR_SET);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x09);
        cmdBytes.add((byte) 0x02);
        // Header 0x09 0x02, the same group code as bindPhone, followed by the bytes from
        // WristClearData.getClearSetCmd().
        cmdBytes.addAll(clearData.getClearSetCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "clearSet(WristClearData clearData) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置勿扰时段 */
    @Override
    public void configNoDisturb(WristNoDisturb noDisturb) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_NO_DISTURB);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_NO_DISTURB);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x29);
        // Header 0x03 0x29, followed by whatever WristNoDisturb.getDisturbCmd() returns.
        cmdBytes.addAll(noDisturb.getDisturbCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "configNoDisturb(WristNoDisturb noDisturb) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置时段状态 */
    @Override
    public void configSectionState(WristSectionState sectionState) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SECTION_SET);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SECTION_SET);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x31);
        // Header 0x03 0x31, followed by the bytes from WristSectionState.getSectionCmd().
        cmdBytes.addAll(sectionState.getSectionCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "configSectionState(WristSectionState sectionState) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 获取设备功能 */
    @Override
    public void fetchWristSupportFunction() {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_FETCH_DEVICE_SUPPORT_FUNCTION);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_FETCH_DEVICE_SUPPORT_FUNCTION);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x02);
        // A two-byte query like fetchWristInfo, with sub-code 0xAA.
        cmdBytes.add((byte) 0xAA);

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "fetchWristSupportFunction() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置心率模式 */
    @Override
    public void setHeartModel(WristHeartModel wristHeartModel) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_HEART_RATE_MODE_WITH_INTERVAL);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_HEART_RATE_MODE_WITH_INTERVAL);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x25);
        // Uses the same 0x03 0x25 header as the heart-rate case in setEnable, but the payload
        // comes from the model, and the command type is the interval-mode constant so replies can
        // be told apart.
        cmdBytes.addAll(wristHeartModel.getHeartModelCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setHeartModel(WristHeartModel wristHeartModel) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置心率提醒 */
    @Override
    public void setHeartRemind(WristHeartRemind wristHeartRemind) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_HEART_RATE_REMIND);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_HEART_RATE_REMIND);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x32);
        // Header 0x03 0x32, followed by the bytes from WristHeartRemind.getHeartRemindCmd().
        cmdBytes.addAll(wristHeartRemind.getHeartRemindCmd());

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setHeartRemind(WristHeartRemind wristHeartRemind) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 绑定手表 */
    @Override
    public void bindWrist(String deviceId) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_BIND_DEVICE);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_BIND_DEVICE);
        wristCmd.setGroupIndex(10);

        // Built like unbindWrist(String) with a second byte of 0x03: a zero-padded 20-byte frame
        // that needs the id to encode to at most 18 bytes.
        byte[] deviceBytes = ConvertUtils.strToBytes(deviceId);
        byte[] cmdInfo = new byte[20];
        cmdInfo[0] = 4;
        cmdInfo[1] = 0x03;
        for (int i = 0; i < deviceBytes.length; i++) {
            cmdInfo[i + 2] = deviceBytes[i];
        }
        QNLogUtils.logAndWrite(TAG, "bindWrist(" + deviceId + ") cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 挂断电话 */
    @Override
    public void hangUpPhone() {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        // No response array is set; the command is only marked as not expecting a reply.
        wristCmd.setNoResponse(true);
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_HANG_UP);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_HANG_UP);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x06);
        cmdBytes.add((byte) 0x03);
        cmdBytes.add((byte) 0x02);

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "hangUpPhone() cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 设置运动状态 */
    @Override
    public void setSportStatus(int status, int type) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        // 按状态码决定是等待回复还是无需回复，未列出的状态码两者都不设置
        switch (status) {
            case 0x18:
            case 0x28:
            case 0x38:
            case 0x48:
            case 0x58:
                wristCmd.setNoResponse(true);
                break;
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
                // The expected reply is the first two bytes of the frame built below, the 0x07
                // group code and the status. For example, status 0x12 with type 3 sends 07 12 03
                // and waits for 07 12.
                wristCmd.setResponse(new byte[]{0x07, (byte) status});
                break;
            case 0x15:
            case 0x16:
                wristCmd.setNoResponse(true);
                break;
            case 0x21:
            case 0x22:
            case 0x23:
            case 0x24:
                wristCmd.setResponse(new byte[]{0x07, (byte) status});
                break;
            case 0x25:
            case 0x26:
                wristCmd.setNoResponse(true);
                break;
            case 0x31:
            case 0x32:
            case 0x33:
            case 0x34:
                wristCmd.setResponse(new byte[]{0x07, (byte) status});
                break;
            case 0x35:
            case 0x36:
                wristCmd.setNoResponse(true);
                break;
            case 0x41:
            case 0x42:
            case 0x43:
            case 0x44:
                wristCmd.setResponse(new byte[]{0x07, (byte) status});
                break;
            case 0x45:
            case 0x46:
                wristCmd.setNoResponse(true);
                break;
            case 0x51:
            case 0x52:
            case 0x53:
            case 0x54:
                wristCmd.setResponse(new byte[]{0x07, (byte) status});
                break;
            case 0x55:
            case 0x56:
                wristCmd.setNoResponse(true);
                break;
        }
        // These are set after the switch and are the same for every status; only the response mode
        // depends on it.
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SPORT_STATUS);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SPORT_STATUS);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        // A three-byte frame. status and type are each cast to one byte, so values above 255 lose
        // their high bits.
        cmdBytes.add((byte) 0x07);
        cmdBytes.add((byte) status);
        cmdBytes.add((byte) type);

        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "setSportStatus(int sportStatus) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 运动实时数据 */
    @Override
    public void sendSportData(WristSport wristSport) {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_SEND_SPORT_DATA);
        wristCmd.setGroupIndex(10);

        ArrayList<Byte> cmdBytes = new ArrayList<>();
        cmdBytes.add((byte) 0x07);
        // Unlike setSportStatus, the second byte is the sport type from the model and not a fixed
        // sub-code. The rest of the frame comes from getWristSportCmd().
        cmdBytes.add((byte) wristSport.getSportType());
        cmdBytes.addAll(wristSport.getWristSportCmd());
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "sendSportData(WristSport wristSport) cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 获取指定类型的数据 */
    @Override
    public void syncTodayDataWithType(int type) {
        // The caller's type is used both as the queued syncType entry and as the start command's
        // type, the same as syncTodayData does with 1004.
        syncType.offer(type);
        addCmd(HealthCmdUtils.buildHealthStartCmd(type));
        QNLogUtils.logAndWrite(TAG, "syncTodayDataWithType(" + type + ")");
    }

    /** 上传指定的历史数据 不包括今日数据 */
    @Override
    public void syncHistoryDataWithType(int type) {
        // This body is the same as syncTodayDataWithType; the two differ only in the log text, so
        // the type passed in decides which data is requested.
        syncType.offer(type);
        addCmd(HealthCmdUtils.buildHealthStartCmd(type));
        QNLogUtils.logAndWrite(TAG, "syncHistoryDataWithType(" + type + ")");
    }

    /**
     * 无回复版OTA方式
     */
    @Override
    public void startOTANew() {
        WristCmd wristCmd = new WristCmd();
        ArrayList<Byte> cmdBytes = new ArrayList<>();
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_START_OTA_NEW);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_START_OTA_NEW);
        wristCmd.setGroupIndex(10);
        wristCmd.setUuid("");
        // No reply is expected, so this two-byte command sets setNoResponse(true) and no response
        // array.
        wristCmd.setNoResponse(true);

        cmdBytes.add(0, (byte) 0x16);
        cmdBytes.add(1, (byte) 0x00);
        byte[] cmdInfo = ConvertUtils.listToBytes(cmdBytes);
        QNLogUtils.logAndWrite(TAG, "发送擦除命令");
        QNLogUtils.logAndWrite(TAG, "cmdInfo:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }

    /** 取消绑定手表 */
    @Override
    public void cancelBindWrist() {
        WristCmd wristCmd = new WristCmd();
        wristCmd.setUuid("");
        wristCmd.setResponse(new byte[]{});
        wristCmd.setCmdGroupType(WristCmdConst.CMD_TYPE_CANCEL_BIND_WRIST);
        wristCmd.setCmdType(WristCmdConst.CMD_TYPE_CANCEL_BIND_WRIST);
        wristCmd.setGroupIndex(10);
        ArrayList<Byte> list = new ArrayList<>();
        // A fixed four-byte frame with the 0x04 group code used by the bind and unbind commands:
        // 04 04 00 00.
        list.add(0, (byte) 0x04);
        list.add(1, (byte) 0x04);
        list.add(2, (byte) 0x00);
        list.add(3, (byte) 0x00);
        byte[] cmdInfo = ConvertUtils.listToBytes(list);
        QNLogUtils.logAndWrite(TAG, "cancelBindWrist:" + QNLogUtils.byte2hex(cmdInfo));
        wristCmd.setCmd(cmdInfo);
        addCmd(wristCmd);
    }
}

/*
 * Turns app-level scale requests into WspCmd objects and hands each one to the AddWSPCmd given at
 * construction; no bytes are written to the device here. Every public method builds a payload and
 * passes it through the private send overloads. These set the characteristic uuid, the data and a
 * user index (-1 when the command is tied to no user), then log the bytes in hex before handing
 * the command on. Standard characteristics get hand-packed little-endian bytes, while vendor
 * commands are framed by CmdBuilder.buildCmd from a head byte and a command byte. Multi-step
 * methods such as deleteUser and syncUserInfo emit their commands back to back in a fixed order.
 */
package com.dravanex.scale.wsp.send;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.model.IndicateConfig;
import com.dravanex.scale.model.WspCmd;
import com.dravanex.scale.wsp.ble.AddWSPCmd;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;
import com.dravanex.scale.wsp.model.send.VoiceBroadcastConfig;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 组装发往 WSP 秤的命令. 标准部分按蓝牙 SIG 的体重秤/用户数据服务
 * (当前时间 2A2B, 用户控制点 2A9F, 性别 2A8C, 身高 2A8E, 生日 2A85, 年龄 2A80, 体重/身体成分 2A9D/2A9C),
 * 厂商部分 (WiFi 0xFFF2, 自定义 0xFFE2) 用 CmdBuilder 的帧格式.
 */
public class WspSendManager {
    /**
     * Log tag for every command that passes through send.
     */
    private static final String TAG = "WspSendManager";

    /**
     * Full 128-bit forms of 16-bit characteristic ids, built on the Bluetooth base UUID; send
     * stores them as strings on each WspCmd.
     */
    private static final String UUID_CURRENT_TIME = "00002a2b-0000-1000-8000-00805f9b34fb";
    private static final String UUID_USER_CONTROL_POINT = "00002a9f-0000-1000-8000-00805f9b34fb";
    private static final String UUID_GENDER = "00002a8c-0000-1000-8000-00805f9b34fb";
    private static final String UUID_HEIGHT = "00002a8e-0000-1000-8000-00805f9b34fb";
    private static final String UUID_BIRTHDAY = "00002a85-0000-1000-8000-00805f9b34fb";
    private static final String UUID_AGE = "00002a80-0000-1000-8000-00805f9b34fb";
    private static final String UUID_ALGORITHM = "00002aff-0000-1000-8000-00805f9b34fb";
    private static final String UUID_WEIGHT_MEASUREMENT = "00002a9d-0000-1000-8000-00805f9b34fb";
    private static final String UUID_WEIGHT_FEATURE = "00002a9e-0000-1000-8000-00805f9b34fb";
    private static final String UUID_BODY_MEASUREMENT = "00002a9c-0000-1000-8000-00805f9b34fb";
    private static final String UUID_BODY_FEATURE = "00002a9b-0000-1000-8000-00805f9b34fb";
    private static final String UUID_WIFI_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String UUID_USER_DEFINED_WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final String UUID_SERIAL_NUMBER = "00002a25-0000-1000-8000-00805f9b34fb";

    /** User control point op codes */
    private static final int OP_REGISTER_USER = 0x01;
    private static final int OP_CONSENT = 0x02;
    /**
     * Carries no index of its own; deleteUser sends it right after a consent for the same user.
     */
    private static final int OP_DELETE_USER = 0x03;

    /** Vendor frame header on the user defined characteristic */
    private static final int USER_DEFINED_HEAD = 0xA0;
    /**
     * Command bytes placed after USER_DEFINED_HEAD in each CmdBuilder frame; each one is used by
     * exactly one public method below.
     */
    private static final int CMD_DELETE_USER_DEFINED = 0x01;
    private static final int CMD_USER_NAME = 0x02;
    private static final int CMD_INDICATE_CONFIG = 0x03;
    private static final int CMD_DELAY_DISCONNECT = 0x04;
    private static final int CMD_LOCATION = 0x05;
    private static final int CMD_DEVICE_INFO = 0x06;
    private static final int CMD_PLAY_VOICE = 0x07;
    private static final int CMD_VOICE_CONFIG = 0x08;
    private static final int CMD_MEASURE_RECORD = 0x09;
    private static final int CMD_START_OTA = 0x0A;
    private static final int CMD_WEIGHT_UNIT = 0x0B;

    /** Vendor frame header and commands on the Wi-Fi characteristic */
    private static final int WIFI_HEAD = 0xB0;
    /**
     * CMD_WIFI_REPLY is sent with one data value; the scan, scan-over and status commands carry
     * none.
     */
    private static final int CMD_WIFI_REPLY = 0x75;
    private static final int CMD_WIFI_SCAN = 0x76;
    private static final int CMD_WIFI_SCAN_OVER = 0x78;
    private static final int CMD_WIFI_STATUS = 0x7A;

    /**
     * Receiver of every built command; the class holds no other instance state.
     */
    private final AddWSPCmd addWSPCmd;

    public WspSendManager(AddWSPCmd addWSPCmd) {
        this.addWSPCmd = addWSPCmd;
    }

    /**
     * Single path for all commands: wraps uuid, payload and user index into a fresh WspCmd, logs
     * the hex payload and hands it to addWSPCmd. The read methods pass null data through here.
     */
    private void send(String uuid, byte[] data, int userIndex) {
        WspCmd cmd = new WspCmd();
        cmd.setUuid(uuid);
        cmd.setData(data);
        cmd.setUserIndex(userIndex);
        QNLogUtils.logAndWrite(TAG, "send " + uuid + " " + QNLogUtils.byte2hex(data));
        addWSPCmd.addWspCmd(cmd);
    }

    /**
     * Overload for commands not bound to a scale user; -1 marks the missing index.
     */
    private void send(String uuid, byte[] data) {
        send(uuid, data, -1);
    }

    /**
     * Current Time: year (LE), month, day, hours, minutes, seconds, day of week (1 Monday .. 7
     * Sunday), fractions, adjust reason.
     */
    public void syncTime(Date date) {
        // Calendar.getInstance uses the default time zone, so the fields sent are the local
        // wall-clock time of the given instant.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        // Calendar numbers Sunday 1 through Saturday 7, but the payload uses Monday 1 through
        // Sunday 7, so Sunday maps to 7 and every other day shifts down by one, e.g. MONDAY (2)
        // becomes 1 and SATURDAY (7) becomes 6.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
        // Year goes low byte first, e.g. 0x07E8 as E8 07; Calendar.MONTH is zero-based, hence the
        // +1; the two trailing zeros fill the fractions and adjust-reason fields.
        send(UUID_CURRENT_TIME, new byte[]{(byte) (year & 0xFF), (byte) ((year >> 8) & 0xFF),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND), (byte) dayOfWeek, 0, 0});
    }

    /**
     * Registers a new user with the consent code; the scale answers with the new index.
     */
    public void registerUser(int key) {
        // Only the low 16 bits of the key go out, low byte first: key 0x1234 yields 01 34 12. The
        // command carries index -1 because no user index exists yet.
        send(UUID_USER_CONTROL_POINT, new byte[]{OP_REGISTER_USER, (byte) (key & 0xFF), (byte) ((key >> 8) & 0xFF)});
    }

    /**
     * Consent: opens the scale user's data for this connection.
     */
    public void visitUser(int userIndex, int key) {
        // The index is written into the payload as one byte and also set on the WspCmd; the key
        // bytes follow, low byte first.
        send(UUID_USER_CONTROL_POINT, new byte[]{OP_CONSENT, (byte) userIndex, (byte) (key & 0xFF),
                (byte) ((key >> 8) & 0xFF)}, userIndex);
    }

    /**
     * Deletes each user: consent to the user, then delete the current user's data.
     */
    public void deleteUser(ArrayList<VisitUser> users) {
        // Each user gets a consent followed by OP_DELETE_USER. The delete payload has no index, so
        // it has to follow the consent that selects the user. An empty list sends nothing.
        for (VisitUser user : users) {
            visitUser(user.getUserIndex(), user.getKey());
            send(UUID_USER_CONTROL_POINT, new byte[]{OP_DELETE_USER}, user.getUserIndex());
        }
    }

    /**
     * Vendor delete: one frame listing the user indexes.
     */
    public void deleteUserWithDefined(ArrayList<VisitUser> users) {
        // No key is used here: the indexes go out in list order inside one frame. An empty list
        // still calls buildCmd, with an empty array.
        int[] indexes = new int[users.size()];
        for (int i = 0; i < users.size(); i++) {
            indexes[i] = users.get(i).getUserIndex();
        }
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_DELETE_USER_DEFINED, indexes));
    }

    /**
     * Gender, height (cm, LE), birthday (year LE, month, day), age, then the algorithm; the scale
     * manager reports completion after the algorithm write.
     */
    public void syncUserInfo(UserInfo userInfo) {
        // Every write below is tagged with this same user index.
        int index = userInfo.getUserIndex();
        // Gender value 1 is sent as 0, and any other value as 1.
        send(UUID_GENDER, new byte[]{(byte) (userInfo.getGender() == 1 ? 0 : 1)}, index);
        // Height goes as two bytes, low first, e.g. 175 gives AF 00.
        send(UUID_HEIGHT, new byte[]{(byte) (userInfo.getHeight() & 0xFF), (byte) ((userInfo.getHeight() >> 8) & 0xFF)}, index);
        // Without a date the birthday write is skipped; age and algorithm are still sent.
        if (userInfo.getDate() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(userInfo.getDate());
            int year = c.get(Calendar.YEAR);
            send(UUID_BIRTHDAY, new byte[]{(byte) (year & 0xFF), (byte) ((year >> 8) & 0xFF),
                    (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH)}, index);
        }
        // Age is cut to one byte, so values above 255 wrap.
        send(UUID_AGE, new byte[]{(byte) userInfo.getAge()}, index);
        // Algorithm and sport level travel together as two bytes in one write.
        send(UUID_ALGORITHM, new byte[]{(byte) userInfo.getAlgorithm(), (byte) userInfo.getSportLevel()}, index);
    }

    /**
     * Read requests: the uuid alone names the characteristic, the data is null and the index is
     * -1.
     */
    public void readWeight() {
        send(UUID_WEIGHT_MEASUREMENT, null);
    }

    public void readWeightSupport() {
        send(UUID_WEIGHT_FEATURE, null);
    }

    public void readBody() {
        send(UUID_BODY_MEASUREMENT, null);
    }

    public void readBodySupport() {
        send(UUID_BODY_FEATURE, null);
    }

    public void readSN() {
        send(UUID_SERIAL_NUMBER, null);
    }

    /**
     * Sent as a write of a bare CMD_DEVICE_INFO frame with no data values on the user-defined
     * characteristic.
     */
    public void readWspDeviceInfo() {
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_DEVICE_INFO));
    }

    public void setScaleUserName(int userIndex, int length, String name) {
        // A null name sends just the index and length. Names are UTF-8, so a non-ASCII character
        // such as a CJK one takes three bytes.
        byte[] nameBytes = name == null ? new byte[0] : name.getBytes(Charset.forName("UTF-8"));
        int[] data = new int[2 + nameBytes.length];
        data[0] = userIndex;
        // The length value is taken from the caller as given, not computed from nameBytes.
        data[1] = length;
        for (int i = 0; i < nameBytes.length; i++) {
            // The mask turns negative Java bytes into 0..255, e.g. -28 becomes 228, since buildCmd
            // takes ints.
            data[2 + i] = nameBytes[i] & 0xFF;
        }
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_USER_NAME, data));
    }

    /**
     * One bit per item shown on the scale: bone, muscle, water, user name, BMI, fat, heart rate,
     * weather; then weight extension and sound.
     */
    public void setScaleControlIndicate(int userIndex, IndicateConfig config) {
        // Example: showing bone and fat gives 0x01 | 0x20 = 0x21; showing all eight items gives
        // 0xFF.
        int shows = (config.isShowBone() ? 0x01 : 0) | (config.isShowMuscle() ? 0x02 : 0)
                | (config.isShowWater() ? 0x04 : 0) | (config.isShowUserName() ? 0x08 : 0)
                | (config.isShowBmi() ? 0x10 : 0) | (config.isShowFat() ? 0x20 : 0)
                | (config.isShowHeartRate() ? 0x40 : 0) | (config.isShowWeather() ? 0x80 : 0);
        // Only the low two bits are used: weight extension 0x01, sound 0x02.
        int other = (config.isWeightExtend() ? 0x01 : 0) | (config.isSound() ? 0x02 : 0);
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_INDICATE_CONFIG, userIndex, shows, other));
    }

    public void notifyScaleDelayDisconnectTime() {
        // A bare frame with no data values.
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_DELAY_DISCONNECT));
    }

    /**
     * Longitude and latitude as ASCII text, separated by a comma.
     */
    public void setScaleLocationInfo(String longitude, String latitude) {
        // Neither part is checked: a null part becomes the text "null", and getBytes replaces
        // non-ASCII characters with '?'. Example: "1.5" and "2.5" send the 7 bytes of "1.5,2.5".
        byte[] text = (longitude + "," + latitude).getBytes(Charset.forName("US-ASCII"));
        int[] data = new int[text.length];
        for (int i = 0; i < text.length; i++) {
            // ASCII bytes are all 0..127, so no mask is needed here.
            data[i] = text[i];
        }
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_LOCATION, data));
    }

    public void playVoiceBroadcast(int option) {
        // option is passed through unchanged as the only data value.
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_PLAY_VOICE, option));
    }

    public void setUserVoiceBroadcast(VoiceBroadcastConfig config) {
        // Three values in order: the open flag as 1 or 0, then volume, then language.
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_VOICE_CONFIG,
                config.isOpen() ? 1 : 0, config.getVolume(), config.getLanguage()));
    }

    /**
     * The user's last weight in units of 0.01 kg, LE.
     */
    public void updateScaleMeasureRecord(int userIndex, double weight) {
        // Math.round gives the nearest 0.01 kg: 65.437 kg becomes 6544 = 0x1990, sent as 90 19.
        // Only 16 bits go out, so anything above 655.35 kg wraps.
        int value = (int) Math.round(weight * 100);
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_MEASURE_RECORD,
                userIndex, value & 0xFF, (value >> 8) & 0xFF));
    }

    public void startOTA(int version, long other) {
        // version fills two bytes and other fills four, each low byte first; all higher bits are
        // dropped.
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_START_OTA,
                version & 0xFF, (version >> 8) & 0xFF, (int) (other & 0xFF), (int) ((other >> 8) & 0xFF),
                (int) ((other >> 16) & 0xFF), (int) ((other >> 24) & 0xFF)));
    }

    public void writeWeightUnit(int unit) {
        // unit goes out as given, with no range check.
        send(UUID_USER_DEFINED_WRITE, CmdBuilder.buildCmd(USER_DEFINED_HEAD, CMD_WEIGHT_UNIT, unit));
    }

    public void startWifiScan() {
        // Wi-Fi commands use WIFI_HEAD and carry no user index.
        send(UUID_WIFI_WRITE, CmdBuilder.buildCmd(WIFI_HEAD, CMD_WIFI_SCAN));
    }

    public void writeWifiScanOver() {
        send(UUID_WIFI_WRITE, CmdBuilder.buildCmd(WIFI_HEAD, CMD_WIFI_SCAN_OVER));
    }

    /**
     * The mask maps a signed reply to 0..255, e.g. (byte) 0xFF, which is -1, becomes 255.
     */
    public void writeWifiReply(byte reply) {
        send(UUID_WIFI_WRITE, CmdBuilder.buildCmd(WIFI_HEAD, CMD_WIFI_REPLY, reply & 0xFF));
    }

    public void queryWifiConnectStatus() {
        send(UUID_WIFI_WRITE, CmdBuilder.buildCmd(WIFI_HEAD, CMD_WIFI_STATUS));
    }

    /**
     * Frames already built by the decoder go out as they are.
     */
    public void sendWIFIData(byte[] data) {
        send(UUID_WIFI_WRITE, data);
    }
}

/*
 * Base for the scale decoders: it holds the adapter, current user, device info, MAC, protocol
 * type, resistances and the stored-data collection that they share. Callers set these through the
 * setters, then pass each received frame to receiveData, which hands frames from the read
 * characteristic to the subclass's decode. Subclasses reply through writeData to the write
 * characteristic and use the static helpers to turn byte pairs into weights and resistances.
 */
package com.torravel.health.measure.ble.decoder;

import com.torravel.health.domain.measure.constant.BleConst;
import com.torravel.health.measure.ble.DecoderAdapter;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.user.model.UserModel;

import java.util.UUID;

public abstract class Decoder {
    /**
     * Opcode bytes that the subclasses pass to CmdBuilder when building commands.
     */
    public static final byte CMD_CONNECT = 0x13;
    public static final byte CMD_SEND_INFO = 0x11;
    public static final byte CMD_BABY = 0x15;

    protected DecoderAdapter decoderAdapter;
    protected volatile boolean hasReceived = false; // 收到测量数据置为true,重置时置为false
    /**
     * Starts true; receiveData returns it once and clears it, and a subclass may set it again.
     */
    protected volatile boolean firstReceiveData = true;
    /**
     * There is one StorageData per decoder, so stored records from a whole session accumulate in
     * its items.
     */
    protected final StorageData storageData = new StorageData();

    protected int protocolType;
    protected UserModel curUser;
    protected DeviceInfoModel deviceInfoModel;

    public void setCurUser(UserModel user) {
        this.curUser = user;
    }

    public void setDeviceInfoModel(DeviceInfoModel deviceInfoModel) {
        this.deviceInfoModel = deviceInfoModel;
    }

    /**
     * True only for a device whose scale name contains the fixed substring and whose method is 3
     * or 4; a null name gives false.
     */
    public boolean getNeedJustResistance() {
        return deviceInfoModel.scaleName != null ? (deviceInfoModel.scaleName.contains("QN-Scale") && (deviceInfoModel.method == 3 || deviceInfoModel.method == 4)) : false;
    }

    protected String mac;

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 发送命令
     *
     * @param data
     */
    protected void writeData(byte[] data) {
        // Commands are dropped while no adapter is set.
        if (decoderAdapter != null) {
            decoderAdapter.writeData(BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_WRITE, data);
        }
    }

    protected void readData() {
        if (decoderAdapter != null) {
            decoderAdapter.readData();
        }
    }


    /**
     * 数据处理调用
     *
     * @param uuid
     * @param data
     */
    public boolean receiveData(UUID uuid, byte[] data) {
        // Returns true only for the first frame since firstReceiveData was last set, whether or
        // not that frame is decoded.
        boolean firstReceive = firstReceiveData;
        if (firstReceiveData) {
            firstReceiveData = false;
        }

        if (uuid.equals(BleConst.UUID_IBT_READ)) {
            decode(data);
        }
        return firstReceive;
    }

    public void setDecoderAdapter(DecoderAdapter decoderAdapter) {
        this.decoderAdapter = decoderAdapter;
    }

    //数据解析方法
    public abstract void decode(byte[] data);

    //判断是否包含QN-Scale1
    public void setQNScale1(boolean qnScale1) {

    }

    public void setContainQNScale(boolean containQNScale) {

    }


    /**
     * 解析体重
     *
     * @param data
     * @param high
     * @param low
     * @return
     */
    protected static float decodeValue(int[] data, int high, int low) {
        // Expects values that are already unsigned, as byteToInt makes them. The high byte is
        // shifted 8 bits, so 2 and 188 give 700/10 = 70.0.
        return ((data[high] << 8) + data[low]) / 10f;
    }

    public static int byteToInt(byte b) {
        return b & 0xff;
    }

    /**
     * 解析电阻
     *
     * @param dat1
     * @param dat2
     * @return
     */
    protected static int decodeFatValue(byte dat1, byte dat2) {
        // Masks both bytes to 0-255 and joins them big-endian into 0-65535; for example, 0x01,0xF4
        // gives 500.
        return ((dat1 & 0xFF) << 8) + (dat2 & 0xFF);
    }

    protected static float decodeValue(byte dat1, byte dat2) {
        // Works like decodeFatValue but returns tenths: 0x02,0xBC gives 70.0.
        return (((dat1 & 0xFF) << 8) + (dat2 & 0XFF)) / 10f;
    }

    /**
     * Resistances from the last decoded frame, shared with the subclasses that read resistance
     * from their frames.
     */
    protected int resistance = 0;
    protected int resistance500 = 0;

}

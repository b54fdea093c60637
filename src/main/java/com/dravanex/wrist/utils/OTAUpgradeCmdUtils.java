/*
 * Turns a firmware image into the wristband's OTA command sequence. The image is cut into
 * 4096-byte sections. Each section is announced by a start command with its offset, size and
 * byte-sum check, then sent as 205 data packets. A finish command with the whole image's length
 * and 16-bit sum closes the upgrade. setOtaDatas must run first, because it stores the image and
 * resets the counters the other methods read. startCheckWriteSection and wirteSectionData share
 * sectionNum, sendPacketNum and sectionCRC on the one instance, so a device reply that rejects a
 * section rewinds both counters and the section is sent again.
 */
package com.dravanex.wrist.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.model.WristCmd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class OTAUpgradeCmdUtils {


    /**
     * Packets per section: 204 packets of 20 bytes plus a closing 16-byte packet fill exactly 4096
     * bytes (204*20+16).
     */
    public static final int MAX_SECTION_PACKET_NUM = 205;

    public static final int MAX_SECITON_SIZE = 4096;

    private int sendPacketTotalNum;

    /**
     * Index of the next data packet across the whole image, not within a section.
     */
    private int sendPacketNum;

    /**
     * Index of the next section to announce; while a section's packets go out it is one past that
     * section.
     */
    private int sectionNum;

    private int sectionSize = 0;

    /**
     * Sum of the unsigned bytes of the last announced section; only its low 16 bits are compared
     * with the device's checksum.
     */
    private int sectionCRC = 0;

    private static OTAUpgradeCmdUtils instance;

    private static String TAG = "OTAUpgradeCmdUtils";

    private byte[] otaDatas= null;

    /**
     * Creates the shared instance on first call; every step of one upgrade must use this same
     * object, since all progress state lives in it.
     */
    public static OTAUpgradeCmdUtils getInstance(){
        if(instance == null){
            instance = new OTAUpgradeCmdUtils();
        }
        return instance;
    }

    public int getSendPacketTotalNum() {
        return sendPacketTotalNum;
    }

    public void setSendPacketTotalNum(int sendPacketTotalNum) {
        this.sendPacketTotalNum = sendPacketTotalNum;
    }

    public int getSendPacketNum() {
        return sendPacketNum;
    }

    public void setSendPacketNum(int sendPacketNum) {
        this.sendPacketNum = sendPacketNum;
    }

    public int getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public byte[] getOtaDatas() {
        return otaDatas;
    }

    public void setOtaDatas(byte[] otaDatas) {
        this.otaDatas = otaDatas;


        // Full sections count 205 packets each, and the leftover bytes are split into 20-byte
        // packets, rounded up. Example: 10000 bytes gives 2 sections (410 packets) plus 1808
        // leftover bytes; 1808/20 = 90.4 rounds to 91, so 501 packets in all.
        int tempNum = otaDatas.length % MAX_SECITON_SIZE;

        if(tempNum==0){
            this.setSendPacketTotalNum(otaDatas.length / MAX_SECITON_SIZE * MAX_SECTION_PACKET_NUM);
        }else{
            if(tempNum % 20 == 0){
                this.setSendPacketTotalNum(tempNum / 20);
            }else{
                this.setSendPacketTotalNum((tempNum / 20)+1);
            }

            this.setSendPacketTotalNum((otaDatas.length / MAX_SECITON_SIZE * MAX_SECTION_PACKET_NUM) + this.getSendPacketTotalNum());
        }

        sectionSize = 0;
        sendPacketNum= 0;
        sectionNum= 0;
        sectionCRC = 0;
    }

    /**
     * Posts an in-app broadcast carrying the step type and raw bytes; only receivers registered
     * with LocalBroadcastManager get it.
     */
    public static void sendBroadCast(Context context, String type, byte[] bytes){
        Intent intent = new Intent("ACTION_OTA_UPGRADE");
        intent.putExtra("EXTRA_OTA_UPGRADE_TYPE", type);
        intent.putExtra("EXTRA_OTA_UPGRADE_DATA", bytes);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 开始写分组数据
     * @param data
     */
    public WristCmd startCheckWriteSection(byte[] data) {

        // On the first call (sectionNum 0) there is no sent section to check; later calls read the
        // device's reply to the section just sent.
        if (sectionNum != 0 && data != null ) {

            // When byte 3 is zero, bytes 6 (low) and 7 (high) are compared with the app's
            // checksum. On a mismatch both counters rewind to that section's start. Example: after
            // section 2, sectionNum 3 becomes 2 and sendPacketNum becomes 410.
            if(data[3] == 0x00){
                int deviceCRC = (data[7] & 0xFF) << 8 | (data[6] & 0xFF);
                if ((deviceCRC & 0xFFFF) != (sectionCRC & 0xFFFF)) {
                    QNLogUtils.logAndWrite(TAG, "SECTION resend:" + sectionNum+" check device:"+deviceCRC+" check app:"+sectionCRC);
                    sectionNum -= 1;
                    sendPacketNum = sectionNum * MAX_SECTION_PACKET_NUM;
                }
            }else{
                // Any other byte 3 value rewinds the same way, without checking the checksum.
                sectionNum = sectionNum - 1;
                sendPacketNum = sectionNum * MAX_SECTION_PACKET_NUM;
            }
        }


        // A full 4096-byte section is used only when at least 205 packets and 4096 bytes remain.
        // Otherwise this is the shorter last section, or nothing remains and null ends the
        // sections.
        if(sendPacketTotalNum - sendPacketNum >= MAX_SECTION_PACKET_NUM
                && otaDatas.length - sectionNum * MAX_SECITON_SIZE >= MAX_SECITON_SIZE){
            sectionSize = MAX_SECITON_SIZE;
        }else{
            if(sendPacketTotalNum - sendPacketNum == 0){
                return null;
            }
            sectionSize = otaDatas.length % MAX_SECITON_SIZE;
        }

        sectionCRC = 0;
        for(int i=0;i<sectionSize;i++){
            int temp = otaDatas[(sectionNum*MAX_SECITON_SIZE) + i]&0xFF;
            sectionCRC = sectionCRC+temp;
        }

        WristCmd wristCmd = startWriteSection(sectionCRC, sectionSize, sectionNum);
        // Advanced only after building the command, which needs the index of the section being
        // announced.
        sectionNum += 1;
        return wristCmd;
    }

    /**
     * 开始发送分组data
     *
     * @param crc
     * @param size
     * @param tag
     */
    private WristCmd startWriteSection(int crc, int size, int tag) {

        // Byte offset of the section, sent as 4 little-endian bytes. Example: tag 2 gives 8192 =
        // 0x2000, sent as 00 20 00 00.
        int sectionBase = tag * MAX_SECITON_SIZE;

        WristCmd cmd = new WristCmd();
        ArrayList<Byte> list = new ArrayList<>();
        cmd.setCmdGroupType(WristCmdConst.CMD_TYPE_OTA_WRITE_START_NEW);
        cmd.setCmdType(WristCmdConst.CMD_TYPE_OTA_WRITE_START_NEW);
        cmd.setGroupIndex(10);
        cmd.setUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        cmd.setNoResponse(true);

        list.add(0, (byte) 0x14);
        list.add(1, (byte) 0x13);
        list.add(2, (byte) (sectionBase & 0xFF));
        list.add(3, (byte) ((sectionBase >> 8) & 0xFF));
        list.add(4, (byte) ((sectionBase >> 16) & 0xFF));
        list.add(5, (byte) ((sectionBase >> 24) & 0xFF));

        // Size and checksum go out as 2 little-endian bytes each, so only the checksum's low 16
        // bits are sent.
        list.add(6, (byte) (size & 0xFF));
        list.add(7, (byte) ((size >> 8) & 0xFF));

        list.add(8, (byte) (crc & 0xFF));
        list.add(9, (byte) ((crc >> 8) & 0xFF));

        byte[] datas = ConvertUtils.listToBytes(list);
        QNLogUtils.logAndWrite(TAG, "开始写命令");
        cmd.setCmd(datas);
        return cmd;
    }

    /**
     * 开始发送ota数据
     * @param context
     */
    public WristCmd wirteSectionData(Context context) {

        // The offset is the section base plus 20 bytes for each packet already sent in this
        // section; both branches give the same result. Example: packet 206 is index 1 of section
        // 1, so 4096 + 20 = 4116.
        int offset = 0;

        if((sendPacketNum % MAX_SECTION_PACKET_NUM)==0){
            offset = sendPacketNum / MAX_SECTION_PACKET_NUM * MAX_SECITON_SIZE;
        }else{
            int tempOffset = sendPacketNum / MAX_SECTION_PACKET_NUM * MAX_SECITON_SIZE;
            offset = (sendPacketNum % MAX_SECTION_PACKET_NUM) * 20 + tempOffset;
        }

        if(sendPacketNum == sendPacketTotalNum){
            return null;
        }

        byte[] temp;
        // The image's last packet copies only the bytes left into a 20-byte buffer, so its tail
        // stays zero.
        if(sendPacketNum == sendPacketTotalNum-1){
            temp = new byte[20];
            System.arraycopy(otaDatas, offset, temp, 0, otaDatas.length-offset);
        }else{
            // The 205th packet of each section (index 204, 409, …) carries 16 bytes, so the
            // section ends exactly at 4096.
            if(((sendPacketNum+1)%MAX_SECTION_PACKET_NUM)==0){
                temp = new byte[16];
                System.arraycopy(otaDatas, offset, temp, 0, 20-4);
            }else{
                temp = new byte[20];
                System.arraycopy(otaDatas, offset, temp, 0, 20);
            }
        }

        WristCmd cmd = getSecitonData(temp);
        sendPacketNum++;

        QNLogUtils.logAndWrite(TAG, "发送的包数="+sendPacketNum+"，总包数="+sendPacketTotalNum);
        return cmd;
    }

    /**
     * 发送ota section命令
     * @param data
     */
    private WristCmd getSecitonData(byte[] data) {


        // Wraps the payload unchanged as a write-without-response command on the same UUID as the
        // section-start command.
        WristCmd cmd = new WristCmd();
        ArrayList<Byte> list = new ArrayList<>();
        cmd.setCmdGroupType(WristCmdConst.CMD_TYPE_OTA_WRITE_PROGRESS_NEW);
        cmd.setCmdType(WristCmdConst.CMD_TYPE_OTA_WRITE_PROGRESS_NEW);
        cmd.setGroupIndex(10);
        cmd.setUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        cmd.setNoResponse(true);

        for(int i=0;i<data.length;i++){
            list.add(i, data[i]);
        }

        byte[] datas = ConvertUtils.listToBytes(list);
        cmd.setCmd(datas);
        return cmd;
    }

    /**
     * ota结束命令
     */
    public WristCmd finishOTA() {

        WristCmd cmd = new WristCmd();
        ArrayList<Byte> list = new ArrayList<>();
        cmd.setCmdGroupType(WristCmdConst.CMD_TYPE_OTA_WRITE_FINISH_NEW);
        cmd.setCmdType(WristCmdConst.CMD_TYPE_OTA_WRITE_FINISH_NEW);
        cmd.setGroupIndex(10);
        cmd.setUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        cmd.setNoResponse(true);

        // The payload is two header bytes, then the image length as 4 little-endian bytes, then
        // the getOTACRC sum as 2 little-endian bytes.
        int binSize = otaDatas.length;
        int code = WristBleUtils.getOTACRC(otaDatas);
        list.add(0, (byte) 0x15);
        list.add(1, (byte) 0x04);

        list.add(2, (byte)(binSize & 0xFF));
        list.add(3, (byte) ((binSize >> 8) & 0xFF));
        list.add(4, (byte) ((binSize >> 16) & 0xFF));
        list.add(5, (byte) ((binSize >> 24) & 0xFF));

        list.add(6, (byte)(code & 0xFF));
        list.add(7, (byte) ((code >> 8) & 0xFF));

        byte[] datas = ConvertUtils.listToBytes(list);
        QNLogUtils.logAndWrite(TAG, "升级结束");

        cmd.setCmd(datas);
        return cmd;
    }

    /**
     * 读取ota二进制文件
     * @param path 路径
     * @return
     */
    public static byte[] ReadOTAFileBinary(String path) {
        // Reads the file in one read sized by available(). On IOException it prints the trace and
        // returns a fixed two-byte array, not null.
        FileInputStream bizFis = null;
        byte[] bizData = null;
        File file = new File(path);
        try {
            bizFis = new FileInputStream(file);
            bizData = new byte[bizFis.available()];
            bizFis.read(bizData);
            bizFis.close();
            bizFis = null;
            return bizData;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[]{0x01, 0x01};
    }

    public  WristCmd getReadCmd(){
        // Has the same type, group and UUID settings as the data packets, but setCmd is never
        // called, so it carries no payload.
        WristCmd cmd = new WristCmd();
        cmd.setCmdGroupType(WristCmdConst.CMD_TYPE_OTA_WRITE_PROGRESS_NEW);
        cmd.setCmdType(WristCmdConst.CMD_TYPE_OTA_WRITE_PROGRESS_NEW);
        cmd.setGroupIndex(10);
        cmd.setUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        cmd.setNoResponse(true);
        return cmd;
    }
}

package com.dravanex.scale.ota;

/**
 * 固件分包: 每包 20 字节 = 序号 (2 字节, 低位在前) + 16 字节数据 (不足补 0xFF) + CRC16 (低位在前)
 */
public class OTAPacketParser {
    private static final int DATA_SIZE = 16;

    private byte[] data;
    private int total;
    private int index = -1;

    public void set(byte[] data) {
        clear();
        this.data = data;
        this.total = data == null ? 0 : (data.length + DATA_SIZE - 1) / DATA_SIZE;
    }

    public void clear() {
        data = null;
        total = 0;
        index = -1;
    }

    public boolean hasNextPacket() {
        return total > 0 && index + 1 < total;
    }

    /**
     * True once the last data packet has been taken.
     */
    public boolean isLast() {
        return total > 0 && index + 1 == total;
    }

    /**
     * Index of the packet last taken.
     */
    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public byte[] getNextPacket() {
        index++;
        byte[] packet = new byte[DATA_SIZE + 4];
        packet[0] = (byte) (index & 0xFF);
        packet[1] = (byte) ((index >> 8) & 0xFF);
        int offset = index * DATA_SIZE;
        for (int i = 0; i < DATA_SIZE; i++) {
            packet[2 + i] = offset + i < data.length ? data[offset + i] : (byte) 0xFF;
        }
        fillCrc(packet, crc16(packet));
        return packet;
    }

    /**
     * CRC-16/MODBUS over all but the last two bytes of the packet.
     */
    public int crc16(byte[] packet) {
        int crc = 0xFFFF;
        for (int i = 0; i < packet.length - 2; i++) {
            crc ^= packet[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * Writes the CRC into the last two bytes, low byte first.
     */
    public void fillCrc(byte[] packet, int crc) {
        packet[packet.length - 2] = (byte) (crc & 0xFF);
        packet[packet.length - 1] = (byte) ((crc >> 8) & 0xFF);
    }
}

/*
 * Reads a packet's type from its first byte; types 8 and 9 count as acknowledgements.
 */
package com.torravel.health.wristband.util;

public class PacketHeader {

    public static boolean isAckPacket(byte[] packet) {
        return getPacketType(packet) == 8 || getPacketType(packet) == 9;
    }

    public static byte getPacketType(byte[] packet) {
        return packet[0];
    }
}

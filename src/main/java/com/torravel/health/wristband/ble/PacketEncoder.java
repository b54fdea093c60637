/*
 * Frames a header pair and a payload into one packet: two start bytes, a two-byte length, the
 * header, a random byte pair, a check byte, the payload XORed with a random mask, and an end byte.
 * scramblePayload rebuilds that mask from bytes 4, 5 and 8 and XORs the payload again, which
 * undoes it.
 */
package com.torravel.health.wristband.ble;

import java.util.Random;

public class PacketEncoder {

    private static final Random random = new Random();

    public static byte[] encodePacket(byte[] data) {
        return encryptPacket(data, new byte[0]);
    }

    public static byte[] toByteArray(int[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] & 0xff);
        }
        return result;
    }

    public static byte[] buildPacket(int[] header8, int[] payload) {
        return encryptPacket(toByteArray(header8), toByteArray(payload));
    }

    public static void scramblePayload(byte[] packet) {
        // (packet[4] & packet[5]) ^ packet[8] gives back the mask encryptPacket used, and the loop
        // stops before the two trailing bytes, so only the payload is touched.
        byte checksum = (byte) ((packet[4] & packet[5]) ^ packet[8]);
        for (int p = 9; p < packet.length - 2; p++) {
            packet[p] ^= checksum;
        }
    }

    public static byte[] encryptPacket(byte[] header8, byte[] payload) {
        byte[] randomPair = new byte[2];
        random.nextBytes(randomPair);
        // The mask never has the 0x2A bits set, so the XOR leaves those bits of every payload byte
        // unchanged.
        byte mask = (byte) ((randomPair[0] ^ randomPair[1]) & (~0x2A));
        byte checksum = (byte) ((header8[0] & header8[1]) ^ mask);
        // Nine leading bytes plus two trailing ones; an 8-byte payload gives 19, stored as 0 at
        // index 2 and 19 at index 3.
        int totalLength = payload.length + 11;
        byte[] packet = new byte[totalLength];
        packet[0] = (byte) 0x8A;
        packet[1] = (byte) 0xFF;
        packet[2] = (byte) (totalLength / 0x100);
        packet[3] = (byte) (totalLength % 0x100);
        packet[4] = header8[0];
        packet[5] = header8[1];
        packet[6] = randomPair[0];
        packet[7] = randomPair[1];
        packet[8] = checksum;

        if (payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                // Masks the caller's array in place, so payload holds masked bytes after the call.
                payload[i] = (byte) (payload[i] ^ mask);
            }
            System.arraycopy(payload, 0, packet, 9, payload.length);
        }
        packet[totalLength - 1] = (byte) 6;
        return packet;
    }
}

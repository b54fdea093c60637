/*
 * Packs band settings into a fixed 20-byte command frame, and carries the same five fields through
 * an Android Parcel. toBytes builds an 8-byte body: version, the timestamp low byte first, then
 * the low bytes of mode, step goal and calorie goal. buildFrame then puts ids 3 and 3 in front of
 * that body and leaves the rest of the frame zero.
 */
package com.torravel.health.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BandSettingsPacket implements Parcelable {
    public int mode;
    public int goalSteps;
    public int goalCalories;
    public int timestamp;
    public int version;


    public static byte toLowByte(int v) {
        return (byte) (v & 0xFF);
    }


    /**
     * Writes most significant byte first: 0x01020304 with size 4 gives {1, 2, 3, 4}, and with size
     * 2 gives {3, 4}, because the higher bytes are dropped.
     */
    public static byte[] intToBytes(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = size - 1, j = 0; i >= 0; i--, j++) {//从byte[]的合适位置开始写入
            bytes[j] = (byte) (value >> 8 * i);
        }
        return bytes;
    }

    public byte[] toBytes() {
        byte[] subData = new byte[8];
        subData[0] = toLowByte(version);
        byte[] ts = intToBytes(timestamp, 4);
        // Reading the big-endian array backwards stores the timestamp little-endian.
        subData[1] = (ts[3]);
        subData[2] = (ts[2]);
        subData[3] = (ts[1]);
        subData[4] = (ts[0]);
        subData[5] = toLowByte(mode);
        // Only the low 8 bits are kept, so a step goal of 10000 (0x2710) is sent as 0x10.
        subData[6] = toLowByte(goalSteps);
        subData[7] = toLowByte(goalCalories);
        return buildFrame((byte) 3, (byte) 3, subData);
    }

    protected byte[] buildFrame(byte mainId, byte subId, byte[] data) {
        byte[] result = newFrameBuffer();
        result[0] = mainId;
        result[1] = subId;
        int dataLen = 2 + data.length;
        int toCopy = data.length;
        // A frame holds at most 18 data bytes after the two ids, so longer data is cut to its
        // first 18 bytes. Shorter data leaves trailing zeros; the 8-byte body fills indexes 2 to
        // 9.
        if (dataLen >= 20) {
            toCopy = 18;
        }
        for (int i = 2, index = 0; index < toCopy; index++) {
            result[i] = data[index];
            i++;
        }
        return result;
    }

    private byte[] newFrameBuffer() {
        byte[] bs = new byte[20];
        for (int i = (20 - 1); i >= 0; i--) {
            bs[i] = 0;
        }
        return bs;
    }

    public BandSettingsPacket() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeInt(this.goalSteps);
        dest.writeInt(this.goalCalories);
        dest.writeInt(this.timestamp);
        dest.writeInt(this.version);
    }

    protected BandSettingsPacket(Parcel in) {
        this.mode = in.readInt();
        this.goalSteps = in.readInt();
        this.goalCalories = in.readInt();
        this.timestamp = in.readInt();
        this.version = in.readInt();
    }

    public static final Parcelable.Creator<BandSettingsPacket> CREATOR = new Parcelable.Creator<BandSettingsPacket>() {
        @Override
        public BandSettingsPacket createFromParcel(Parcel source) {
            return new BandSettingsPacket(source);
        }

        @Override
        public BandSettingsPacket[] newArray(int size) {
            return new BandSettingsPacket[size];
        }
    };
}

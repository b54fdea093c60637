/*
 * Holds sport and sleep goals, packs them into a 20-byte wristband command, and carries the same
 * five ints across a Parcel. getMultiTargetSettingsCmd lays the fields out in an 8-byte payload,
 * and createCmd prefixes it with the two bytes 0x03, 0x03 and leaves the rest zero.
 */
package com.torravel.health.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoalModel implements Parcelable {
    public int sleepFlag;

    public int sleepHour;

    public int sleepMinute;

    public int sportTarget;

    public int sportType;

    /**
     * Reverses the big-endian bytes from IntToBin so that sportTarget goes out little-endian:
     * 10000 = 0x00002710 gives 0x10, 0x27, 0x00, 0x00. sportType and sleepFlag keep only their low
     * byte through the casts.
     */
    public byte[] getMultiTargetSettingsCmd() {
        byte[] target = new byte[8];
        target[0] = (byte) sportType;
        byte[] targetPanel = IntToBin(sportTarget, 4);
        target[1] = targetPanel[3];
        target[2] = targetPanel[2];
        target[3] = targetPanel[1];
        target[4] = targetPanel[0];
        target[5] = (byte) sleepFlag;
        target[6] = Int2Byte(sleepHour);
        target[7] = Int2Byte(sleepMinute);
        return createCmd((byte) 0x03, (byte) 0x03, target);
    }

    /**
     * Writes the low bytLen bytes of num, most significant first, so 0x12345678 with length 4
     * gives 0x12, 0x34, 0x56, 0x78.
     */
    public static byte[] IntToBin(int num, int bytLen) {
        byte[] abc = new byte[bytLen];
        for (int i = 0, by = bytLen - 1; by >= 0; i++, by--) {
            abc[i] = (byte) (num >> (8 * by));
        }
        return abc;
    }

    public static byte Int2Byte(int value) {
        return (byte) (value & 0xff);
    }

    /**
     * Copies data starting at index 2 and stops once the buffer is full, so at most 18 payload
     * bytes fit; shorter data leaves trailing zeros.
     */
    protected byte[] createCmd(byte firstByte, byte secondByte, byte[] data) {
        byte[] cmd = createNullCmd();
        cmd[0] = firstByte;
        cmd[1] = secondByte;
        int i = 2;
        for (byte b : data) {
            cmd[i] = (byte) b;
            i++;
            if (i >= 20) {
                break;
            }
        }
        return cmd;
    }

    private byte[] createNullCmd() {
        byte[] result = new byte[20];
        for (int i = 0; i < 20; i++) {
            result[i] = 0;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sleepFlag);
        dest.writeInt(this.sleepHour);
        dest.writeInt(this.sleepMinute);
        dest.writeInt(this.sportTarget);
        dest.writeInt(this.sportType);
    }

    public GoalModel() {
    }

    protected GoalModel(Parcel in) {
        this.sleepFlag = in.readInt();
        this.sleepHour = in.readInt();
        this.sleepMinute = in.readInt();
        this.sportTarget = in.readInt();
        this.sportType = in.readInt();
    }

    public static final Creator<GoalModel> CREATOR = new Creator<GoalModel>() {
        @Override
        public GoalModel createFromParcel(Parcel source) {
            return new GoalModel(source);
        }

        @Override
        public GoalModel[] newArray(int size) {
            return new GoalModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

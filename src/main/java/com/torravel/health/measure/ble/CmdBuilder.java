/*
 * Builds the byte frames sent to a scale. Each frame holds a leading type byte, its own total
 * length, a command byte, a payload and a trailing checksum. The helpers fill the payload from
 * user data, a baby weight or the current time, then pass it to buildCmd.
 */
package com.torravel.health.measure.ble;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.user.model.UserModel;

import java.util.Date;

public class CmdBuilder {
    /**
     * Each int is cut to its low 8 bits. The last byte is still 0 when the sum of all earlier
     * signed bytes is added, so it ends as that sum mod 256. Example: buildCmd(0x1f, 0x10, 1)
     * gives 1F 05 10 01 35, since 31+5+16+1=53.
     */
    public static byte[] buildCmd(int deviceType, int cmd, int... arrays) {
        byte[] bytes = new byte[4 + arrays.length];
        bytes[0] = (byte) deviceType;
        bytes[1] = (byte) bytes.length;
        bytes[2] = (byte) cmd;
        for (int i = 0; i < arrays.length; i++) {
            bytes[i + 3] = (byte) arrays[i];
        }
        int sum = 0;
        int length=bytes.length;
        for (int i = 0; i < length-1; i++) {
            sum += bytes[i];
        }
        bytes[length-1] += sum;
        return bytes;
    }

    public static byte[] buildOverCmd(int deviceType, int cmdType) {
        return buildCmd(0x1f, deviceType, cmdType);
    }

    public static byte[] buildUserInfoCmd(int deviceType, int cmdType, UserModel user) {
        int height = user.height;
        int age = user.calcAge();
        int sex = user.gender;
        // Height is clamped to 60..220 and age to 6..80 before they are packed, so each value
        // stays within one unsigned byte.
        if (height < 60) {
            height = 60;
        } else if (height > 220) {
            height = 220;
        }

        if (age < 6) {
            age = 6;
        } else if (age > 80) {
            age = 80;
        }
        int[] array = new int[4];
        array[0] = height;
        array[1] = age;
        array[2] = sex;
        array[3] = 1;
        return CmdBuilder.buildCmd(deviceType, cmdType, array);
    }

    public static byte[] buildBabyCmd(int deviceType, float weightKg, int cmdType) {
        int high = 0;
        int low = 0;
        // A positive weight replaces the caller's cmdType with 3. Zero or a negative weight keeps
        // cmdType and sends 0 for both weight bytes.
        if (weightKg > 0.0f) {
            int[] temp = codeWeight(weightKg);
            high = temp[0];
            low = temp[1];
            cmdType = 3;
        }
        return CmdBuilder.buildCmd(0x15, deviceType, cmdType, high, low);
    }

    public static byte[] builderTimeCmd(int deviceType) {
        return CmdBuilder.buildCmd(0x20, deviceType, builderTimeData());
    }

    /**
     * Gives the seconds since 2000-01-01, low byte first. Each int keeps its higher bits until
     * buildCmd casts it to a byte.
     */
    public static int[] builderTimeData() {
        Date date = DateUtils.getCurrentTime();
        Date baseDate = DateUtils.stringToDate("2000-01-01");
        long delSecond = (date.getTime() - baseDate.getTime()) / 1000l;
        int[] array = new int[4];
        for (int i = 0; i < array.length; i++) {
            array[i] = (int) (delSecond >> 8 * i);
        }
        return array;
    }

    /**
     * Converts the weight to whole tenths, dropping any further decimals, and splits the result
     * into high and low bytes. Example: 60.5 kg gives 605, so high is 2 and low is 93.
     */
    public static int[] codeWeight(float numb) {
        int value = (int) (numb * 10);
        int low = value % 256;
        int high = value >> 8;
        return new int[]{high, low};
    }
}

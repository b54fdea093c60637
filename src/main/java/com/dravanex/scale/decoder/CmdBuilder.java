/*
 * Builds byte frames for the scale protocol. Each frame holds a header byte, a length byte, a
 * command byte, the payload bytes, and a final checksum byte that is the byte-wrapped sum of all
 * earlier bytes. The other builders turn user profile data, timestamps, MAC-derived check values
 * and measurement results into int payloads and pass them through buildCmd. builderTimeData
 * supplies the four-byte time encoding shared by the time, model and scale-data frames.
 */
package com.dravanex.scale.decoder;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ConvertUtils;

public class CmdBuilder {

	/**
	 * The frame is the payload length plus four bytes. For example, buildCmd(0x20, 0x05, 0x01)
	 * gives {0x20, 0x05, 0x05, 0x01, 0x2B}. The length byte is cast to a byte, so a payload of 252
	 * or more wraps it.
	 */
	public static byte[] buildCmd(int high, int cmd, int... data) {
		byte[] bytes = new byte[4 + data.length];
		bytes[0] = (byte) high;
		bytes[1] = (byte) (4 + data.length);
		bytes[2] = (byte) cmd;

		for (int i = 0; i < data.length; i++) {
			bytes[i + 3] = (byte) data[i];
		}

		// The last slot starts at zero because the payload fills only indices 3 to length-2. This
		// loop then adds every earlier byte into it, wrapping on byte overflow.
		for (int i = 0; i < bytes.length - 1; i++) {
			bytes[bytes.length - 1] += bytes[i];
		}
		return bytes;
	}

	/**
	 * Produces exactly the same bytes as buildCmd for the same arguments.
	 */
	public static byte[] buildCmdOther(int high, int cmd, int... data) {
		byte[] bytes = new byte[4 + data.length];
		bytes[0] = (byte) high;
		bytes[1] = (byte) (4 + data.length);
		bytes[2] = (byte) cmd;

		for (int i = 0; i < data.length; i++) {
			bytes[i + 3] = (byte) data[i];
		}

		for (int i = 0; i < bytes.length - 1; i++) {
			bytes[bytes.length - 1] += bytes[i];
		}
		return bytes;
	}

    /**
     * 发送使断开连接的命令
     *
     * @param cmd 协议指令
     */
    public static byte[] buildOverCmd(int cmd, int type) {
        // Sends header 0x1f with a single payload byte, type.
        return buildCmd(0x1f, cmd, type);
    }

    /**
     * @param high 协议版本
     * @param cmd  协议指令
     * @param user 当前用户
     */
    public static byte[] buildUserInfoCmd(int high, int cmd, BleUser user) {
        int height = user.getHeight();
        int age = user.calcAge();
        int sex = user.getGender();

        // Height is clamped to 0x3c–0xdc (60–220) and age to 0x6–0x50 (6–80) before sending, so a
        // height of 250 goes out as 220. Gender and a fixed calculation type of 1 follow them.
        if (height < 0x3c) {
            height = 0x3c;
        } else if (height > 0xdc) {
            height = 0xdc;
        }

        if (age < 0x6) {
            age = 0x6;
        } else if (age > 0x50) {
            age = 0x50;
        }

        int caltype = 0x1;
        int[] data = {height, age, sex, caltype};
        return buildCmd(high, cmd, data);
    }

    /**
     * 构建时间指令
     *
     * @param cmd       协议指令
     * @param timestamp 时间戳
     * @return 时间戳指令
     */
    public static byte[] builderTimeCmd(int cmd, long timestamp) {
        return buildCmd(0x20, cmd, builderTimeData(timestamp));
    }

    public static int[] builderTimeData(long time) {
        // Milliseconds become seconds minus a fixed offset. The low four bytes are then emitted
        // least-significant first, so a result of 0x01020304 gives {0x04, 0x03, 0x02, 0x01}, and
        // any bits above 32 are dropped.
        long newtime = (time / 1000L - 946656000L);
        int[] intime = new int[4];
        for (int i = 0; i < intime.length; i++)
            intime[i] = (int) ((newtime >> (8 * i)) & 0xff);
        return intime;
    }

    /**
     * 构建带MAC校验值的指令
     *
     * @param cmd       协议指令
     * @param mac       蓝牙MAC
     * @param timestamp 时间戳
     * @return 校验指令
     */
    public static byte[] buildModelData(int cmd, String mac, long timestamp) {
        int[] timeData = builderTimeData(timestamp);
        int[] mBytes = ConvertUtils.convertMacToInts(mac);

        // XORs the four time bytes, then adds the MAC bytes shifted left: the last three are
        // doubled and the first three quadrupled. The MAC must yield six ints, and the sum is sent
        // as the single payload byte, so only its low eight bits survive.
        int value = timeData[0] ^ timeData[1] ^ timeData[2];
        int checkval = value ^ timeData[3];
        checkval += (mBytes[5] << 1) + (mBytes[4] << 1) + (mBytes[3] << 1) + (mBytes[2] << 2) + (mBytes[1] << 2) + (mBytes[0] << 2);

        return buildCmd(0x40, cmd, checkval);
    }

    /**
     * 发送体脂称测试数据
     *
     * @param cmd 指令
     */
    public static byte[] buildTestData(int cmd) {
        return buildCmd(0x32, cmd);
    }

    /**
     * 体重数据转换
     *
     * @param weight 体重数据
     */
    public static int[] codeWeight(float weight) {
        int[] weights = new int[2];
        // Scales the weight by ten and splits it into a high and a low byte, so 65.5 becomes 655
        // and gives {2, 143}. Digits beyond one decimal are truncated.
        int j = (int) (weight * 10.0f);
        weights[0] = j >> 8;
        weights[1] = j % 256;
        return weights;
    }

    /**
     * 构建称量后推送给秤的指令
     *
     * @param isHolte      是否为holte平台
     * @param cmd          协议指令
     * @param deviceMac    蓝牙MAC地址
     * @param full         是否附带单位码
     * @param timeStamp    时间戳
     * @param weightStr    体重
     * @param zukangStr    阻抗
     * @param zu50Str      阻抗
     * @param heartRateStr 心率数据
     * @param unitCode     单位
     * @param heartFlag    是否为心率版，1:心率版
     * @return 发送给秤的指令
     */
    public static byte[] buildScaleData(boolean isHolte, int cmd, String deviceMac, boolean full, long timeStamp, String weightStr, String zukangStr, String zu50Str, String heartRateStr, int unitCode, int heartFlag) {
        int[] timeData = builderTimeData(timeStamp);

        // Unlike buildModelData, each time byte is raised by one before the check value is formed.
        for (int i = 0; i < timeData.length; i++) {
            timeData[i] = timeData[i] + 1;
        }

        int[] mBytes = ConvertUtils.convertMacToInts(deviceMac);

        int value = timeData[0] ^ timeData[1] ^ timeData[2];
        // Here the MAC bytes are shifted right, not left, and the check value becomes the frame's
        // header byte rather than payload.
        int checkval = (value ^ timeData[3]) + (mBytes[5] >> 1) + (mBytes[4] >> 1) + (mBytes[3] >> 1) + (mBytes[2] >> 2) + (mBytes[1] >> 2) + (mBytes[0] >> 2);

        // Each string is parsed as hexadecimal and sent as two bytes via ConvertUtils.int2Bytes. A
        // non-hex string makes Integer.parseInt throw NumberFormatException. The second slot is
        // always sent as zero.
        byte[] weightData = ConvertUtils.int2Bytes(Integer.parseInt(weightStr, 16), 2);
        byte[] zu50 = ConvertUtils.int2Bytes(Integer.parseInt("0000", 16), 2);
        byte[] zu500 = ConvertUtils.int2Bytes(Integer.parseInt(zu50Str, 16), 2);
        byte[] zukang = ConvertUtils.int2Bytes(Integer.parseInt(zukangStr, 16), 2);
        byte[] heartRate = ConvertUtils.int2Bytes(Integer.parseInt(heartRateStr, 16), 2);
        // A heart-rate flag of 1 selects device code 1; any other value selects 2.
        int lastDeviceCode = heartFlag == 1 ? 0x1 : 0x2;

        if (full) {
            // Remaps the unit code: 2 stays 2, 3 becomes 1, and 9 or any other value becomes 0.
            switch (unitCode) {
                case 2:
                    unitCode = 0x2;
                    break;
                case 3:
                    unitCode = 1;
                    break;
                case 9:
                    unitCode = 0;
                    break;
                default:
                    unitCode = 0;
                    break;
            }
            if (isHolte) {
                return buildCmd(checkval, cmd, weightData[0], weightData[1], zu50[0], zu50[1], zu500[0], zu500[1], zukang[0], zukang[1], heartRate[0], heartRate[1], unitCode, lastDeviceCode);
            }
            // Outside the Holtek path, device code 1 gets a frame that ends at the unit byte,
            // while code 2 also appends the device code. The Holtek path always carries both.
            return lastDeviceCode == 1 ? buildCmd(checkval, cmd, weightData[0], weightData[1], zu50[0], zu50[1], zu500[0], zu500[1], zukang[0], zukang[1], heartRate[0], heartRate[1], unitCode)
                    : buildCmd(checkval, cmd, weightData[0], weightData[1], zu50[0], zu50[1], zu500[0], zu500[1], zukang[0], zukang[1], heartRate[0], heartRate[1], unitCode, lastDeviceCode);
        }
        // Without full, no unit byte is sent; the device code follows the heart-rate bytes
        // directly.
        return buildCmd(checkval, cmd, weightData[0], weightData[1], zu50[0], zu50[1], zu500[0], zu500[1], zukang[0], zukang[1], heartRate[0], heartRate[1], lastDeviceCode);
    }

}

/*
 * Builds the byte payloads and bookkeeping fields (group type, command type, group index, expected
 * response) for health-data commands to a wrist device, returning WristCmd objects for a caller to
 * send. Each per-category builder returns a fresh two-element list in fixed order: first an entry
 * with group index 21 whose payload ends in 0x01, then one with group index 23 whose payload ends
 * in 0x02. Within a builder, the category shows only in the payload's second byte, which changes
 * with the enable flag. Two single-command builders make fixed payloads with group indexes 11 and
 * 13 and take their type from the caller. Every payload is logged in hex before it is stored.
 */
package com.dravanex.wrist.utils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristCmd;

import java.util.ArrayList;
import java.util.List;

public class HealthCmdUtils {
    private static final String TAG = "HealthCmdUtils";

    /**
     * The first entry's group and command type both follow enable (1005 when true, 1004 when
     * false), while the second entry keeps group type 1006 and only its command type follows
     * enable. With enable=true the payloads are 08 05 01 and 08 05 02; with enable=false they are
     * 08 03 01 and 08 03 02.
     */
    public static List<WristCmd> buildSportCmd(boolean enable) {

        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // Both branches set the same empty response and last response, so enable has no effect on
        // these two fields here; unlike the later builders, the first entry's response does not
        // echo its payload.
        if (enable) {
            cmdInfo.setResponse(new byte[]{});
            cmdInfo.setLastResponse(new byte[]{});
        } else {
            cmdInfo.setResponse(new byte[]{});
            cmdInfo.setLastResponse(new byte[]{});
        }

        // Adding at indexes 0, 1 and 2 on a fresh list appends in order, so the array from
        // ConvertUtils.listToBytes is 0x08, the selector byte, then 0x01; the second entry below
        // repeats this layout with 0x02 as the last byte.
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x05 : 0x03));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);
        cmdLists.add(cmdInfo);


        // The second entry gets group index 23 instead of 21 and no last response is set on it, so
        // it keeps whatever default WristCmd gives that field.
        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        wristCmdInfo.setCmdGroupType(1006);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});
        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x05 : 0x03));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);
        // Logged only after both entries are added, so it appears once per call, after the two hex
        // payload lines.
        QNLogUtils.logAndWrite("构建同步运动查询命令");
        return cmdLists;
    }

    /**
     * Same two-entry layout as the sport builder, with selector 0x06 when enable is true and 0x04
     * when false; the second entry again uses group type 1006.
     */
    public static List<WristCmd> buildSleepCmd(boolean enable) {
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // The expected response is written out separately from the payload list, so changing the
        // selector means editing both places to keep them equal; for enable=false both are 08 04
        // 01.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x06 : 0x04, 0x01});
        cmdInfo.setLastResponse(new byte[]{});

        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x06 : 0x04));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        // Group type 1006 matches the sport builder, while the heart builder and every builder
        // after it fix this field at 1004.
        wristCmdInfo.setCmdGroupType(1006);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x06 : 0x04));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);

        QNLogUtils.logAndWrite("");
        return cmdLists;
    }

    /**
     * 心率
     */
    public static List<WristCmd> buildHeartCmd(boolean enable) {
        // Selector is 0x08 when enable is true and 0x07 when false, giving payloads 08 08 01 and
        // 08 08 02, or 08 07 01 and 08 07 02.
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // The response mirrors the first payload byte for byte; with enable=true it is 08 08 01.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x08 : 0x07, 0x01});

        cmdInfo.setLastResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x08 : 0x07));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        // Fixed at 1004, so when enable is false both entries carry group type 1004 and command
        // type 1004 and differ only in group index and last payload byte.
        wristCmdInfo.setCmdGroupType(1004);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x08 : 0x07));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);
        QNLogUtils.logAndWrite("构建同步心率查询命令");
        return cmdLists;
    }

    /**
     * The cmdType argument is copied into both group type and command type, and the payload is
     * always 08 01 01 whatever its value; the group index is 11 and no last response is set.
     */
    public static WristCmd buildHealthStartCmd(int cmdType) {
        WristCmd cmdInfo = new WristCmd();
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(cmdType);
        cmdInfo.setCmdType(cmdType);
        cmdInfo.setGroupIndex(11);
        cmdInfo.setResponse(new byte[]{});
        cmdInfo.setUuid("");

        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) 0x01);
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);
        return cmdInfo;
    }

    /**
     * Mirrors buildHealthStartCmd but with group index 13 and payload 08 02 00, so the last byte
     * is 0x00 here rather than 0x01; cmdType again fills both type fields without affecting the
     * bytes.
     */
    public static WristCmd buildHealthEndCmd(int cmdType) {
        WristCmd cmdInfo = new WristCmd();
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(cmdType);
        cmdInfo.setCmdType(cmdType);
        cmdInfo.setGroupIndex(13);
        cmdInfo.setUuid("");
        cmdInfo.setResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) 0x02);
        hexCmdList.add(2, (byte) 0x00);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);
        return cmdInfo;
    }

    /**
     * 跑步
     */
    public static List<WristCmd> buildRunningCmd(boolean enable) {
        // Selector is 0x0a when enable is true and 0x09 when false. Here and in the heart, walk,
        // fitness, ball and swim builders, the enabled selector is the disabled one plus one,
        // while the sport (05/03) and sleep (06/04) pairs differ by two.
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // The expected response repeats the first payload, e.g. 08 0a 01 for enable=true; the
        // second entry's response stays empty.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x0a : 0x09, 0x01});

        cmdInfo.setLastResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x0a : 0x09));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        // Fixed group type 1004 with command type following enable, the same pattern as the heart
        // builder.
        wristCmdInfo.setCmdGroupType(1004);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x0a : 0x09));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);
        QNLogUtils.logAndWrite("");

        return cmdLists;
    }


    /**
     * 步行
     */
    public static List<WristCmd> buildWalkCmd(boolean enable) {

        // Selector is 0x1a when enable is true and 0x19 when false; the rest of the layout matches
        // the running builder, so the payloads are 08 1a 01 and 08 1a 02 when enabled.
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // Response equals the first payload, 08 1a 01 or 08 19 01, and must be edited together
        // with the list entries below.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x1a : 0x19, 0x01});

        cmdInfo.setLastResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x1a : 0x19));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));

        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        // As in the other post-heart builders, the second entry's group type is 1004 no matter
        // what enable is.
        wristCmdInfo.setCmdGroupType(1004);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x1a : 0x19));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);
        QNLogUtils.logAndWrite("构建同步行走查询命令");
        return cmdLists;
    }

    /**
     * 健身
     */
    public static List<WristCmd> buildFitnessCmd(boolean enable) {

        // Selector is 0x2a when enable is true and 0x29 when false, giving 08 2a 01 and 08 2a 02
        // when enabled, or 08 29 01 and 08 29 02 when disabled.
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // The first entry's expected response copies its payload, as in the other category
        // builders after sport.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x2a : 0x29, 0x01});

        cmdInfo.setLastResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x2a : 0x29));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        wristCmdInfo.setCmdGroupType(1004);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x2a : 0x29));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);
        QNLogUtils.logAndWrite("");

        return cmdLists;
    }

    /**
     * 球类运动
     */
    public static List<WristCmd> buildBallCmd(boolean enable) {

        // Selector is 0x3a when enable is true and 0x39 when false; every other field follows the
        // fitness builder exactly.
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // Expected response 08 3a 01 or 08 39 01, the same bytes as the first payload.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x3a : 0x39, 0x01});

        cmdInfo.setLastResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x3a : 0x39));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        // Only the command type of this second entry follows enable; group type 1004 and group
        // index 23 are fixed.
        wristCmdInfo.setCmdGroupType(1004);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x3a : 0x39));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        cmdLists.add(wristCmdInfo);
        QNLogUtils.logAndWrite("");
        return cmdLists;
    }

    /**
     * 游泳
     */
    public static List<WristCmd> buildSwimCmd(boolean enable) {

        // Selector is 0x4a when enable is true and 0x49 when false, giving payloads 08 4a 01 and
        // 08 4a 02 when enabled.
        List<WristCmd> cmdLists = new ArrayList<>();

        WristCmd cmdInfo = new WristCmd();
        cmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList = new ArrayList<>();
        cmdInfo.setCmdGroupType(enable ? 1005 : 1004);
        cmdInfo.setCmdType(enable ? 1005 : 1004);
        cmdInfo.setGroupIndex(21);
        // Expected response repeats the first payload, 08 4a 01 or 08 49 01.
        cmdInfo.setResponse(new byte[]{0x08, enable ? (byte) 0x4a : 0x49, 0x01});

        cmdInfo.setLastResponse(new byte[]{});
        hexCmdList.add(0, (byte) 0x08);
        hexCmdList.add(1, (byte) (enable ? 0x4a : 0x49));
        hexCmdList.add(2, (byte) 0x01);
        byte[] hexCmdBytes = ConvertUtils.listToBytes(hexCmdList);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes));
        cmdInfo.setCmd(hexCmdBytes);

        cmdLists.add(cmdInfo);

        WristCmd wristCmdInfo = new WristCmd();
        wristCmdInfo.setUuid("");// 不需要uuid
        ArrayList<Byte> hexCmdList1 = new ArrayList<>();
        wristCmdInfo.setCmdGroupType(1004);
        wristCmdInfo.setCmdType(enable ? 1005 : 1004);
        wristCmdInfo.setGroupIndex(23);
        wristCmdInfo.setResponse(new byte[]{});

        hexCmdList1.add(0, (byte) 0x08);
        hexCmdList1.add(1, (byte) (enable ? 0x4a : 0x49));
        hexCmdList1.add(2, (byte) 0x02);
        byte[] hexCmdBytes1 = ConvertUtils.listToBytes(hexCmdList1);
        QNLogUtils.log(TAG, "cmdInfo:" + QNLogUtils.byte2hex(hexCmdBytes1));
        wristCmdInfo.setCmd(hexCmdBytes1);
        // The second entry is appended last, so callers that step through the list meet the 0x01
        // entry before the 0x02 entry, as in every category builder here.
        cmdLists.add(wristCmdInfo);
        QNLogUtils.logAndWrite("");
        return cmdLists;
    }

}

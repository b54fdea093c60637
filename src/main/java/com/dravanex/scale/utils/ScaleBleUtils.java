/*
 * Classifies a scale's BLE scan result into an integer type code and then reads type-specific
 * fields from the advertisement. checkScaleType is the core step: it picks a branch by local name,
 * checks the company id and service UUIDs, and tests fixed byte positions in the raw record or the
 * manufacturer payload. Most public methods call checkScaleType again before indexing, so each
 * call re-parses the record and logs through QNLogUtils. The class keeps no state beyond its
 * constants. Manufacturer data is always taken from the first SparseArray entry (keyAt(0) or
 * valueAt(0)).
 */
package com.dravanex.scale.utils;

import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.WspOTAInfo;

import java.util.List;
import java.util.UUID;

/**
 * describe: 蓝牙广播数据的解析
 */
public class ScaleBleUtils {

    /**
     * Log tag shared by every logAndWrite call in this class.
     */
    private static final String TAG = "ScaleBleUtils";

    /**
     * Company ids are kept as hex strings and parsed with radix 16 at each comparison, so "ffff"
     * compares as 65535 against the key that decodeCompanyID returns.
     */
    private static final String QN_SCALE_COMPANY_BLE_ID = "ffff";

    private static final String ALI_SCALE_COMPANY_BLE_ID = "01a8";

    /**
     * 判断是否为青牛的秤
     * 先按名字匹配（QN-Scale、QN-Scale1、Yolanda-CS10C），
     * 否则通过 checkScaleType 判断
     */
    public static boolean isQNScale(ScanResult scanResult) {

        //采用名字匹配模式
        if (scanResult.getLocalName() != null &&
                ("QN-Scale".equals(scanResult.getLocalName()) ||
                        "QN-Scale1".equals(scanResult.getLocalName()) ||
                        isOldYolandaDevice(scanResult))) {
            // A name match returns at once without reading any advertisement bytes, so these three
            // names are accepted even when checkScaleType would reject their data.
            return true;
        }

        // This is the fallback for every other name. Any code except -1 counts as a match,
        // including 1 for the Yolanda name, although that name already returned above.
        int scannedScaleType = checkScaleType(scanResult);

        //扩展名字匹配模式
        return scannedScaleType != -1;
    }

    /**
     * 旧的Yolanda设备，广播名为 Yolanda-CS10C
     */
    private static boolean isOldYolandaDevice(ScanResult scanResult) {
        // The comparison is exact and case-sensitive, so a name differing only in letter case does
        // not count as this device.
        return scanResult.getLocalName() != null && scanResult.getLocalName().equals("Yolanda-CS10C");
    }

    /**
     * 获取公司id
     */
    public static int decodeCompanyID(ScanRecord scanRecord) {
        // The whole raw record is logged as hex before the id is read, which helps when a device
        // is rejected later on.
        QNLogUtils.logAndWrite(TAG, "广播数据:" + QNLogUtils.byte2hex(scanRecord.getBytes()));
        SparseArray<byte[]> data = scanRecord.getManufacturerSpecificData();

        // Without manufacturer data the result is 0, which matches neither company constant, so
        // callers treat the device as foreign.
        int companyID = 0;
        if (data != null && data.size() > 0) {
            // Only the first entry is used. SparseArray keeps its keys in ascending order, so a
            // record with several ids yields the smallest one.
            companyID = data.keyAt(0);
        }

        QNLogUtils.logAndWrite(TAG, "decodeCompanyID:" + Integer.toHexString(companyID));
        return companyID;
    }

    /**
     * 校验广播数据
     * -1表示无法判断是公司设备
     * <p>
     * 1-旧Yolanda设备；
     * 100/101/130-按服务UUID识别的秤；
     * 120/121-QN-S3；
     * 122-OKOK协议；
     * 123-厨房秤；
     * 124-QS1；
     * 125-厨房秤（双向）；
     * 126-QN-HS；
     * 131-WSP；
     */
    public static int checkScaleType(ScanResult scanResult) {
        // Stays -1 unless a branch sets a code. Branches are chosen by exact local name, and the
        // first match wins.
        int scanScaleType = -1;
        String deviceName = scanResult.getLocalName();

        if (!TextUtils.isEmpty(deviceName) && deviceName.equals("QN-S3")) {
            //S3的协议，需要广播带上特定参数匹配公司id
            SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
            // With no manufacturer data this branch sets nothing. Execution falls through to the
            // Yolanda check, which cannot match "QN-S3", so the result is -1.
            if (data != null && data.size() > 0) {

                int companyId = decodeCompanyID(scanResult.getScanRecord());
                //公司id验证
                boolean isCompanyIdMatch = companyId == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID, 16) || companyId == Integer.parseInt(ALI_SCALE_COMPANY_BLE_ID, 16);
                if (isCompanyIdMatch) {
                    byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
                    // Byte 20 is read below, so records of 30 bytes or fewer are rejected before
                    // any indexing.
                    if (broadcaseByte == null || broadcaseByte.length <= 30) {
                        QNLogUtils.logAndWrite(TAG, "普通广播秤广播数据为空或者长度不对");
                        return -1;
                    }
                    // %02X on a Byte adds 256 to negative values, so byte -1 prints as "FF" and
                    // the prefix is always ten uppercase hex digits.
                    String broadcastPrefix = String.format("%02X%02X%02X%02X%02X", broadcaseByte[0], broadcaseByte[1], broadcaseByte[2], broadcaseByte[3], broadcaseByte[4]);
                    QNLogUtils.logAndWrite(TAG, "普通广播秤前缀=" + broadcastPrefix);
                    // If the prefix does not match, scanScaleType stays -1 and the return below
                    // gives -1.
                    if (broadcastPrefix.equals("0201060609")) {
                        int bitNumber = 1;
                        int shiftNumber = 7;
                        // The byte is sign-extended before the shift, and the later &1 keeps only
                        // bit 7. Example: 0x85 (-123) >> 7 gives -1, and &1 gives 1, so the code
                        // is 121; 0x05 gives 0, so the code is 120.
                        int moveBitValue = broadcaseByte[20] >> shiftNumber;
                        //截取第7位
                        int anInt = moveBitValue & bitNumber;
                        scanScaleType = anInt == 1 ? 121 : 120;
                    }
                    // Returns directly, so the Yolanda override at the end of the method is never
                    // reached from this branch.
                    return scanScaleType;
                } else {
                    QNLogUtils.logAndWrite(TAG, "checkScaleType,非公司companyID");
                    return -1;
                }
            }
        } else if (!TextUtils.isEmpty(deviceName) && "QS1".equals(deviceName)) {
            // The QS1 branch needs manufacturer data whose first id matches one of the two company
            // ids, and then reads raw bytes 0-4 and 7-8.
            SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
            if (data != null && data.size() > 0) {
                //QS1的广播需要判断公司id，两个公司id，一个ffff 和 01a8
                int companyId = decodeCompanyID(scanResult.getScanRecord());
                boolean isCompanyIdMatch = companyId == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID, 16)
                        || companyId == Integer.parseInt(ALI_SCALE_COMPANY_BLE_ID, 16);
                if (isCompanyIdMatch) {
                    byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
                    String broadcastPrefix = String.format("%02X%02X%02X%02X%02X", broadcaseByte[0], broadcaseByte[1], broadcaseByte[2], broadcaseByte[3], broadcaseByte[4]);
                    // Both the "AABB" and "AACC" markers at bytes 7-8 give 124. Any other prefix
                    // or marker leaves -1.
                    if (broadcastPrefix.equals("0201061BFF")) {
                        String brocastType = String.format("%02X%02X", broadcaseByte[7], broadcaseByte[8]);
                        if (brocastType.equals("AABB") || brocastType.equals("AACC")) {
                            scanScaleType = 124;
                        }
                    }
                }
            }

        } else if (!TextUtils.isEmpty(deviceName) && "OKOK".equals(deviceName)) {
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();

            // Only bytes 2-3 are compared, but the record must be longer than 16 bytes. The
            // comparison ignores case.
            if (broadcaseByte == null || broadcaseByte.length <= 16) {
                QNLogUtils.logAndWrite(TAG, "okok广播秤广播数据为空或者长度不对");
                return -1;
            }

            String broadcastPrefix = String.format("%02X%02X", broadcaseByte[2], broadcaseByte[3]);
            QNLogUtils.logAndWrite(TAG, "okok广播秤前缀=" + broadcastPrefix);
            if ("AA75".equalsIgnoreCase(broadcastPrefix)) {
                scanScaleType = 122;
            }
        } else if (!TextUtils.isEmpty(deviceName) && "KitchenScale".equals(deviceName)) {
            //7A5F
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();

            // The same length rule as OKOK applies. Bytes 2-3 are tested first and bytes 7-8
            // second.
            if (broadcaseByte == null || broadcaseByte.length <= 16) {
                QNLogUtils.logAndWrite(TAG, "厨房广播秤广播数据为空或者长度不对");
                return -1;
            }

            String broadcastPrefix = String.format("%02X%02X", broadcaseByte[2], broadcaseByte[3]);
            String doubleDirectBroadcastPrefix = String.format("%02X%02X", broadcaseByte[7], broadcaseByte[8]);
            QNLogUtils.logAndWrite(TAG, "厨房广播秤前缀=" + broadcastPrefix + ",双向前缀：" + doubleDirectBroadcastPrefix);

            // The 7A5F prefix takes priority. A record with 7A5F at bytes 2-3 is 123 even if bytes
            // 7-8 hold 7A60; 125 needs bytes 2-3 to differ from 7A5F.
            if ("7A5F".equalsIgnoreCase(broadcastPrefix)) {
                scanScaleType = 123;
            } else if ("7A60".equalsIgnoreCase(doubleDirectBroadcastPrefix)) {
                scanScaleType = 125;
            }

        } else if (!TextUtils.isEmpty(deviceName) && deviceName.equals("QN-HS")) {
            // QN-HS is accepted on its name alone, with no company-id or byte checks.
            scanScaleType = 126;
        } else {
            // Every other name lands here, including null, empty and "Yolanda-CS10C". At least one
            // of four service UUIDs must be advertised. The literal UUID is the Bluetooth Weight
            // Scale service 0x181D expanded to the base UUID.
            List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
            if (serviceUuids != null && (serviceUuids.contains(new ParcelUuid(BleConst.UUID_IBT_SERVICES_1)) ||
                    serviceUuids.contains(new ParcelUuid(BleConst.UUID_IBT_SERVICES)) ||
                    serviceUuids.contains(new ParcelUuid(BleConst.UUID_ALI_SERVICES)) ||
                    serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))))) {

                SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
                if (data != null && data.size() > 0) {
                    int companyId = decodeCompanyID(scanResult.getScanRecord());
                    //公司id验证
                    boolean isCompanyIdMatch = companyId == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID, 16) || companyId == Integer.parseInt(ALI_SCALE_COMPANY_BLE_ID, 16);
                    // This gate requires the first manufacturer id to equal either company
                    // constant. Failing it only logs and leaves -1.
                    if (isCompanyIdMatch) {
                        //wsp秤
                        if (serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))) &&
                                companyId == Integer.parseInt(QN_SCALE_COMPANY_BLE_ID, 16) && data.valueAt(0).length > 14) {
                            scanScaleType = 131;
                        } else {
                            byte[] commpanyIDBytes = data.valueAt(0);
                            // Payload byte 11 selects the type: 0x30 or 0x31 gives 130, 0x21 gives
                            // 101, and any other value gives 100. A payload of 11 bytes or fewer
                            // also gives 100.
                            if (commpanyIDBytes != null && commpanyIDBytes.length > 11) {
                                //根据第11字节区分秤类型
                                if (commpanyIDBytes[11] == 0x30 || commpanyIDBytes[11] == 0x31) {
                                    scanScaleType = 130;
                                } else if (commpanyIDBytes[11] == 0x21) {
                                    scanScaleType = 101;
                                } else {
                                    scanScaleType = 100;
                                }
                            } else {
                                scanScaleType = 100;
                            }
                        }
                    } else {
                        QNLogUtils.logAndWrite(TAG, "checkScaleType,非公司companyID");
                    }
                } else {
                    QNLogUtils.logAndWrite(TAG, "设备广播数据为空");
                }
            } else {
                // Reached when no UUID matches. The result stays -1 unless the name is the Yolanda
                // one.
                QNLogUtils.logAndWrite(TAG, "不是qnScale--scanResult:" + scanResult);
            }
        }

        //旧Yolanda设备固定返回1
        if (isOldYolandaDevice(scanResult)) {
            // getDevice().getName() is only read for logging here.
            QNLogUtils.logAndWrite(TAG, "getLocalName=" + scanResult.getLocalName() + ",deviceName=" + scanResult.getDevice().getName());
            // Overrides whatever the UUID branch produced. A Yolanda-named device therefore
            // reports 1 even when its data matched nothing.
            scanScaleType = 1;
        }
        return scanScaleType;
    }

    /**
     * 解析内部型号
     */
    public static String decodeInternalModel(ScanResult scanResult) {
        // Classification runs again here. A foreign device gives an empty string, which callers
        // can tell apart from the "0000" default.
        int scaleType = checkScaleType(scanResult);
        if (scaleType == -1) {
            QNLogUtils.logAndWrite(TAG, "解析内部型号时，校验设备为非公司设备");
            return "";
        }
        // "0000" is returned whenever the payload is too short for the selected type.
        String internalModel = "0000";
        if (scaleType == 120 || scaleType == 121) {
            SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
            if (data != null && data.size() > 0) {
                byte[] commpanyIDBytes = data.valueAt(0);
                if (commpanyIDBytes != null && commpanyIDBytes.length > 16) {
                    // The two bytes are printed in reverse order. Example: payload[13]=0x12 and
                    // payload[14]=0x34 give "3412".
                    internalModel = String.format("%02X%02X", commpanyIDBytes[14], commpanyIDBytes[13]);
                }
            }
        } else if (scaleType == 124) {
            SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
            if (data != null && data.size() > 0) {
                byte[] commpanyIDBytes = data.valueAt(0);
                if (commpanyIDBytes != null && commpanyIDBytes.length > 23) {
                    // QS1 reads payload bytes 21 then 20, also reversed, and needs more than 23
                    // bytes.
                    internalModel = String.format("%02X%02X", commpanyIDBytes[21], commpanyIDBytes[20]);
                }
            }
        } else if (scaleType == 122 || scaleType == 123) {
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
            if (broadcaseByte != null && broadcaseByte.length > 16) {
                // OKOK and one-way kitchen scales read raw record bytes 8 and 9 in order, not the
                // manufacturer payload.
                internalModel = String.format("%02X%02X", broadcaseByte[8], broadcaseByte[9]);
            }
        } else if (scaleType == 125) {
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
            if (broadcaseByte != null && broadcaseByte.length > 26) {
                // The two-way kitchen scale reads raw bytes 22 and 23 in order and needs more than
                // 26 bytes.
                internalModel = String.format("%02X%02X", broadcaseByte[22], broadcaseByte[23]);
            }
        } else if (scaleType == 126) {
            SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
            if (data != null && data.size() > 0) {
                byte[] commpanyIDBytes = data.valueAt(0);
                if (commpanyIDBytes != null && commpanyIDBytes.length > 11) {
                    internalModel = String.format("%02X%02X", commpanyIDBytes[0], commpanyIDBytes[1]);
                }
            }
        } else {
            // This branch covers codes 1, 100, 101, 130 and 131: the first two payload bytes, in
            // order.
            SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
            if (data != null && data.size() > 0) {
                byte[] commpanyIDBytes = data.valueAt(0);
                if (commpanyIDBytes != null && commpanyIDBytes.length > 1) {
                    internalModel = String.format("%02X%02X", commpanyIDBytes[0], commpanyIDBytes[1]);
                }
            }
        }


        QNLogUtils.logAndWrite(TAG, "decodeInternalModel:" + internalModel);
        return internalModel;
    }

    /**
     * @return true:未锁定；false：锁定，不可连接
     */
    public static boolean decodeState(ScanRecord scanRecord) {
        // No scale-type check is made here. Any record is read, and one without manufacturer data
        // counts as unlocked.
        SparseArray<byte[]> data = scanRecord.getManufacturerSpecificData();

        boolean state = true;//默认未锁定
        if (data != null && data.size() > 0) {
            byte[] commpanyIDBytes = data.valueAt(0);
            if (commpanyIDBytes != null && commpanyIDBytes.length > 3) {
                // Only the value 1 at payload byte 3 means locked; 0, 2 or 0xFF all read as
                // unlocked.
                state = commpanyIDBytes[3] != 1;
            }
        }

        return state;
    }

    /**
     * 获取wsp总个数
     */
    public static int getWSPToTalNumber(ScanResult scanResult) {
        // 0 is returned for non-WSP devices. Code 131 guarantees a payload longer than 14 bytes,
        // so bytes 2 and 3 exist.
        int number = 0;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes) + ",总数为：" + bytes[2]);
            // The byte is widened as a signed Java byte, so the result lies in -128..127.
            number = bytes[2];
        }
        return number;
    }

    /**
     * 获取wsp 已注册数量
     */
    public static int getWSPRegisterNumber(ScanResult scanResult) {
        int number = 0;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes) + ",已注册数为：" + bytes[3]);
            // The registered count is payload byte 3, also read as signed, alongside the total
            // count at byte 2.
            number = bytes[3];
        }
        return number;
    }

    /**
     * 是否支持bow协议
     */
    public static boolean getWspSupportBow(ScanResult scanResult) {
        boolean isSupportBow = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            if (bytes.length > 8) {
                // Bit 3 of payload byte 8. Example: 0x08 >> 3 gives 1, so the result is true; 0x10
                // >> 3 gives 2, and &1 gives 0, so the result is false.
                int moveBitValue = bytes[8] >> 3;
                int anInt = moveBitValue & 1;
                isSupportBow = anInt == 1;
                QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes) + ",是否支持bow协议：" + isSupportBow);
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否支持bow协议");
            }
        }
        return isSupportBow;
    }

    /**
     * 是否支持WiFi扫描协议
     */
    public static boolean isWspSupportWifiScan(ScanResult scanResult) {
        boolean isSUpportWIfiScan = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            if (bytes.length > 8) {
                // Bit 7 of the same flags byte 8. The mask removes the sign extension, so 0x80
                // gives true.
                int moveBitValue = bytes[8] >> 7;
                //截取第7位
                int anInt = moveBitValue & 1;
                isSUpportWIfiScan = anInt == 1;
                QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes) + ",是否支持wifi扫描协议：" + isSUpportWIfiScan);
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否支持wifi扫描协议");
            }
        }
        return isSUpportWIfiScan;
    }


    /**
     * 解析出来一些ota的相关信息
     */
    public static WspOTAInfo getWspOTAInfo(ScanResult scanResult) {
        WspOTAInfo wspOTAInfo = null;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            wspOTAInfo = new WspOTAInfo();
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] broadCastData = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(broadCastData));

            // Null is returned both for non-WSP devices and for payloads of 16 bytes or fewer.
            // Callers must check for null.
            if (broadCastData.length > 16) {
                //硬件 model
                int hardWareModel = ((broadCastData[15] & 0xFF) << 8) + (broadCastData[16] & 0xFF);
                //当前固件版本
                int currentHardWareVersion = broadCastData[5] & 0xFF;
                //秤版本
                int scaleVersion = broadCastData[6] & 0xFF;

                wspOTAInfo.setHardware_model(hardWareModel);
                // This re-runs checkScaleType. For 131 it takes the fallback branch, so the
                // internal model is payload bytes 0-1 as hex.
                wspOTAInfo.setInternal_model(decodeInternalModel(scanResult));
                wspOTAInfo.setCurrent_firmware_version(currentHardWareVersion);
                wspOTAInfo.setScaleVersion(scaleVersion);
                wspOTAInfo.setMac(scanResult.getMac());

            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取OTA信息");
                wspOTAInfo = null;
            }
        }
        return wspOTAInfo;
    }

    /**
     * 是否支持心率
     */
    public static boolean isWspSupportHeartRate(ScanResult scanResult) {
        boolean isSupportHearRate = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes));
            if (bytes.length > 8) {
                //截取第1bit位
                int moveBitValue = bytes[8] >> 1;
                int anInt = moveBitValue & 1;
                isSupportHearRate = anInt == 1;
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否支持心率");
            }
        }
        return isSupportHearRate;
    }

    /**
     * 是否支持语音播报功能
     */
    public static boolean isWspSupportVoiceBroadcast(ScanResult scanResult) {
        boolean isVoiceBroadcast = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes));
            // The voice and device-info flags sit in byte 18. Code 131 only guarantees more than
            // 14 bytes, so this check can fail on valid WSP devices.
            if (bytes.length > 18) {
                //截取第0bit位
                isVoiceBroadcast = (bytes[18] & 1) == 1;
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否支持语音播报功能");
            }
        }
        return isVoiceBroadcast;
    }

    /**
     * 是否支持设备信息读取
     */
    public static boolean isWspSupportReadDeviceInfo(ScanResult scanResult) {
        boolean isReadDeviceInfo = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            if (bytes.length > 18) {
                //截取第2bit位
                int moveBitValue = bytes[18] >> 2;
                int anInt = moveBitValue & 1; //截取末位
                isReadDeviceInfo = anInt == 1;
                QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes) + " 是否支持设备信息读取：" + anInt);
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否支持设备信息读取");
            }
        }
        return isReadDeviceInfo;
    }

    /**
     * 是否支持八电极
     */
    public static boolean isWspSurpportEight(ScanResult scanResult) {
        boolean isSurpportEight = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes));
            if (bytes.length > 8) {
                //截取第4bit位
                int moveBitValue = bytes[8] >> 4;
                int anInt = moveBitValue & 1; //截取末位
                isSurpportEight = anInt == 1;
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否支持八电极");
            }
        }
        return isSurpportEight;
    }

    /**
     * 是否阻抗扰乱
     */
    public static boolean isWspResistanceDisrupt(ScanResult scanResult) {
        boolean isResistance = false;
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 131) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            byte[] bytes = manufacturerData.valueAt(0);
            QNLogUtils.logAndWrite(TAG, "wsp广播为：" + ConvertUtils.bytesToHexStr(bytes));
            if (bytes.length > 7) {
                // The whole byte 7 must equal 1. Values such as 2 or 0xFF read as false, unlike
                // the single-bit flags above.
                isResistance = (bytes[7] & 0XFF) == 1;
            } else {
                QNLogUtils.logAndWrite(TAG, "wsp秤广播异常，无法获取是否阻抗扰乱");
            }
        }
        return isResistance;
    }

    /**
     * @param scanResult 检查秤是否已被其他设备连接
     * @return true：已被其他设备连接；false：空闲或由本机连接
     */
    public static boolean checkoutBroadCastConnected(ScanResult scanResult) {
        //广播中携带已连接手机mac的后三位（逆序）

        int scaleType = checkScaleType(scanResult);
        // Only QS1 (124) and the two-way kitchen scale (125) carry a connection owner; every other
        // type returns false.
        if (scaleType == 124) {
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
            if (broadcaseByte.length > 21) {
                //连接的设备
                String connectedMacLastThree = String.format("%02X%02X%02X",
                        broadcaseByte[21], broadcaseByte[20], broadcaseByte[19]);

                String[] address = MacUtils.getMacFromHardware().split(":");
                // The last three octets are taken in reverse, and the phone MAC must have at least
                // six colon-separated parts.
                String myPhoneMac = address[5] + address[4] + address[3];

                //如果密码区是ff,表示这是一个空闲的秤
                if (connectedMacLastThree.equals("FFFFFF")) {
                    // All-0xFF bytes mark a free scale, which is reported as not connected
                    // elsewhere.
                    return false;
                }
                // True only when the owner bytes are neither FFFFFF nor this phone's reversed MAC
                // tail. The formatted side is uppercase and compared case-sensitively.
                return connectedMacLastThree.equals("FFFFFF") || !connectedMacLastThree.equals(myPhoneMac);
            } else {
                QNLogUtils.logAndWrite(TAG, "广播秤广播异常，无法获取是否已连接");
            }
        } else if (scaleType == 125) {
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
            if (broadcaseByte.length > 19) {
                //连接的设备
                String connectedMacLastThree = String.format("%02X%02X%02X",
                        broadcaseByte[18], broadcaseByte[17], broadcaseByte[16]);

                String[] address = MacUtils.getMacFromHardware().split(":");
                String myPhoneMac = address[5] + address[4] + address[3];

                //如果密码区是ff,表示这是一个空闲的秤
                if (connectedMacLastThree.equals("FFFFFF")) {
                    return false;
                }
                return connectedMacLastThree.equals("FFFFFF") || !connectedMacLastThree.equals(myPhoneMac);
            } else {
                QNLogUtils.logAndWrite(TAG, "厨房秤广播异常，无法获取是否已连接");
            }
        }
        // A short record or another type gives false, so it is treated as free.
        return false;
    }

    /**
     * @return 返回0，则是旧款，返回1则是主打款，-1表示无法判断
     */
    public static int checkBroadCastType(ScanResult scanResult) {
        int scaleType = checkScaleType(scanResult);
        if (scaleType == 124) {
            byte[] broadcaseByte = scanResult.getScanRecord().getBytes();
            if (broadcaseByte.length > 22) {
                //主打款标识
                return (broadcaseByte[22] >> 4) & 1;
            }
        }
        return -1;
    }

}

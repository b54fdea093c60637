/*
 * Static Bluetooth helpers for the wristband: recognising a band by an advertised service UUID,
 * reading a model code from manufacturer data, deriving the address used for OTA, and summing
 * bytes into the 16-bit checksum the OTA finish command sends.
 */
package com.dravanex.wrist.utils;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.List;
import java.util.UUID;

public class WristBleUtils {

    private static final String TAG = "WristBleUtils";


    /***
     * 判断设备是否为QNWrist设备
     *
     * @param result
     * @return
     */
    public static boolean isWristDevice(ScanResult result) {

        // A scan result without a record, or without service UUIDs, counts as not a band.
        if (result.getScanRecord()==null) return false;

        boolean isWrist = false;
        List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();

        if (uuids != null && uuids.contains(new ParcelUuid(UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb")))) {
            isWrist = true;
            QNLogUtils.log(TAG,"isWristDevice--是qnWrist设备:"+result);
        }
        return isWrist;
    }

    // decode model
    public static String decodeInternalModel(ScanRecord scanRecord) {
        String model = "0001";

        SparseArray<byte[]> msds = scanRecord.getManufacturerSpecificData();
        if (msds != null && msds.size() > 0) {

            // Only the first manufacturer entry is read. Its first two bytes become four uppercase
            // hex digits, e.g. 0x12, 0xAB gives "12AB". "0001" is kept when no entry has two
            // bytes.
            byte[] datas = msds.valueAt(0);
            if (datas != null && datas.length > 1) {
                model = String.format("%02X%02X", datas[0], datas[1]);
            }
        }

        QNLogUtils.log(TAG,"decodeInternalModel:"+model);
        return model;
    }

    public static String getOTAMac(String mac){
        // Only the last two hex digits are incremented, with no carry into earlier bytes.
        String value = mac.substring((mac.length() - 2), mac.length());
        int tempValue = Integer.parseInt(value, 16);
        String tmpHex = Integer.toHexString(tempValue + 1).toUpperCase();

        // A one-digit result gets a leading zero, e.g. "…09" becomes "…0A".
        if(tmpHex.length() == 1){
            String tempHex1 = tmpHex+"0";
            String tempHex2 = "0"+tmpHex;

            if(Integer.parseInt(tempHex1, 16) == (tempValue+1)){
               return mac.substring(0, (mac.length() - 2))+tempHex1;
            }

            if(Integer.parseInt(tempHex2, 16) == (tempValue+1)){
                return mac.substring(0, (mac.length() - 2))+tempHex2;
            }

            return mac.substring(0, (mac.length() - 2))+tmpHex;
        }

        // "FF" plus one gives "100", which wraps to "00".
        if("100".equals(tmpHex)){
            return mac.substring(0, (mac.length() - 2))+"00";
        }

        return mac.substring(0, (mac.length() - 2))+tmpHex;
    }


    /**
     * 计算otaCrc
     * @param bytes
     * @return
     */
    public static  int getOTACRC(byte[] bytes){
        int code=0;
        for(int i=0;i<bytes.length;i++){
            int temp = 0xFF&bytes[i];
            code = code + temp;
            // The sum is masked after each add, so it stays in 0..65535. Example: bytes FF, 02
            // give 257.
            code = code&0xFFFF;
        }
        return  code;
    }
}

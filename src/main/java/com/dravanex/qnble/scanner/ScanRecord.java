/*
 * Parses raw Bluetooth LE advertising bytes into service UUIDs, manufacturer data keyed by company
 * id, flags, transmit power and local name, and keeps the original array. parseFromBytes walks the
 * record one AD structure at a time and dispatches on the type byte. UUID list fields go through
 * parseServiceUuid, which cuts them into fixed-width pieces for parseUuidFrom, and extractBytes
 * copies each slice. Any RuntimeException from a truncated or inconsistent structure stops the
 * walk, but the fields read before it are still returned.
 */
package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 广播包解析结果: 按 AD 结构 (长度, 类型, 数据) 逐段解析原始广播字节
 */
public class ScanRecord {
    /**
     * AD type codes matched against the byte after each length byte; any type not listed here
     * falls to the default branch and is skipped.
     */
    private static final int DATA_TYPE_FLAGS = 0x01;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_TX_POWER_LEVEL = 0x0A;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * Tail of the Bluetooth base UUID: a 16 or 32 bit UUID fills the first eight hex digits, so
     * 0x180F becomes 0000180f-0000-1000-8000-00805f9b34fb.
     */
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    /**
     * Null, not empty, when the record held no UUID field, because parseFromBytes turns an empty
     * list into null.
     */
    private final List<ParcelUuid> serviceUuids;
    /**
     * parseFromBytes always passes a SparseArray here, possibly empty.
     */
    private final SparseArray<byte[]> manufacturerSpecificData;
    /**
     * -1 when no flags structure was found.
     */
    private final int advertiseFlags;
    /**
     * Integer.MIN_VALUE when no transmit power structure was found.
     */
    private final int txPowerLevel;
    /**
     * Null when the record carries neither a short nor a complete local name.
     */
    private final String deviceName;
    /**
     * The same array that was passed to parseFromBytes, stored without a copy; ScanResult sends it
     * through a Parcel and parses it again.
     */
    private final byte[] bytes;

    private ScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData,
                       int advertiseFlags, int txPowerLevel, String deviceName, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerData;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.deviceName = deviceName;
        this.bytes = bytes;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    /**
     * Returns null when no structure carried this company id; if the id appeared twice, the later
     * structure's bytes replaced the earlier ones.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData == null ? null : manufacturerSpecificData.get(manufacturerId);
    }

    public int getAdvertiseFlags() {
        return advertiseFlags;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Returns null for null input; a malformed tail ends the parse with what was read so far.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int currentPos = 0;
        int advertiseFlag = -1;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        String localName = null;
        int txPowerLevel = Integer.MIN_VALUE;
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        try {
            while (currentPos < scanRecord.length) {
                // The length byte counts the type byte plus the data, and is read unsigned so that
                // values from 128 to 255 do not turn negative.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length marks padding at the end of the record, so nothing after it is
                // read.
                if (length == 0) {
                    break;
                }
                // For bytes 02 01 06: length 2, type 0x01, data 06, dataLength 1. After the type
                // byte currentPos points at 06, and the step at the end of the loop moves it to
                // the next length byte.
                int dataLength = length - 1;
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_FLAGS:
                        // Only the first data byte is kept; if flags appear twice, the last one
                        // wins.
                        advertiseFlag = scanRecord[currentPos] & 0xFF;
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 2, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 4, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 16, serviceUuids);
                        break;
                    case DATA_TYPE_LOCAL_NAME_SHORT:
                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        localName = new String(extractBytes(scanRecord, currentPos, dataLength));
                        break;
                    case DATA_TYPE_TX_POWER_LEVEL:
                        // Kept as a signed byte, so 0xF6 reads as -10.
                        txPowerLevel = scanRecord[currentPos];
                        break;
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                        // The first two bytes are the company id, little endian.
                        int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8)
                                + (scanRecord[currentPos] & 0xFF);
                        // Bytes 34 12 give id 0x1234, and the stored value leaves out those two
                        // bytes. With fewer than two data bytes the length goes negative,
                        // extractBytes throws, and the parse ends in the catch below.
                        manufacturerData.put(manufacturerId,
                                extractBytes(scanRecord, currentPos + 2, dataLength - 2));
                        break;
                    default:
                        break;
                }
                // Advances by the declared length whatever the case read, because the helpers work
                // on their own copies of the position.
                currentPos += dataLength;
            }
        } catch (RuntimeException e) {
            // keep what was parsed before the broken structure
        }
        // An empty list becomes null, so callers see null rather than an empty list.
        if (serviceUuids.isEmpty()) {
            serviceUuids = null;
        }
        return new ScanRecord(serviceUuids, manufacturerData, advertiseFlag, txPowerLevel,
                localName, scanRecord);
    }

    /**
     * Takes uuidLength-byte pieces while enough bytes remain, and drops any shorter remainder: 5
     * data bytes with uuidLength 2 give two UUIDs and ignore the last byte.
     */
    private static void parseServiceUuid(byte[] scanRecord, int currentPos, int dataLength,
                                         int uuidLength, List<ParcelUuid> serviceUuids) {
        while (dataLength >= uuidLength) {
            byte[] uuidBytes = extractBytes(scanRecord, currentPos, uuidLength);
            serviceUuids.add(parseUuidFrom(uuidBytes));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
    }

    /**
     * UUID bytes in advertisements are little endian; 16 and 32 bit ones sit in the Bluetooth
     * base UUID.
     */
    static ParcelUuid parseUuidFrom(byte[] uuidBytes) {
        // In a 128 bit UUID, bytes 0 to 7 are the low 64 bits and bytes 8 to 15 the high ones,
        // both little endian. Each loop starts at the top index, so the last byte of each half
        // ends up most significant.
        if (uuidBytes.length == 16) {
            long lsb = 0;
            long msb = 0;
            for (int i = 7; i >= 0; i--) {
                lsb = (lsb << 8) | (uuidBytes[i] & 0xFF);
            }
            for (int i = 15; i >= 8; i--) {
                msb = (msb << 8) | (uuidBytes[i] & 0xFF);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        // Builds a 2 or 4 byte value little endian: bytes 0F 18 give 0x180F, formatted as
        // 0000180f. Because the value is a long, a 4 byte value above 0x7FFFFFFF still prints as
        // eight unsigned hex digits.
        long shortUuid = 0;
        for (int i = uuidBytes.length - 1; i >= 0; i--) {
            shortUuid = (shortUuid << 8) | (uuidBytes[i] & 0xFF);
        }
        return new ParcelUuid(UUID.fromString(String.format("%08x", shortUuid) + BASE_UUID_TAIL));
    }

    /**
     * Throws on a negative length or a range past the end of the array; the catch in
     * parseFromBytes turns that into an early end of the parse.
     */
    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }

    /**
     * Leaves out the manufacturer data and the raw bytes.
     */
    @Override
    public String toString() {
        return "ScanRecord [mAdvertiseFlags=" + advertiseFlags + ", mServiceUuids=" + serviceUuids
                + ", mTxPowerLevel=" + txPowerLevel + ", mDeviceName=" + deviceName + "]";
    }
}

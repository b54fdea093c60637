// Stand-in for Nordic's Android Scanner Compat Library (no.nordicsemi.android.support.v18:scanner),
// which no registry here serves: only the members the app calls, parsing advertising data itself.
package no.nordicsemi.android.support.v18.scanner;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ScanRecord {
    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerSpecificData;
    private final String deviceName;
    private final byte[] bytes;

    private ScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerSpecificData,
                       String deviceName, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.deviceName = deviceName;
        this.bytes = bytes;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Walks the AD structures (length, type, data); a broken tail ends the walk.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturer = new SparseArray<>();
        String name = null;
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                int length = scanRecord[pos++] & 0xFF;
                if (length == 0) {
                    break;
                }
                int type = scanRecord[pos] & 0xFF;
                int start = pos + 1;
                int dataLength = length - 1;
                switch (type) {
                    case 0x02:
                    case 0x03:
                        addUuids(scanRecord, start, dataLength, 2, uuids);
                        break;
                    case 0x04:
                    case 0x05:
                        addUuids(scanRecord, start, dataLength, 4, uuids);
                        break;
                    case 0x06:
                    case 0x07:
                        addUuids(scanRecord, start, dataLength, 16, uuids);
                        break;
                    case 0x08:
                    case 0x09:
                        name = new String(scanRecord, start, dataLength);
                        break;
                    case 0xFF:
                        int id = ((scanRecord[start + 1] & 0xFF) << 8) | (scanRecord[start] & 0xFF);
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, start + 2, data, 0, data.length);
                        manufacturer.put(id, data);
                        break;
                    default:
                        break;
                }
                pos += length;
            }
        } catch (RuntimeException e) {
            // keep what was read
        }
        // Data read before a malformed structure is kept here, whereas the library returns a
        // record holding only the raw bytes, with no UUIDs, manufacturer data or name.
        return new ScanRecord(uuids.isEmpty() ? null : uuids, manufacturer, name, scanRecord);
    }

    private static void addUuids(byte[] record, int start, int length, int size, List<ParcelUuid> out) {
        for (int offset = start; offset + size <= start + length; offset += size) {
            if (size == 16) {
                long lsb = 0;
                long msb = 0;
                for (int i = 7; i >= 0; i--) {
                    lsb = (lsb << 8) | (record[offset + i] & 0xFF);
                }
                for (int i = 15; i >= 8; i--) {
                    msb = (msb << 8) | (record[offset + i] & 0xFF);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                for (int i = size - 1; i >= 0; i--) {
                    value = (value << 8) | (record[offset + i] & 0xFF);
                }
                out.add(new ParcelUuid(UUID.fromString(String.format("%08x", value) + "-0000-1000-8000-00805f9b34fb")));
            }
        }
    }
}

// Stand-in for Nordic's Android Scanner Compat Library (no.nordicsemi.android.support.v18:scanner),
// which no registry here serves: only the members the app calls.
package no.nordicsemi.android.support.v18.scanner;

import android.os.ParcelUuid;

import java.util.List;

public final class ScanFilter {
    private final String deviceName;
    private final String deviceAddress;
    private final ParcelUuid serviceUuid;

    private ScanFilter(String deviceName, String deviceAddress, ParcelUuid serviceUuid) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    /**
     * Every criterion that is set must hold; the name is the advertised one, else the device's.
     */
    public boolean matches(ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }
        if (deviceAddress != null && (scanResult.getDevice() == null
                || !deviceAddress.equals(scanResult.getDevice().getAddress()))) {
            return false;
        }
        ScanRecord record = scanResult.getScanRecord();
        if (deviceName != null) {
            String name = record != null ? record.getDeviceName() : null;
            // Falling back to the device's own name happens only in this stub; the library, like
            // the platform ScanFilter, compares just the advertised name.
            if (name == null && scanResult.getDevice() != null) {
                name = scanResult.getDevice().getName();
            }
            if (!deviceName.equals(name)) {
                return false;
            }
        }
        if (serviceUuid != null) {
            List<ParcelUuid> uuids = record != null ? record.getServiceUuids() : null;
            if (uuids == null || !uuids.contains(serviceUuid)) {
                return false;
            }
        }
        return true;
    }

    public static final class Builder {
        private String deviceName;
        private String deviceAddress;
        private ParcelUuid serviceUuid;

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setDeviceAddress(String deviceAddress) {
            // Any string is kept here; the library throws IllegalArgumentException for an address
            // that is not a valid Bluetooth address.
            this.deviceAddress = deviceAddress;
            return this;
        }

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(deviceName, deviceAddress, serviceUuid);
        }
    }
}

/*
 * Describes one device filter that ScanResult objects are tested against, built only through the
 * Builder. matches applies each set condition in turn (address, then name, prefix and advertised
 * service UUID), and any failing condition rejects the result. ScanFilterTransform copies the
 * parts the system scanner can apply.
 */
package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;
import android.text.TextUtils;

import java.util.List;

/**
 * 扫描过滤条件: 名称, 名称前缀, 地址, 服务 UUID; 未设置的条件不参与比较
 */
public class ScanFilter {
    private final String deviceName;
    private final String deviceNamePrefix;
    private final String deviceAddress;
    private final ParcelUuid serviceUuid;

    private ScanFilter(String deviceName, String deviceNamePrefix, String deviceAddress,
                       ParcelUuid serviceUuid) {
        this.deviceName = deviceName;
        this.deviceNamePrefix = deviceNamePrefix;
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNamePrefix() {
        return deviceNamePrefix;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    /**
     * The name is taken from the advertisement, or from the device when the record has none.
     */
    public boolean matches(ScanResult scanResult) {
        // A null result never matches.
        if (scanResult == null) {
            return false;
        }
        // Compared ignoring case; when an address is set, a result without a MAC never matches.
        if (deviceAddress != null
                && (scanResult.getMac() == null || !deviceAddress.equalsIgnoreCase(scanResult.getMac()))) {
            return false;
        }
        ScanRecord record = scanResult.getScanRecord();
        String name = record == null ? null : record.getDeviceName();
        // Example: with the prefix "AB", a record with no name and a device named "AB-1" still
        // matches.
        if (name == null && scanResult.getDevice() != null) {
            name = scanResult.getDevice().getName();
        }
        // Exact and case-sensitive; a filter name rejects results whose name is null.
        if (deviceName != null && !deviceName.equals(name)) {
            return false;
        }
        // Case-sensitive as well, and an empty prefix matches every non-null name.
        if (deviceNamePrefix != null && (name == null || !name.startsWith(deviceNamePrefix))) {
            return false;
        }
        if (serviceUuid != null) {
            // The UUID must be among those listed in the advertisement itself, so results without
            // a record fail.
            List<ParcelUuid> uuids = record == null ? null : record.getServiceUuids();
            if (uuids == null || !uuids.contains(serviceUuid)) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private String deviceName;
        private String deviceNamePrefix;
        private String deviceAddress;
        private ParcelUuid serviceUuid;

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setDeviceNamePrefix(String prefix) {
            this.deviceNamePrefix = prefix;
            return this;
        }

        public Builder setDeviceAddress(String deviceAddress) {
            // An empty address is stored as null and so imposes no condition; the other setters
            // keep the value as given.
            this.deviceAddress = TextUtils.isEmpty(deviceAddress) ? null : deviceAddress;
            return this;
        }

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(deviceName, deviceNamePrefix, deviceAddress, serviceUuid);
        }
    }
}

// Stand-in for HiFlying's SmartLink SDK class com.hiflying.smartlink.SmartLinkedModule.
package com.hiflying.smartlink;

/** A module that answered a SmartLink run: its MAC (12 hex digits, no separators) and address. */
public class SmartLinkedModule {

    private String mac;
    private String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}

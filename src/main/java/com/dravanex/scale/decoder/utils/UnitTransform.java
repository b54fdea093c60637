/*
 * Static lookups that translate unit codes between the broadcast and BLE numberings, and protocol
 * codes between two numberings, each in both directions. Unknown inputs fall back to 1, except in
 * foodietBleToFoodietProtocol, which returns -1.
 */
package com.dravanex.scale.decoder.utils;

public class UnitTransform {

    private UnitTransform() {
    }

    /**
     * The optional flag matters only for broadcast 0, which gives 8 with the flag true and 2
     * otherwise. Without the flag, broadcast 0 and 2 both give 2.
     */
    public static int broadcastToBle(int unit, boolean... supportSt) {
        switch (unit) {
            case 2:
                return 2;
            case 1:
                return 1;
            case 3:
                return 4;
            case 0:
                if (supportSt.length > 0 && supportSt[0]) {
                    return 8;
                }
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Reverses broadcastToBle for 2 and 4 (for example, 4 gives 3). BLE 8 gives 0 only with the
     * flag and 2 without it; BLE 1 and unknown codes give 1.
     */
    public static int bleToBroadcast(int unit, boolean... supportSt) {
        switch (unit) {
            case 2:
                return 2;
            case 4:
                return 3;
            case 8:
                if (supportSt.length > 0 && supportSt[0]) {
                    return 0;
                }
                return 2;
            default:
                return 1;
        }
    }

    public static int foodietToBleProtocol(int protocol) {
        switch (protocol) {
            case 2:
                return 2;
            case 3:
                return 8;
            case 4:
                return 16;
            case 5:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Reverses foodietToBleProtocol for 1, 2, 4, 8 and 16; for example, 16 gives 4 and 4 gives 5.
     */
    public static int foodietBleToFoodietProtocol(int protocol) {
        switch (protocol) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 8:
                return 3;
            case 4:
                return 5;
            case 16:
                return 4;
            default:
                return -1;
        }
    }

}

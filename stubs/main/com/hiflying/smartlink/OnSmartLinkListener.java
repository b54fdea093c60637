// Stand-in for HiFlying's SmartLink SDK callback com.hiflying.smartlink.OnSmartLinkListener.
package com.hiflying.smartlink;

/** Callbacks of a SmartLink run, delivered on the main thread. */
public interface OnSmartLinkListener {

    /** A module joined the network and answered. */
    void onLinked(SmartLinkedModule module);

    /** The run ended after at least one module answered. */
    void onCompleted();

    /** No module answered before the time ran out. */
    void onTimeOut();
}

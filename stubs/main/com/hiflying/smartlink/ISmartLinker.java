// Stand-in for HiFlying's SmartLink SDK interface com.hiflying.smartlink.ISmartLinker (no registry serves the SDK).
package com.hiflying.smartlink;

import android.content.Context;

/**
 * Sends a WiFi network's name and password to a module waiting to be configured, and reports the
 * module that answers through an {@link OnSmartLinkListener}.
 */
public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();

    boolean isSmartLinking();
}

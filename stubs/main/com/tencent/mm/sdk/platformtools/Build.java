// Stand-in for the WeChat SDK's com.tencent.mm.sdk.platformtools.Build (no registry serves the SDK).
package com.tencent.mm.sdk.platformtools;

public final class Build {
    /** The lowest WeChat API level that supports payment. */
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}

// Stand-in for Nordic's Android Scanner Compat Library (no.nordicsemi.android.support.v18:scanner),
// which no registry here serves: only the members the app calls.
package no.nordicsemi.android.support.v18.scanner;

public final class ScanSettings {
    public static final int SCAN_MODE_LOW_POWER = 0;
    public static final int SCAN_MODE_BALANCED = 1;
    public static final int SCAN_MODE_LOW_LATENCY = 2;

    private final int scanMode;
    private final long reportDelayMillis;

    private ScanSettings(int scanMode, long reportDelayMillis) {
        this.scanMode = scanMode;
        this.reportDelayMillis = reportDelayMillis;
    }

    public int getScanMode() {
        return scanMode;
    }

    public long getReportDelayMillis() {
        return reportDelayMillis;
    }

    public static final class Builder {
        private int scanMode = SCAN_MODE_LOW_POWER;
        private long reportDelayMillis;

        public Builder setScanMode(int scanMode) {
            // Any value is kept; the library throws IllegalArgumentException for an unknown mode,
            // and in setReportDelay for a negative delay.
            this.scanMode = scanMode;
            return this;
        }

        public Builder setReportDelay(long reportDelayMillis) {
            this.reportDelayMillis = reportDelayMillis;
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(scanMode, reportDelayMillis);
        }
    }
}

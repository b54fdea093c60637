/*
 * Bundles scan timing and broadcast options; instances come only from ScanConfigBuilder.build() or
 * from a Parcel, since the no-argument constructor is private. The builder starts scanOutTime at
 * 6000 and connectOutTime at 15000 milliseconds, and build copies those settings into a new
 * instance. writeToParcel and the Parcel constructor must handle fields in the same order, because
 * Parcel values carry no names.
 */
package com.dravanex.qnble.scanner;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanConfig implements Parcelable {

    private long duration;//单次扫描时长
    private long interval;//循环扫描间隔
    private boolean allowDuplicates;//是否允许重复广播
    private long scanOutTime;//扫描超时 默认为6秒
    private long connectOutTime;//连接超时 默认15秒
    private boolean enhanceBleBroadcast;//是否开启蓝牙增强广播

    /**
     * connectOutTime is the only setting that can be changed after build.
     */
    public void setConnectOutTime(long connectOutTime) {
        this.connectOutTime = connectOutTime;
    }

    public long getConnectOutTime() {
        return connectOutTime;
    }

    public static ScanConfigBuilder builder() {
        return new ScanConfigBuilder();
    }

    private ScanConfig() {
    }

    public long getDuration() {
        return duration;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public long getScanOutTime() {
        return scanOutTime;
    }

    public boolean isEnhanceBleBroadcast() {
        return enhanceBleBroadcast;
    }

    public static class ScanConfigBuilder {
        private long duration;//单次扫描时长
        private long interval;//循环扫描间隔
        private boolean allowDuplicates;//是否允许重复广播
        private long scanOutTime;//扫描超时 默认为6秒
        private long connectOutTime;//连接超时 默认15秒
        private String scanId;
        private boolean enhanceBleBroadcast;//是否开启蓝牙增强广播

        public ScanConfigBuilder() {
            // Other fields start at 0 or false, so a builder with no calls yields duration 0,
            // interval 0, scanOutTime 6000 and connectOutTime 15000.
            scanOutTime = 6 * 1000;//默认超时是6秒
            connectOutTime = 15 * 1000;//默认超时是15秒
        }

        public ScanConfigBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ScanConfigBuilder interval(long interval) {
            this.interval = interval;
            return this;
        }


        public ScanConfigBuilder allowDuplicates(boolean allowDuplicates) {
            this.allowDuplicates = allowDuplicates;
            return this;
        }

        public ScanConfigBuilder scanOutTime(long time) {
            this.scanOutTime = time;
            return this;
        }

        public ScanConfigBuilder connectOutTime(long time) {
            this.connectOutTime = time;
            return this;
        }

        public ScanConfigBuilder setEnhanceBleBroadcast(boolean enhanceBleBroadcast) {
            this.enhanceBleBroadcast = enhanceBleBroadcast;
            return this;
        }

        /**
         * Each call returns a new instance, so later builder calls do not alter configs already
         * built.
         */
        public ScanConfig build() {
            ScanConfig scanConfig = new ScanConfig();
            scanConfig.duration = duration;
            scanConfig.allowDuplicates = allowDuplicates;
            scanConfig.interval = interval;
            scanConfig.scanOutTime = scanOutTime;
            scanConfig.connectOutTime = connectOutTime;
            scanConfig.enhanceBleBroadcast = enhanceBleBroadcast;
            return scanConfig;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written order is duration, interval, scanOutTime, enhanceBleBroadcast, connectOutTime,
        // allowDuplicates; the Parcel constructor reads in this exact order, so adding or moving a
        // field means changing both.
        dest.writeLong(this.duration);
        dest.writeLong(this.interval);
        dest.writeLong(this.scanOutTime);
        // Booleans go out as a single byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.enhanceBleBroadcast ? (byte) 1 : (byte) 0);
        dest.writeLong(this.connectOutTime);
        dest.writeByte(this.allowDuplicates ? (byte) 1 : (byte) 0);
    }

    /**
     * Called by CREATOR.createFromParcel to rebuild a config from the fields written by
     * writeToParcel.
     */
    protected ScanConfig(Parcel in) {
        this.duration = in.readLong();
        this.interval = in.readLong();
        this.scanOutTime = in.readLong();
        this.enhanceBleBroadcast = in.readByte() != 0;
        this.connectOutTime = in.readLong();
        this.allowDuplicates = in.readByte() != 0;
    }

    public static final Creator<ScanConfig> CREATOR = new Creator<ScanConfig>() {
        public ScanConfig createFromParcel(Parcel source) {
            return new ScanConfig(source);
        }

        public ScanConfig[] newArray(int size) {
            return new ScanConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}

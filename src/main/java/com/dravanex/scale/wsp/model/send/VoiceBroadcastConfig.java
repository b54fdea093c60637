/*
 * Holds a user's voice announcement settings (on or off, volume and language code) and sends them
 * between Android components as a Parcelable of one byte followed by two ints.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的语音播报设置: 开关, 音量, 语言
 */
public class VoiceBroadcastConfig implements Parcelable {
    private boolean open;
    private int volume;
    private int language;

    public VoiceBroadcastConfig() {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    protected VoiceBroadcastConfig(Parcel in) {
        // Any nonzero byte reads as on, so 0 is the only off value.
        open = in.readByte() != 0;
        volume = in.readInt();
        language = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as a single byte, 1 for on and 0 for off, ahead of volume and language; the
        // constructor must read in this same order.
        dest.writeByte(open ? (byte) 1 : (byte) 0);
        dest.writeInt(volume);
        dest.writeInt(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceBroadcastConfig> CREATOR = new Creator<VoiceBroadcastConfig>() {
        @Override
        public VoiceBroadcastConfig createFromParcel(Parcel source) {
            return new VoiceBroadcastConfig(source);
        }

        @Override
        public VoiceBroadcastConfig[] newArray(int size) {
            return new VoiceBroadcastConfig[size];
        }
    };
}

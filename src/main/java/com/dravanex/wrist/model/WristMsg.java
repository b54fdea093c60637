/*
 * Carries one message notification (title, text and a kind byte) as a Parcelable so it can pass
 * between Android components; writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息提醒 (SMS, WeChat, QQ ...) pushed to the wrist.
 * msgType is the wrist's message kind byte: 1 SMS, 3 WeChat, 4 QQ.
 */
public class WristMsg implements Parcelable {
    private String notificationTitle;
    private String notificationText;
    /**
     * Held as a byte, so getMsgType returns it signed.
     */
    private byte msgType;

    public WristMsg() {
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    /** Java callers pass an int literal. */
    public void setMsgType(int msgType) {
        // Keeps only the low eight bits: 259 becomes 3, and 255 is stored as -1.
        this.msgType = (byte) msgType;
    }

    @Override
    public String toString() {
        return "WristMsg{" +
                "notificationTitle='" + notificationTitle + '\'' +
                ", notificationText='" + notificationText + '\'' +
                ", msgType=" + msgType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is title, text, type, and the Parcel constructor must read in that same order;
        // writeString accepts null, and the reader then gets null back.
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationText);
        dest.writeByte(this.msgType);
    }

    /**
     * Reads in write order; CREATOR calls this to rebuild the message.
     */
    protected WristMsg(Parcel in) {
        this.notificationTitle = in.readString();
        this.notificationText = in.readString();
        this.msgType = in.readByte();
    }

    public static final Creator<WristMsg> CREATOR = new Creator<WristMsg>() {
        @Override
        public WristMsg createFromParcel(Parcel source) {
            return new WristMsg(source);
        }

        @Override
        public WristMsg[] newArray(int size) {
            return new WristMsg[size];
        }
    };
}

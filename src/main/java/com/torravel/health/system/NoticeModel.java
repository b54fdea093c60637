/*
 * Holds one notice record with its flags and carries it between Android components through a
 * Parcel. The Parcel constructor reads the fields back in exactly the order writeToParcel writes
 * them. The date travels as epoch milliseconds, with -1 standing for a null date. The flag helpers
 * compare operateFlag, finishOpeFlag and viewFlag against 0 and 1, so callers can sort notices
 * into ones that still need action, plain messages and unread ones.
 */
package com.torravel.health.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.date.DateUtils;

import java.util.Date;

public class NoticeModel implements Parcelable {
    public Long serverId;
    public Integer finishOpeFlag;
    public Integer viewFlag;
    public Integer operateFlag;
    public Integer noticeType;
    public String hostName;
    public String pathName;
    public Date date;
    public String content;
    public Long relationId;

    public NoticeModel() {
    }

    protected NoticeModel(Parcel in) {
        // same order as writeToParcel
        serverId = (Long) in.readValue(Long.class.getClassLoader());
        finishOpeFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        viewFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        operateFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        noticeType = (Integer) in.readValue(Integer.class.getClassLoader());
        hostName = in.readString();
        pathName = in.readString();
        content = in.readString();
        relationId = (Long) in.readValue(Long.class.getClassLoader());
        long time = in.readLong();
        // -1 is the marker writeToParcel writes for a missing date, so it is turned back into null
        // here.
        date = time != -1 ? new Date(time) : null;
    }

    public boolean showNotHandleDot() {
        return operateFlag == 1 && finishOpeFlag == 0;
    }

    /**
     * operateFlag is checked for null first, so a notice without that flag counts as not needing
     * action. finishOpeFlag is still unboxed, so it must be set whenever operateFlag is 1.
     */
    public boolean needOperate() {
        return operateFlag != null && operateFlag == 1 && finishOpeFlag == 0;
    }

    public boolean noticeMessage() {
        return operateFlag == 0;
    }

    public boolean unread() {
        return viewFlag == 0;
    }

    public String getTimeShortTip() {
        return DateUtils.convertShortTip(date);
    }

    /**
     * Parcelable requires this static CREATOR. Android uses it to rebuild single notices and
     * arrays of notices from a Parcel.
     */
    public static final Creator<NoticeModel> CREATOR = new Creator<NoticeModel>() {
        @Override
        public NoticeModel createFromParcel(Parcel source) {
            return new NoticeModel(source);
        }

        @Override
        public NoticeModel[] newArray(int size) {
            return new NoticeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed numbers so that null survives the round trip, which
        // writeInt or writeLong would not allow.
        dest.writeValue(serverId);
        dest.writeValue(finishOpeFlag);
        dest.writeValue(viewFlag);
        dest.writeValue(operateFlag);
        dest.writeValue(noticeType);
        dest.writeString(hostName);
        dest.writeString(pathName);
        dest.writeString(content);
        dest.writeValue(relationId);
        // The date is written last to match the final readLong in the Parcel constructor.
        dest.writeLong(date != null ? date.getTime() : -1);
    }

}

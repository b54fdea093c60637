/*
 * Describes one chat participant or group, read from JSON through Gson field names and passed
 * between Android components as a Parcelable. It builds a display name from the remark fields. It
 * picks an avatar placeholder from the role, the group flag and the gender.
 */
package com.torravel.health.system.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.other.image.ImageLoader;
import com.dravanex.health.R;

public class ChatMember implements Parcelable {

    @SerializedName("userId") public long userId;
    @SerializedName("chatId") public String chatId;
    @SerializedName("name") public String name;
    @SerializedName("roleType") public int roleType;
    @SerializedName("avatar") public String avatar;
    @SerializedName("gender") public int gender;
    @SerializedName("remark") public String remark;
    @SerializedName("class_remark") public String classRemark;
    @SerializedName("isGroup") public boolean group;

    @Override
    public boolean equals(Object o) {
        // Equality depends on chatId alone; a null chatId makes the object unequal to everything,
        // itself included.
        return o != null && o instanceof ChatMember && chatId != null && chatId.equals(((ChatMember) o).chatId);
    }

    public ChatMember() {
    }

    public String getDisplayName() {
        // Precedence is classRemark, then remark, then name. For example, a blank classRemark with
        // remark "Zh" gives "Zh", and when both are blank the result is name.
        return StringUtils.isNotBlank(classRemark) ? classRemark : getRemarkOrName();
    }

    public String getRemarkOrName() {
        return StringUtils.isNotBlank(remark) ? remark : name;
    }

    public void loadAvatar(ImageView imageView) {
        // A roleType of -1 marks an admin, which shows the fixed admin image and never calls
        // ImageLoader.
        if (isAdmin()) {
            imageView.setImageResource(R.drawable.chat_head_admin);
        } else {
            int fallback;
            // roleType 2 or a group gets the neutral default image. Otherwise, gender 0 gets the
            // woman image and any other gender gets the man image.
            if (roleType == 2 || group) {
                fallback = R.drawable.avatar_default;
            } else {
                if (gender == 0) {
                    fallback = R.drawable.avatar_woman;
                } else {
                    fallback = R.drawable.avatar_man;
                }
            }
            ImageLoader.load(avatar, imageView, fallback);
        }
    }

    public boolean isAdmin() {
        return roleType == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them, so any change here must
     * be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.chatId);
        dest.writeString(this.name);
        dest.writeInt(this.roleType);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.remark);
        dest.writeString(this.classRemark);
    }

    /**
     * Reads values in exactly the write order: long, string, string, int, string, int, string,
     * string.
     */
    protected ChatMember(Parcel in) {
        this.userId = in.readLong();
        this.chatId = in.readString();
        this.name = in.readString();
        this.roleType = in.readInt();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.remark = in.readString();
        this.classRemark = in.readString();
    }

    public static final Parcelable.Creator<ChatMember> CREATOR = new Parcelable.Creator<ChatMember>() {
        @Override
        public ChatMember createFromParcel(Parcel source) {
            return new ChatMember(source);
        }

        @Override
        public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };
}

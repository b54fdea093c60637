/*
 * Holds one chat participant, read from JSON by Gson and passed between Android components as a
 * Parcelable. Equality depends on chatId alone. The display helpers choose a label from
 * classRemark, remark and name, and an avatar placeholder from role, group flag and gender.
 * writeToParcel and the Parcel constructor must handle fields in the same order. The conversation
 * reference is excluded from Gson and is not parcelled, so it is null after a round trip.
 */
package com.torravel.health.system.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.chat.EMConversation;
import com.torravel.health.R;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUtils;

public class ChatUser implements Parcelable {
    /**
     * Excluded from both JSON directions and never written to the Parcel, so only the instance
     * that set it carries it.
     */
    @Expose(deserialize = false, serialize = false)
    public EMConversation conversation;

    @SerializedName("userId")
    public long userId;
    @SerializedName("chatId")
    public String chatId;
    @SerializedName("name")
    public String name;
    @SerializedName("roleType")
    public int roleType;//-1管理员
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("gender")
    public int gender;//0女1男
    @SerializedName("remark")
    public String remark;
    @SerializedName("class_remark")
    public String classRemark;
    @SerializedName("isGroup")
    public boolean isGroup;

    @Override
    public boolean equals(Object obj) {
        // An instance whose chatId is null equals nothing, not even itself; otherwise two users
        // match when their chatIds are equal, whatever their other fields hold.
        if (obj == null || !(obj instanceof ChatUser)) {
            return false;
        }
        if (chatId == null) {
            return false;
        }
        ChatUser chatUser = (ChatUser) obj;
        return chatId.equals(chatUser.chatId);
    }

    public String getClassRemark() {
        // The label falls back from classRemark to remark to name; e.g. classRemark empty and
        // remark "Ann" returns "Ann".
        if (StringUtils.isNotEmpty(classRemark)) {
            return classRemark;
        }
        return getShowName();
    }

    public String getShowName() {
        if (StringUtils.isNotEmpty(remark)) {
            return remark;
        }
        return name;
    }

    public void setAvatar(ImageView imageView) {
        if (isAdmin()) {
            imageView.setImageResource(R.drawable.chat_head_admin);
        } else {
            // Role 2 or a group gets the generic placeholder; otherwise gender 0 picks the woman
            // image and any other value picks the man image. The chosen placeholder is passed to
            // ImageUtils.displayImage with the avatar URL.
            int defaultImg = roleType == 2 || isGroup ? R.drawable.avatar_default :
                    (gender == 0 ? R.drawable.avatar_woman : R.drawable.avatar_man);
            ImageUtils.displayImage(avatar, imageView, defaultImg);
        }
    }

    public boolean isAdmin(){
        return roleType == -1;
    }

    public ChatUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        // The boolean travels as one byte, and reading treats any nonzero byte as true.
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    protected ChatUser(Parcel in) {
        this.userId = in.readLong();
        this.chatId = in.readString();
        this.name = in.readString();
        this.roleType = in.readInt();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.remark = in.readString();
        this.classRemark = in.readString();
        this.isGroup = in.readByte() != 0;
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel source) {
            return new ChatUser(source);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}

/*
 * A permission entry that can be parceled, with a name, value, flags and an icon resource id.
 * getShowName marks required entries by appending a suffix to the name. The static fields give
 * each kind of permission icon a drawable resource id. The parcel constructor reads fields in the
 * same order writeToParcel writes them.
 */
package com.torravel.health.airhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.R;

public class ListPermissionModel implements Parcelable {


    /**
     * Drawable ids for the permission icons; circle, measure and topic also have separate
     * no-permission variants further down.
     */
    public static int USER_TOPIC = R.drawable.user_topic;
    public static int USER_MEASURE = R.drawable.user_measure;
    public static int USER_DELETE = R.drawable.user_delete;
    public static int USER_RELATION = R.drawable.user_relation;
    public static int USER_PERMISSION = R.drawable.user_permission;
    public static int USER_CIRCLE = R.drawable.user_circle;
    public static int USER_REMARK = R.drawable.user_remark;
    public static int USER_CIRCLE_NO_PERMISSSION = R.drawable.user_circle_no_permisssion;
    public static int USER_MEASURE_NO_PERMISSSION = R.drawable.user_measure_no_permisssion;
    public static int USER_TOPIC_NO_PERMISSSION = R.drawable.user_topic_no_permisssion;

    public String name;   //权限名字
    public int value;  //权限值
    public String nameFlag;  //权限名字备注标志
    public boolean must;  //权限是否是必须的
    public boolean flag;  //权限本地标志
    public int resId;
    public int selectFlag; //是否默认被选


    public String getName() {
        return name;
    }

    public String getShowName() {
        // Example: name "A" with must true gives "A(必选)"; with must false the name is returned
        // unchanged. A null name with must true becomes "null(必选)" through string concatenation.
        return must ? name + "(必选)" : name;
    }


    public ListPermissionModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.name);
        dest.writeInt(this.value);
        dest.writeString(this.nameFlag);
        dest.writeByte(this.must ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.resId);
        dest.writeInt(this.selectFlag);
    }

    /**
     * Order matches writeToParcel: string, int, string, two flag bytes, then two ints; booleans
     * are restored from non-zero bytes.
     */
    protected ListPermissionModel(Parcel in) {

        this.name = in.readString();
        this.value = in.readInt();
        this.nameFlag = in.readString();
        this.must = in.readByte() != 0;
        this.flag = in.readByte() != 0;
        this.resId = in.readInt();
        this.selectFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ListPermissionModel> CREATOR = new Parcelable.Creator<ListPermissionModel>() {
        @Override
        public ListPermissionModel createFromParcel(Parcel in) {
            return new ListPermissionModel(in);
        }

        @Override
        public ListPermissionModel[] newArray(int size) {
            return new ListPermissionModel[size];
        }
    };
}

/*
 * Parcelable record of a purchased or trial package with its order data, status, expiry and a few
 * body values. getValidityText turns status and expireDateText into a display label, and
 * getPackageName maps typeCode to one of three fixed names. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.date.DateUtils;

import java.util.Date;

public class PackageInfo2 implements Parcelable {
    public int measureType;
    public int unitType;
    public String productName;
    public String tradeNo;
    public String orderId;
    public float[] bodyData;

    public boolean paid;

    //打包期限是否过期
    public boolean expired;

    /**
     * 状态：1-使用中，2-已购。
     */
    public int status;
    /**
     * Defaults to 2 for objects built with the no-argument constructor; parcelling carries over
     * whatever value is set.
     */
    public int serviceMode = 2;

    //过期日期
    public Date expireDate;

    public String expireDateText;

    /**
     * 体重值
     */
    public float weightKg;
    /**
     * 脂肪率
     */
    public float fatRate;
    /**
     * 基础代谢
     */
    public float bmr;

    public String typeCode;
    public float price;

    /**
     * Indexed by getPackageName: 0 for typeCode "0", 1 for "1", and 2 for anything else.
     */
    public static final String[] packageNames = new String[]{"一周体验", "30天试用", "永久购买"};

    /**
     * Status 2 gives the purchased label. Status 1 counts days from today to the date parsed from
     * expireDateText: 3 days gives "有效期剩3天" and 0 gives the expiring label. Negative counts and
     * other statuses give an empty string.
     */
    public String getValidityText() {
        String validityText = "";
        if (status == 2) {
            validityText = "已购";
        } else if (status == 1) {
            // Uses the text form, not the expireDate field, so an expireDate set without matching
            // text has no effect here.
            int daysBetween = DateUtils.daysBetween(DateUtils.today(), parseExpireDate());
            if (daysBetween > 0) {
                validityText = "有效期剩" + daysBetween + "天";
            } else if (daysBetween == 0) {
                validityText = "即将过期";
            }
        }
        return validityText;
    }

    public String getPackageName() {

        // typeCode must be non-null, since equals is called on it; any value other than "0" or "1"
        // falls to the third name.
        return this.typeCode.equals(String.valueOf(0)) ? packageNames[0] : typeCode.equals(String.valueOf(1)) ? packageNames[1]
                : packageNames[2];
    }

    public Date parseExpireDate() {
        return DateUtils.parseDate(expireDateText);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.measureType);
        dest.writeInt(this.unitType);
        dest.writeString(this.productName);
        dest.writeString(this.tradeNo);
        dest.writeString(this.orderId);
        dest.writeFloatArray(this.bodyData);
        // Booleans are written as one byte each, 1 or 0, and read back as true when nonzero.
        dest.writeByte(this.paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.serviceMode);
        // A null expireDate is written as -1 and read back as null.
        dest.writeLong(this.expireDate != null ? this.expireDate.getTime() : -1);
        dest.writeString(this.expireDateText);
        dest.writeFloat(this.weightKg);
        dest.writeFloat(this.fatRate);
        dest.writeFloat(this.bmr);
        dest.writeString(this.typeCode);
        dest.writeFloat(this.price);
    }

    public PackageInfo2() {
    }

    protected PackageInfo2(Parcel in) {
        // Reads follow writeToParcel field by field; changing one side without the other misreads
        // every later field.
        this.measureType = in.readInt();
        this.unitType = in.readInt();
        this.productName = in.readString();
        this.tradeNo = in.readString();
        this.orderId = in.readString();
        this.bodyData = in.createFloatArray();
        this.paid = in.readByte() != 0;
        this.expired = in.readByte() != 0;
        this.status = in.readInt();
        this.serviceMode = in.readInt();
        long tmpExpireDate = in.readLong();
        this.expireDate = tmpExpireDate == -1 ? null : new Date(tmpExpireDate);
        this.expireDateText = in.readString();
        this.weightKg=in.readFloat();
        this.fatRate=in.readFloat();
        this.bmr=in.readFloat();
        this.typeCode=in.readString();
        this.price=in.readFloat();
    }

    public static final Parcelable.Creator<PackageInfo2> CREATOR = new Parcelable.Creator<PackageInfo2>() {
        @Override
        public PackageInfo2 createFromParcel(Parcel source) {
            return new PackageInfo2(source);
        }

        @Override
        public PackageInfo2[] newArray(int size) {
            return new PackageInfo2[size];
        }
    };
}

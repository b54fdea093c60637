/*
 * Describes one purchasable indicator: its purchase state, three price tiers, the chosen tier and
 * an expiry date. It builds user-facing text for how long the purchase remains valid and for the
 * order's price tier. Being Parcelable, lists of it can be carried inside AccountNoteDataModel
 * parcels through its CREATOR.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.date.DateUtils;

import java.util.Date;

public class IndexDataModel implements Parcelable {
    public static final String dayPriceName = "一周体验";
    public static final String monthPriceName = "30天试用";
    public static final String foreverPriceName = "永久购买";
    /**
     * Indexes 0 and 1 line up with the orderType values "0" and "1" that getPriceName checks;
     * every other orderType maps to index 2's name.
     */
    public static final String[] priceNames = new String[]{
            dayPriceName,
            monthPriceName,
            foreverPriceName
    };
    public int id;
    public int iconRes;
    public String name;
    public String nameCode;
    public String description;
    public float[] prices;
    public boolean isChoose;
    public boolean isExtend;
    public int buyIndexType;
    /**
     * Starts at 2, the last entry of priceNames, unless it is assigned or restored from a Parcel.
     */
    public int chosePriceType = 2;
    public Date endDate;
    public String endDateStr;
    //套餐价格
    public float weekPrice;
    public float monthPrice;
    public float foreverPrice;
    public String orderType;
    public float orderPrice;

    /**
     * Parses endDateStr rather than returning the endDate field, so the two can disagree when only
     * one of them has been set.
     */
    public Date convertToDate(){
        return  DateUtils.stringToDate(endDateStr);
    }

    public String getValidStr(){
        // buyIndexType 2 gives the purchased label without looking at dates. Type 1 depends on the
        // remaining days, and any other type gives an empty string.
        if(buyIndexType == 2){
            return "已购";
        }else if(buyIndexType == 1){
            // The difference is taken from the current date to the parsed end date. If it comes
            // back as 3, the result reads as 3 days remaining; 0 gives the expiring-soon label,
            // and a negative count falls through to the empty string.
            int validday =  DateUtils.getDaysDiff(DateUtils.getCurrentDate(),convertToDate());
            if(validday>0){
                return "有效期剩"+validday+"天";
            }else if(validday == 0){
                return "即将过期";
            }
        }
        return "";
    }

    public String getPriceName(){
        // Calls equals on orderType, so a null orderType throws NullPointerException. "0" maps to
        // the week name, "1" maps to the 30-day name, and anything else, including "2" or "", maps
        // to the permanent name.
        if(orderType.equals(String.valueOf(0))){return  dayPriceName;}

        else if(orderType.equals(String.valueOf(1))){return  monthPriceName;}

        return foreverPriceName;
    }


    public IndexDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.iconRes);
        dest.writeString(this.name);
        dest.writeString(this.nameCode);
        dest.writeString(this.description);
        dest.writeFloatArray(this.prices);
        // Parcel has no boolean write here, so each flag travels as one byte, 1 or 0. The
        // constructor treats any non-zero byte as true.
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExtend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.buyIndexType);
        dest.writeInt(this.chosePriceType);
        // A null endDate is encoded as the sentinel -1. A real Date whose time is exactly -1 ms
        // would therefore come back as null.
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeString(this.endDateStr);
        dest.writeFloat(this.weekPrice);
        dest.writeFloat(this.monthPrice);
        dest.writeFloat(this.foreverPrice);
        dest.writeString(this.orderType);
        dest.writeFloat(this.orderPrice);
    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel is read positionally.
     */
    protected IndexDataModel(Parcel in) {
        this.id = in.readInt();
        this.iconRes = in.readInt();
        this.name = in.readString();
        this.nameCode = in.readString();
        this.description = in.readString();
        this.prices = in.createFloatArray();
        this.isChoose = in.readByte() != 0;
        this.isExtend = in.readByte() != 0;
        this.buyIndexType = in.readInt();
        this.chosePriceType = in.readInt();
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.endDateStr = in.readString();
        this.weekPrice = in.readFloat();
        this.monthPrice = in.readFloat();
        this.foreverPrice = in.readFloat();
        this.orderType = in.readString();
        this.orderPrice = in.readFloat();
    }

    public static final Parcelable.Creator<IndexDataModel> CREATOR = new Parcelable.Creator<IndexDataModel>() {
        @Override
        public IndexDataModel createFromParcel(Parcel source) {
            return new IndexDataModel(source);
        }

        @Override
        public IndexDataModel[] newArray(int size) {
            return new IndexDataModel[size];
        }
    };
}

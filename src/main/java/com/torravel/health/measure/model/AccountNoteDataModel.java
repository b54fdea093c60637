/*
 * Holds one order: its code, status, amounts, payment details and two nested lists, one of
 * IndexDataModel and one of ClassDataModel. The helper methods turn the status code into a boolean
 * or a label, and bind the first class's avatar to an image view. Being Parcelable, the whole
 * order is written and read field by field. The nested lists travel through their own CREATORs.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torravel.health.R;
import com.torravel.health.other.image.ImageUtils;

import java.util.List;

public class AccountNoteDataModel implements Parcelable {
    public int id;
    public String orderCode;//订单号
    public int orderStatus;//(0:未支付|1:已支付|2:已取消)
    public String orderDescription;
    public float orderMoney;
    public float orderDiscount;
    public String payType;
    public String payTime;//: 支付时间
    public List<IndexDataModel> indexDataModelList;
    public String orderType;
    public float payPrice;
    public int payStep;
    public List<ClassDataModel> classDataList;
    public String internalMode;//型号
    public String scaleName;
    /**
     * Integer.parseInt throws NumberFormatException when orderCode is null, is not a plain decimal
     * integer, or is outside int range (for example "3000000000").
     */
    public int getOrderInt(){
        return Integer.parseInt(orderCode);
    }

    /**
     * Only status 1 counts as paid; 0, 2 and any unexpected code give false.
     */
    public boolean isPay(){
        return orderStatus == 1;
    }

    /**
     * Any status other than 0 or 1, including codes outside the documented set, falls through to
     * the cancelled label. Status 1 maps to a "completed" label rather than a "paid" one.
     */
    public String getStatusStr(){
        if(orderStatus==0) return "未支付";
        if(orderStatus == 1) return "已完成";
        return  "已取消";
    }

    public String getAccountTimeStr(){
        return null;
    }

    /**
     * Requires classDataList to be non-null and non-empty, since get(0) throws otherwise. Only the
     * first class's avatar is used, with R.drawable.avatar_default passed along as the drawable
     * resource.
     */
    public void setClassModelAvatar(ImageView itemImageview){
            ImageUtils.displayImage(classDataList.get(0).classAvatar,itemImageview,R.drawable.avatar_default  );
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.orderCode);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderDescription);
        dest.writeFloat(this.orderMoney);
        dest.writeFloat(this.orderDiscount);
        dest.writeString(this.payType);
        dest.writeString(this.payTime);
        dest.writeTypedList(this.indexDataModelList);
        dest.writeString(this.orderType);
        dest.writeFloat(this.payPrice);
        dest.writeInt(this.payStep);
        dest.writeTypedList(this.classDataList);
        dest.writeString(this.internalMode);
        dest.writeString(this.scaleName);
    }

    /**
     * Leaves both lists null, so setClassModelAvatar needs classDataList assigned first.
     */
    public AccountNoteDataModel() {
    }

    protected AccountNoteDataModel(Parcel in) {
        this.id = in.readInt();
        this.orderCode = in.readString();
        this.orderStatus = in.readInt();
        this.orderDescription = in.readString();
        this.orderMoney = in.readFloat();
        this.orderDiscount = in.readFloat();
        this.payType = in.readString();
        this.payTime = in.readString();
        this.indexDataModelList = in.createTypedArrayList(IndexDataModel.CREATOR);
        this.orderType = in.readString();
        this.payPrice = in.readFloat();
        this.payStep = in.readInt();
        this.classDataList = in.createTypedArrayList(ClassDataModel.CREATOR);
        this.internalMode = in.readString();
        this.scaleName = in.readString();
    }

    /**
     * The Parcelable contract requires this static field. It rebuilds instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<AccountNoteDataModel> CREATOR = new Parcelable.Creator<AccountNoteDataModel>() {
        @Override
        public AccountNoteDataModel createFromParcel(Parcel source) {
            return new AccountNoteDataModel(source);
        }

        @Override
        public AccountNoteDataModel[] newArray(int size) {
            return new AccountNoteDataModel[size];
        }
    };
}

/*
 * Holds account credentials and contact details and moves them between Android components as a
 * Parcelable.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
	public int accountId;
	/** 授权token */
	public String token;
	/** 用户手机号码 */
	public String mobile;
	/** 用户邮箱账号 */
	public String email;
	/** 用户住址 */
	public String address;
	/** 账户创建日期 */
	public Long createTime;
	/** 账户密码 */
	public String password;
	/** 账户状态 */
	public int status=0;
	/** 备注 */
	public String remark;

	public AccountInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in an order that differs from their declaration order. The private
		// Parcel constructor reads them in exactly this order, so any added or moved field must
		// change both places together.
		dest.writeInt(this.accountId);
		dest.writeString(this.mobile);
		dest.writeString(this.email);
		dest.writeString(this.address);
		// writeValue carries a null createTime through intact, which writeLong could not do.
		dest.writeValue(this.createTime);
		dest.writeString(this.password);
		dest.writeInt(this.status);
		dest.writeString(this.token);
		dest.writeString(this.remark);
	}

	private AccountInfo(Parcel in) {
		this.accountId = in.readInt();
		this.mobile = in.readString();
		this.email = in.readString();
		this.address = in.readString();
		this.createTime = (Long) in.readValue(Long.class.getClassLoader());
		this.password = in.readString();
		this.status = in.readInt();
		this.token = in.readString();
		this.remark = in.readString();
	}

	/**
	 * CREATOR lets Parcel rebuild instances through the private constructor.
	 */
	public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
		public AccountInfo createFromParcel(Parcel source) {
			return new AccountInfo(source);
		}

		public AccountInfo[] newArray(int size) {
			return new AccountInfo[size];
		}
	};
}

/*
 * Holds WeChat login values (openId, code, lang, unionid) and moves them between SharedPreferences
 * (through SpHelper) and Android Parcels. The SpHelper constructor and saveToSp use the same four
 * keys. lang is stored under "weixin_expires_in" in both methods, so a key change must be made in
 * both places.
 */
package com.torravel.health.user.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.sp.SpHelper;

public class WeixinInfoModel implements Parcelable {

	public  String openId;

	public  String code;

	public  String lang;

	public  String unionid;

	public static final String KEY_WEIXIN_INFO_MODEL="key_weixin_info_model";


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.openId);
		dest.writeString(this.code);
		dest.writeString(this.lang);
		dest.writeString(this.unionid);
	}

	public WeixinInfoModel() {
	}

	/**
	 * A key that was never saved reads back as null.
	 */
	public WeixinInfoModel(SpHelper wxInfo){
		this.openId = wxInfo.getString("weixin_openid", null);
		this.code = wxInfo.getString("weixin_code", null);
		this.lang=wxInfo.getString("weixin_expires_in", null);
		this.unionid = wxInfo.getString("weixin_unionid",null);
	}

	public void saveToSp(SpHelper wbInfo){
		SharedPreferences.Editor ed=wbInfo.getConfigEditor();
		ed.putString("weixin_openid", openId);
		ed.putString("weixin_code", code);
		ed.putString("weixin_expires_in", lang);
		ed.putString("weixin_unionid", unionid);
		// apply updates the in-memory preferences at once but writes to disk in the background,
		// unlike the synchronous commit in WeiboInfoModel.
		ed.apply();
	}

	protected WeixinInfoModel(Parcel in) {
		// Reads in the order writeToParcel wrote: openId, code, lang, unionid.
		this.openId = in.readString();
		this.code = in.readString();
		this.lang = in.readString();
		this.unionid = in.readString();
	}

	public static final Parcelable.Creator<WeixinInfoModel> CREATOR = new Parcelable.Creator<WeixinInfoModel>() {
		public WeixinInfoModel createFromParcel(Parcel source) {
			return new WeixinInfoModel(source);
		}

		public WeixinInfoModel[] newArray(int size) {
			return new WeixinInfoModel[size];
		}
	};
}

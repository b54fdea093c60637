/*
 * Holds a Weibo login's uid, access token and expiry time, and moves them between
 * SharedPreferences (through SpHelper) and Android Parcels. The SpHelper constructor reads the
 * three values under fixed keys that saveToSp writes back, so the key strings must stay the same
 * in both methods.
 */
package com.torravel.health.user.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.other.sp.SpHelper;

public class WeiboInfoModel implements Parcelable {

	public  String uid;
	public  String token;
	/**
	 * Boxed so a parcel can carry null; the SpHelper constructor defaults it to 0, and saveToSp
	 * unboxes it for putLong.
	 */
	public  Long overTime;

	public static final String KEY_WEIBO_INFO_MODEL="key_weibo_info_model";


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.token);
		dest.writeValue(this.overTime);
	}

	public WeiboInfoModel() {
	}

	public WeiboInfoModel(SpHelper wbInfo){
		this.uid=wbInfo.getString("weibo_uid", null);
		this.token = wbInfo.getString("weibo_access_token", null);
		this.overTime=wbInfo.getLong("weibo_expires_in", 0L);
	}

	public void saveToSp(SpHelper wbInfo){
		SharedPreferences.Editor ed=wbInfo.getConfigEditor();
		ed.putString("weibo_uid", uid);
		ed.putString("weibo_access_token", token);
		ed.putLong("weibo_expires_in", overTime);
		// commit writes synchronously, so the values are stored by the time saveToSp returns.
		ed.commit();
	}

	private WeiboInfoModel(Parcel in) {
		this.uid = in.readString();
		this.token = in.readString();
		// readValue mirrors writeValue, so a null overTime comes back as null.
		this.overTime = (Long) in.readValue(Long.class.getClassLoader());
	}

	public static final Parcelable.Creator<WeiboInfoModel> CREATOR = new Parcelable.Creator<WeiboInfoModel>() {
		public WeiboInfoModel createFromParcel(Parcel source) {
			return new WeiboInfoModel(source);
		}

		public WeiboInfoModel[] newArray(int size) {
			return new WeiboInfoModel[size];
		}
	};
}

/*
 * Holds a Weibo login's uid, access token and expiry, saves them to PrefsManager, and passes them
 * as a Parcelable. Unlike QqAuthInfo and WeixinAuthInfo, it has no constructor that reads the
 * prefs back.
 */
package com.torravel.health.user.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.prefs.PrefsManager;

public class WeiboAuthInfo implements Parcelable {
	/** 微博授权access_token */
	public String accessToken;
	/** 微博用户uid */
	public String openid;
	/** access_token的有效期 */
	public Long expiresIn;

	public void saveToPrefs(PrefsManager prefsManager){
		SharedPreferences.Editor editor = prefsManager.editConfig();
		editor.putString("weibo_uid",openid);
		editor.putString("weibo_access_token", accessToken);
		// putLong takes a primitive long, so expiresIn must be non-null here or unboxing throws a
		// NullPointerException.
		editor.putLong("weibo_expires_in", expiresIn);
		editor.commit();
	}

	public WeiboAuthInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel order is openid, token, then expiry, and the private constructor reads them
		// back in that same order.
		dest.writeString(this.openid);
		dest.writeString(this.accessToken);
		dest.writeValue(this.expiresIn);
	}

	private WeiboAuthInfo(Parcel in) {
		this.openid = in.readString();
		this.accessToken = in.readString();
		this.expiresIn = (Long) in.readValue(Long.class.getClassLoader());
	}

	public static final Creator<WeiboAuthInfo> CREATOR = new Creator<WeiboAuthInfo>() {
		public WeiboAuthInfo createFromParcel(Parcel source) {
			return new WeiboAuthInfo(source);
		}

		public WeiboAuthInfo[] newArray(int size) {
			return new WeiboAuthInfo[size];
		}
	};
}

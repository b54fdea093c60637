/*
 * Holds a Weixin login's openid, temporary code, expiry and unionid, and passes them as a
 * Parcelable. It loads these from PrefsManager and saves them back under four fixed keys. The
 * prefs constructor and saveToPrefs share the same key strings, so a saved set reads back into the
 * same fields.
 */
package com.torravel.health.user.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.prefs.PrefsManager;

public class WeixinAuthInfo implements Parcelable {
	public String openId;
	/** 微信登陆的临时code */
	public String code;
	/** 授权超时时间 */
	public String expiresIn;
	/** 微信用户统一id */
	public String unionId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.openId);
		dest.writeString(this.code);
		dest.writeString(this.expiresIn);
		dest.writeString(this.unionId);
	}

	public WeixinAuthInfo() {
	}

	public WeixinAuthInfo(PrefsManager prefsManager) {
		// Each absent key leaves its field null.
		this.openId = prefsManager.getString("weixin_openid",null);
		this.code = prefsManager.getString("weixin_code",null);
		this.expiresIn = prefsManager.getString("weixin_expires_in",null);
		this.unionId = prefsManager.getString("weixin_unionid",null);
	}

	public void saveToPrefs(PrefsManager prefsManager){
		SharedPreferences.Editor editor = prefsManager.editConfig();
		editor.putString("weixin_openid", openId);
		editor.putString("weixin_code",code);
		editor.putString("weixin_expires_in",expiresIn);
		editor.putString("weixin_unionid",unionId);
		// apply updates the in-memory prefs at once but writes to disk asynchronously, unlike the
		// commit calls in QqAuthInfo and WeiboAuthInfo.
		editor.apply();
	}

	protected WeixinAuthInfo(Parcel in) {
		this.openId = in.readString();
		this.code = in.readString();
		this.expiresIn = in.readString();
		this.unionId = in.readString();
	}

	public static final Creator<WeixinAuthInfo> CREATOR = new Creator<WeixinAuthInfo>() {
		public WeixinAuthInfo createFromParcel(Parcel source) {
			return new WeixinAuthInfo(source);
		}

		public WeixinAuthInfo[] newArray(int size) {
			return new WeixinAuthInfo[size];
		}
	};
}

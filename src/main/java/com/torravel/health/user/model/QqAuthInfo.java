/*
 * Stores a QQ login's openid, access token and expiry as strings and passes them as a Parcelable.
 * It loads these values from PrefsManager and saves them back under three fixed keys. The prefs
 * constructor and saveToPrefs must keep the same key strings for a saved value to be read back.
 */
package com.torravel.health.user.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.prefs.PrefsManager;

public class QqAuthInfo implements Parcelable {
	/** 授权的openid */
	public String openId;
	/** access_token的有效期 */
	public String expiresIn;
	/** 授权token */
	public String accessToken;

	public QqAuthInfo(PrefsManager prefsManager) {
		// Absent keys leave their fields null.
		openId = prefsManager.getString("sp_key_qq_open_id", null);
		accessToken = prefsManager.getString("sp_key_qq_access_token", null);
		expiresIn = prefsManager.getString("sp_key_qq_expires_in", null);
	}

	public void saveToPrefs(PrefsManager prefsManager){
		SharedPreferences.Editor editor = prefsManager.editConfig();
		editor.putString("sp_key_qq_open_id",openId);
		editor.putString("sp_key_qq_access_token", accessToken);
		editor.putString("sp_key_qq_expires_in", expiresIn);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public boolean isAuthorized(){
		// Only the expiry string is checked; the token and openid are not examined.
		return this.expiresIn != null;
	}


	public QqAuthInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.openId);
		dest.writeString(this.accessToken);
		dest.writeString(this.expiresIn);
	}

	private QqAuthInfo(Parcel in) {
		this.openId = in.readString();
		this.accessToken = in.readString();
		this.expiresIn = in.readString();
	}

	public static final Creator<QqAuthInfo> CREATOR = new Creator<QqAuthInfo>() {
		public QqAuthInfo createFromParcel(Parcel source) {
			return new QqAuthInfo(source);
		}

		public QqAuthInfo[] newArray(int size) {
			return new QqAuthInfo[size];
		}
	};
}

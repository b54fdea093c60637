/*
 * Models a user profile for display, weight correction, device setup and transfer between Android
 * components. profileType drives most behavior: it picks the display name, editability, baby mode
 * (3), primary (0) and the other type checks. toDeviceData packs height, a gender-based weight
 * base and the birth date into 8 bytes using toByte and toBytes. writeToParcel and the Parcel
 * constructor rely on the same field order, and clone makes a shallow copy.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.other.image.ImageLoader;
import com.dravanex.health.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User implements Parcelable, Cloneable {
	public long userId;
	/**
	 * 登录账号
	 */
	public String login;
	/**
	 * 账号名称
	 */
	public String accountName;
	/**
	 * 用户列表显示名称
	 */
	public String nickName;
	/**
	 * 身高
	 */
	public int height;
	/**
	 * 性别
	 * 0 女
	 * 1 男
	 */
	public byte gender = -1;
	/**
	 * 生日
	 */
	public Date birthday;
	/**
	 * 用户配置类型，3 为宝宝模式
	 */
	public int profileType = 2;
	/**
	 * 个性签名
	 */
	public String sign;
	/**
	 * 头像URL地址
	 */
	public String avatarUrl;
	/**
	 * 当前体重
	 */
	public float weight;

	/**
	 * 体脂率
	 */
	public float fatRate;

	/**
	 * 测量时间
	 */
	public Date measureTime;
	/**
	 * 腰围
	 */
	public int waistline;
	/**
	 * 臀围
	 */
	public int hip;
	/**
	 *胸围
	 */
	public int chest;
	/**
	 * 设备名称
	 */
	public String deviceName;
	/**
	 * 参考体重
	 * 体重矫正功能使用
	 */
	public float referenceWeight;
	/**
	 * 是否体重校正
	 */
	public boolean correctionEnabled;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 用户组ID
	 */
	public Long groupId = 0L;
	/**
	 * 关系
	 */
	public int relation;
	/**
	 * 扩展字段
	 * 用于保存额外的KV
	 */
	public final Map<String, String> extras = new HashMap<>();

	public Integer extraCode1;
	public Integer extraCode2;
	public String deviceMac;
	public Integer extraCode3;
	public Integer activeFlag;
	public String deviceId;
	public int deviceType;
	public List<ListPermissionModel> healthItems;
	public float bodyWater;
	public Integer intervalCode;
	/**
	 * 基准体重参数
	 * 女 = 50
	 * 其余 = 65
	 */
	public float baseFactor;

	/**
	 * Types 1 and 4 prefer a non-blank nickname and fall back to the account name. Types 0 and 5
	 * always use the account name. Any other type, baby mode included, uses the nickname even if
	 * it is blank.
	 */
	public String getDisplayName() {
		String name;
		switch (profileType) {
			case 4:
			case 1:
				if (StringUtils.isNotBlank(nickName)) {
					name = nickName;
				} else {
					name = accountName;
				}
				break;
			case 5:
			case 0:
				name = accountName;
				break;
			default:
				name = nickName;
				break;
		}
		return name;
	}

	/**
	 * A user is editable when the type is 0 or 2, or when it is 1 or 4 with relation 1; baby mode
	 * (3) is never editable.
	 */
	public boolean isEditable() {
		return (profileType == 0 || profileType == 2 || ((profileType == 1 || profileType==4) && relation == 1));
	}

	public boolean isNewUser() {
		return userId == 0;
	}

	public boolean isInvalid() {
		return profileType == -1;
	}

	public boolean isPrimary() {
		return profileType == 0;
	}

	public boolean isCommonType() {
		return profileType == 0 || profileType == 2 || profileType == 1 || profileType == 3;
	}

	/**
	 * Unlike isCommonType, this returns false for type 1.
	 */
	public boolean isMeasurable() {
		return profileType == 2 || profileType == 0||profileType == 3;
	}

	/**
	 * 将原始体重减去参考体重得到矫正体重
	 */
	public float correctWeight(float weight) {
		// Baby mode and disabled correction both return the weight unchanged. Otherwise
		// referenceWeight is subtracted and the result rounded by roundHalfUp, so 70.5 with a
		// reference of 1.2 gives about 69.3. Any result of 0 or below is replaced by 2.
		if (!isBaby() && correctionEnabled) {
			weight = NumberFormats.roundHalfUp(weight - referenceWeight, 2);
			if (weight <= 0) {
				weight = 2;
			}
		}
		return weight;
	}

	public boolean isDefaultType() {
		return profileType == 2;
	}

	public boolean isManagedUser() {
		return profileType == 1;
	}

	public String getGenderText() {
		String genderStr;
		switch (gender){
			case 0:
				genderStr = "女";
				break;
			case 1:
				genderStr = "男";
				break;
			default:
				genderStr = "";
				break;
		}
		return genderStr;
	}

	public String getHeightText() {
		// A height of 0 counts as unset; for example, 170 gives "170cm".
		if (height == 0) {
			return "";

		}
		return height + "cm";
	}

	public String getBirthdayText() {
		if (birthday == null) {
			return "";
		}
		return DateUtils.formatDate(birthday);
	}

	public String getModeText() {
		return profileType == 3 ? "宝宝模式" : "普通模式";
	}

	public String getWaistHipText() {
		// Only waistline is checked: waistline 80 with hip 95 gives "80/95 cm", and a hip of 0
		// still prints as 0.
		if (waistline == 0) {
			return "--/-- cm";
		} else {
			return waistline + "/" + hip + " cm";
		}
	}

	public String getSignText() {
		if (StringUtils.isBlank(sign)) {
			return "很明显，这家伙没个性！";
		} else {
			return sign;
		}
	}

	public boolean hasWeightRecord() {
		return weight != 0f && measureTime != null;
	}


	public boolean isBaby() {
		return profileType == 3;
	}
	public boolean isGuestUser() {
		return profileType == 4;
	}

	public boolean isManagedOrGuest() {
		return profileType == 4||profileType == 1;
	}


	public boolean isChild(){
		// Baby mode is excluded first; any other user counts as a child below age 10, with age
		// taken from birthday by getAgeYears.
		return !isBaby()&&getAgeYears()<10;
	}
	/**
	 * 加载头像，宝宝模式或按性别选择默认头像
	 *
	 * @param image
	 */
	public void showAvatar(ImageView image) {
		int def;
		if (isBaby()){
			def = R.drawable.avatar_baby;
		}else {
			if (gender == 1) {
				def = R.drawable.avatar_man;
			} else if (gender == 0) {
				def = R.drawable.avatar_woman;

			} else {
				def = R.drawable.avatar_default;
			}
		}
		ImageLoader.load(avatarUrl, image, def);
	}


	public int getAgeYears() {
		return DateUtils.calculateAge(birthday);
	}

	public int getDefaultWeight() {
		// The default weight is 60 for gender 1 and 50 for any other value, including the unset
		// -1.
		return gender == 1?60:50;
	}

	public boolean hasLogin() {
		return login != null && !login.isEmpty();
	}

	/**
	 * Byte 0 holds height and bytes 1 and 2 hold baseFactor times 100, low byte first. Byte 3
	 * holds gender, bytes 4 and 5 the year (low byte first), byte 6 the zero-based month and byte
	 * 7 the day of month. Calling this also overwrites baseFactor.
	 */
	public byte[] toDeviceData() {
		byte[] data = new byte[8];
		// toByte keeps only the low 8 bits, so a height above 255 wraps; for example, 256 becomes
		// 0.
		data[0] = toByte(height);
		baseFactor = gender == 0 ? 50f : 65f;
		// Gender 0 gives 50, so 5000 = 0x1388 is stored as data[1]=0x88 and data[2]=0x13. Any
		// other gender gives 65, so 6500 = 0x1964 is stored as 0x64 and 0x19.
		byte[] w = toBytes((int) (baseFactor * 100f), 2);
		data[1] = w[1];
		data[2] = w[0];
		// An unset gender of -1 becomes 0xFF.
		data[3] = toByte(gender);
		// A missing birthday falls back to the current date.
		Date date = birthday != null ? birthday : new Date();
		// Date.getYear() counts from 1900, hence the +1900, e.g. 1990 → 0x07C6 → data[4]=0xC6,
		// data[5]=0x07. getMonth() is zero-based.
		byte[] bs = toBytes(date.getYear() + 1900, 2);
		data[4] = bs[1];
		data[5] = bs[0];
		data[6] = toByte(date.getMonth());
		data[7] = toByte(date.getDate());
		return data;
	}

	public byte toByte(int b) {
		return (byte) (b & 0xFF);

	}


	/**
	 * Writes the low length bytes of res most significant first, so toBytes(5000, 2) gives {0x13,
	 * 0x88}; toDeviceData swaps the pair for its low-first layout.
	 */
	public byte[] toBytes(int res, int length) {
		byte[] ret = new byte[length];
		for (int i = length - 1, j = 0; i >= 0; i--, j++) {
			ret[j] = (byte) (res >> 8 * i);
		}
		return ret;
	}


	@Override
	public Object clone() {
		Object clone = null;
		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}

	public User() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.userId);
		dest.writeString(this.login);
		dest.writeString(this.accountName);
		dest.writeString(this.nickName);
		dest.writeInt(this.height);
		dest.writeByte(this.gender);
		// A null date is written as -1 and read back as null, so the Parcel constructor must
		// decode the same sentinel.
		dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
		dest.writeInt(this.profileType);
		dest.writeString(this.sign);
		dest.writeString(this.avatarUrl);
		dest.writeFloat(this.weight);
		dest.writeFloat(this.fatRate);
		dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
		dest.writeInt(this.waistline);
		dest.writeInt(this.hip);
		dest.writeInt(this.chest);
		dest.writeString(this.deviceName);
		dest.writeFloat(this.referenceWeight);
		dest.writeByte(this.correctionEnabled ? (byte) 1 : (byte) 0);
		dest.writeValue(this.intervalCode);
		dest.writeValue(this.extraCode1);
		dest.writeValue(this.extraCode2);
		dest.writeValue(this.extraCode3);
		dest.writeString(this.remark);
		dest.writeValue(this.activeFlag);
		dest.writeString(this.deviceMac);
		dest.writeString(this.deviceId);
		dest.writeValue(this.groupId);
		dest.writeInt(this.deviceType);
		dest.writeTypedList(this.healthItems);
		dest.writeFloat(this.bodyWater);
		dest.writeInt(this.relation);
		// extras is written as its size followed by key and value string pairs; the constructor
		// reads back exactly that many pairs.
		dest.writeInt(this.extras.size());
		for (Map.Entry<String, String> entry : this.extras.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, so any change on one side must
	 * be mirrored on the other.
	 */
	protected User(Parcel in) {
		this.userId = in.readLong();
		this.login = in.readString();
		this.accountName = in.readString();
		this.nickName = in.readString();
		this.height = in.readInt();
		this.gender = in.readByte();
		long tmpBirthday = in.readLong();
		this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
		this.profileType = in.readInt();
		this.sign = in.readString();
		this.avatarUrl = in.readString();
		this.weight = in.readFloat();
		this.fatRate = in.readFloat();
		long tmpMeasureTime = in.readLong();
		this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
		this.waistline = in.readInt();
		this.hip = in.readInt();
		this.chest = in.readInt();
		this.deviceName = in.readString();
		this.referenceWeight = in.readFloat();
		this.correctionEnabled = in.readByte() != 0;
		this.intervalCode = (Integer) in.readValue(Integer.class.getClassLoader());
		this.extraCode1 = (Integer) in.readValue(Integer.class.getClassLoader());
		this.extraCode2 = (Integer) in.readValue(Integer.class.getClassLoader());
		this.extraCode3 = (Integer) in.readValue(Integer.class.getClassLoader());
		this.remark = in.readString();
		this.activeFlag = (Integer) in.readValue(Integer.class.getClassLoader());
		this.deviceMac = in.readString();
		this.deviceId = in.readString();
		this.groupId = (Long) in.readValue(Long.class.getClassLoader());
		this.deviceType = in.readInt();
		this.healthItems = in.createTypedArrayList(ListPermissionModel.CREATOR);
		this.bodyWater = in.readFloat();
		this.relation = in.readInt();
		int extrasSize = in.readInt();
		for (int i = 0; i < extrasSize; i++) {
			String key = in.readString();
			String value = in.readString();
			this.extras.put(key, value);
		}
	}

	public static final Creator<User> CREATOR = new Creator<User>() {
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};
}

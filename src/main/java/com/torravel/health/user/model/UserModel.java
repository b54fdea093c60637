/*
 * Holds one user's profile, body data and social counters, and turns them into display strings,
 * role checks and data for a scale. Every role check reads userType: isNew is -1, isMaster 0,
 * isRemoteFamily 1, isLocalFamily 2, isBaby 3, isFriend 4. getUserInfosSettingsCmd and convertUser
 * both build scale data from height, gender and birthday. The first packs them into an 8-byte
 * command and also reads the oldest stored measurement. The object moves between Android
 * components through Parcel, so writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.torravel.health.user.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.other.image.ImageUtils;
import com.dravanex.scale.model.BleUser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModel implements Cloneable, Parcelable {

	public long serverId;
	public String phone;
	public String accountName;
	public String alias;
	public int height;
	/**
	 * -1 marks gender as not set; only 0 and 1 get their own label and avatar.
	 */
	public byte gender = -1;
	public Date birthday;
	/**
	 * Starts as 2, so a fresh object counts as local family, as a local user, and as measurable.
	 */
	public int userType = 2;
	public String sign;
	public String avatar;
	public float goal;//单位是kg
	public float curGoalWeight;
	public Date goalDate;
	public int waistline;
	public int hip;
	public int level;
	public String chatId;
	public float dressWeight;
	public boolean dressWeightEnable;

	public Integer clubCount;
	public Integer classCount;
	public Integer topicCount;
	public Integer userCount;

	/**
	 * Only read for userType 1 and 4: canMeasure lets those be measured only when this is 1.
	 */
	public int measureFlag;

	//运动相关
	public int personType;//运动员类型
	public int choseShape;//选择塑型
	public int choseGoal;//选择目标
	public float weight;//单位是kg
	public String cattleCode;
	/**
	 * relationFlag unboxes this, so it must be set before that call.
	 */
	public Integer flag;
	public String email;
	public String createdTime;
	public int userInfo;

	/**
	 * Boxed and written with writeValue, so a null here survives a parcel round trip.
	 */
	public Long groupId = 0l;
	public List<ListPermissionModel> listPermissionModels;
	public float score;
	/**
	 * Final and created here; the Parcel constructor fills this same instance, and clone hands the
	 * same instance to the copy.
	 */
	public final Map<String, String> permissionMap = new HashMap<>();


	public UserModel() {
	}

	public UserModel(long serverId) {
		this.serverId = serverId;
	}

	public String getGenderString() {
		switch (gender) {
			case 0:
				return "女";
			case 1:
				return "男";
			default:
				return "";
		}
	}

	public String getHeightString() {
		// Zero means unknown and shows as empty; e.g. 170 gives "170cm".
		return height == 0 ? "" : height + "cm";
	}

	public String getBirthdayString() {
		return birthday == null ? "" : DateUtils.dateToString(birthday);
	}

	public String getModeString() {
		return userType == 3 ? "宝宝模式" : "普通模式";
	}

	public String getWhrString() {
		// Only waistline decides the placeholder; a set waistline with hip 0 shows e.g. "80/0 cm".
		return waistline == 0 ? "--/-- cm" : waistline + "/" + hip + " cm";
	}

	public String getSignString() {
		return StringUtils.isEmpty(sign) ? "很明显，这家伙没个性！" : sign;
	}

	public boolean hasGoal() {
		// Needs both a target weight and a target date; either one alone counts as no goal.
		return goal != 0 && goalDate != null;
	}

	public boolean isBaby() {
		return userType == 3;
	}

	public boolean isFriend() {
		return userType == 4;
	}

	public boolean isFriendOrRemoteFamily() {
		return userType == 4
				|| userType == 1;
	}


	/**
	 * 不是宝宝同时年龄小于10岁
	 */
	public boolean isNotBabyAndAgeLess10() {
		return !isBaby() && calcAge() < 10;
	}

	public void setAvatarInImageView(ImageView avatar_view) {
		// The generic avatar stays when gender is neither 0 nor 1; baby mode takes precedence over
		// gender.
		int resId = R.drawable.avatar_default;
		if(isBaby()) {
			resId = R.drawable.avatar_baby;
		} else {
			if(gender == 1) {
				resId = R.drawable.avatar_man;
			} else if(gender == 0) {
				resId = R.drawable.avatar_woman;
			}
		}
		ImageUtils.displayImage(avatar, avatar_view, resId);
	}

	public int calcAge() {
		return DateUtils.getAgePreciseDay(birthday);
	}

	public int defaultRecord() {
		// Gender 1 gives 60; any other value, including unset, gives 50.
		return gender == 1 ? 60 : 50;
	}

	public boolean bindPhone() {
		return phone != null && !phone.isEmpty();
	}


	/**
	 * 生成发送给秤的用户信息设置指令（身高、体重、性别、生日）
	 */
	public byte[] getUserInfosSettingsCmd() {
		// Layout: [0] height, [1..2] weight in tenths of a kg, low byte first, [3] gender, [4..5]
		// birth year, low byte first, [6] month, [7] day of month.
		byte[] byteArray = new byte[8];
		// Int2Byte keeps only the low 8 bits, so a height above 255 wraps around.
		byteArray[0] = Int2Byte(this.height);
		float weight = 0;

		// serverId 0 means the user has no server record (see notSave), so no stored measurement
		// is looked up.
		if (serverId != 0) {
			MeasuredData measuredData = MeasuredDataStore.INSTANCE.oldestMeasuredData(serverId);
			if (measuredData != null) weight = measuredData.getWeight();
		}
		// With no stored weight, gender 0 gets 50 kg and any other gender, including unset, gets
		// 65 kg.
		if (weight == 0) {
			if (this.gender == 0) {
				weight = 50;
			} else {
				weight = 65;
			}
		}

		// Converts to tenths of a kg; e.g. 65 kg becomes 650 (0x028A), sent as [1] = 0x8A and [2]
		// = 0x02. The int cast truncates, so 65.37 kg gives 653.
		weight *= 10;
		// IntToBin returns the high byte first, so the two indexes are swapped below to send the
		// low byte first.
		byte[] userWeight = IntToBin((int) weight, 2);
		byteArray[1] = userWeight[1];
		byteArray[2] = userWeight[0];
		byteArray[3] = Int2Byte(this.gender);
		Date birthday = this.birthday;
		// Without a birthday, today's date is sent in its place.
		if (birthday == null) {
			birthday = new Date();
		}
		// Date.getYear counts from 1900; e.g. 1990 is 0x07C6, sent as [4] = 0xC6 and [5] = 0x07.
		byte[] userBirth = IntToBin(birthday.getYear() + 1900, 2);
		byteArray[4] = userBirth[1];
		byteArray[5] = userBirth[0];
		// Date.getMonth is 0-based, so January is sent as 0; getDate is the day of the month, 1 to
		// 31.
		byteArray[6] = Int2Byte(birthday.getMonth());
		byteArray[7] = Int2Byte(birthday.getDate());
		return byteArray;
	}

	/**
	 * Big-endian over the low byteNum bytes of n, so higher bytes are dropped; e.g. n = 650 with
	 * byteNum = 2 gives {0x02, 0x8A}.
	 */
	public byte[] intToBytes(int n, int byteNum) {
		byte[] b = new byte[byteNum];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (n >> ((byteNum - i - 1) * 8) & 0xFF);
		}
		return b;
	}

	/**
	 * Gives the same high-byte-first order as intToBytes, filled from the last index backwards: i
	 * counts bytes from the least significant one, and j is where that byte goes.
	 */
	public byte[] IntToBin(int src, int byteNum) {
		byte[] byteArray = new byte[byteNum];
		for (int i = 0, j = byteNum - 1; i < byteNum; i++, j--) {
			byteArray[j] = (byte) (src >> 8 * i);
		}
		return byteArray;
	}

	/**
	 * Keeps the low 8 bits; e.g. 300 becomes 44.
	 */
	public byte Int2Byte(int src) {
		byte b = 0;
		b = (byte) (src & 0xFF);
		return b;
	}

	public boolean isNew() {
		return userType == -1;
	}

	public boolean isMaster() {
		return userType == 0;
	}


	public boolean isFamily() {
		// Types 0 to 3 count as family, including master and baby; friend (4) and new (-1) do not.
		return this.userType == 0
				|| this.userType == 2
				|| this.userType == 1
				|| this.userType == 3;
	}

	public boolean isLocalFamily() {
		return this.userType == 2;
	}

	public boolean isRemoteFamily() {
		return this.userType == 1;
	}

	public boolean isLocalUser() {
		// Local means master, local family or baby; remote family (1) and friend (4) are excluded.
		return userType == 2
				|| userType == 0
				|| userType == 3;
	}

	//不是宝宝且打开体重穿衣开关时，显示的体重扣除衣服重量
	public float getWeightWithoutDress(float measuredWeight) {
		float w = measuredWeight;
		// Babies, and users with the switch off, get the measured weight back unchanged.
		if(!isBaby() && dressWeightEnable) {
			// Rounded to 2 decimals after subtracting; e.g. 60.0 minus 1.25 gives 58.75, while 1.0
			// minus 1.5 is negative and becomes 2.
			w = NumberUtils.getPrecision(measuredWeight - dressWeight, 2);
			//穿衣会出现减成0kg的情况，最小2kg
			if(w <= 0) {
				w = 2;
			}
		}
		return w;
	}

	public BleUser convertUser() {
		BleUser BleUser = new BleUser();
		BleUser.setHeight(this.height);
		BleUser.setGender(this.gender);     //0为女 1为男
		BleUser.setBirthday(this.birthday);
		// The scale model gets the id as a decimal string, e.g. 1234 becomes "1234".
		BleUser.setUserId(this.serverId + "");
		//选择运动员模式
		int level = this.personType;
		//未满18岁一律为0
		int age = calcAge();
		if (age < 18) {
			level = 0;
		}
		BleUser.setAthleteType(level);
		return BleUser;
	}

	// android 序列化
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor exactly; a new field has to go in at
		// the same position in both.
		dest.writeLong(this.serverId);
		dest.writeString(this.phone);
		dest.writeString(this.accountName);
		dest.writeString(this.alias);
		dest.writeInt(this.height);
		dest.writeByte(this.gender);
		// A null date is written as -1, and the reader turns -1 back into null.
		dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
		dest.writeInt(this.userType);
		dest.writeString(this.sign);
		dest.writeString(this.avatar);
		dest.writeFloat(this.goal);
		dest.writeFloat(this.curGoalWeight);
		dest.writeLong(this.goalDate != null ? this.goalDate.getTime() : -1);
		dest.writeInt(this.waistline);
		dest.writeInt(this.hip);
		dest.writeInt(this.level);
		dest.writeString(this.chatId);
		dest.writeFloat(this.dressWeight);
		dest.writeByte(this.dressWeightEnable ? (byte) 1 : (byte) 0);
		// writeValue keeps null for the boxed counters, which writeInt could not carry.
		dest.writeValue(this.clubCount);
		dest.writeValue(this.classCount);
		dest.writeValue(this.topicCount);
		dest.writeValue(this.userCount);
		dest.writeInt(this.measureFlag);
		dest.writeInt(this.personType);
		dest.writeInt(this.choseShape);
		dest.writeInt(this.choseGoal);
		dest.writeFloat(this.weight);
		dest.writeString(this.cattleCode);
		dest.writeValue(this.flag);
		dest.writeString(this.email);
		dest.writeString(this.createdTime);
		dest.writeValue(this.groupId);
		dest.writeInt(this.userInfo);
		// Written as a typed list so the reader can rebuild it with ListPermissionModel.CREATOR.
		dest.writeTypedList(this.listPermissionModels);
		dest.writeFloat(this.score);
		// The map goes out as its size, then one key string and one value string per entry.
		dest.writeInt(permissionMap.size());
		for (Map.Entry<String, String> entry : permissionMap.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	protected UserModel(Parcel in) {
		this.serverId = in.readLong();
		this.phone = in.readString();
		this.accountName = in.readString();
		this.alias = in.readString();
		this.height = in.readInt();
		this.gender = in.readByte();
		long tmpBirthday = in.readLong();
		this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
		this.userType = in.readInt();
		this.sign = in.readString();
		this.avatar = in.readString();
		this.goal = in.readFloat();
		this.curGoalWeight = in.readFloat();
		long tmpGoalDate = in.readLong();
		this.goalDate = tmpGoalDate == -1 ? null : new Date(tmpGoalDate);
		this.waistline = in.readInt();
		this.hip = in.readInt();
		this.level = in.readInt();
		this.chatId = in.readString();
		this.dressWeight = in.readFloat();
		this.dressWeightEnable = in.readByte() != 0;
		this.clubCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.classCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.topicCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.userCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.measureFlag = in.readInt();
		this.personType = in.readInt();
		this.choseShape = in.readInt();
		this.choseGoal = in.readInt();
		this.weight = in.readFloat();
		this.cattleCode = in.readString();
		this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
		this.email = in.readString();
		this.createdTime = in.readString();
		this.groupId = (Long) in.readValue(Long.class.getClassLoader());
		this.userInfo = in.readInt();
		this.listPermissionModels=in.createTypedArrayList(ListPermissionModel.CREATOR);
		this.score = in.readFloat();
		// The size read first tells the loop how many pairs follow; entries go into the existing
		// final map.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// Java evaluates arguments left to right, so the first string read is the key and the
			// second is the value.
			this.permissionMap.put(in.readString(), in.readString());
		}
	}

	public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
		public UserModel createFromParcel(Parcel source) {
			return new UserModel(source);
		}

		public UserModel[] newArray(int size) {
			return new UserModel[size];
		}
	};

	@Override
	public Object clone() {
		// super.clone copies references, so the copy shares birthday, goalDate,
		// listPermissionModels and permissionMap with the original, and changing one of those
		// objects changes both.
		Object clone = null;
		try {
			clone = super.clone();//浅复制
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}

	/**
	 * 根据用户类型显示好友名或者备注名
	 */
	public String getShowName() {
		// Master (0) and type 5 show the account name. Remote family and friends show a non-empty
		// alias and otherwise the account name. Every other type, including local family and baby,
		// shows alias even when it is empty or null.
		switch (userType) {
			case 0:
				return accountName;
			case 1:
			case 4:
				return StringUtils.isNotEmpty(alias) ? alias : accountName;
			case 5:
				return accountName;
			default:
				return alias;
		}
	}

	/**
	 * 是否可以为该用户测量
	 */
	public boolean canMeasure() {
		// && binds tighter than ||, so master and local family can always be measured, remote
		// family and friends only when measureFlag is 1, and babies (3) never.
		return userType == 0
				|| userType == 2
				|| (userType == 1
				|| userType == 4) && measureFlag == 1;
	}

	@Override
	public String toString() {
		return "UserModel{" +
				"serverId=" + serverId +
				", phone='" + phone + '\'' +
				", accountName='" + accountName + '\'' +
				", alias='" + alias + '\'' +
				", height=" + height +
				", gender=" + gender +
				", birthday=" + birthday +
				", userType=" + userType +
				", sign='" + sign + '\'' +
				", avatar='" + avatar + '\'' +
				", goal=" + goal +
				", curGoalWeight=" + curGoalWeight +
				", goalDate=" + goalDate +
				", waistline=" + waistline +
				", hip=" + hip +
				", level=" + level +
				", chatId='" + chatId + '\'' +
				", dressWeight=" + dressWeight +
				", dressWeightEnable=" + dressWeightEnable +
				", clubCount=" + clubCount +
				", classCount=" + classCount +
				", topicCount=" + topicCount +
				", userCount=" + userCount +
				", measureFlag=" + measureFlag +
				", personType=" + personType +
				", choseShape=" + choseShape +
				", choseGoal=" + choseGoal +
				", weight=" + weight +
				", cattleCode='" + cattleCode + '\'' +
				", flag=" + flag +
				", email='" + email + '\'' +
				", createdTime='" + createdTime + '\'' +
				", groupId=" + groupId +
				", userInfo=" + userInfo +
				", listPermissionModels=" + listPermissionModels +
				", score=" + score +
				", permissionMap=" + permissionMap +
				'}';
	}

	public int relationFlag() {
		// flag is unboxed here, so it must be non-null; 1 maps to 4 and any other value maps to 5.
		return flag == 1 ? 4 : 5;
	}

	public boolean notSave() {
		// serverId 0 means no server record yet, and getUserInfosSettingsCmd skips the
		// stored-measurement lookup in that case.
		return serverId == 0;
	}
}

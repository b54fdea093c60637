/*
 * Translates between the UserProfile entity and the User model, and builds RequestParams from a
 * User for create and update requests. toUser copies the profile's fields, but takes nullable
 * values only when present so User's own defaults survive. toSimpleUser copies only the id,
 * account name, gender and avatar. The two list helpers map each element in order through one of
 * these methods. Update always sends login, account name and nickname, while create sends login
 * and account name only when they are not blank.
 */
package com.torravel.health.user.mapper;

import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.user.UserProfile;
import com.torravel.health.user.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {
	public User toUser(UserProfile userProfile) {
		if (userProfile == null) return null;
		User user = new User();

		user.userId = userProfile.getUserId();
		user.accountName = userProfile.getAccountName();
		user.nickName = userProfile.getNickName();
		user.gender = userProfile.getGender();
		user.birthday = userProfile.getBirthday();
		user.profileType = userProfile.getProfileType();
		user.height = userProfile.getHeight();
		user.avatarUrl = userProfile.getAvatar();
		user.profileType = userProfile.getProfileType();
		user.sign = userProfile.getSign();
		user.login = userProfile.getLogin();
		// Nullable getters are checked so that a missing value keeps the User default instead of
		// hitting an unboxing error or nulling groupId; for example, groupId stays 0L and weight
		// stays 0.
		if (userProfile.getRelation() != null) {
			user.relation = userProfile.getRelation();
		}
		if (userProfile.getGroupId() != null) {
			user.groupId = userProfile.getGroupId();
		}
		if (userProfile.getWaistline() != null) {
			user.waistline = userProfile.getWaistline();
		}
		if (userProfile.getHip() != null) {
			user.hip = userProfile.getHip();
		}
		if (userProfile.getWeight() != null) {
			user.weight = userProfile.getWeight();
		}
		if (userProfile.getMeasureTime() != null) {
			user.measureTime = userProfile.getMeasureTime();
		}
		if (userProfile.getFatRate() != null) {
			user.fatRate = userProfile.getFatRate();
		}
		if (userProfile.getDeviceName() != null) {
			user.deviceName = userProfile.getDeviceName();
		}
		if (userProfile.getRemark() != null) {
			user.remark = userProfile.getRemark();
		}

		// A missing reference weight becomes 0 and a missing correction flag becomes false, so
		// correctWeight returns weights unchanged for such a user.
		user.referenceWeight = userProfile.getReferenceWeight() == null ? 0 : userProfile.getReferenceWeight();
		user.correctionEnabled = userProfile.getCorrectionEnabled() == null ? false : userProfile.getCorrectionEnabled();
		if (userProfile.getBodyWater() != null) {
			user.bodyWater = userProfile.getBodyWater();
		}

		return user;
	}

	/**
	 * Builds a partial entity holding only the id and the two weight-correction fields; every
	 * other profile field keeps the new entity's default.
	 */
	public UserProfile toUserEntity(User user) {
		UserProfile userProfile = new UserProfile();
		userProfile.setUserId(user.userId);
		userProfile.setCorrectionEnabled(user.correctionEnabled);
		userProfile.setReferenceWeight(user.referenceWeight);
		return userProfile;
	}

	public User toSimpleUser(UserProfile userProfile) {
		User user = new User();
		user.userId = userProfile.getUserId();
		user.accountName = userProfile.getAccountName();

		user.gender = userProfile.getGender();
		user.avatarUrl = userProfile.getAvatar();
		return user;
	}

	public List<User> toSimpleUsers(List<UserProfile> userProfiles) {
		List<User> list = new ArrayList<>(userProfiles.size());
		for (UserProfile profile : userProfiles) {
			list.add(toSimpleUser(profile));
		}
		return list;
	}

	public List<User> toUsers(List<UserProfile> userProfiles) {
		List<User> list = new ArrayList<>(userProfiles.size());
		for (UserProfile profile : userProfiles) {
			// toUser returns null for a null profile, so the result may contain nulls at the same
			// positions.
			list.add(toUser(profile));
		}
		return list;
	}

	public RequestParams toUpdateParams(User user) {
		RequestParams params = new RequestParams();
		// A userId of 0 marks a user not yet created, so no id is sent.
		if (user.userId != 0) {
			params.put("user_id", user.userId);
		}
		// Any non-primary type (profileType not 0) also sends its id as the secondary user id; a
		// primary user sends only user_id.
		if (!user.isPrimary() && user.userId != 0) {
			params.put("second_user_id", user.userId);
		}
		params.put("login", user.login);
		params.put("account_name", user.accountName);
		params.put("nick_name", user.nickName);
		params.put("birthday", DateUtils.formatDate(user.birthday));
		params.put("waistline", user.waistline);
		params.put("hip", user.hip);
		params.put("user_profile_type", user.profileType);
		if (user.groupId != 0) {
			params.put("user_group_id", user.groupId);
		}
		if (StringUtils.isNotBlank(user.avatarUrl)) {
			params.put("avatar", user.avatarUrl);
			// The flag is sent as 0 only alongside a non-blank avatar; otherwise neither key is
			// sent.
			params.put("avatar_have_flag", 0);
		}
		params.put("height", user.height);
		params.put("gender", user.gender);
		params.put("height_unit", 1);
		// Baby mode (profileType 3) maps to category_type 1, and every other type maps to 0.
		if (user.isBaby()) {
			params.put("category_type", 1);
		}else {
			params.put("category_type", 0);
		}

		params.put("sign", user.sign);

		return params;
	}

	public RequestParams toCreateParams(User user) {
		RequestParams params = new RequestParams();
		if (user.userId != 0) {
			params.put("user_id", user.userId);
		}
		if (StringUtils.isNotBlank(user.accountName)) {
			params.put("account_name", user.accountName);
		}
		if (StringUtils.isNotBlank(user.login)) {
			params.put("login", user.login);
		}

		// For creation the nickname goes under the remark key, not the nick_name key that
		// toUpdateParams uses.
		params.put("remark", user.nickName);
		params.put("birthday", DateUtils.formatDate(user.birthday));
		params.put("waistline", user.waistline);
		params.put("hip", user.hip);
		if (user.groupId != 0) {
			params.put("user_group_id", user.groupId);
		}
		if (StringUtils.isNotBlank(user.avatarUrl)) {
			params.put("avatar", user.avatarUrl);
		}
		params.put("height", user.height);
		params.put("gender", user.gender);
		if (user.isBaby()) {
			params.put("category_type", 1);
		}else {
			params.put("category_type", 0);
		}
		params.put("sign", user.sign);

		return params;
	}
}

/*
 * Plain holder of three public lists: CircleModel devices, plus two lists of User.
 */
package com.torravel.health.user.model;

import com.torravel.health.airhealth.model.CircleModel;

import java.util.List;

/**
 * 与当前用户有关的各类列表
 */
public class UserLists {
	public List<CircleModel> devices;
	public List<User> users;
	public List<User> friends;
}

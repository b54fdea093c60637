package com.torravel.health.user.model;

import com.torravel.health.airhealth.model.CircleModel;

import java.util.List;

/**
 * The user list screen's data: family members, friends and the user's circles.
 */
public class UserListModel {
    public List<UserModel> familys;
    public List<UserModel> friends;
    public List<CircleModel> circles;
}

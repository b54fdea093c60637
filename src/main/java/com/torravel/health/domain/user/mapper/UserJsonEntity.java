package com.torravel.health.domain.user.mapper;

import com.torravel.health.domain.user.parser.UserResponse;

/**
 * A user-list entry as Gson reads it (the same JSON fields as UserResponse), under the names that
 * UserJsonMapper reads: serverId = user_id, alias = remark, goal = weight_goal,
 * curGoalWeight = current_goal_weight, chatId = username_im.
 */
public class UserJsonEntity extends UserResponse {

    public Long getServerId() {
        return getUserId();
    }

    public String getAlias() {
        return getRemark();
    }

    public Float getGoal() {
        return getWeightGoal();
    }

    public Float getCurGoalWeight() {
        return getCurrentGoalWeight();
    }

    public String getChatId() {
        return getUsernameIm();
    }
}

package com.torravel.health.domain.airhealth.repository2;

import com.torravel.health.domain.airhealth.ItemGroup;

import java.util.List;

public interface TopicApi {
    rx.b_2<List<String>> listHotTags(long clubId, int maxCount);

    /**
     * Argument order: user profile id comes first, then circle id.
     */
    rx.b_2<List<ItemGroup>> listTopicGroupNames(long userProfileId, long circleId);
}

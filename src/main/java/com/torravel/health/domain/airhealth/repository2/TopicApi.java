/*
 * Declares two topic lookups, each delivering a parsed list through an rx.Observable.
 */
package com.torravel.health.domain.airhealth.repository2;

import com.torravel.health.domain.airhealth.ItemGroup;

import java.util.List;

public interface TopicApi {
    rx.Observable<List<String>> listHotTags(long clubId, int maxCount);

    rx.Observable<List<ItemGroup>> listTopicGroupNames(long userProfileId, long circleId);
}

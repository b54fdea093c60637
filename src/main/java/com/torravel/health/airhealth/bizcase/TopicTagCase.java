/*
 * Business case that fetches hot topic tag strings starting after sinceId, limited to maxCount,
 * through prepareThread from BizCase.
 */
package com.torravel.health.airhealth.bizcase;

import com.torravel.health.domain.airhealth.repository.TopicRepository;
import com.torravel.health.domain.airhealth.repository.impl.TopicRepositoryImpl;
import com.torravel.health.domain.base.bizcase.BizCase;

import java.util.List;

import rx.Observable;

public class TopicTagCase extends BizCase{

    TopicRepository topicRepository=new TopicRepositoryImpl();

    /**
     * Both paging values are forwarded as given to the repository's getHotTagList.
     */
    public Observable<List<String>> getTagList(long sinceId,int maxCount){
        return prepareThread(topicRepository.getHotTagList(sinceId,maxCount));
    }





}

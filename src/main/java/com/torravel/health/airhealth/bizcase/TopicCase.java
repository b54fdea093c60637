/*
 * Business case for topic lists, @-mention member groups and topics created from a notice. Each
 * method asks TopicRepository for domain objects and maps them to view models with the mapper
 * fields. Every Observable path goes through prepareThread from BizCase. getCacheTopicList instead
 * returns a mapped list directly on the calling thread.
 */
package com.torravel.health.airhealth.bizcase;

import com.torravel.health.airhealth.mapper.CircleMemberGroupModelMapper;
import com.torravel.health.airhealth.mapper.TopicModelMapper;
import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.domain.airhealth.CircleMemberGroup;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.repository.TopicRepository;
import com.torravel.health.domain.airhealth.repository.impl.TopicRepositoryImpl;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.user.model.CurUser;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TopicCase extends BizCase {

    TopicRepository topicRepository=new TopicRepositoryImpl();
    TopicModelMapper topicModelMapper=new TopicModelMapper();
    CircleMemberGroupModelMapper circleMemberGroupModelMapper=new CircleMemberGroupModelMapper();

    public Observable<List<TopicModel>> getTopicList(AjaxParams params,boolean isRefresh){
        // The domain-to-model mapping is attached before prepareThread, so it is part of the
        // stream that prepareThread receives.
        return prepareThread(topicRepository.getTopicList(params,isRefresh).map(new Func1<List<Topic>, List<TopicModel>>() {
            @Override
            public List<TopicModel> call(List<Topic> topics) {
                return topicModelMapper.transform(topics);
            }
        }));
    }

    /**
     * Reads the cached topics for the same params synchronously; the mapping runs immediately on
     * the caller's thread.
     */
    public List<TopicModel> getCacheTopicList(AjaxParams params){
        return topicModelMapper.transform(topicRepository.getCacheTopicList(params));
    }

    /*得到@我时候的组列表*/
    public Observable<List<CircleMemberGroupModel>> getRemindMemberList(long circleId){
        // The current user's serverId is read from CurUser at call time, so a master user must
        // already be set. Here the mapping is chained onto the Observable returned by
        // prepareThread, not applied before it as in the other methods.
        return prepareThread(topicRepository.getRemindMemberList(circleId, CurUser.INSTANCE.getMasterUser().serverId))
                .map(new Func1<List<CircleMemberGroup>, List<CircleMemberGroupModel>>() {
                    @Override
                    public List<CircleMemberGroupModel> call(List<CircleMemberGroup> circleMemberGroups) {
                        return circleMemberGroupModelMapper.transform(circleMemberGroups);
                    }
                });
    }
    /*根据最新的一条公告添加话题*/
    public Observable<TopicModel> getTopicWithNotice(int type ,String circleClubCode,long addType){
        // type, circleClubCode and addType are passed to the repository unchanged; the single
        // Topic it emits is mapped to one TopicModel.
        return prepareThread(topicRepository.getTopicWithNotice(type,circleClubCode,addType).map(new Func1<Topic, TopicModel>() {
            @Override
            public TopicModel call(Topic topic) {
                return topicModelMapper.transform(topic);
            }
        }));
    }
}

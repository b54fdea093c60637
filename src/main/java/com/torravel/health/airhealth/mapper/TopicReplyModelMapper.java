/*
 * Maps topic replies to view models, keeping only the reply's server id and the id it replies to.
 */
package com.torravel.health.airhealth.mapper;

import com.torravel.health.airhealth.model.TopicReplyModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.airhealth.TopicReply;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyModelMapper extends BaseModelMapper<TopicReplyModel,TopicReply> {

    @Override
    public TopicReplyModel transform(TopicReply topicReply) {
        TopicReplyModel topicReplyModel=new TopicReplyModel();
        // No other reply data is copied, so every other model field keeps its default value.
        topicReplyModel.setServerId(topicReply.getServerId());
        topicReplyModel.setToReplyId(topicReply.getToReplyId());
        return topicReplyModel;
    }

    @Override
    public List<TopicReplyModel> transform(List<TopicReply> topicReplies) {
        // Keeps input order and maps each reply separately. A null list throws.
        List<TopicReplyModel> list=new ArrayList<>();
        for (TopicReply topicReply:topicReplies){
            list.add(transform(topicReply));
        }
        return list;
    }
}

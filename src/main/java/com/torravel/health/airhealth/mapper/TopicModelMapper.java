/*
 * Converts a domain Topic into a TopicModel. It copies the counters and ids, then turns the
 * topic's images into ImageData pairs of large and thumbnail URLs. Topics without images return
 * early and never have an image list set.
 */
package com.torravel.health.airhealth.mapper;

import com.torravel.health.airhealth.model.TopicImageModel;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.clubcircle.apiresult.ImageData;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicImage;

import java.util.ArrayList;
import java.util.List;

public class TopicModelMapper extends BaseModelMapper<TopicModel,Topic> {

    @Override
    public TopicModel transform(Topic topic) {
        TopicModel topicModel=new TopicModel();
        topicModel.setServerId(topic.getServerId());
        topicModel.setContent(topic.getContent());
        // A null circle name becomes an empty string; other fields are copied as given.
        topicModel.setCircleName(topic.getCircleName()!=null?topic.getCircleName():"");
        topicModel.setCircleId(topic.getCircleId());
        topicModel.setMeasuredDataId(topic.getMeasuredDataId());
        topicModel.setPraiseCount(topic.getPraiseCount());
        topicModel.setReplyCount(topic.getReplyCount());
        topicModel.setCollectCount(topic.getCollectCount());
        // byteValue narrows the boxed topic type to 8 bits, so a value of 300 becomes 44. A null
        // type throws.
        topicModel.setTopicType(topic.getTopicType().byteValue());
        // A null or empty image list returns before the image conversion, so the model's image
        // list keeps its default.
        if (topic.getImageList()==null||topic.getImageList().size()==0){
            return  topicModel;
        }
        /*转化图片*/
        List<TopicImageModel> imageModelList=new ArrayList<>();
        for (TopicImage topicImage:topic.getImageList()){
            TopicImageModel imageModel=new TopicImageModel();
            imageModel.largeUrl=topicImage.getLargeUrl();
            imageModel.thumbUrl=topicImage.getThumbUrl();
            imageModel.topicId=topicImage.getTopicId();
            imageModelList.add(imageModel);

        }
        // Only large and thumbnail URLs reach ImageData. The topicId set on each intermediate
        // TopicImageModel is not carried into the model.
        List<ImageData> imageDataList=new ArrayList<>();
        for (TopicImageModel imageModel:imageModelList){
            imageDataList.add(new ImageData(imageModel.largeUrl,imageModel.thumbUrl));
        }
        topicModel.setImageModelList(imageDataList);
        return topicModel;
    }
}

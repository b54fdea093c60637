/*
 * Builds the data for the circle main screen. A single JSON response from the circle repository is
 * mapped into one AirhealthMainDataModel. Ad photos, articles, hot topics and the full circle list
 * come from that JSON, while "my circles" and the standalone circles are read from the circle
 * repository itself. The mappers are created once per case instance and reused for every emission
 * of the stream.
 */
package com.torravel.health.airhealth.bizcase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.airhealth.mapper.CircleModelMapper;
import com.torravel.health.airhealth.mapper.MainDataModelMapper;
import com.torravel.health.airhealth.mapper.TopicModelMapper;
import com.torravel.health.airhealth.model.AirhealthMainDataModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.airhealth.HealthArticle;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.mapper.CircleJsonMapper;
import com.torravel.health.domain.airhealth.repository.AirhealthMainDataRepository;
import com.torravel.health.domain.airhealth.repository.CircleRepository;
import com.torravel.health.domain.airhealth.repository.TopicRepository;
import com.torravel.health.domain.airhealth.repository.impl.AirhealthMainDataRepositoryImpl;
import com.torravel.health.domain.airhealth.repository.impl.CircleRepositoryImpl;
import com.torravel.health.domain.airhealth.repository.impl.TopicRepositoryImpl;
import com.torravel.health.domain.base.bizcase.BizCase;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetAirhealthMainDataCase extends BizCase{



    CircleRepository circleRepository=new CircleRepositoryImpl();

    TopicRepository topicRepository=new TopicRepositoryImpl();

    AirhealthMainDataRepository airhealthMainDataRepository=new AirhealthMainDataRepositoryImpl();

    MainDataModelMapper mainDataModuleMapper=new MainDataModelMapper();

    CircleModelMapper circleModelMapper=new CircleModelMapper();

    TopicModelMapper topicModelMapper=new TopicModelMapper();

    /*获取研康圈主界面数据*/
    public Observable<AirhealthMainDataModel> getAirhealthMainData(boolean isRefresh){
        // The transform is attached with map before prepareThread, so it runs once for every
        // JsonObject the repository emits. isRefresh is passed through to the repository
        // unchanged.
        return  prepareThread(circleRepository.getAirhealthMain(isRefresh).map(transformer));
    }

    /*格式化得到的数据*/
    Func1<JsonObject, AirhealthMainDataModel> transformer=new Func1<JsonObject, AirhealthMainDataModel>() {
        // Only alone_exist_flag is checked with has. ad_url, ykbd, topic_hot and my_bbs are read
        // directly as arrays, so each must be present and hold an array or the call throws inside
        // the stream. When alone_exist_flag is absent, aloneExistFlag keeps the model's default
        // value.
        @Override
        public AirhealthMainDataModel call(JsonObject jsonObject) {
            AirhealthMainDataModel airhealthMainDataModel=new AirhealthMainDataModel();

            /*独立社群标志*/
            if (jsonObject.has("alone_exist_flag")){
                airhealthMainDataModel.aloneExistFlag=jsonObject.get("alone_exist_flag").getAsInt();
            }

            /*广告图*/
            JsonArray adArray=jsonObject.get("ad_url").getAsJsonArray();
            airhealthMainDataModel.adPhotoModels=mainDataModuleMapper.transformAdPhoto(adArray);

            /*文章*/
            JsonArray articles=jsonObject.get("ykbd").getAsJsonArray();
            // Raw article JSON is first turned into domain HealthArticle objects by the
            // repository, then mapped to view models.
            List<HealthArticle> healthArticles=airhealthMainDataRepository.getHealthArticles(articles);
            airhealthMainDataModel.healthArticleModels=mainDataModuleMapper.transformHealthArticle(healthArticles);

            /*热门话题*/
            JsonArray hotTopicArray=jsonObject.get("topic_hot").getAsJsonArray();
            List<Topic> topics=topicRepository.transform(hotTopicArray);
            airhealthMainDataModel.hotTopics=topicModelMapper.transform(topics);

            /*我的圈子*/
            List<Circle> myCircles=circleRepository.getMyCircle();
            // Unlike the other sections, this list does not come from the response JSON but from
            // the circle repository's getMyCircle.
            airhealthMainDataModel.myCircles=circleModelMapper.transform(myCircles);

            /*主界面全部住圈子*/
            JsonArray all_Circles=jsonObject.get("my_bbs").getAsJsonArray();//主界面全部圈子列表
            // A new CircleJsonMapper is created on each emission to parse the my_bbs array into
            // Circle objects.
            CircleJsonMapper cm=new CircleJsonMapper();
            List<Circle> circles=cm.transform(all_Circles);
            airhealthMainDataModel.communitys=circleModelMapper.transform(circles);
            /*数据转化成models*/
            return airhealthMainDataModel;
        }
    };


    /*得到独立社群*/
    public List<CircleModel> getAloneCircleModels(){
        // Synchronous read with no Observable and no prepareThread, so it runs on the caller's
        // thread.
        List<Circle> aloneCircles=circleRepository.getAloneCircles();
        return circleModelMapper.transform(aloneCircles);
    }



}

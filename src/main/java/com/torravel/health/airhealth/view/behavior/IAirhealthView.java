/*
 * Display callbacks for the main air-health screen. Ad photos, communities, hot topics, health
 * articles and joined circles arrive as ready lists, and unread notices arrive as a count.
 * showMyCircles also carries an isDelete flag, whose meaning is left to the implementing view.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.AdPhotoModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.HealthArticleModel;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.base.view.behavior.INavigateView;

import java.util.List;

public interface IAirhealthView extends INavigateView{
    String ACTION_AIRHEALTH_DATA = "action_airhealth_data";

    void showAdPhoto(List<AdPhotoModel> data);

    void showCommunitys(List<CircleModel> data);

    void showUnreadNotice(int unreadNoticeCount);

    void showHotTopic(List<TopicModel> data);

    void showHealthArticle(List<HealthArticleModel> healthArticle);

    void showMyCircles(List<CircleModel> myJoinedCircle, boolean isDelete);
}

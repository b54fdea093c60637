/*
 * Converts circle data in three directions: domain Circle to CircleModel, CircleModel to request
 * parameters for saving a circle, and raw HTTP JSON to CircleModel. The domain path replaces null
 * boxed values with defaults. The JSON path reads every key directly, so a response missing a key
 * or holding a JSON null for it throws instead of falling back to a default.
 */
package com.torravel.health.airhealth.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.string.StringUtils;

public class CircleModelMapper extends BaseModelMapper<CircleModel,Circle> {

    @Override
    public CircleModel transform(Circle circle) {

        // A null circle maps to null instead of throwing, so callers mapping lists may receive
        // null entries.
        if(circle==null){
            return null;
        }
        CircleModel circleModel=new CircleModel();
        circleModel.setServerId(circle.getServerId());
        circleModel.setAvatar(circle.getAvatar());
        circleModel.setName(circle.getName());
        circleModel.setCircleCode(circle.getCircleCode());
        // Nullable boxed fields are unboxed with defaults: a null category, topic count, join
        // status or permission becomes 0, and a null description becomes an empty string.
        circleModel.setCircleCategory(circle.getCircleCategory()==null?0:circle.getCircleCategory());
        circleModel.setCircleType(circle.getCircleType());
        circleModel.setPeopleNumber(circle.getPeopleNumber());
        // When manageFlag is null, the setter is skipped and the model's default value stays.
        if (circle.getManageFlag()!=null) {
            circleModel.setManageFlag(circle.getManageFlag());
        }
        circleModel.setChatId(circle.getChatId());
        circleModel.setTopicNumber(circle.getTopicNumber()==null?0:circle.getTopicNumber());
        circleModel.setCircleBgUrl(circle.getCircleBgUrl());
        circleModel.setDescription(circle.getDescription()==null?"":circle.getDescription());
        // The model's status is taken from the circle's join status.
        circleModel.setStatus(circle.getJoinStatus()==null?0:circle.getJoinStatus());
        circleModel.setCirclePermission(circle.getCirclePermission()!=null?circle.getCirclePermission():0);
        return circleModel;
    }

    public AjaxParams transformToAjaxParams(CircleModel circleModel){
        AjaxParams params=new AjaxParams();
        // avatar and back_images are sent only when non-empty, while club_name, description and
        // club_purview are always put, even if they are null or empty.
        if (StringUtils.isNotEmpty(circleModel.getAvatar())){
            params.put("avatar",circleModel.getAvatar());
        }
        params.put("club_name",circleModel.getName());
        params.put("description",circleModel.getDescription());
        if (StringUtils.isNotEmpty(circleModel.getCircleBgUrl())){
            params.put("back_images",circleModel.getCircleBgUrl());
        }
        params.put("club_purview",circleModel.getCirclePermission());
        return params;
    }

    /*跟据http请求数据解析圈子信息Json*/
    public CircleModel transformJson(JsonObject jsonObject){
        // Each field is read with get followed by getAsX. Gson's get returns null for an absent
        // key, so every listed key must be present in the response.
        CircleModel circleModel=new CircleModel();
        circleModel.setServerId(jsonObject.get("club_id").getAsLong());
        circleModel.setManageFlag(jsonObject.get("manage_flag").getAsInt());
        circleModel.setStatus(jsonObject.get("club_status").getAsInt());
        circleModel.setAvatar(jsonObject.get("avatar").getAsString());
        circleModel.setCircleType(jsonObject.get("club_type").getAsInt());
        circleModel.setName(jsonObject.get("club_name").getAsString());
        circleModel.setCircleCode(jsonObject.get("club_code").getAsString());
        circleModel.setTopicNumber(jsonObject.get("topic_count").getAsInt());
        circleModel.setPeopleNumber(jsonObject.get("member_count").getAsInt());
        circleModel.setDescription(jsonObject.get("description").getAsString());
        circleModel.setCircleBgUrl(jsonObject.get("back_images").getAsString());
        jsonObject.get("user_info").getAsJsonObject();
        circleModel.setCirclePermission(jsonObject.get("club_purview").getAsInt());
        circleModel.setCircleCategory(jsonObject.get("club_category_id").getAsInt());
        /*圈子联系方式*/
        circleModel.setTel(jsonObject.get("tel").getAsString());
        circleModel.setContact(jsonObject.get("contact").getAsString());
        circleModel.setAddress(jsonObject.get("address").getAsString());
        circleModel.setMap(jsonObject.get("map").getAsString());


        return circleModel;
    }


}

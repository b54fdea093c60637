/*
 * Converts mission records into display models for a bean task list, giving each one a state
 * label. The list overload stores the supplied BeanModel in a field and then calls the single-item
 * overload for each mission. That overload reads the field's list of ids to decide whether a
 * mission counts as done, so the field must be set first.
 */
package com.torravel.health.user.mapper;

import com.torravel.health.domain.user.TorraVelMission;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.model.BeanTaskModel;

import java.util.ArrayList;
import java.util.List;

public class BeanTaskMapper {
    BeanModel beanModel;
    public BeanTaskModel transform(TorraVelMission torraVelMission) {
        BeanTaskModel beanTaskModel = new BeanTaskModel();
        // A null mission yields null, and the list overload adds that null to its result as an
        // element.
        if (torraVelMission == null) {
            return null;
        }
        long serverId = torraVelMission.getServerId();
        beanTaskModel.id = serverId;
        beanTaskModel.name = torraVelMission.getName();
        beanTaskModel.bean = torraVelMission.getBeanCount();
        beanTaskModel.content = torraVelMission.getContent();
        beanTaskModel.logoBigIv = torraVelMission.getLogoBigImage();
        beanTaskModel.logoIv = torraVelMission.getLogoImage();
        beanTaskModel.flag = torraVelMission.getFlag();
        // Flag 2 always gets the same fixed label, whatever lists contains.
        if (beanTaskModel.flag==2){
            beanTaskModel.state="查  看";
        }else {
            // The cast makes the boxed id an Integer so it can equal entries in lists; an id
            // beyond int range is narrowed to its low 32 bits first. Reaching this line needs
            // beanModel set by the list overload.
            if (beanModel.lists.contains((int)serverId)) {
                beanTaskModel.state = "已完成";
            } else {
                beanTaskModel.state = "未完成";
            }
        }
        return beanTaskModel;
    }
    public List<BeanTaskModel> transform(BeanModel beanModel1, List<TorraVelMission> torraVelMissions) {
        beanModel= beanModel1;
        List<BeanTaskModel> beanTaskModels;
        beanTaskModels = new ArrayList<BeanTaskModel>(torraVelMissions.size());
        for (TorraVelMission torraVelMission : torraVelMissions) {
            beanTaskModels.add(transform(torraVelMission));
        }
        return beanTaskModels;
    }
}

/*
 * Maps member groups to view models. Each group's member list is converted with
 * CircleMemberModelMapper, and the group's checked flag is then derived from the converted
 * members.
 */
package com.torravel.health.airhealth.mapper;

import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.airhealth.CircleMemberGroup;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberGroupModelMapper extends BaseModelMapper<CircleMemberGroupModel,CircleMemberGroup>{

    CircleMemberModelMapper circleMemberModelMapper=new CircleMemberModelMapper();

    @Override
    public CircleMemberGroupModel transform(CircleMemberGroup circleMemberGroup) {
        CircleMemberGroupModel circleMemberGroupModel=new CircleMemberGroupModel();
        // A groupId of 0 is not copied, so the model keeps its own default for that field.
        if (circleMemberGroup.groupId!=0) {
            circleMemberGroupModel.groupId = circleMemberGroup.groupId;
        }
        circleMemberGroupModel.groupName=circleMemberGroup.groupName;
        circleMemberGroupModel.circleMemberList=circleMemberModelMapper.transform(circleMemberGroup.circleMemberList);
        /*组的选中状态取最后一个成员的选中状态*/
        boolean  isChecked = true;
        // The loop overwrites isChecked on every pass, so only the last member's flag is kept. For
        // members [true, false] the group is false, and for an empty list it stays true.
        for (CircleMemberModel member:circleMemberGroupModel.circleMemberList){
            isChecked=member.isChecked;
        }
        circleMemberGroupModel.isChecked=isChecked;
        return circleMemberGroupModel;
    }

    /**
     * Keeps group order and maps each group separately. A null list throws.
     */
    @Override
    public List<CircleMemberGroupModel> transform(List<CircleMemberGroup> circleMemberGroups) {
        List<CircleMemberGroupModel> list=new ArrayList<>();
        for (CircleMemberGroup circleMemberGroup:circleMemberGroups){
            list.add(transform(circleMemberGroup));
        }
        return list;
    }
}

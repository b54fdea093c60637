/*
 * Copies a circle member's fields into a new view model and always starts it unselected.
 */
package com.torravel.health.airhealth.mapper;

import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.airhealth.CircleMember;

public class CircleMemberModelMapper extends BaseModelMapper<CircleMemberModel,CircleMember> {

    @Override
    public CircleMemberModel transform(CircleMember circleMember) {
        CircleMemberModel circleMemberModel=new CircleMemberModel();
        // memberId, groupId, joinFlag and roleType are copied unchanged; no member is filtered or
        // validated here.
        circleMemberModel.memberId=circleMember.memberId;
        circleMemberModel.name=circleMember.name;
        circleMemberModel.avatarUrl=circleMember.avatarUrl;
        circleMemberModel.gender=circleMember.gender;
        circleMemberModel.groupId=circleMember.groupId;
        circleMemberModel.joinFlag=circleMember.joinFlag;
        circleMemberModel.roleType=circleMember.roleType;
        // Every converted member starts unchecked, so any selection state comes from later changes
        // to the model.
        circleMemberModel.isChecked=false;

        return circleMemberModel;
    }
}

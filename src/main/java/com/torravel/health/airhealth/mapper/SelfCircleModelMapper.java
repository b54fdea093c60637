/*
 * Maps members of the user's own circle from domain objects to view models by copying each field
 * one to one, including manageFlag, roleType, sign and chatId.
 */
package com.torravel.health.airhealth.mapper;

import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.airhealth.SelfCircleMember;

import java.util.ArrayList;
import java.util.List;

public class SelfCircleModelMapper extends BaseModelMapper<SelfCircleMemberModel,SelfCircleMember> {
    @Override
    public SelfCircleMemberModel transform(SelfCircleMember selfCircleMember) {
        SelfCircleMemberModel selfCircleMemberModel=new SelfCircleMemberModel();
        // Fields are copied as is, with no null defaults, so null values in the domain object stay
        // null in the model.
        selfCircleMemberModel.serverId=selfCircleMember.serverId;
        selfCircleMemberModel.avatarUrl=selfCircleMember.avatarUrl;
        selfCircleMemberModel.accountName=selfCircleMember.accountName;
        selfCircleMemberModel.gender=selfCircleMember.gender;
        selfCircleMemberModel.manageFlag=selfCircleMember.manageFlag;
        selfCircleMemberModel.roleType=selfCircleMember.roleType;
        selfCircleMemberModel.sign=selfCircleMember.sign;
        selfCircleMemberModel.chatId=selfCircleMember.chatId;
        return selfCircleMemberModel;
    }

    @Override
    public List<SelfCircleMemberModel> transform(List<SelfCircleMember> selfCircleMembers) {
        // Builds a new list in input order. An empty list gives an empty list; a null list throws
        // NullPointerException.
        List<SelfCircleMemberModel> list=new ArrayList<>();
        for (SelfCircleMember selfCircleMember:selfCircleMembers){
            list.add(transform(selfCircleMember));
        }
        return list;
    }
}

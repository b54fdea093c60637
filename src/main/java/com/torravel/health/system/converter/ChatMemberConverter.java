/*
 * Copies the fields of an IndividualColorData into a new SoundRecord, and does this for each item
 * of a list.
 */
package com.torravel.health.system.converter;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.system.model.SoundRecord;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberConverter extends BaseConverter<SoundRecord, IndividualColorData> {

    @Override public SoundRecord convert(IndividualColorData data) {
        // Null input returns null instead of an empty record.
        SoundRecord memberInfo = null;
        if (data != null) {
            memberInfo = new SoundRecord();
            // Nullable getters are checked before their values go into primitive fields, so a null
            // id, color, position or bean count keeps the SoundRecord default of 0.
            if (data.getId() != null) {
                memberInfo.sourceId = data.getId();
            }
            memberInfo.type = data.getDataId();
            memberInfo.title = data.getText();
            if (data.getColor() != null) {
                memberInfo.fileType = data.getColor();
            }
            if (data.getPosition() != null) {
                memberInfo.volume = data.getPosition();
            }
            if (data.getBeanCount() != null) {
                memberInfo.duration = data.getBeanCount();
            }
            memberInfo.path = data.getFileUrl();
            memberInfo.readFlag = data.getSelected();
            memberInfo.downloadState = data.getFlag();
            // A null remark leaves filePath at its field initializer rather than setting it to
            // null.
            if (data.getRemark() != null) {
                memberInfo.filePath = data.getRemark();
            }
        }
        return memberInfo;
    }

    @Override public List<SoundRecord> convertList(List<IndividualColorData> dataList) {
        List<SoundRecord> members = new ArrayList<>();
        // Order is kept; a null element gives a null entry, because convert returns null for it.
        for (IndividualColorData data : dataList) {
            members.add(convert(data));
        }
        return members;
    }
}

/*
 * Builds a new IndividualColorData from each SoundRecord, the reverse direction of
 * ChatMemberConverter.
 */
package com.torravel.health.system.converter;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.system.model.SoundRecord;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberDomainConverter extends BaseConverter<IndividualColorData, SoundRecord> {

    @Override public IndividualColorData convert(SoundRecord soundRecord) {
        IndividualColorData data = new IndividualColorData();
        // A sourceId of 0 leaves the id unset, so such a record produces data with no id assigned;
        // any other value is copied.
        if (soundRecord.sourceId != 0) {
            data.setId(soundRecord.sourceId);
        }
        data.setDataId(soundRecord.type);
        data.setText(soundRecord.title);
        data.setColor(soundRecord.fileType);
        data.setPosition(soundRecord.volume);
        data.setFlag(soundRecord.downloadState);
        data.setSelected(soundRecord.readFlag);
        data.setRemark(soundRecord.filePath);
        // A null path and a zero duration are skipped, which leaves those fields as the new object
        // has them.
        if (soundRecord.path != null) {
            data.setFileUrl(soundRecord.path);
        }
        if (soundRecord.duration != 0) {
            data.setBeanCount(soundRecord.duration);
        }
        return data;
    }

    @Override public List<IndividualColorData> convertList(List<SoundRecord> soundRecords) {
        List<IndividualColorData> list = new ArrayList<>();
        // Elements must be non-null, because convert reads sourceId without a check.
        for (SoundRecord soundRecord : soundRecords) {
            list.add(convert(soundRecord));
        }
        return list;
    }
}

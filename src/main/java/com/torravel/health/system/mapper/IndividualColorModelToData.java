/*
 * Builds a new IndividualColorData from an IndividualColorModel, either for one model or for a
 * list, where the output keeps the input order.
 */
package com.torravel.health.system.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.system.model.IndividualColorModel;

import java.util.ArrayList;
import java.util.List;

public class IndividualColorModelToData extends BaseModelMapper<IndividualColorData, IndividualColorModel> {
    @Override
    public IndividualColorData transform(IndividualColorModel model) {
        IndividualColorData data = new IndividualColorData();
        // An id of 0 is never copied, so the data object keeps its own default id; e.g. a model
        // with id 0 yields data whose setId was never called.
        if (model.id != 0) {
            data.setId(model.id);
        }
        data.setServerId(model.serverId);

        data.setColorName(model.colorName);
        data.setColorInt(model.colorInt);
        data.setColorBgRes(model.colorBgRes);

        data.setUseDefineOrDefault(model.useDefineOrDefault);
        data.setIsExchangeOrNot(model.isExchangeOrNot);
        data.setSelfDefineBgUrl(model.selfDefineBgUrl);

        // A null colorBgUrl and a zero beanCount are skipped in the same way, so the data object's
        // defaults stay in place.
        if (model.colorBgUrl != null) {
            data.setColorBgUrl(model.colorBgUrl);
        }
        if (model.beanCount != 0) {
            data.setBeanCount(model.beanCount);
        }
        return data;
    }

    @Override
    public List<IndividualColorData> transform(List<IndividualColorModel> models) {
        List<IndividualColorData> result = new ArrayList<>();
        // Each element goes through the single-item transform, so both overloads map fields
        // identically; a null list throws NullPointerException on iteration.
        for (IndividualColorModel item : models) {
            result.add(transform(item));
        }
        return result;
    }
}

/*
 * Builds a fresh IndividualColorModel from an IndividualColorData row, field by field. Boxed
 * fields are guarded and copied only when non-null. colorName and colorBgUrl are assigned without
 * a check, so a null in the row replaces whatever the model starts with.
 */
package com.torravel.health.system.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.system.model.IndividualColorModel;

/**
 * Stored theme colour to screen model, the reverse of IndividualColorModelToData. Null fields of
 * the stored row leave the model's defaults.
 */
public class IndividualColorModelMapper extends BaseModelMapper<IndividualColorModel, IndividualColorData> {

    @Override
    public IndividualColorModel transform(IndividualColorData data) {
        // A null row maps to null, not to a model with default values, so callers must check the
        // result.
        if (data == null) {
            return null;
        }
        IndividualColorModel model = new IndividualColorModel();
        if (data.getId() != null) {
            model.id = data.getId();
        }
        if (data.getServerId() != null) {
            model.serverId = data.getServerId();
        }
        // Copied even when null, unlike the guarded fields around it.
        model.colorName = data.getColorName();
        if (data.getColorInt() != null) {
            model.colorInt = data.getColorInt();
        }
        if (data.getColorBgRes() != null) {
            model.colorBgRes = data.getColorBgRes();
        }
        model.colorBgUrl = data.getColorBgUrl();
        if (data.getSelfDefineBgUrl() != null) {
            model.selfDefineBgUrl = data.getSelfDefineBgUrl();
        }
        if (data.getUseDefineOrDefault() != null) {
            model.useDefineOrDefault = data.getUseDefineOrDefault();
        }
        if (data.getBeanCount() != null) {
            model.beanCount = data.getBeanCount();
        }
        if (data.getIsExchangeOrNot() != null) {
            model.isExchangeOrNot = data.getIsExchangeOrNot();
        }
        return model;
    }
}

/*
 * Maps DetailItem entries to PlanTextItem rows: name becomes title, content becomes description,
 * and the values array is passed through as the same reference. convertList applies this to each
 * element in order.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.plan.DetailItem;
import com.torravel.health.twentyoneplan.model.PlanTextItem;

import java.util.ArrayList;
import java.util.List;

public class PlanItemMapper extends BaseConverter<PlanTextItem, DetailItem> {

    @Override
    public PlanTextItem convert(DetailItem item) {
        PlanTextItem result = new PlanTextItem();
        result.title = item.name;
        result.values = item.values;
        result.description = item.content;
        return result;
    }

    /**
     * Returns a new list of the same length and order as items. An empty input gives an empty
     * list, and a null list throws when the loop starts.
     */
    public List<PlanTextItem> convertList(List<DetailItem> items) {
        List<PlanTextItem> result = new ArrayList<>();
        for (DetailItem i : items) {
            result.add(convert(i));
        }
        return result;
    }
}

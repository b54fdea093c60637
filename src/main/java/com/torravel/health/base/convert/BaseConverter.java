package com.torravel.health.base.convert;

import com.torravel.health.base.mapper.BaseModelMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts one kind of object into another: a subclass gives convert (or transform) for one
 * object; lists are converted item by item.
 */
public abstract class BaseConverter<M, E> extends BaseModelMapper<M, E> {

    public M convert(E src) {
        throw new UnsupportedOperationException(getClass().getName() + " converts nothing");
    }

    @Override
    public M transform(E src) {
        return convert(src);
    }

    /** Null gives null. */
    public List<M> convertList(List<E> srcList) {
        if (srcList == null) {
            return null;
        }
        List<M> result = new ArrayList<>(srcList.size());
        for (E e : srcList) {
            result.add(transform(e));
        }
        return result;
    }
}

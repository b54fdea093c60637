/*
 * Base for mappers turning a source E into a model M; a null list maps to null.
 */
package com.torravel.health.base.mapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelMapper<M, E> {

    public abstract M transform(E src);

    public List<M> transform(List<E> srcList) {
        if(srcList == null) {
            return null;
        }
        List<M> resultList = new ArrayList<>(srcList.size());
        for(E e: srcList) {
            resultList.add(transform(e));
        }
        return resultList;
    }
}

package com.torravel.health.base.contract;

/**
 * Item选择回调接口
 */
public interface ItemSelectListener<T> {
    /**
     * 选择某一项
     * @param index 选择的index
     */
    void onItemSelected(int index,T item);
}

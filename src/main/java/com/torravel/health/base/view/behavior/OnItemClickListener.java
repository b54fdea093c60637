package com.torravel.health.base.view.behavior;

/**
 * Click on the item at a position of a list, with the item's data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data);
}

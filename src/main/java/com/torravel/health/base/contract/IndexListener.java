/*
 * Callback telling the owner that an index changed, so outside data must update.
 */
package com.torravel.health.base.contract;

public interface IndexListener {
    /**
     * index改变，外面的数据需要修改
     */
    void onIndexChanged(int index);
}

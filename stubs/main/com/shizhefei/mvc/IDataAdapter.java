// Stand-in for MVCHelper's com.shizhefei.mvc.IDataAdapter (no registry serves MVCHelper).
package com.shizhefei.mvc;

/** Shows data: replaces it on refresh, appends it on load-more. */
public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}

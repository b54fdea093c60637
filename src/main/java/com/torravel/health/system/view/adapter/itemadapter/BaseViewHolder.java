/*
 * Base holder for the multi-type list: subclasses fill a row from one data item in bindViewData
 * and fetch child views through getView.
 */
package com.torravel.health.system.view.adapter.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class  BaseViewHolder<T> extends RecyclerView.ViewHolder {
   View mItemView;
   SparseArray<View> mViews;
    public BaseViewHolder(View itemView) {
        super(itemView);
        this.mItemView = itemView;
        // 保存视图集合
        mViews = new SparseArray<>();
    }
    /**
     * Looks the id up with findViewById once and caches the result. A null result is stored too,
     * but it is looked up again on later calls, because the null check cannot tell it apart from a
     * miss.
     */
    public View getView(int id){
        View view=mViews.get(id);
        if (view==null){
            view=mItemView.findViewById(id);
            mViews.put(id,view);
        }
        return view;
    }
    public abstract void bindViewData(T data);
}

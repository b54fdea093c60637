/*
 * Displays a mixed list of Visitable items. Each item's type call lets the factory choose its view
 * type, which is inflated directly as a layout resource and turned into a holder by the same
 * factory. setList replaces or appends content, and rows are always read from mData.
 */
package com.torravel.health.system.view.adapter.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * mList keeps the accumulated items so a bottom load can append to them, while mData is the
     * list the adapter reads.
     */
    List<Visitable> mList=new ArrayList<>();
    List<Visitable> mData=new ArrayList<>();

    TypeFactory typeFactory=new ItemTypeFactory();
    /**
     * A plain load or a pull refresh replaces both lists with list. Reaching the bottom without a
     * refresh appends list to the earlier items, so 10 shown items plus a bottom load of 5 give
     * 15. Both flags true leaves the lists unchanged, and setList calls no notify method itself.
     */
    public void setList(List<Visitable> list,boolean isPullRefresh, boolean isReachBottom){
        if (!isPullRefresh && !isReachBottom) {
            mData.clear();
            mData.addAll(list);
            mList.clear();
            mList.addAll(list);
        } else if (isPullRefresh && !isReachBottom) {
            mData.clear();
            mData.addAll(list);
            mList.clear();
            mList.addAll(mData);
        } else if (!isPullRefresh && isReachBottom) {
            mData.clear();
            mData.addAll(mList);
            mData.addAll(list);
            mList.clear();
            mList.addAll(mData);
        }
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id here, as returned by the item's type call.
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType,root);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindViewData(mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type(typeFactory);
    }

    @Override
    public int getItemCount() {
        return mData!=null?mData.size():0;
    }
}

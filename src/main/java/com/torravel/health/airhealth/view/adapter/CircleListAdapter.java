/*
 * Feeds a RecyclerView with circles, each drawn by a CircleListItemView that also receives the
 * click listener given at construction. notifyDataChanged either replaces or extends the backing
 * list and redraws every row, while getData and isEmpty report the current contents.
 */
package com.torravel.health.airhealth.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.widget.CircleListItemView;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends RecyclerView.Adapter<CircleListAdapter.TotalViewHolder> implements IDataAdapter<List<CircleModel>> {
    Context context;
    List<CircleModel> circleDatas=new ArrayList<>();
    CircleListItemView.CircleLevelListener itemClickListener;
    public CircleListAdapter(Context context, CircleListItemView.CircleLevelListener itemClickListener){
        this.context=context;
        this.itemClickListener=itemClickListener;
    }
    @Override
    public TotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TotalViewHolder(new CircleListItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TotalViewHolder holder, int position) {
        CircleModel circleData=circleDatas.get(position);
        // The listener is re-applied on every bind since item views are recycled.
        holder.circleView.initData(circleData, 1);
        holder.circleView.setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return circleDatas.size();
    }
    @Override
    public void notifyDataChanged(List<CircleModel> datas, boolean b) {
        if(b){
            // true replaces the list with the caller's own instance, not a copy, so later appends
            // with false also add to that caller's list; false appends to the end.
            circleDatas=datas;
        }else{
            circleDatas.addAll(datas);
        }
        // Redraws all rows rather than only the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public List<CircleModel> getData() {
        return circleDatas;
    }

    @Override
    public boolean isEmpty() {
        return circleDatas.size()==0?true:false;
    }

    class TotalViewHolder extends RecyclerView.ViewHolder{
        CircleListItemView circleView;
        public TotalViewHolder(View itemView) {
            super(itemView);
            this.circleView=(CircleListItemView) itemView;
        }
    }
}

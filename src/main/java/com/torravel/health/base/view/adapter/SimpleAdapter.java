/*
 * Base RecyclerView adapter that keeps its own copy of a model list and leaves the layout id,
 * holder creation and binding to subclasses. Each bound row is tagged with its position, and
 * holders register the adapter as their click listener, so one onClick turns a tap into a position
 * and model for onItemClickListener. Each holder's views are bound with ButterKnife when it is
 * built.
 */
package com.torravel.health.base.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torravel.health.base.view.behavior.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleAdapter<T, VH extends SimpleAdapter.SimpleViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
    public OnItemClickListener<T> onItemClickListener;
    /**
     * Elements are copied in by the constructor and setModels, so later changes to the caller's
     * list are not seen; getModels returns this list itself.
     */
    protected final List<T> models = new ArrayList<>();

    public SimpleAdapter(List<T> models) {
        this.models.addAll(models);
    }

    public SimpleAdapter() {
    }

    /**
     * 替换全部数据并刷新
     *
     * @param models
     */
    public void setModels(List<T> models) {
        this.models.clear();
        if (models != null)
            this.models.addAll(models);
        notifyDataSetChanged();
    }

    public void clear() {
        // Notified before clearing; with 4 items this reports positions 0 to 3 as removed.
        notifyItemRangeRemoved(0, models.size());
        this.models.clear();
    }


    public List<T> getModels() {
        return models;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    abstract protected int getResId();

    abstract protected VH buildHolder(View view);

    protected View getView(ViewGroup parent) {
        // A zero resource id yields an empty View instead of inflating a layout.
        if (getResId() != 0)
            return LayoutInflater.from(parent.getContext()).inflate(getResId(), parent, false);
        else
            return new View(parent.getContext());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(getView(parent));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = models.get(position);
        // The position tag that onClick reads back.
        holder.itemView.setTag(position);
        init(holder, item);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && v.getTag() != null) {
            int position = (int) v.getTag();
            T item = null;
            // A tag past the end still reaches the listener, with a null item.
            if (position < models.size())
                item = models.get(position);
            onItemClickListener.onItemClick(position, item);
        }
    }

    abstract protected void init(VH holder, T item);


    public abstract class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Every holder sends clicks to the enclosing adapter's onClick; ButterKnife then binds
            // the subclass's annotated views.
            itemView.setOnClickListener(SimpleAdapter.this);
            ButterKnife.bind(this, itemView);
        }
    }
}

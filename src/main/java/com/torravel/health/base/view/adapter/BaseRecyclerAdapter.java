package com.torravel.health.base.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.base.contract.ItemSelectListener;
import com.torravel.health.base.view.behavior.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Subclasses give the item view (a layout id, or
 * a holder built in code) and bind each item; a click on an item view (with the adapter as its
 * click listener) reaches the OnItemClickListener and ItemSelectListener with its position.
 * The hooks come in the several names the screens use; each defaults to the next.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.BaseViewHolder>
        extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    protected final List<T> models = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;
    protected ItemSelectListener<T> itemSelectListener;

    public void setModels(List<T> models) {
        this.models.clear();
        if (models != null) this.models.addAll(models);
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setModels(data);
    }

    public List<T> getModels() {
        return models;
    }

    public T getItem(int position) {
        return models.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemSelectListener(ItemSelectListener<T> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setListener(ItemSelectListener<T> listener) {
        setItemSelectListener(listener);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /** The item layout; 0 when the item view is built in code. */
    protected int getLayoutId() {
        return getItemLayoutId();
    }

    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId();
        View view = layoutId != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)
                : new View(parent.getContext());
        return createHolderFromView(view);
    }

    protected VH createHolderFromView(View view) {
        return createHolderForView(view);
    }

    protected VH createHolderForView(View view) {
        return createViewHolder(view);
    }

    protected VH createViewHolder(View view) {
        return onCreateItemHolder(view);
    }

    @SuppressWarnings("unchecked")
    protected VH onCreateItemHolder(View view) {
        view.setOnClickListener(this);
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setTag(position);
        // Holders made by subclasses still report clicks here, unless they set their own.
        if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener(this);
        bindData(holder, models.get(position));
    }

    protected void bindData(VH holder, T data) {
        bindItem(holder, data);
    }

    protected void bindItem(VH holder, T item) {
        onBindItem(holder, item);
    }

    protected void onBindItem(VH holder, T item) {
        onBindHolder(holder, item);
    }

    protected void onBindHolder(VH holder, T item) {
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Integer)) return;
        int position = (Integer) v.getTag();
        T item = position >= 0 && position < models.size() ? models.get(position) : null;
        if (onItemClickListener != null) onItemClickListener.onItemClick(position, item);
        if (itemSelectListener != null) itemSelectListener.onItemSelected(position, item);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}

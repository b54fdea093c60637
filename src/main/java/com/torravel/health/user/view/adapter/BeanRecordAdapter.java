/*
 * Shows BeanTaskModel bean records in rows of bean_record_adapter_item and takes pages of records
 * through IDataAdapter. A refresh replaces the models, while a later page is appended, and then
 * the whole list is redrawn. Each bound row is tagged with its position and shows the record name,
 * the time and a signed bean amount.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.user.model.BeanTaskModel;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class BeanRecordAdapter extends SimpleAdapter<BeanTaskModel, BeanRecordAdapter.BeanRecordViewHolder> implements IDataAdapter<List<BeanTaskModel>>{
    @Override
    protected BeanRecordViewHolder buildHolder(View v) {
        return new BeanRecordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BeanRecordViewHolder holder, int position) {
        BeanTaskModel model = models.get(position);

        // The tag is rewritten on every bind, so a recycled row always reports the position it now
        // shows.
        holder.itemView.setTag(position);

        init(holder, model);
    }

    @Override
    protected void init(BeanRecordViewHolder holder, BeanTaskModel model) {
        holder.nameTv.setText(model.name);
        holder.timeTv.setText(model.time);
        // An EarnOrConsume of 0 gives a plus sign and a space, so a bean of 5 shows "+ 5". Any
        // other value shows "-5" with no space.
        holder.beanTv.setText(model.EarnOrConsume==0?"+ "+ model.bean:"-"+ model.bean);
    }

    @Override
    public void notifyDataChanged(List<BeanTaskModel> datas, boolean isRefresh) {
        if (isRefresh){
            setModels(datas);
        }else {
            // A further page goes after the loaded records with no duplicate check. A null datas
            // makes addAll throw a NullPointerException.
            models.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<BeanTaskModel> getData() {
        return models;
    }

    @Override
    public boolean isEmpty() {
        return models.size() == 0;
    }

    @Override
    protected int getResId() {
        return R.layout.bean_record_adapter_item;
    }

    class BeanRecordViewHolder extends SimpleViewHolder{
        @Bind(R.id.nameTv)
        TextView nameTv;

        @Bind(R.id.timeTv)
        TextView timeTv;

        @Bind(R.id.beanTv)
        TextView beanTv;

        public BeanRecordViewHolder(View v) {
            super(v);

            // Fills the three @Bind fields from v and fails if any of their ids is missing from
            // the row layout.
            ButterKnife.bind(this, v);
        }
    }
}

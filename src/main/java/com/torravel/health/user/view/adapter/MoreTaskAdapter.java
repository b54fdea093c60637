/*
 * Shows BeanTaskModel tasks in rows of more_task_item. Each row loads the task's logo through
 * ImageUtils and shows its name as the title and its content as the body text. It gives
 * SimpleAdapter the layout id, a holder factory and init, and unlike BeanRecordAdapter it takes no
 * pages through IDataAdapter.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.user.model.BeanTaskModel;

public class MoreTaskAdapter extends SimpleAdapter<BeanTaskModel, MoreTaskAdapter.BeanTaskViewHolder> {
    @Override
    protected BeanTaskViewHolder buildHolder(View v) {
        return new BeanTaskViewHolder(v);
    }

    @Override
    protected void init(BeanTaskViewHolder holder, BeanTaskModel model) {
        ImageUtils.displayImage(model.logoIv, holder.imageIv);
        holder.titleTv.setText(model.name);
        holder.contextTv.setText(model.content);
    }

    @Override
    protected int getResId() {
        return R.layout.more_task_item;
    }

    class BeanTaskViewHolder extends SimpleViewHolder {
        @Bind(R.id.imageIv)
        ImageView imageIv;

        @Bind(R.id.titleTv)
        TextView titleTv;

        @Bind(R.id.contextTv)
        TextView contextTv;

        public BeanTaskViewHolder(View v) {
            super(v);

            // Fills the three @Bind fields from v and fails if more_task_item lacks any of their
            // ids.
            ButterKnife.bind(this, v);
        }
    }

}

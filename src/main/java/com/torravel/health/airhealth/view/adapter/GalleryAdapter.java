/*
 * Shows circles in a RecyclerView as avatar-and-name items inflated from a layout, with an
 * optional click callback that reports the item view and its position. The list passed to the
 * constructor is kept by reference, so changes to it appear once the adapter is notified, and the
 * item count follows its size.
 */
package com.torravel.health.airhealth.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.other.widget.imageview.CircleImageView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{

    private LayoutInflater mInflater;
    private List<CircleModel> circleModels;

    private onItemClickLister onItemClickLister;
    /**
     * Set this before items bind, because the listener is attached only in onBindViewHolder and
     * only if it is non-null at that moment.
     */
    public void setOnItemClickLitener(onItemClickLister onItemClickLi)
    {
        onItemClickLister = onItemClickLi;
    }

    public GalleryAdapter(Context context, List<CircleModel> listDatas)
    {
        mInflater = LayoutInflater.from(context);

        circleModels = listDatas;
    }

    @Override
    public int getItemCount()
    {
        return circleModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CircleImageView circleAvatar;
        TextView circleName;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent for layout params but not attached, as RecyclerView attaches
        // item views itself.
        View view = mInflater.inflate(R.layout.gallery_item_adapter,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Child views are looked up once here and cached in the holder, so binding avoids repeated
        // searches.
        viewHolder.circleAvatar = (CircleImageView) view
                .findViewById(R.id.gallery_item_avatar);
        viewHolder.circleName = (TextView) view
                .findViewById(R.id.gallery_item_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        CircleModel circleModel = circleModels.get(position);
        circleModel.setCircleAvatarInImageView( holder.circleAvatar);
        holder.circleName.setText(circleModels.get(position).getName());
        // 如果设置了回调，则设置点击事件
        if (onItemClickLister != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // position is the one captured at bind time, so the callback reports the index
                    // as of the last bind.
                    onItemClickLister.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    public interface onItemClickLister
    {
        void onItemClick(View view, int position);
    }
}

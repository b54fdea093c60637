/*
 * Shows circles as community rows with an avatar, name and description taken from the model.
 * getResId names the row layout, buildHolder wraps a row view in a holder, and init copies one
 * model into it.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;

public class CommunityAdapter extends SimpleAdapter<CircleModel, CommunityAdapter.CommunityViewHolder> {
    @Override
    protected CommunityViewHolder buildHolder(View root) {
        return new CommunityViewHolder(root);
    }
    @Override
    protected void init(CommunityViewHolder viewHolder, CircleModel circleModel) {
        // The model loads its own avatar into the view, so CircleModel decides where the image
        // comes from.
        circleModel.setCircleAvatarInImageView(viewHolder.avatarIv);
        // Text is rewritten on every call so a recycled row shows no stale values.
        viewHolder.descriptionTv.setText(circleModel.getDescription());
        viewHolder.circleNameTv.setText(circleModel.getName());
    }

    @Override
    protected int getResId() {
        return R.layout.airhealth_community_item;
    }

    class CommunityViewHolder extends SimpleViewHolder {
        @Bind(R.id.communityItem)
        ViewGroup communityItem;
        @Bind(R.id.avatarIv)
        ImageView avatarIv;
        @Bind(R.id.circleNameTv)
        TextView circleNameTv;
        @Bind(R.id.descriptionTv)
        TextView descriptionTv;
        @Bind(R.id.rightArrowIv)
        ImageView rightArrowIv;
        public CommunityViewHolder(View itemView) {
            super(itemView);
        }
    }
}

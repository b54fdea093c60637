/*
 * Lists circle members as rows with a round avatar and a name. getResId names the row layout,
 * buildHolder wraps each row view, and init fills it from one CircleMemberModel.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class PublishTopicMemberAdapter extends SimpleAdapter<CircleMemberModel, PublishTopicMemberAdapter.MemberViewHolder> {

    @Override
    protected MemberViewHolder buildHolder(View view) {
        return new MemberViewHolder(view);
    }

    class MemberViewHolder extends SimpleViewHolder {

        @Bind(R.id.remindHead)
        CircleImageView remindHead;
        @Bind(R.id.remindName)
        TextView remindName;

        public MemberViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    protected void init(MemberViewHolder holder, CircleMemberModel model) {
        // The placeholder depends on gender: 0 selects the woman avatar and any other value the
        // man avatar, while ImageUtils loads avatarUrl into the view.
        ImageUtils.displayImage(model.avatarUrl, holder.remindHead, model.gender == 0 ? R.drawable.avatar_woman : R.drawable.avatar_man);
        holder.remindName.setText(model.name);
    }

    @Override
    protected int getResId() {
        return R.layout.air_remind_selected_member_item;
    }

}

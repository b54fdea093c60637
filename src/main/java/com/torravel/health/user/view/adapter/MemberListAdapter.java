/*
 * Shows UserModel members in rows of user_list_item with the account name, avatar and sign text,
 * and takes pages of users through IDataAdapter. A refresh replaces the models, while a further
 * page is appended before the list redraws. The shared row layout also carries chat, score, type
 * and current-measure icons, which this adapter hides on every bind.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.user.model.UserModel;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

/**
 * 团员列表adapter
 */
public class MemberListAdapter extends SimpleAdapter<UserModel, MemberListAdapter.MemberListViewHolder> implements IDataAdapter<List<UserModel>> {

    @Override
    protected MemberListViewHolder buildHolder(View v) {
        return new MemberListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MemberListViewHolder holder, int position) {
        UserModel model = models.get(position);

        // The position tag is rewritten each time a recycled row is bound again.
        holder.itemView.setTag(position);

        init(holder, model);
    }

    @Override
    protected void init(MemberListViewHolder holder, UserModel model) {
        holder.nameTv.setText(model.accountName);
        // The model itself loads its avatar into the given image view.
        model.setAvatarInImageView(holder.avatarIv);
        holder.signTv.setText(model.getSignString());


        // These views are hidden on every bind rather than once, so every row, whether new or
        // recycled, ends with them gone.
        holder.chatIv.setVisibility(View.GONE);
        holder.scoreTv.setVisibility(View.GONE);
        holder.typeIv.setVisibility(View.GONE);
        holder.currentMeasureUserIv.setVisibility(View.GONE);

    }

    @Override
    public void notifyDataChanged(List<UserModel> datas, boolean isRefresh) {
        if (isRefresh) {
            setModels(datas);
        } else {
            // A non-refresh call adds the page after the loaded members with no duplicate check. A
            // null datas makes addAll throw.
            models.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<UserModel> getData() {
        return models;
    }

    @Override
    public boolean isEmpty() {
        return models.size() == 0;
    }

    @Override
    protected int getResId() {
        return R.layout.user_list_item;
    }

    class MemberListViewHolder extends SimpleViewHolder {
        @Bind(R.id.avatarIv)
        ImageView avatarIv;

        @Bind(R.id.nameTv)
        TextView nameTv;

        @Bind(R.id.signTv)
        TextView signTv;

        @Bind(R.id.scoreTv)
        TextView scoreTv;

        @Bind(R.id.chatIv)
        ImageView chatIv;

        @Bind(R.id.signBar)
        ViewGroup signBar;

        @Bind(R.id.typeIv)
        ImageView typeIv;

        @Bind(R.id.currentMeasureUserIv)
        ImageView currentMeasureUserIv;

        public MemberListViewHolder(View v) {
            super(v);

            // Fills all eight @Bind fields from v and fails if any of their ids is missing from
            // user_list_item.
            ButterKnife.bind(this, v);
        }
    }

}

/*
 * Shows feedback entries as rows, each with an avatar, the entry's content and its time text.
 * Entries for which isUserFeed is true show the current user's avatar from CurUser, and all others
 * show the launcher icon. The Context given to the constructor is passed on to format each entry's
 * time.
 */
package com.torravel.health.system.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.system.model.FeedBackModel;
import com.torravel.health.user.model.CurUser;

public class FeedBackAdapter extends SimpleAdapter<FeedBackModel,FeedBackAdapter.FeedBackViewHolder>{
    private Context context;

    public FeedBackAdapter(Context context){
        this.context = context;
    }

    @Override
    protected FeedBackViewHolder buildHolder(View itemView) {
        return new FeedBackViewHolder(itemView);
    }

    @Override
    protected void init(FeedBackViewHolder holder, FeedBackModel model) {
        // Both branches set the image, so a recycled row never shows the avatar of the entry it
        // held before.
        if(model.isUserFeed()){
            CurUser.INSTANCE.getCurUser().setAvatarInImageView(holder.userShowIv);
        }else{
            holder.userShowIv.setImageResource(R.mipmap.ic_launcher);
        }
        holder.titleNameTv.setText(model.content);
        holder.timeTv.setText(model.getTimeString(context));
    }

    @Override
    protected int getResId() {
        return R.layout.feed_back_item;
    }

    public class FeedBackViewHolder extends SimpleViewHolder{
        @Bind(R.id.userShowIv)
        CircleImageView userShowIv;
        @Bind(R.id.titleNameTv)
        TextView titleNameTv;
        @Bind(R.id.timeTv)
        TextView timeTv;

        GradientDrawable gd;

        /**
         * ButterKnife.bind must run before init reads any field, because all three views are
         * looked up there from the row.
         */
        public FeedBackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            gd = new GradientDrawable();
            gd.setCornerRadius(UIUtils.dpToPx(5));
        }
    }
}

/*
 * Shows circle members in a RecyclerView in which each row is wrapped in a SwipeItemView that can
 * slide open to offer deletion. Row taps and confirmed deletions reach the
 * OnSelfMemberClickListener as adapter positions, read back from the tag that onBindViewHolder
 * stores on the swipe view. Sliding is allowed only when the viewer's manageFlag is 1 and the row
 * is not the circle owner. Deletion goes through a confirm dialog whose buttons call reset or
 * shrink on the shared SwipeOnItemListener.
 */
package com.torravel.health.airhealth.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.swipeitemview.SwipeItemView;
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener;
import com.torravel.health.system.view.activity.ChatActivity;

import java.util.List;

public class SelfCircleMemberRecycleViewAdapter extends RecyclerView.Adapter<SelfCircleMemberRecycleViewAdapter.SelfCircleMemberViewHolder> implements SwipeOnItemListener.OnDeleteListener, View.OnClickListener {
    List<SelfCircleMemberModel> selfCircleMemberModels;

    /**
     * One listener is shared by every row's SwipeItemView, and this adapter registers itself as
     * its delete callback in the constructor.
     */
    private SwipeOnItemListener swipeOnItemListener = new SwipeOnItemListener();

    private OnSelfMemberClickListener onSelfMemberClickListener;

    /**
     * Read in the view holder constructor, so setThemeColor must be called before rows are created
     * if chatIv is to be tinted.
     */
    int themeColor;
    long masterId;  //圈的拥有者Id
    int manageFlag;  //管理员权限

    public SelfCircleMemberRecycleViewAdapter(long masterId, int manageFlag) {
        this.masterId = masterId;
        this.manageFlag = manageFlag;
        swipeOnItemListener.setOnDeleteListener(this);
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public SwipeOnItemListener getSwipeOnItemListener() {
        return swipeOnItemListener;
    }

    /**
     * Replaces the list reference and redraws every row; getItemCount reports 0 while the list is
     * null.
     */
    public void setSelfCircleMemberModels(List<SelfCircleMemberModel> selfCircleMemberModels) {
        this.selfCircleMemberModels = selfCircleMemberModels;
        notifyDataSetChanged();
    }

    public void setOnSelfMemberClickListener(OnSelfMemberClickListener onSelfMemberClickListener) {
        this.onSelfMemberClickListener = onSelfMemberClickListener;
    }

    @Override
    public SelfCircleMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // The row is built in code: the inflated item layout becomes the swipe view's content, and
        // the swipe view itself serves as the holder's itemView and takes the row click.
        SwipeItemView swipeItemView = new SwipeItemView(parent.getContext());
        swipeItemView.setLayoutParams(layoutParams);
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_circle_member_item_view, swipeItemView, false);
        swipeItemView.setContentView(contentView);
        swipeItemView.setOnSlideListener(swipeOnItemListener);
        swipeItemView.setOnClickListener(this);
        return new SelfCircleMemberViewHolder(swipeItemView);
    }

    @Override
    public void onBindViewHolder(SelfCircleMemberViewHolder holder, int position) {
        // Stores the position that onClick and onDeleteClick read back from the tag; it is
        // refreshed on every bind, so recycled rows report their current position.
        holder.swipeItemView.setTag(position);
        SelfCircleMemberModel model = selfCircleMemberModels.get(position);
        if (model.manageFlag == 1) {       //管理员
            holder.manageTv.setVisibility(View.VISIBLE);
        } else {
            holder.manageTv.setVisibility(View.GONE);
        }
        holder.accountNameTv.setText(model.accountName);
        ImageUtils.displayImage(
                model.avatarUrl,
                holder.userAvatarIv,
                model.gender == 0 ? R.drawable.avatar_woman : R.drawable.avatar_man
        );
        // An empty signature falls back to a default string resource.
        if (StringUtils.isEmpty(model.sign)) {
            holder.userIndividuationTv.setText(R.string.user_list_item_default_individuation);
        } else {
            holder.userIndividuationTv.setText(model.sign);
        }

        // Example: with manageFlag 1 and masterId 7, the member whose serverId is 7 cannot slide
        // and every other member can; with manageFlag 0, no row slides.
        if (manageFlag == 1 && masterId != selfCircleMemberModels.get(position).serverId) {   //是管理员,且该成员不是圈的拥有者
            holder.swipeItemView.setItemCanSlide(true);
        } else {
            holder.swipeItemView.setItemCanSlide(false);
        }
    }

    @Override
    public int getItemCount() {
        if (selfCircleMemberModels == null) return 0;
        return selfCircleMemberModels.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer set in onBindViewHolder, and the click listener must already
        // be set by the time a row can be tapped.
        int postion = (int) v.getTag();
        onSelfMemberClickListener.onItemClick(postion);
    }

    @Override
    public void onDeleteClick(final SwipeItemView curSwipeItemView) {
        MessageDialog messageDialog = new MessageDialog.Builder().setMessage("您确定要删除该成员？").setContext(curSwipeItemView.getContext()).setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {
                // On confirm, the shared swipe listener is reset and the position comes from the
                // slid row's tag; on cancel, it is only shrunk and nothing is reported.
                swipeOnItemListener.reset();
                onSelfMemberClickListener.onItemDelete((Integer) curSwipeItemView.getTag());
            }

            @Override
            public void onCancelClick() {
                swipeOnItemListener.shrink();
            }
        }).build();
        messageDialog.show();
    }

    class SelfCircleMemberViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.userAvatarIv)
        CircleImageView userAvatarIv;
        @Bind(R.id.accountNameTv)
        TextView accountNameTv;
        @Bind(R.id.manageTv)
        TextView manageTv;
        @Bind(R.id.userIndividuationTv)
        TextView userIndividuationTv;
        @Bind(R.id.chatIv)
        ImageView chatIv;

        SwipeItemView swipeItemView;

        public SelfCircleMemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.swipeItemView = (SwipeItemView) itemView;

            chatIv.setBackgroundColor(themeColor);
        }

        @OnClick(R.id.chatIv)
        void onChatClick() {
            // Looks up the member at the holder's current position and opens the chat screen for
            // its chatId.
            SelfCircleMemberModel model = selfCircleMemberModels.get(getPosition());
            itemView.getContext().startActivity(ChatActivity.getCallIntent(itemView.getContext(), model.chatId));
        }
    }

    public interface OnSelfMemberClickListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }
}

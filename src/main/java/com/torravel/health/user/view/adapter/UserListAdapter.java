/*
 * Feeds a RecyclerView whose rows show family members, friends or circles from one UserListModel,
 * chosen by curTab. Each row is a SwipeItemView wrapping the user_list_item layout. The adapter
 * itself handles every row click, reading the position from the view tag set during binding. One
 * shared SwipeOnItemListener tracks swiping and routes delete taps to onDeleteClick. The family
 * tab appends two add rows and the friend tab one, so clicking and binding compare positions with
 * the list size before indexing the model. Results go out through OnUserListClickListener, which
 * must be set before any row is clicked or deleted.
 */
package com.torravel.health.user.view.adapter;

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
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.swipeitemview.SwipeItemView;
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserListModel;
import com.torravel.health.user.model.UserModel;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserItemViewHolder> implements SwipeOnItemListener.OnDeleteListener, View.OnClickListener {

    private UserListModel userListModel;
    private OnUserListClickListener onUserListClickListener;
    /**
     * Must be set before member rows bind, since initUserModelView reads
     * curUser.getCurUser().serverId to decide whether currentMeasureUserIv shows.
     */
    private CurUser curUser;
    /**
     * Zero until initThemeColor runs; used as the background of the chat and current-user
     * indicators.
     */
    private int themeColor;
    /**
     * 0 selects family, 1 friends, and any other value circles, as getItemCount and
     * onBindViewHolder both decide.
     */
    private int curTab = 0;
    /**
     * Shared by every row's SwipeItemView; the adapter calls reset when data or tab changes and
     * shrink when a delete is cancelled.
     */
    private final SwipeOnItemListener swipeOnItemListener = new SwipeOnItemListener();

    public UserListAdapter() {
        // Registering here routes the delete action of any row to onDeleteClick.
        swipeOnItemListener.setOnDeleteListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position stored by onBindViewHolder, unboxed from Integer.
        int pos = (int) v.getTag();
        switch (curTab) {
            // Example: with 3 family members the tab has 5 rows; position 3 is add local, 4 is add
            // remote, and 0 to 2 fall through to onItemClick.
            case 0: {
                //添加flag
                if (pos == userListModel.familys.size()) {
                    onUserListClickListener.onAddLocalClick();
                    return;
                } else if (pos > userListModel.familys.size()) {
                    onUserListClickListener.onAddRemoteClick();
                    return;
                }
            }
            break;
            // The friend tab's only add row sits at friends.size(), one past the last friend.
            case 1: {
                if (pos == userListModel.friends.size()) {
                    onUserListClickListener.onAddFriendClick();
                    return;
                }
            }
            break;

        }
        // Reached for real member rows and every circle row; pos indexes the list of the current
        // tab.
        onUserListClickListener.onItemClick(pos);
    }

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
        // Rebinds all rows so the chat and current-user indicators pick up the new color.
        notifyDataSetChanged();
    }

    public void setOnUserListClickListener(OnUserListClickListener onUserListClickListener) {
        this.onUserListClickListener = onUserListClickListener;
    }

    public void setUserListModel(UserListModel userListModel) {
        this.userListModel = userListModel;
        // Swipe state is cleared before the rebind because positions from the old model no longer
        // match the new rows.
        swipeOnItemListener.reset();
        notifyDataSetChanged();
    }

    public void setCurTab(int curTab) {
        this.curTab = curTab;
        swipeOnItemListener.reset();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists; add rows and member rows share a holder and differ only in
        // what binding sets.
        return super.getItemViewType(position);
    }

    public void setCurUser(CurUser curUser) {
        this.curUser = curUser;
    }

    public SwipeOnItemListener getSwipeOnItemListener() {
        return swipeOnItemListener;
    }

    @Override
    public UserItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.LayoutParams layoutParam = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        SwipeItemView swipeItemView = new SwipeItemView(viewGroup.getContext());
        swipeItemView.setLayoutParams(layoutParam);
        // Inflating against swipeItemView with attachToRoot false gives the content layout params
        // from that parent without attaching it; setContentView then takes it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_list_item, swipeItemView, false);
        swipeItemView.setContentView(itemView);
        swipeItemView.setOnSlideListener(swipeOnItemListener);
        // Row clicks go to this adapter's onClick, which reads the tag set in onBindViewHolder.
        swipeItemView.setOnClickListener(this);
        return new UserItemViewHolder(swipeItemView);
    }

    @Override
    public void onBindViewHolder(UserItemViewHolder holder, int position) {
        // The tag is set before the add-row check so add rows also report their position on click.
        holder.swipeItemView.setTag(position);
        if (initAddView(holder, position)) return;
        switch (curTab) {
            case 0: {
                UserModel userModel = getFamilyUserModel(position);
                initUserModelView(holder, userModel);
            }
            break;
            case 1: {
                UserModel userModel = getFriendUserModel(position);
                initUserModelView(holder, userModel);
            }
            break;
            // Any tab other than 0 or 1 shows circles.
            default: {
                CircleModel circleModel = getCircleModel(position);
                initCircleModelView(holder, circleModel);
            }
            break;

        }
    }

    /**
     * Returns true when position lies past the real members of the current tab, after turning the
     * recycled row into an add row; the circle tab never has one.
     */
    boolean initAddView(UserItemViewHolder holder, int position) {
        boolean shouldReturn = false;
        switch (curTab) {
            case 0: {
                //添加flag
                if (position == userListModel.familys.size()) {
                    holder.nameTv.setText("添加本机家人");
                    shouldReturn = true;
                } else if (position > userListModel.familys.size()) {
                    holder.nameTv.setText("添加远程家人");
                    shouldReturn = true;
                }
            }
            break;
            case 1: {
                if (position == userListModel.friends.size()) {
                    holder.nameTv.setText("添加好友");
                    shouldReturn = true;
                }
            }
            break;

        }
        // Holders are recycled from member rows, so every optional indicator is hidden explicitly,
        // the avatar becomes the add icon and the row cannot slide.
        if (shouldReturn) {
            holder.swipeItemView.setItemCanSlide(false);
            holder.avatarIv.setImageResource(R.drawable.air_health_expert_add);
            holder.signBar.setVisibility(View.GONE);
            holder.chatIv.setVisibility(View.GONE);
            holder.currentMeasureUserIv.setVisibility(View.GONE);
            holder.scoreTv.setVisibility(View.GONE);
        }
        return shouldReturn;
    }

    void initUserModelView(UserItemViewHolder holder, UserModel userModel) {
        userModel.setAvatarInImageView(holder.avatarIv);
        holder.nameTv.setText(userModel.getShowName());
        holder.signTv.setText(userModel.getSignString());
        //如果有评分，则显示评分
        if (userModel.isFriend()) {
            holder.scoreTv.setVisibility(View.GONE);
        } else if (userModel.score != 0.0F) {
            holder.scoreTv.setVisibility(View.VISIBLE);
            holder.scoreTv.setText(userModel.score + "分");
        } else {
            holder.scoreTv.setVisibility(View.GONE);
        }

        // 0 means no label; remote family wins over baby when both hold.
        int typeResourceId = 0;
        if (userModel.isRemoteFamily()) {
            typeResourceId = R.drawable.user_list_remote_label;
        } else if (userModel.isBaby()) {
            typeResourceId = R.drawable.user_list_baby_label;
        }
        // An earlier add-row or circle bind may have hidden signBar, so it is reshown every time.
        holder.signBar.setVisibility(View.VISIBLE);
        if (typeResourceId == 0) {
            holder.typeIv.setVisibility(View.GONE);
        } else {
            holder.typeIv.setVisibility(View.VISIBLE);
            holder.typeIv.setImageResource(typeResourceId);
        }

        // Only rows for the master user are kept from sliding.
        holder.swipeItemView.setItemCanSlide(!userModel.isMaster());
        // Compares server ids with the current user; curUser must be non-null here.
        if (userModel.serverId == curUser.getCurUser().serverId) {
            holder.currentMeasureUserIv.setVisibility(View.VISIBLE);
            holder.currentMeasureUserIv.setBackgroundColor(themeColor);
        } else {
            holder.currentMeasureUserIv.setVisibility(View.GONE);
        }
        // Chat shows only for remote family and friends, tinted with the theme color.
        if (userModel.isRemoteFamily() || userModel.isFriend()) {
            holder.chatIv.setVisibility(View.VISIBLE);
            holder.chatIv.setBackgroundColor(themeColor);
        } else {
            holder.chatIv.setVisibility(View.GONE);
        }
    }

    /**
     * Circle rows show name and avatar only; they cannot slide, and signBar, chat, score and
     * current-user views are hidden.
     */
    void initCircleModelView(UserItemViewHolder holder, CircleModel circleModel) {
        holder.nameTv.setText(circleModel.getName());
        circleModel.setCircleAvatarInImageView(holder.avatarIv);
        holder.swipeItemView.setItemCanSlide(false);
        holder.chatIv.setVisibility(View.GONE);
        holder.signBar.setVisibility(View.GONE);
        holder.currentMeasureUserIv.setVisibility(View.GONE);
        holder.scoreTv.setVisibility(View.GONE);
    }

    /**
     * pos must be a real member index; initAddView filters out add-row positions before this is
     * reached from binding.
     */
    public UserModel getFamilyUserModel(int pos) {
        return userListModel.familys.get(pos);
    }

    public UserModel getFriendUserModel(int pos) {
        return userListModel.friends.get(pos);
    }

    public CircleModel getCircleModel(int pos) {
        return userListModel.circles.get(pos);
    }

    @Override
    public int getItemCount() {
        // A null model gives an empty list, so binding never runs before setUserListModel.
        if (userListModel == null) return 0;
        switch (curTab) {
            case 0: {
                // Two extra rows: add local family at familys.size() and add remote family one
                // after it.
                return userListModel.familys.size() + 2;
            }

            case 1: {
                return userListModel.friends.size() + 1;
            }
        }
        // Circles have no add row.
        return userListModel.circles.size();
    }

    @Override
    public void onDeleteClick(final SwipeItemView curSwipeItemView) {
        // Asks for confirmation before reporting the deletion.
        new MessageDialog.Builder()
                .setMessage("您确定要删除？")
                .setContext(curSwipeItemView.getContext())
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The tag holds the row position from its last bind; swipe state is reset
                        // before the listener changes the data.
                        swipeOnItemListener.reset();
                        onUserListClickListener.onItemDelete((int) curSwipeItemView.getTag());
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancelling only closes the swiped row and reports nothing.
                        swipeOnItemListener.shrink();
                    }
                })
                .build()
                .show();

    }


    /**
     * Inner rather than static so onChatClick can reach the adapter's listener; ButterKnife fills
     * the annotated fields.
     */
    class UserItemViewHolder extends RecyclerView.ViewHolder {

        SwipeItemView swipeItemView;

        @Bind(R.id.avatarIv)
        ImageView avatarIv;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.signTv)
        TextView signTv;
        //评分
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

        UserItemViewHolder(View itemView) {
            super(itemView);
            // Binding searches itemView, the SwipeItemView built in onCreateViewHolder.
            ButterKnife.bind(this, itemView);
            swipeItemView = (SwipeItemView) itemView;
        }

        @OnClick(R.id.chatIv)
        void onChatClick() {
            // getAdapterPosition gives the holder's current position rather than the bound tag,
            // and is NO_POSITION (-1) when the holder has no data position.
            onUserListClickListener.onChatClick(getAdapterPosition());
        }
    }


    /**
     * Positions passed are adapter positions within the current tab; the add callbacks carry none.
     */
    public interface OnUserListClickListener {
        void onItemClick(int pos);

        void onChatClick(int pos);

        void onItemDelete(int pos);

        void onAddLocalClick();

        void onAddRemoteClick();

        void onAddFriendClick();
    }
}

/*
 * Shows the members of a circle as swipeable rows in a RecyclerView. Member data arrives through
 * `notifyDataChanged`, either replacing or appending to the adapter's own list. Each row wraps the
 * inflated item layout in a `SwipeItemView`, and every row shares one `SwipeOnItemListener`. That
 * listener reports delete taps back to this adapter, which asks for confirmation and then hands
 * the member to `OnCircleMemberAdapterListen`. Taps on a row's chat icon, avatar or name start
 * chat, edit or info screens. Whether a row may slide depends on `manageFlag` and on comparing
 * each member with `masterModel`.
 */
package com.torravel.health.clubcircle.view.adapeter;

import android.content.Context;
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
import com.torravel.health.clubcircle.apiresult.ClassMember;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.swipeitemview.SwipeItemView;
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener;
import com.torravel.health.system.view.activity.ChatActivity;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.EditUserActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<ClassMember>>, SwipeOnItemListener.OnDeleteListener {

    /**
     * The one list backing every row; `getData` returns this same instance, so outside changes to
     * it show only after a notify call.
     */
    final List<ClassMember> memberModels = new ArrayList<>();


    /**
     * Its `serverId` is compared with member user ids to find the viewer's own row.
     */
    UserModel masterModel;

    long circleId;

    int themeColor;

    Context context;

    /**
     * A value of 1 enables swipe-to-delete on every row except the master's own.
     */
    int manageFlag;

    /**
     * Must be set through `listener()` before a delete is confirmed, since `onConfirmClick` calls
     * it directly.
     */
    OnCircleMemberAdapterListen listener;


    public CircleMemberAdapter(Context context, UserModel masterModel, long circleId, int themeColor, int manageFlag) {
        this.masterModel = masterModel;
        this.circleId = circleId;
        this.themeColor = themeColor;
        this.context = context;
        this.manageFlag = manageFlag;
        // Field initializers run before the constructor body, so `swipeOnItemListener` already
        // exists here although it is declared further down.
        swipeOnItemListener.setOnDeleteListener(this);
    }

    /**
     * Returns `this` so the listener can be chained onto the constructor call.
     */
    public CircleMemberAdapter listener(OnCircleMemberAdapterListen listener){
        this.listener = listener;
        return this;
    }

    //正在滑动的view
    private SwipeOnItemListener swipeOnItemListener = new SwipeOnItemListener();

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        SwipeItemView itemView = new SwipeItemView(viewGroup.getContext());
        itemView.setLayoutParams(layoutParams);
        // Inflating with the parent but `attachToRoot` false keeps the XML layout params; the
        // result is then placed inside the swipe wrapper.
        itemView.setContentView(LayoutInflater.from(context).inflate(R.layout.create_circle_member_item_view, viewGroup, false));
        // The same listener instance goes on every row and is what calls back `onDeleteClick`.
        itemView.setOnSlideListener(swipeOnItemListener);
        // Setting any listener makes the row clickable in Android; this one takes no action on
        // tap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
        // The tag holds the bound position and is refreshed on each rebind; `onDeleteClick` reads
        // it back to find the member.
        memberViewHolder.swipeItemView.setTag(i);
        ClassMember memberModel = memberModels.get(i);
        if (memberModel.getManageFlag() == 1) {
            memberViewHolder.manageTv.setVisibility(View.VISIBLE);
        } else {
            memberViewHolder.manageTv.setVisibility(View.GONE);
        }

        // The value is used directly as a drawable resource id; zero or a negative value hides the
        // flag.
        int authorIdLogo = memberModel.getAuthorIdLogo();

        if (authorIdLogo > 0) {
            memberViewHolder.roleTypeFlag.setVisibility(View.VISIBLE);
            memberViewHolder.roleTypeFlag.setImageResource(authorIdLogo);
        } else {
            memberViewHolder.roleTypeFlag.setVisibility(View.GONE);

        }
        memberViewHolder.accountNameTv.setText(memberModel.getAccountName());
        // Gender 0 picks the woman placeholder, and any other value picks the man placeholder.
        ImageUtils.displayImage(memberModel.getAvatar(), memberViewHolder.userAvatarIv, memberModel.getGender() == 0 ? R.drawable.avatar_woman : R.drawable.avatar_man);
        if (StringUtils.isEmpty(memberModel.getSign())) {
            memberViewHolder.userIndividuationTv.setText(R.string.user_list_item_default_individuation);
        } else {
            memberViewHolder.userIndividuationTv.setText(memberModel.getSign());
        }

        // Example: with `manageFlag` 1, a master `serverId` of 7 and a member `userId` of 7, the
        // row cannot slide, while a member with id 8 can.
        if (manageFlag == 1 && masterModel.serverId != memberModels.get(i).getUserId()) {
            memberViewHolder.swipeItemView.setItemCanSlide(true);
        } else {
            memberViewHolder.swipeItemView.setItemCanSlide(false);
        }
    }

    @Override
    public int getItemCount() {
        return memberModels.size();
    }

    @Override
    public void notifyDataChanged(List<ClassMember> data, boolean isRefresh) {
        // A refresh clears the list first; otherwise pages are appended, so 20 rows plus a next
        // page of 20 gives 40, and every row is redrawn.
        if (isRefresh) {
            memberModels.clear();
        }
        memberModels.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<ClassMember> getData() {
        return memberModels;
    }

    @Override
    public boolean isEmpty() {
        return memberModels.size() == 0;
    }

    @Override
    public void onDeleteClick(SwipeItemView itemView) {
        // The tag was stored as a boxed `Integer` in `onBindViewHolder`; the cast unboxes it.
        final int position = (int) itemView.getTag();
        if (memberModels != null && memberModels.size() > 0) {

            MessageDialog messageDialog = new MessageDialog.Builder().setMessage("您确定要删除该成员么?").setContext(itemView.getContext()).setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    // The swipe state is reset before the member goes to the listener; the
                    // adapter's own list is not changed here.
                    swipeOnItemListener.reset();
                    listener.onDeleteMember(memberModels.get(position));
                }

                @Override
                public void onCancelClick() {
                    // Cancel only closes the open row back up.
                    swipeOnItemListener.shrink();
                }
            }).build();
            messageDialog.show();
        }
    }


    /**
     * Returns the single listener shared by every row.
     */
    public SwipeOnItemListener getSwipeOnItemListener() {
        return swipeOnItemListener;
    }

    /**
     * A non-static inner class, so it reads the adapter's `memberModels`, `themeColor`, `context`
     * and `masterModel` directly.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.userAvatarIv)
        CircleImageView userAvatarIv;
        @Bind(R.id.roleTypeFlag)
        ImageView roleTypeFlag;
        @Bind(R.id.accountNameTv)
        TextView accountNameTv;
        @Bind(R.id.manageTv)
        TextView manageTv;
        @Bind(R.id.userIndividuationTv)
        TextView userIndividuationTv;
        @Bind(R.id.chatIv)
        ImageView chatIv;

        SwipeItemView swipeItemView;

        public MemberViewHolder(View view) {
            super(view);
            // Fills the bound fields and click handlers; it must precede the next lines, which use
            // `chatIv`.
            ButterKnife.bind(this, view);
            // The cast holds because `onCreateViewHolder` always passes a `SwipeItemView`.
            this.swipeItemView = (SwipeItemView) view;
            chatIv.setBackgroundColor(themeColor);
        }

        @OnClick(R.id.chatIv)
        void onChatClick() {
            // `getPosition` gives the holder's current position, so the lookup follows rows that
            // were recycled or rebound.
            ClassMember classMember = memberModels.get(getPosition());
            itemView.getContext().startActivity(ChatActivity.getCallIntent(context,classMember.getUsername_im()));
        }

        @OnClick({R.id.userAvatarIv, R.id.accountNameTv})
        void onUserClick() {
            ClassMember classMember = memberModels.get(getPosition());
            // The viewer's own row opens the edit screen with the master model; any other row
            // opens that user's info by id.
            if (classMember.getUserId() == masterModel.serverId) {
                itemView.getContext().startActivity(EditUserActivity.getCallIntent(itemView.getContext(), masterModel));
            } else {
                itemView.getContext().startActivity(UserInfoActivity.Companion.getCallIntent(itemView.getContext(), classMember.getUserId()));
            }
        }
    }

    /**
     * Receives a member only after the delete dialog is confirmed.
     */
    public interface OnCircleMemberAdapterListen{
        void onDeleteMember(ClassMember member);
    }
}

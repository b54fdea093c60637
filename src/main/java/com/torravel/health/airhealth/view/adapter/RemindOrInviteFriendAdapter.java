/*
 * Drives an expandable checklist in which each group row is a circle and each child row is one of
 * its members, so the user can pick members. All selection state lives in the isChecked fields of
 * the passed-in models. The group checkbox listener and ChildListener change those fields and then
 * call notifyDataSetChanged, so every row is redrawn from that state. Entries with joinFlag 1 are
 * fixed: their group checkbox is hidden, their member checkbox is drawn checked, and taps on them
 * change nothing. getChoseMemberList reads the same models afterwards to collect the final picks.
 */
package com.torravel.health.airhealth.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RemindOrInviteFriendAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
    private Context mContext;
    /**
     * Held by reference from the caller; the adapter reads and writes the isChecked flags of these
     * groups and their members in place.
     */
    private List<CircleMemberGroupModel> circleMemberGroupModels;

    public RemindOrInviteFriendAdapter(Context mContext, List<CircleMemberGroupModel> circleMemberGroupModels, ExpandableListView expandableListView) {
        this.mContext = mContext;
        this.circleMemberGroupModels = circleMemberGroupModels;
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public int getGroupCount() {
        return circleMemberGroupModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The member count comes straight from the group's circleMemberList, so every group must
        // carry a non-null list.
        return circleMemberGroupModels.get(groupPosition).circleMemberList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its three views in the tag, while a
        // recycled convertView reuses them, so every field below is rebound on each call.
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.air_choose_user_item_group, parent, false);
            holder.groupIv = (ImageView) convertView.findViewById(R.id.groupIv);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.state = (CheckBox) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The arrow icon follows the expansion state that the list passes in.
        holder.groupIv.setImageResource(isExpanded ? R.drawable.air_member_expand : R.drawable.air_member_shrink);
        CircleMemberGroupModel model = circleMemberGroupModels.get(groupPosition);
        holder.name.setText(model.groupName);
        // The checked state is set before the joinFlag branch, so a recycled row never keeps a
        // previous group's state.
        holder.state.setChecked(model.isChecked);
        // A group with joinFlag 1 cannot be toggled as a whole, so its checkbox is hidden and
        // unclickable.
        if (model.joinFlag == 1) {
            holder.state.setVisibility(View.GONE);     //隐藏按钮
            holder.state.setClickable(false);
            holder.state.setButtonDrawable(defaultSelector());
        } else {
            holder.state.setVisibility(View.VISIBLE);     //显示按钮
            holder.state.setClickable(true);
            holder.state.setButtonDrawable(oldSelector());
            // A new listener is attached on every bind; it captures groupPosition and looks the
            // model up again when clicked.
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleMemberGroupModel model = circleMemberGroupModels.get(groupPosition);
                    // The group's new state is copied to every joinFlag 0 member; joinFlag 1
                    // members keep their own state. getChoseMemberList later leaves those out
                    // when the group is checked.
                    model.toggle();
                    for (CircleMemberModel memberModel : model.circleMemberList) {
                        if (memberModel.joinFlag == 0) {
                            memberModel.isChecked = model.isChecked;
                        }
                    }
                    // Redraws the group and its child rows, so the member checkboxes show the
                    // copied state.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.air_choose_user_item_child, parent, false);
            holder.childHead = (CircleImageView) convertView.findViewById(R.id.head);
            holder.childName = (TextView) convertView.findViewById(R.id.name);
            holder.childState = (CheckBox) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // If the avatar cannot be shown, gender 0 falls back to the woman placeholder and any
        // other value to the man placeholder.
        CircleMemberModel model = circleMemberGroupModels.get(groupPosition).circleMemberList.get(childPosition);
        ImageUtils.displayImage(
                model.avatarUrl,
                holder.childHead,
                model.gender == 0 ? R.drawable.avatar_woman : R.drawable.avatar_man
        );
        holder.childName.setText(model.name);
        // A fixed member always shows as checked, whatever its isChecked value, and its checkbox
        // ignores taps; a row tap still reaches ChildListener, which returns without change for
        // joinFlag 1.
        if (model.joinFlag == 1) {
            convertView.setBackgroundColor(0xffffffff);
            holder.childState.setChecked(true);
            holder.childState.setVisibility(View.VISIBLE);     //显示按钮
            holder.childState.setClickable(false);
            holder.childState.setButtonDrawable(defaultSelector());
            convertView.setOnClickListener(new ChildListener(groupPosition, childPosition));
        } else {
            convertView.setBackgroundColor(0xffffffff);
            // A selectable member shows its model state, and both the checkbox and the whole row
            // get a ChildListener for the same position, so tapping either one toggles the member.
            holder.childState.setChecked(model.isChecked);
            holder.childState.setVisibility(View.VISIBLE);     //显示按钮
            holder.childState.setClickable(true);
            holder.childState.setButtonDrawable(oldSelector());
            holder.childState.setOnClickListener(new ChildListener(groupPosition, childPosition));
            convertView.setOnClickListener(new ChildListener(groupPosition, childPosition));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * check图片
     */
    private StateListDrawable oldSelector() {
        // Builds a fresh two-state drawable on each call: check1 when checked and normal1 when
        // not. Selectable rows and groups use it.
        StateListDrawable oldStateListDrawable = new StateListDrawable();
        Drawable checkedDrawable = mContext.getResources().getDrawable(com.torravel.health.R.drawable.individuation_select_check1);
        Drawable uncheckedDrawable = mContext.getResources().getDrawable(com.torravel.health.R.drawable.individuation_select_normal1);
        oldStateListDrawable.addState(new int[]{android.R.attr.state_checked},
                checkedDrawable);
        oldStateListDrawable.addState(new int[]{-android.R.attr.state_checked},
                uncheckedDrawable);
        return oldStateListDrawable;
    }

    /**
     * check图片
     */
    private StateListDrawable defaultSelector() {
        // Used for fixed rows; it differs from oldSelector only in its checked drawable, normal2.
        StateListDrawable oldStateListDrawable = new StateListDrawable();
        Drawable checkedDrawable = mContext.getResources().getDrawable(com.torravel.health.R.drawable.individuation_select_normal2);
        Drawable uncheckedDrawable = mContext.getResources().getDrawable(com.torravel.health.R.drawable.individuation_select_normal1);
        oldStateListDrawable.addState(new int[]{android.R.attr.state_checked},
                checkedDrawable);
        oldStateListDrawable.addState(new int[]{-android.R.attr.state_checked},
                uncheckedDrawable);
        return oldStateListDrawable;
    }

    /**
     * 获取选中的圈成员列表
     */
    public List<CircleMemberModel> getChoseMemberList() {
        // For a checked group, only checked members with joinFlag 0 are added, so fixed members
        // are skipped; for an unchecked group, every checked member is added whatever its
        // joinFlag. Example: a checked group holding A and B (joinFlag 0, both checked) and C
        // (joinFlag 1, checked) yields A and B.
        List<CircleMemberModel> choseMemberList = new ArrayList<>();
        for (CircleMemberGroupModel model : circleMemberGroupModels) {
            if (model.isChecked) {
                for (CircleMemberModel memberModel : model.circleMemberList) {
                    if (memberModel.isChecked && memberModel.joinFlag==0) {     //如果圈成员已经选中,并且joinFlag=0
                        choseMemberList.add(memberModel);
                    }
                }
            } else {
                for (CircleMemberModel memberModel : model.circleMemberList) {
                    if (memberModel.isChecked) {        //如果圈成员选中,则添加
                        choseMemberList.add(memberModel);
                    }
                }
            }
        }
        return choseMemberList;
    }

    /**
     * Returning false leaves the click unhandled here; members are toggled by the ChildListener
     * that getChildView attaches to each row and checkbox.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    static class GroupHolder {
        ImageView groupIv;
        TextView name;
        CheckBox state;
    }

    static class ChildHolder {
        CircleImageView childHead;
        TextView childName;
        CheckBox childState;
    }

    /**
     * Handles a tap on one member's checkbox or row, identified by the positions captured at bind
     * time.
     */
    class ChildListener implements View.OnClickListener {
        int groupPosition;
        int childPosition;

        public ChildListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            CircleMemberModel childModel = circleMemberGroupModels.get(groupPosition).circleMemberList.get(childPosition);
            if (childModel.joinFlag == 1) {     //默认的圈成员不会被改变点击状态
                return;
            } else {
                // After toggling the member, the group flag is recomputed. It ends checked only if
                // this member became checked and every joinFlag 0 member is checked; fixed members
                // are ignored. Example: members A and B have joinFlag 0 and C has joinFlag 1, and
                // B is unchecked. Checking A leaves the group unchecked, and then checking B
                // checks it. Unchecking any member skips the loop and unchecks the group.
                childModel.toggle();
                boolean isChecked = childModel.isChecked;
                int childSize = circleMemberGroupModels.get(groupPosition).circleMemberList.size();
                if (isChecked) {
                    for (int i = 0; i < childSize; i++) {
                        CircleMemberModel model = circleMemberGroupModels.get(groupPosition).circleMemberList.get(i);
                        if (model.joinFlag == 0) {        //默认的圈成员不做判断
                            if (!model.isChecked) {
                                isChecked = false;
                                continue;
                            }
                        }
                    }
                }
                circleMemberGroupModels.get(groupPosition).isChecked = isChecked;
                notifyDataSetChanged();
            }
        }
    }

}

/*
 * Shows invitee groups and their members as a two-level checklist, and keeps group and member
 * checked flags consistent as the user taps. Taps change the `CircleInvitee` and `ManagedMember`
 * objects in the list the constructor received, then call `notifyDataSetChanged` so every visible
 * row is rebound from those flags. `getSelectedUsers` reads the resulting flags. Entries with
 * status 1 get the fixed drawable and cannot be toggled from their own row.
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

import com.torravel.health.airhealth.circle.CircleInvitee;
import com.torravel.health.airhealth.circle.ManagedMember;
import com.torravel.health.other.image.ImageLoader;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    private Context context;
    private List<CircleInvitee> groups;

    /**
     * Registers itself as the list's child click listener. `onChildClick` returns false, so row
     * taps are handled by the per-row listeners set in `getChildView`.
     */
    public ChooseUserAdapter(Context context,List<CircleInvitee> groups, ExpandableListView expandableListView) {
        this.context = context;
        this.groups = groups;
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group's `members` list is non-null.
        return groups.get(groupPosition).members.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are the positions themselves, so a child id is only unique within its group.
     */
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
        GroupViewHolder groupViewHolder;
        if(convertView==null){
            groupViewHolder=new GroupViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.air_choose_user_item_group,parent,false);
            groupViewHolder.groupIv= (ImageView) convertView.findViewById(R.id.groupIv);
            groupViewHolder.nameTv= (TextView) convertView.findViewById(R.id.name);
            groupViewHolder.stateCb= (CheckBox) convertView.findViewById(R.id.state);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder= (GroupViewHolder) convertView.getTag();
        }

        // The arrow icon follows the list's expanded state and is refreshed on every bind.
        groupViewHolder.groupIv.setImageResource(isExpanded?R.drawable.air_member_expand:R.drawable.air_member_shrink);

        CircleInvitee invitee=groups.get(groupPosition);
        groupViewHolder.nameTv.setText(invitee.name);
        // The checkbox state is always reloaded from the model, because a recycled row still shows
        // the previous group's state.
        groupViewHolder.stateCb.setChecked(invitee.checked);

        // Both branches reset visibility, clickability and drawable, because a recycled row may
        // have been bound to a group of the other kind.
        if(invitee.status==1){
             groupViewHolder.stateCb.setVisibility(View.GONE);
             groupViewHolder.stateCb.setClickable(false);
            groupViewHolder.stateCb.setButtonDrawable(getFixedDrawable());
        }else {
             groupViewHolder.stateCb.setVisibility(View.VISIBLE);
             groupViewHolder.stateCb.setClickable(true);
            groupViewHolder.stateCb.setButtonDrawable(getSelectableDrawable());
            // Toggling a group copies its new checked state to every member except those with
            // status 1, which keep their own.
            groupViewHolder.stateCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is read by its position when the click happens, not by the object
                    // that was bound.
                    CircleInvitee group=groups.get(groupPosition);
                    group.toggleChecked();
                    for (ManagedMember member : group.members) {
                        if(member.status!=1){
                            member.checked=group.checked;
                        }
                    }
                    // A redraw is needed so the member rows show the flags just copied to them.
                    notifyDataSetChanged();
                }
            });
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView==null){
            childViewHolder=new ChildViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.air_choose_user_item_child,parent,false);
            childViewHolder.headIv= (CircleImageView) convertView.findViewById(R.id.head);
            childViewHolder.nameTv= (TextView) convertView.findViewById(R.id.name);
            childViewHolder.stateCb= (CheckBox) convertView.findViewById(R.id.state);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder= (ChildViewHolder) convertView.getTag();
        }

        ManagedMember member=groups.get(groupPosition).members.get(childPosition);
        // The placeholder passed is the woman drawable for gender 0 and the man drawable for any
        // other value.
        ImageLoader.displayImage(member.avatar, childViewHolder.headIv, member.gender == 0 ? R.drawable.avatar_woman : R.drawable.avatar_man);
        childViewHolder.nameTv.setText(member.name);

        // A status 1 member is always drawn checked with the fixed drawable, whatever its own flag
        // holds. Removing the row listener keeps a recycled row from toggling it.
        if(member.status==1){
            convertView.setBackgroundColor(0xffffffff);
            childViewHolder.stateCb.setChecked(true);
            childViewHolder.stateCb.setVisibility(View.VISIBLE);
            childViewHolder.stateCb.setClickable(false);
            childViewHolder.stateCb.setButtonDrawable(getFixedDrawable());
            convertView.setOnClickListener(null);
        }else {
            convertView.setBackgroundColor(0xffffffff);
            childViewHolder.stateCb.setChecked(member.checked);
            childViewHolder.stateCb.setVisibility(View.VISIBLE);
            childViewHolder.stateCb.setClickable(true);
            childViewHolder.stateCb.setButtonDrawable(getSelectableDrawable());
            // The same listener type goes on both the checkbox and the whole row, so tapping
            // either one toggles the member.
            childViewHolder.stateCb.setOnClickListener(new ChildClickListener(groupPosition,childPosition));
            convertView.setOnClickListener(new ChildClickListener(groupPosition,childPosition));
        }
            return convertView;
    }

    /**
     * Built fresh on each call: check1 when checked, normal1 when unchecked.
     */
    private StateListDrawable getSelectableDrawable(){
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable a = context.getResources().getDrawable(R.drawable.individuation_select_check1);
        Drawable b = context.getResources().getDrawable(R.drawable.individuation_select_normal1);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, a);
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, b);
        return stateListDrawable;
    }

    /**
     * Fixed look: normal2 when checked, normal1 when unchecked.
     */
    private StateListDrawable getFixedDrawable(){
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable a = context.getResources().getDrawable(R.drawable.individuation_select_normal2);
        Drawable b = context.getResources().getDrawable(R.drawable.individuation_select_normal1);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, a);
        stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, b);
        return stateListDrawable;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }


    /**
     * Holds the group and child positions captured when the row was bound.
     */
    class ChildClickListener implements View.OnClickListener {
        int groupPos;
        int childPos;

        public ChildClickListener(int groupPos, int childPos) {
            this.groupPos = groupPos;
            this.childPos = childPos;
        }

        @Override
        public void onClick(View v) {
            ManagedMember child=groups.get(groupPos).members.get(childPos);
            // Status 1 members ignore taps entirely, so neither they nor the group flag change.
            if(child.status!=1){
                child.toggleChecked();
                int childCount=groups.get(groupPos).members.size();
                // The group ends up checked only if this member is now checked and every status 0
                // member is checked. For example, with A (status 0, checked), B (status 0,
                // unchecked) and C (status 1): tapping B sets the group checked, and tapping A
                // afterwards clears it without running the loop.
                boolean selectedAll=child.checked;
                if(selectedAll){
                    for (int i=0;i<childCount;i++){
                        // Only members with status 0 can hold the group unchecked. Members with
                        // any other status are skipped here.
                        if(groups.get(groupPos).members.get(i).status==0&&!groups.get(groupPos).members.get(i).checked){
                            selectedAll=false;
                        }
                    }
                }

                groups.get(groupPos).checked=selectedAll;

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new list, in group order and then member order. In a checked group only checked
     * status 0 members are taken. In an unchecked group every member whose own flag is checked is
     * taken, whatever its status.
     */
    public List<ManagedMember> getSelectedUsers(){
        List<ManagedMember> selectedMembers=new ArrayList<>();
        for (CircleInvitee invitee:groups){
            if(invitee.checked){
                for (ManagedMember item:invitee.members){
                    if(item.checked&&item.status==0) {
                        selectedMembers.add(item);
                    }
                }
            }else {
                for (ManagedMember item:invitee.members){
                    if(item.checked) {
                        selectedMembers.add(item);
                    }
                }
            }
        }
        return selectedMembers;
    }

    static class GroupViewHolder{
        ImageView groupIv;
        TextView nameTv;
        CheckBox stateCb;
    }

    static class ChildViewHolder{
        CircleImageView headIv;
        TextView nameTv;
        CheckBox stateCb;
    }
}

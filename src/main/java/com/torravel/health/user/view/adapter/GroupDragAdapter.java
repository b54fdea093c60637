/*
 * Shows GroupModel2 entries in a drag-to-reorder list, with row clicks and confirmed deletions
 * reported to an OnGroupChangeListener. Reordering works on a separate tempGroups list: copyToTemp
 * snapshots groups, moveItem shifts entries in that copy, and commitChanges writes the copy back
 * into groups and reports it, while getView always reads groups. During a drag, outside code sets
 * dragPosition, animationDirection and slideDistance, and getView blanks the dragged row and
 * slides the rows on one side of it. The listener must be set before any click, delete or commit.
 */
package com.torravel.health.user.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.TextDialog;
import com.torravel.health.user.model.GroupModel2;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:分组的拖动的适配器
 */
public class GroupDragAdapter extends BaseAdapter {
    private Context      context;
    private List<GroupModel2> groups;
    private OnGroupChangeListener listener;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public GroupDragAdapter setListener(OnGroupChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private int slideDistance;

    /**
     * The value -1 matches no row, so no row is blanked.
     */
    private int  dragPosition      = -1;
    private boolean animationEnabled   = true; // 动画开启标
    private boolean hideDragItem       = false; // 是否隐藏拖动的item
    private ArrayList<GroupModel2> tempGroups      = new ArrayList<>();     // 临时保存拖动的组的列表
    private boolean draggable          = true;  // 可以拖动的拖动标志

    /**
     * The value -1 disables the slide animations in getView.
     */
    private int animationDirection = -1;// 动画的方向，0 向上滑，1 向下滑
    private int pendingPosition    = -1;

    public void setHideDragItem(boolean hideDragItem) {
        this.hideDragItem = hideDragItem;
    }

    public void setDragPosition(int dragPosition) {
        this.dragPosition = dragPosition;
    }

    public GroupDragAdapter(Context context, ArrayList<GroupModel2> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing bound earlier carries over to this row.
        View view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
        bindCloseButton(position, view);
        TextView textView = ((TextView) view.findViewById(R.id.drag_item_title_tv));
        textView.setText(groups.get(position).name);



        final ImageView flagIv= (ImageView) view.findViewById(R.id.imageViewFlag);
        // The flag is hidden for the default group, which the close handler also refuses to
        // delete.
        if(groups.get(position).isDefault()){
            flagIv.setVisibility(View.INVISIBLE);

        }else{
            flagIv.setVisibility(View.VISIBLE);

        }






        // The position is fixed when the row is bound, and the click reports whatever group sits
        // at that index in groups.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(groups.get(position));
            }

        });


        if (animationEnabled) {
                // The dragged row stays in the layout as an empty transparent gap unless
                // hideDragItem is set.
                if (position == dragPosition && !hideDragItem) {
                    view.findViewById(R.id.drag_item_layout).setBackgroundColor(Color.TRANSPARENT);
                    view.findViewById(R.id.drag_item_image).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.drag_item_close_layout).setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);


                }
                // With dragPosition 2, a downward drag (1) moves rows 3 and up by -slideDistance,
                // and an upward drag (0) moves rows 0 and 1 by +slideDistance.
                if (animationDirection != -1) {
                    if (animationDirection == 1) { // 向下的拖拽
                        if (position > dragPosition) {
                            Animation animation = createSlideAnimation(0, -slideDistance);
                            view.startAnimation(animation);
                        }
                    } else if (animationDirection == 0) {
                        if (position < dragPosition) {
                            Animation animation = createSlideAnimation(0, slideDistance);
                            view.startAnimation(animation);
                        }
                    }
                }

        }

        return view;
    }

    private void bindCloseButton(final int position, final View view) {
        if (view != null) {
            view.findViewById(R.id.drag_item_close_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default group is rejected before any confirmation dialog appears.
                    if (groups.get(position).isDefault()) {
                        ToastUtil.showToast(view.getContext(), "默认分组不能删除");
                        return;
                    }
                    new TextDialog.Builder().setMessage("您确定要删除该分组么?")
                            .setContext(view.getContext())
                            .setListener(new BaseDialog.ButtonClickAdapter() {
                                @Override
                                public void onConfirm() {
                                    // The listener is told while the group is still at this index;
                                    // removal then changes only groups, not tempGroups.
                                    listener.onItemDelete(groups.get(position));
                                    GroupDragAdapter.this.removeItem(position);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).build().show();
                }
            });
        }
    }

    /**
     * 交换组列表中组的位置
     */
    public void moveItem(int start, int end) {
        // Requires copyToTemp to have run first, since indexes refer to tempGroups. The item is
        // inserted before the old copy is removed. On [A,B,C,D,E], moveItem(1,3) inserts B at 4
        // and removes index 1, giving [A,C,D,B,E]. moveItem(3,1) inserts D at 1, which shifts the
        // old D to index 4, and removing it gives [A,D,B,C,E].
        GroupModel2 item = (GroupModel2) getTempItem(start);
        if (start < end) {
            tempGroups.add(end + 1, item);
            tempGroups.remove(start);
        } else {
            tempGroups.add(end, item);
            tempGroups.remove(start + 1);
        }
        animationEnabled = true;

    }

    private void removeItem(int position) {

        // An index at or past the end is ignored instead of throwing.
        if (groups != null && groups.size() > position) {
            groups.remove(position);
            notifyDataSetChanged();
        }
    }

    public Object getTempItem(int position) {
        return tempGroups.get(position);
    }

    @Override
    public int getCount() {

        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 拷贝到临时的组列表
    public void copyToTemp() {
        // The copy holds the same GroupModel2 objects, so only their order is separate.
        tempGroups.clear();
        for (GroupModel2 g : groups) {
            tempGroups.add(g);
        }
    }

    // 提交改变
    public void commitChanges() {
        // The list given to the constructor is refilled in place, so the caller's reference sees
        // the new order.
        groups.clear();
        for (GroupModel2 g : tempGroups) {
            groups.add(g);
        }
        listener.onGroupsChanged(groups);
    }

    public void setDraggable(boolean dragging) {
        this.draggable = dragging;
    }


    public void setAnimationDirection(int animationDirection) {
        this.animationDirection = animationDirection;
    }

    public void setSlideDistance(int slideDistance) {
        this.slideDistance = slideDistance;
    }

    /**
     * Moves the row from its own place by an absolute pixel offset. fillAfter keeps it shifted
     * once the 100 ms run ends.
     */
    private Animation createSlideAnimation(int toX, int toY) {
        TranslateAnimation result = new TranslateAnimation(TranslateAnimation
                .RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, toX, TranslateAnimation
                .RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, toY);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new
                AccelerateDecelerateInterpolator();
        result.setInterpolator(accelerateDecelerateInterpolator);
        result.setFillAfter(true);
        result.setDuration(100);
        // This replaces the interpolator set above, so the slide only accelerates.
        result.setInterpolator(new AccelerateInterpolator());
        return result;
    }

    public interface OnGroupChangeListener {
        public void onGroupsChanged(List<GroupModel2> groups);

        void onItemClick(GroupModel2 groupModel2);

        void onItemDelete(GroupModel2 groupModel2);
    }
}

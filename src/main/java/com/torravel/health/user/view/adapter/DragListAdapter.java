/*
 * Adapter that keeps the caller's group list by reference, so deletes and moves change that same
 * list for its owner. DragListView hides the dragged row through setDragPosition and calls move on
 * release. Confirmed deletes and moves both call notifyDataSetChanged. The listener hears of
 * deletes through onItemDelete and of reorders through updateView, which receives the live list
 * itself.
 */
package com.torravel.health.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.TextDialog;
import com.torravel.health.user.model.ManageGroupModel;

import java.util.List;

/**
 * Rows of the group management list (DragListView). Tapping a row renames the group, the close
 * button deletes it after a confirmation (not the default group), and DragListView moves rows,
 * after which the new order goes to the listener.
 */
public class DragListAdapter extends BaseAdapter {

    /**
     * Callbacks to the screen; each one is skipped while no listener is set.
     */
    public interface ManageGroupLister {
        void onItemClick(ManageGroupModel groupModel);

        void onItemDelete(ManageGroupModel groupModel);

        /**
         * Receives the adapter's own list after a move, not a copy, so changing it changes the
         * rows.
         */
        void updateView(List<ManageGroupModel> newModels);
    }

    private final Context context;
    /**
     * The list passed in; removals and moves here change it for its owner too.
     */
    private final List<ManageGroupModel> groups;
    private ManageGroupLister listener;
    /** Row hidden while it is being dragged, or -1. */
    private int dragPosition = -1;

    public DragListAdapter(Context context, List<ManageGroupModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Returns this so it can be chained after the constructor; a null listener turns every
     * callback off.
     */
    public DragListAdapter listener(ManageGroupLister listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ManageGroupModel getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever a row moves or is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the state of the row it last showed, so its text,
        // visibility and listeners are all set again below.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.drag_list_item, parent, false);
        final ManageGroupModel group = groups.get(position);
        ((TextView) view.findViewById(R.id.drag_item_title_tv)).setText(group.groupName);
        // INVISIBLE rather than GONE, so imageViewFlag keeps its space on the default group's row.
        view.findViewById(R.id.imageViewFlag).setVisibility(group.isDefault() ? View.INVISIBLE : View.VISIBLE);
        // The row at dragPosition stays laid out but invisible, leaving a gap where the dragged
        // row was; with dragPosition -1 every row shows.
        view.setVisibility(position == dragPosition ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(group);
                }
            }
        });
        view.findViewById(R.id.drag_item_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The default group is refused before any dialog is shown.
                if (group.isDefault()) {
                    ToastUtil.showToast(v.getContext(), "默认分组不能删除");
                    return;
                }
                new TextDialog.Builder().setMessage("您确定要删除该分组么?")
                        .setContext(v.getContext())
                        .setListener(new BaseDialog.ButtonClickAdapter() {
                            @Override
                            public void onConfirm() {
                                // The listener hears of the delete while the group is still in the
                                // list.
                                if (listener != null) {
                                    listener.onItemDelete(group);
                                }
                                // Removes by object rather than by position, because the position
                                // captured when the row was bound can be stale once the dialog is
                                // confirmed.
                                groups.remove(group);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).build().show();
            }
        });
        return view;
    }

    /**
     * Redraws every row so that the hidden one changes; DragListView passes the picked row on a
     * long press and -1 on release.
     */
    public void setDragPosition(int dragPosition) {
        this.dragPosition = dragPosition;
        notifyDataSetChanged();
    }

    /** Moves a row and reports the new order. */
    public void move(int from, int to) {
        // Equal or out-of-range positions are ignored, so a drag released on its own row reports
        // nothing.
        if (from == to || from < 0 || to < 0 || from >= groups.size() || to >= groups.size()) {
            return;
        }
        // Remove, then insert: moving from 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A], so
        // "to" is the row's final index.
        ManageGroupModel moved = groups.remove(from);
        groups.add(to, moved);
        notifyDataSetChanged();
        if (listener != null) {
            listener.updateView(groups);
        }
    }
}

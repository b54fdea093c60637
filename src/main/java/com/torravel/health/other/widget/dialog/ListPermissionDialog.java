/*
 * Shows a list of permission entries inside a custom dialog, each row with a checkbox icon and a
 * name. initContentView builds a RecyclerView with 1dp item spacing, gray dividers and a 250dp
 * minimum width, and installs the adapter; Builder then hands its model list to that adapter.
 * Tapping a row flips the model's value between 1 and 0 unless the model is marked must, and each
 * row is drawn from that value, so the checked state lives in the model objects themselves.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.List;

public class ListPermissionDialog extends BaseCustomDialog {

    public ListPermissionAdapter listPermissionAdapter;

    public ListPermissionDialog(Context context) {
        super(context);

    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        ExtendLinearLayoutManager extendLinearLayoutManager = new ExtendLinearLayoutManager(getContext()).itemSpace(UIUtils.dpToPx(1));
        recyclerView.setLayoutManager(extendLinearLayoutManager);
        recyclerView.addItemDecoration(new LinearDivider.Builder().setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0)).build());
        recyclerView.setMinimumWidth(UIUtils.dpToPx(250));
        listPermissionAdapter = new ListPermissionAdapter();
        recyclerView.setAdapter(listPermissionAdapter);
        frameLayout.addView(recyclerView);
    }

    public static class Builder extends BaseBuilder<ListPermissionDialog> {
        private List<ListPermissionModel> list;

        public Builder listPermission(List<ListPermissionModel> list) {
            this.list = list;
            return this;
        }

        @Override
        public ListPermissionDialog build() {
            initDefaultValue();
            final ListPermissionDialog dialog = new ListPermissionDialog(context);

            // listPermissionAdapter must already exist as soon as the constructor returns, so
            // initContentView has to have run during construction; a list that was never set is
            // passed on as null.
            dialog.listPermissionAdapter.setModels(list);
            initBaseProperties(dialog);
            return dialog;
        }
    }

    class ListPermissionAdapter extends SimpleAdapter<ListPermissionModel, ListPermissionAdapter.ListPermissionViewHolder> implements OnItemClickListener<ListPermissionModel> {
        ListPermissionModel choice;

        ListPermissionAdapter() {
            // The adapter is its own click listener, so onItemClick below handles every row tap.
            setOnItemClickListener(this);
        }

        public ListPermissionAdapter setSelected(ListPermissionModel choice) {
            this.choice = choice;
            notifyDataSetChanged();
            return this;
        }

        @Override
        protected ListPermissionViewHolder buildHolder(View itemView) {

            return new ListPermissionViewHolder(itemView);

        }

        @Override
        protected int getResId() {
            return R.layout.dialog_permission;
        }

        @Override
        protected void init(ListPermissionViewHolder holder, ListPermissionModel item) {
            holder.permissionTv.setText(item.getShowName());
            // Only a value of exactly 1 shows the checked icon; 0 or any other number shows the
            // empty box.
            holder.selectIv.setImageResource(item.value == 1 ? R.drawable.common_icon_checkbox_checked : R.drawable.common_icon_checkbox_none);
        }

        @Override
        public void onItemClick(int position, ListPermissionModel item) {
            // Entries marked must keep their value; for the rest, 1 becomes 0 and any other value
            // becomes 1, so both 0 and 2 turn into 1.
            if(!item.must) {
                item.value = item.value == 1 ? 0 : 1;
            }
            // The row is redrawn even for must entries, where nothing changed.
            notifyItemChanged(position);
        }

        class ListPermissionViewHolder extends SimpleViewHolder {
            @Bind(R.id.selectIv)
            ImageView selectIv;
            @Bind(R.id.permissionTv)
            TextView permissionTv;


            public ListPermissionViewHolder(View itemView) {
                super(itemView);

            }
        }

    }


}

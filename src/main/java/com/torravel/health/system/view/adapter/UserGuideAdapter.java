/*
 * Shows a question-and-answer list in which at most one answer is expanded at a time. The adapter
 * registers itself as its own item click listener and keeps the RecyclerView it is attached to. On
 * each click it toggles row views directly through their holders and records the open model in
 * extended. When rows are rebound, init reapplies the expanded state so that recycled views match
 * extended.
 */
package com.torravel.health.system.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.system.model.UserGuideDataModel;

public class UserGuideAdapter extends SimpleAdapter<UserGuideDataModel, UserGuideAdapter.UserGuideViewHolder>
        implements OnItemClickListener<UserGuideDataModel> {
    /**
     * Model whose answer is open, or null when all answers are collapsed. It is compared by
     * reference in init and onItemClick.
     */
    UserGuideDataModel extended;
    RecyclerView recyclerView;

    @Override
    protected int getResId() {
        return R.layout.system_user_guide_item;
    }

    public UserGuideAdapter() {
        // Clicks are routed back into this adapter's own onItemClick.
        setOnItemClickListener(this);
    }

    @Override
    protected UserGuideViewHolder buildHolder(View itemRootView) {
        return new UserGuideViewHolder(itemRootView);
    }

    @Override
    protected void init(UserGuideViewHolder holder, UserGuideDataModel dataModel) {
        holder.questionTv.setText(dataModel.title);
        holder.answerTv.setText(dataModel.content);
        holder.setExtend(extended == dataModel);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so onItemClick can reach the holders of the clicked row and the previously open
        // row.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(int position, UserGuideDataModel object) {
        // The position comes from the model's index in models, not from the position argument.
        // Because indexOf uses equals, a duplicate model resolves to its first occurrence.
        int itemPos = models.indexOf(object);
        UserGuideViewHolder holder = (UserGuideViewHolder) recyclerView.findViewHolderForPosition(itemPos);
        // There are three cases. With nothing open, the clicked row opens. With a different row
        // open, that row closes and the clicked one opens. Clicking the open row closes it.
        if (extended == null) {
            holder.setExtend(true);
            extended = object;
        } else if (extended != object) {
            int prePos = models.indexOf(extended);
            UserGuideViewHolder preHolder = (UserGuideViewHolder) recyclerView.findViewHolderForPosition(prePos);
            // The previously open row may be scrolled off screen and have no holder. It is then
            // left alone, and init collapses it when it is rebound, because extended no longer
            // points at it.
            if (preHolder != null) {
                preHolder.setExtend(false);
            }
            holder.setExtend(true);
            extended = object;
        } else {
            holder.setExtend(false);
            extended = null;
        }
    }

    class UserGuideViewHolder extends SimpleViewHolder {
        @Bind(R.id.questionTv)
        TextView questionTv;
        @Bind(R.id.questionIv)
        ImageView questionIv;
        @Bind(R.id.answerTv)
        TextView answerTv;

        public UserGuideViewHolder(View view) {
            super(view);
        }

        /**
         * Expanding shows the answer with the extend icon. Collapsing uses GONE, so the answer
         * takes no space, and swaps in the shrink icon.
         */
        void setExtend(boolean extend) {
            if (extend) {
                questionIv.setImageResource(R.drawable.system_user_guide_extend);
                answerTv.setVisibility(View.VISIBLE);
            } else {
                questionIv.setImageResource(R.drawable.system_user_guide_shrink);
                answerTv.setVisibility(View.GONE);
            }
        }
    }
}

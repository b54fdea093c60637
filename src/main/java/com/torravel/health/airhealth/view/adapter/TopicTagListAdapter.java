/*
 * Lists topic tags, drawing each one as its text wrapped in '#' signs, on top of SimpleAdapter,
 * which supplies the models list and the item click listener. notifyDataChanged either replaces
 * the list on refresh or appends a page, and tapping a tag reports its position and string.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

public class TopicTagListAdapter extends SimpleAdapter<String, TopicTagListAdapter.TagViewHolder> implements IDataAdapter<List<String>> {
    @Override
    protected TagViewHolder buildHolder(View itemView) {
        return new TagViewHolder(itemView);
    }

    @Override
    protected void init(TagViewHolder holder, String s) {
        // Example: the tag "travel" is shown as "#travel#".
        holder.contentTv.setText("#" + s + "#");
    }

    @Override
    protected int getResId() {
        return R.layout.topic_tag_list_item;
    }

    @Override
    public void notifyDataChanged(List<String> strings, boolean isRefresh) {           //刷新数据
        if (isRefresh) {
            models.clear();
            models.addAll(strings);
            notifyDataSetChanged();
        } else {
            // When appending with 10 tags shown and 5 more loaded, positions 10 to 14 are reported
            // as inserted, so the existing rows are not rebound.
            int lastPosition = models.size();
            models.addAll(strings);
            notifyItemRangeInserted(lastPosition, strings.size());
        }
    }

    @Override
    public List<String> getData() {
        return models;
    }

    @Override
    public boolean isEmpty() {
        return models.size() == 0 ? true : false;
    }

    class TagViewHolder extends SimpleAdapter.SimpleViewHolder {

        @Bind(R.id.contentTv)
        TextView contentTv;

        public TagViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.contentTv)
        void onContentTvClick() {
            // A click is ignored when no listener is set; otherwise the tag at the holder's
            // current adapter position is looked up when the click happens.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(getAdapterPosition(), models.get(getAdapterPosition()));
            }
        }
    }
}

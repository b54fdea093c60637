/*
 * Shows a vertical stack of hot-topic rows, one row for each TopicModel passed to setTopicModels.
 * That method removes the old children and creates each row through createItemView. createItemView
 * inflates the row layout and hands it to a short-lived HotTopicViewHolder, which binds the views
 * and fills them from the model. Tapping a row starts TopicDetailActivity with that row's model
 * and a new TopicPloy. The view keeps the last list it was given in data.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.model.TopicPloy;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.main.widget.ImageGridLayout;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.textview.XRTextView;

import java.util.List;

public class HotTopicClass extends LinearLayout {
    /**
     * This is the caller's own list, not a copy. Because setTopicModels clears it in place when a
     * different list arrives, the caller should not reuse it after passing a new one.
     */
    List<TopicModel> data;

    public HotTopicClass(Context context) {
        super(context);
        // Each constructor forces vertical orientation so the rows stack top to bottom, whatever
        // the XML sets.
        setOrientation(VERTICAL);
    }

    public HotTopicClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HotTopicClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds all rows from scratch. The list from the previous call is cleared in place when a
     * different list replaces it; passing the same list again keeps its contents.
     * data must not be null; an empty list leaves no rows.
     */
    public void setTopicModels(List<TopicModel> data) {
        if (this.data != null && this.data != data) {
            this.data.clear();
        }
        // Removing the children first means repeated calls replace the rows instead of appending
        // to them.
        removeAllViews();
        this.data = data;
        for (int i = 0; i < this.data.size(); i++) {
            // The model is captured as a final local so each row's listener opens its own topic
            // and not the last one in the loop.
            final TopicModel topicModel = this.data.get(i);
            RelativeLayout item = createItemView(topicModel);
            addView(item);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(TopicDetailActivity.getCallIntent(getContext(), topicModel, new TopicPloy()));
                }
            });
        }
    }

    RelativeLayout createItemView(TopicModel model) {
        // Passing this as the parent with attachToRoot false gives the row LinearLayout layout
        // params without attaching it. setTopicModels attaches it with addView.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.airhealth_main_hot_topic_item, this, false);
        // The holder is not stored anywhere. It fills the row once, and the row keeps no link back
        // to the model except through the click listener.
        new HotTopicViewHolder(view).init(model);
        return view;
    }

    class HotTopicViewHolder {
        @Bind(R.id.contentTv)
        XRTextView contentTv;
        @Bind(R.id.avatarIv)
        ImageView avatarIv;
        @Bind(R.id.praiseTv)
        TextView praiseTv;
        @Bind(R.id.commentTv)
        TextView commentTv;
        @Bind(R.id.collectTv)
        TextView collectTv;
        @Bind(R.id.userNameTv)
        TextView userNameTv;
        @Bind(R.id.timeTv)
        TextView timeTv;
        @Bind(R.id.singleIv)
        ImageView singleIv;
        @Bind(R.id.imageGridLayout)
        ImageGridLayout imageGridLayout;

        public HotTopicViewHolder(View view) {
            // This runs the generated binder, which assigns every @Bind field. A missing id in the
            // row layout therefore fails here.
            ButterKnife.bind(this, view);
        }

        void init(TopicModel model){
            model.showAvatar(avatarIv);
            model.setContentForMainHotTopic(contentTv);
            model.setPraise(praiseTv);
            commentTv.setText(String.valueOf(model.getReplyCount()));
            List<String> thumbImages = model.getThumbImageList();
            // The number of thumbnails picks the layout. With 0, both image views are hidden. With
            // 1, singleIv shows that thumbnail, with image_default as the placeholder. With 2 or
            // more, the grid is shown and receives getImageList(), not the thumbnail list.
            if (thumbImages.size() == 0) {
                imageGridLayout.setVisibility(View.GONE);
                singleIv.setVisibility(View.GONE);
            } else if (thumbImages.size() == 1) {
                imageGridLayout.setVisibility(View.GONE);
                singleIv.setVisibility(View.VISIBLE);
                ImageUtils.displayImage(thumbImages.get(0), singleIv, R.drawable.image_default);
            } else {
                imageGridLayout.setVisibility(View.VISIBLE);
                singleIv.setVisibility(View.GONE);
                imageGridLayout.setUrls(model.getImageList());
            }
        }

    }

}

/*
 * Each item class gets its layout id as view type through a type overload, and createViewHolder
 * turns that id back into a holder.
 */
package com.torravel.health.system.view.adapter.itemadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torravel.health.R;

/**
 * Feedback list: a BannerBean (the user's feedback, with its type) uses feed_back_item, a
 * ContentBean (a reply) uses feed_back_reply_item. Both show their text in titleNameTv and their
 * time in timeTv.
 */
public class ItemTypeFactory implements TypeFactory {

    @Override
    public int type(BannerBean bannerBean) {
        return R.layout.feed_back_item;
    }

    @Override
    public int type(ContentBean contentBean) {
        return R.layout.feed_back_reply_item;
    }

    @Override
    public BaseViewHolder createViewHolder(int viewType, View itemView) {
        // Only the banner layout is checked. Every other view type, including an unknown one, gets
        // a ContentViewHolder.
        if (viewType == R.layout.feed_back_item) {
            return new BannerViewHolder(itemView);
        }
        return new ContentViewHolder(itemView);
    }

    static class BannerViewHolder extends BaseViewHolder<BannerBean> {
        BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViewData(BannerBean data) {
            // A null or empty type shows only the content. Otherwise the type comes first,
            // followed by a full-width colon: type "Bug" and content "Crash" give "Bug：Crash".
            String text = TextUtils.isEmpty(data.getType()) ? data.getContent() : data.getType() + "：" + data.getContent();
            ((TextView) getView(R.id.titleNameTv)).setText(text);
            ((TextView) getView(R.id.timeTv)).setText(data.getTime());
        }
    }

    static class ContentViewHolder extends BaseViewHolder<ContentBean> {
        ContentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A reply uses its own reply text and reply time in the same two views a banner uses.
         */
        @Override
        public void bindViewData(ContentBean data) {
            ((TextView) getView(R.id.titleNameTv)).setText(data.getReplyContent());
            ((TextView) getView(R.id.timeTv)).setText(data.getReplyTime());
        }
    }
}

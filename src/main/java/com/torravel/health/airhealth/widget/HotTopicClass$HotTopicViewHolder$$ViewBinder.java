/*
 * Connects the nine view fields of a hot-topic row holder to the views of an inflated row, and
 * disconnects them again. bind looks up each id in the row through the finder, which requires the
 * view to be present, and casts it to the field's declared type. unbind sets the same nine fields
 * back to null, so the holder stops referring to the row's views.
 */
package com.torravel.health.airhealth.widget;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class HotTopicClass$HotTopicViewHolder$$ViewBinder<T extends com.torravel.health.airhealth.widget.HotTopicClass.HotTopicViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {

        // The quoted field name is the description the finder uses when it reports a missing id or
        // a failed cast, so an error points at the field that caused it.
        holder.contentTv = finder.castView(finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
        holder.avatarIv = finder.castView(finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'"), R.id.avatarIv, "field 'avatarIv'");
        holder.praiseTv = finder.castView(finder.findRequiredView(source, R.id.praiseTv, "field 'praiseTv'"), R.id.praiseTv, "field 'praiseTv'");
        holder.commentTv = finder.castView(finder.findRequiredView(source, R.id.commentTv, "field 'commentTv'"), R.id.commentTv, "field 'commentTv'");
        holder.collectTv = finder.castView(finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'"), R.id.collectTv, "field 'collectTv'");
        holder.userNameTv = finder.castView(finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'"), R.id.userNameTv, "field 'userNameTv'");
        holder.timeTv = finder.castView(finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'"), R.id.timeTv, "field 'timeTv'");
        holder.singleIv = finder.castView(finder.findRequiredView(source, R.id.singleIv, "field 'singleIv'"), R.id.singleIv, "field 'singleIv'");
        holder.imageGridLayout = finder.castView(finder.findRequiredView(source, R.id.imageGridLayout, "field 'imageGridLayout'"), R.id.imageGridLayout, "field 'imageGridLayout'");
    }

    @Override
    public void unbind(T holder) {
        // These are the same fields that bind assigns. Any field added to bind needs a matching
        // null here, or the holder keeps the view after unbinding.
        holder.contentTv = null;
        holder.avatarIv = null;
        holder.praiseTv = null;
        holder.commentTv = null;
        holder.collectTv = null;
        holder.userNameTv = null;
        holder.timeTv = null;
        holder.singleIv = null;
        holder.imageGridLayout = null;
    }
}

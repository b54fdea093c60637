package com.torravel.health.system.view.adapter.itemadapter;

import android.view.View;

/**
 * Gives each item class of MultiRecyclerAdapter its view type, which is also the layout id the
 * adapter inflates, and builds the holder for a view type.
 */
public interface TypeFactory {

    int type(BannerBean bannerBean);

    int type(ContentBean contentBean);

    BaseViewHolder createViewHolder(int viewType, View itemView);
}

/*
 * A banner page holder for ads. createView makes one full-size, center-cropped ImageView and keeps
 * it. bindData hands that stored view to the AdPhotoModel, which puts its image there. createView
 * therefore has to run before bindData.
 */
package com.torravel.health.airhealth.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torravel.health.airhealth.model.AdPhotoModel;

/**
 * A banner page that shows an ad's image, loaded from its URL.
 */
public class NetworkImageHolderView implements LoopPageHolder<AdPhotoModel> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void bindData(Context context, int position, AdPhotoModel data) {
        data.setImageInImageView(imageView);
    }
}

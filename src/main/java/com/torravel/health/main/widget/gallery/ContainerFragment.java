/*
 * A viewer page that turns its url argument into a local file path before anything is shown.
 * Non-http urls are used as local paths at once. Http urls go through Universal Image Loader, and
 * the page waits for the disk-cached file. showPicture then creates the LongClickListener and
 * places a GeneralPictureFragment in a fresh container; until that happens, getLongClickListener
 * returns null and exit falls back to the background animation alone.
 */
package com.torravel.health.main.widget.gallery;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * One page of the photo viewer: fetches the picture into the image cache, then shows it in a
 * GeneralPictureFragment (which grows it out of its thumbnail rect). Long press and share go to
 * a LongClickListener for the picture.
 */
public class ContainerFragment extends Fragment {

    private LongClickListener longClickListener;
    private GeneralPictureFragment pictureFragment;
    private FrameLayout container;

    /**
     * The arguments go into the Bundle so they survive re-creation of the fragment; a null
     * showFlag is stored as false.
     */
    public static ContainerFragment newInstance(String url, AnimationRect rect, boolean animationIn, boolean firstOpenPage, Boolean showFlag) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putParcelable("rect", rect);
        args.putBoolean("animationIn", animationIn);
        args.putBoolean("firstOpenPage", firstOpenPage);
        args.putBoolean("showFlag", showFlag != null && showFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        // A generated id gives the child transaction in showPicture a container to replace into.
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String url = getArguments().getString("url");
        if (url == null) return;
        if (!url.startsWith("http")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            showPicture(url, path);
            return;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // The page needs the cached file path, not the decoded bitmap. isAdded skips
                // showing when the page was removed before the load finished.
                File file = ImageLoader.getInstance().getDiskCache().get(url);
                if (file != null && isAdded()) showPicture(url, file.getPath());
            }

            // A failed load leaves the page empty, with no picture fragment and no long-click
            // listener.
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
            }
        });
    }

    private void showPicture(String url, String filePath) {
        longClickListener = new LongClickListener(getActivity(), url, filePath);
        Bundle args = getArguments();
        pictureFragment = GeneralPictureFragment.newInstance(filePath, (AnimationRect) args.getParcelable("rect"),
                args.getBoolean("animationIn"), args.getBoolean("showFlag"));
        // commitAllowingStateLoss lets a load that completes after the state has been saved still
        // commit.
        getChildFragmentManager().beginTransaction().replace(container.getId(), pictureFragment).commitAllowingStateLoss();
    }

    public LongClickListener getLongClickListener() {
        return longClickListener;
    }

    /** Only a picture that came from a thumbnail can shrink back into it. */
    public boolean canAnimateCloseActivity() {
        return pictureFragment != null && getArguments().getParcelable("rect") != null;
    }

    public void animationExit(ObjectAnimator backgroundAnimator) {
        if (pictureFragment != null) {
            pictureFragment.animationExit(backgroundAnimator);
        } else {
            backgroundAnimator.start();
        }
    }
}

/*
 * Shows one gallery page: it downloads the image named by the url argument and reports percent
 * progress on a CircleProgressView. Once the wedge animation has finished, it either shows an
 * error text or hands the local file to an ImagePreviewFragment in R.id.child. The arguments
 * Bundle doubles as state: animationIn and firstOpenPage are read and then overwritten with false,
 * so entry effects run once. While the wait or error text is visible, a tap on the page closes the
 * activity.
 */
package com.torravel.health.main.widget.gallery;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.download.ImageDownloader;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.image.ImagePathUtils;
import com.dravanex.health.R;

import rx.Subscription;

public class GalleryPageFragment extends Fragment {
    private CircleProgressView progressView;
    private TextView waitView;
    private TextView errorView;
    private Subscription subscription;
    private String localPath;
    private boolean animationIn;

    /**
     * Packs all inputs into the arguments Bundle so they survive fragment recreation. showFlag is
     * a Boolean unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static GalleryPageFragment newInstance(String url, ImageTransitionInfo rectInfo
            , boolean animationIn, boolean firstOpenPage, Boolean showFlag) {
        GalleryPageFragment fragment = new GalleryPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putParcelable("rect", rectInfo);
        bundle.putBoolean("animationIn", animationIn);
        bundle.putBoolean("firstOpenPage", firstOpenPage);
        bundle.putBoolean("showFlag", showFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    boolean showFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_layout = inflater.inflate(R.layout.gallery_container_layout, container, false);
        container_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps close the page only before a photo is shown or after a failure; once the
                // preview is up both texts are invisible and the tap does nothing here.
                if (waitView.getVisibility() == View.VISIBLE || errorView.getVisibility() == View.VISIBLE) {
                    getActivity().finish();
                }
            }
        });
        progressView = (CircleProgressView) container_layout.findViewById(R.id.loading);
        waitView = (TextView) container_layout.findViewById(R.id.wait);
        errorView = (TextView) container_layout.findViewById(R.id.error);
        Bundle args = getArguments();
        String imagePath = args.getString("url");
        animationIn = args.getBoolean("animationIn");
        showFlag = args.getBoolean("showFlag");
        // Cleared after reading, so a later onCreateView for this fragment sees false and does not
        // replay the entry animation.
        args.putBoolean("animationIn", false);
        ((PhotoViewActivity) getActivity()).ensureBackground();

        progressView.setVisibility(View.VISIBLE);
        waitView.setVisibility(View.VISIBLE);

        // With max 100 a percent maps straight to degrees, e.g. 25 becomes a 90 degree wedge.
        progressView.setMax(100);

        loadImage(imagePath);

        return container_layout;
    }

    private void loadImage(String imagePath) {
        final ImageDownloader downloader = new ImageDownloader(imagePath);
        subscription = downloader.download().subscribe(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer percent) {
                waitView.setVisibility(View.INVISIBLE);
                progressView.setProgress(percent);
            }

            @Override
            public void onCompleted() {
                // Deferred until the progress animation ends so the wedge visibly completes. The
                // runnable can run after the fragment has left its activity, hence the getActivity
                // check.
                progressView.runAfterAnimation(new Runnable() {
                    @Override
                    public void run() {
                        //activity已关闭时不再处理
                        if (getActivity() != null) {
                            progressView.setVisibility(View.INVISIBLE);
                            waitView.setVisibility(View.INVISIBLE);
                            localPath = downloader.getLocalPath();
                            // An empty path means no file was saved, while a path that is not an
                            // image file gets its own message.
                            if (TextUtils.isEmpty(localPath)) {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText("图片下载失败或是SD卡无法读取");
                            } else if (ImagePathUtils.isImageFile(localPath)) {
                                errorView.setVisibility(View.INVISIBLE);
                                showPhoto(localPath, animationIn);
                            } else {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText("无法读取图片");
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors skip the animation wait and switch straight to the error text.
                progressView.setVisibility(View.INVISIBLE);
                waitView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("图片下载失败或是SD卡无法读取");
            }
        });
    }

    private void showPhoto(String localPath, boolean animationIn) {
        PhotoViewActivity activity = (PhotoViewActivity) getActivity();
        ImageTransitionInfo transitionInfo = getArguments().getParcelable("rect");
        // The background is set up only for the first page opened: animated in when entering with
        // animation, otherwise set at once. The flag is then cleared so later calls to showPhoto
        // skip this step.
        if (getArguments().getBoolean("firstOpenPage")) {
            if (animationIn) {
                activity.createBackgroundAnimator().start();
            } else {
                activity.ensureBackground();
            }
            getArguments().putBoolean("firstOpenPage", false);
        }

        ImagePreviewFragment f = ImagePreviewFragment.newInstance(localPath,
                transitionInfo, animationIn, showFlag);
        getChildFragmentManager().a().b(R.id.child, f).b();
    }

    /**
     * Runs the exit animation on the child preview if one is showing; before the download
     * completes there is no preview and nothing happens.
     */
    public void startAnimation(ObjectAnimator animator) {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.child);
        if (f instanceof ImagePreviewFragment) {
            ((ImagePreviewFragment) f).startExitAnimation(animator);
        }
    }

    public boolean isShowingPhoto() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.child);
        return f instanceof ImagePreviewFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription is assigned by loadImage during onCreateView, so this assumes the view was
        // created. Unsubscribing stops further download callbacks from touching this fragment's
        // views.
        subscription.unsubscribe();
    }

    /**
     * localPath stays null until a download completes with a saved file, so a loader created
     * earlier receives null for it.
     */
    public ImageOptionsListener createLoader() {
        String url = getArguments().getString("url");
        return new ImageOptionsListener(getActivity(), url, localPath);
    }

}

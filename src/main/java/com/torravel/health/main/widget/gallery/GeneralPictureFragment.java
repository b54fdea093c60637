/*
 * Shows one full-screen picture inside a parent ContainerFragment and animates it between its
 * thumbnail position and its fitted position. newInstance stores the path, an AnimationRect, the
 * enter flag and the menu flag in the arguments, and onCreateView and animateClose read them back.
 * On the first pre-draw the view is scaled and shifted so the picture covers the thumbnail, then
 * animated to identity while clip values go to zero; animateClose runs the reverse. A single tap
 * triggers back, while the share button, a long press and the optional startup menu all forward to
 * the parent's LongClickListener.
 */
package com.torravel.health.main.widget.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.torravel.health.R;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.other.widget.dialog.ListBottomDialog;

import me.kareluo.intensify.image.IntensifyImage;
import me.kareluo.intensify.image.IntensifyImageView;

/**
 * 一般照片显示的Fragment
 */
public class GeneralPictureFragment extends Fragment {
    /**
     * Milliseconds used for the enter animation and for the exit move and scale.
     */
    public static final int ANIMATION_DURATION = 300;
    private static final int NAVIGATION_BAR_HEIGHT_DP_UNIT = 48;
    private static final int IMAGEVIEW_SOFT_LAYER_MAX_WIDTH = 2000;
    private static final int IMAGEVIEW_SOFT_LAYER_MAX_HEIGHT = 3000;

    private IntensifyImageView photoView;
    private ImageView shareImageView;
    /**
     * Read from the arguments in onCreateView; when true the action menu opens as soon as the view
     * is built.
     */
    boolean showFlag = false;

    /**
     * 创建实例方法
     *
     * @param path        图片路径
     * @param rect        动画效果的Rect
     * @param animationIn 是否采用动画进入
     * @param showFlag    是否直接弹出操作菜单
     * @return Fragment的实例
     */
    public static GeneralPictureFragment newInstance(String path, AnimationRect rect, boolean animationIn, Boolean showFlag) {
        final GeneralPictureFragment fragment = new GeneralPictureFragment();
        Bundle args = new Bundle();
        // Values travel in the arguments Bundle so they survive fragment re-creation; the keys
        // must match those read in onCreateView and animateClose.
        args.putString("path", path);
        args.putParcelable("rect", rect);
        args.putBoolean("animationIn", animationIn);
        // showFlag is a boxed Boolean unboxed here, so passing null throws a NullPointerException.
        args.putBoolean("showFlag", showFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.gallery_general_layout, container, false);
        photoView = (IntensifyImageView) rootView.findViewById(R.id.intensify_image);
        shareImageView = (ImageView) rootView.findViewById(R.id.shareImageView);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items map by index to onclickShare: 0 saves, 1 shares, 2 scans for a QR code.
                // The parent must be a ContainerFragment or the cast throws.
                new ListBottomDialog.Builder().texts("保存", "分享", "识别图中二维码").onItemClickListener(new OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(int position, String object) {
                        ((ContainerFragment) getParentFragment()).getLongClickListener().onclickShare(position);
                    }
                }).setContext(getContext()).build().show();
            }
        });

        photoView.setOnSingleTapListener(new IntensifyImage.OnSingleTapListener() {
            @Override
            public void onSingleTap(boolean isZoom) {
                // getActivity() is null once the fragment is detached, so a tap then does nothing.
                if(getActivity()!=null){
                    getActivity().onBackPressed();

                }
            }
        });

        // photoView is passed as the anchor view for the parent's popup menu.
        photoView.setOnLongPressListener(new IntensifyImage.OnLongPressListener() {
            @Override
            public void onLongPress(boolean isZoom) {
                ((ContainerFragment)getParentFragment()).getLongClickListener().onLongClick(photoView);
            }
        });

        final String path = getArguments().getString("path");
        final boolean animationIn = getArguments().getBoolean("animationIn");
        final AnimationRect rect = getArguments().getParcelable("rect");
         showFlag = getArguments().getBoolean("showFlag");

        photoView.setImage(path);

        // Clears animationIn in the arguments once the enter animation ends or is skipped, so a
        // view rebuilt from the same arguments appears in place without animating again.
        final Runnable endAction = new Runnable() {
            @Override
            public void run() {
                GeneralPictureFragment.this.getArguments().putBoolean("animationIn", false);
            }
        };

        // The enter transform needs the laid-out view size, so it is computed in the first
        // pre-draw. The listener removes itself on every path so this runs once.
        photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Without a thumbnail rect or when entry animation is off, the picture is shown
                // directly.
                if (rect == null || !animationIn) {
                    photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                    endAction.run();
                    return true;
                }
                Rect scaledBitmapRect = new Rect(rect.scaledBitmapRect);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header to get the picture's pixel size without allocating a
                // bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int originWidth = options.outWidth;
                int originHeight = options.outHeight;
                // bitmapRect is where the picture sits when fitted in the view; if it cannot be
                // computed the animation is skipped.
                Rect bitmapRect = AnimationUtility.initRect(photoView, originWidth, originHeight);
                if (bitmapRect == null) {
                    photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                    endAction.run();
                    return true;
                }

                // scale is how much larger the fitted picture is than the thumbnail. Example:
                // fitted 1080x810, thumbnail 270x270 gives 1080/270 = 4, but 270*4 = 1080 exceeds
                // 810, so the height ratio 810/270 = 3 is used.
                float scale = (float) bitmapRect.width() / scaledBitmapRect.width();
                //计算出缩放的实际高宽判断是横长型还是竖长型，并以此为判断依据以正确的缩放比例
                if (scaledBitmapRect.height() * scale > bitmapRect.height()) {
                    scale = (float) bitmapRect.height() / scaledBitmapRect.height();
                }
                // Offsets from the fitted position to the thumbnail's position, applied as the
                // starting translation and animated back to 0.
                final float deltaY = scaledBitmapRect.top - bitmapRect.top;
                final float deltaX = scaledBitmapRect.left - bitmapRect.left;

                photoView.setPivotY(((photoView.getHeight() - bitmapRect.height()) / 2));
                photoView.setPivotX(((photoView.getWidth() - bitmapRect.width()) / 2));
                // Starting at 1/scale (1/3 in the example) shrinks the fitted picture to thumbnail
                // size; the animation grows it back to 1.
                photoView.setScaleX(1f / scale);
                photoView.setScaleY(1f / scale);
                photoView.setTranslationX(deltaX);
                photoView.setTranslationY(deltaY);
                photoView.animate().translationY(0).translationX(0).scaleY(1f).scaleX(1f).setDuration(ANIMATION_DURATION)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(endAction);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(ANIMATION_DURATION);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // Each clip starts at the value AnimationRect derives from the thumbnail and the
                // fitted rect and falls to 0, revealing the whole picture over the same duration
                // and interpolator as the scale.
                animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipBottom", AnimationRect.getClipBottom(rect, bitmapRect), 0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipRight", AnimationRect.getClipRight(rect, bitmapRect), 0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipTop", AnimationRect.getClipTop(rect, bitmapRect), 0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipLeft", AnimationRect.getClipLeft(rect, bitmapRect), 0));
                animatorSet.start();
                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this frame draw with the starting transform already applied.
                return true;
            }
        });


        // Opens the same action menu immediately when the caller asked for it.
        if (showFlag) {
            new ListBottomDialog.Builder().texts("保存", "分享", "识别图中二维码").onItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(int position, String object) {
                    ((ContainerFragment) getParentFragment()).getLongClickListener().onclickShare(position);
                }
            }).setContext(getContext()).build().show();
        }
        return rootView;
    }

    public void animationExit(ObjectAnimator objectAnimator) {
        // Turns off the activity's window transition so only the view animation is visible.
        getActivity().overridePendingTransition(0, 0);
        animateClose(objectAnimator);
    }

    /**
     * Moves the picture back onto its thumbnail, or just fades it when there is no rect, no
     * measurable picture rect, or the orientation changed. The caller's objectAnimator is started
     * on every path.
     */
    private void animateClose(final ObjectAnimator objectAnimator) {
        final AnimationRect rect = getArguments().getParcelable("rect");

        if (rect == null) {
            photoView.animate().alpha(0);
            objectAnimator.start();
            return;
        }

        Rect scaledBitmapRect = rect.scaledBitmapRect;
        final Rect bitmapRect = AnimationUtility.getBitmapRectFromImageView(photoView);
        if (bitmapRect == null) {
            photoView.animate().alpha(0);
            objectAnimator.start();
            return;
        }
        //屏幕方向与进入时不同时直接淡出
        if (Utility.isDevicePort(getActivity()) != rect.isScreenPortrait) {
            photoView.animate().alpha(0);
            objectAnimator.start();
            return;
        }
        float scale;
        //当前图片比原位置的图片更宽时按高度缩放，否则按宽度缩放
        if ((float) bitmapRect.width() / bitmapRect.height() > (float) scaledBitmapRect.width() / scaledBitmapRect.height()) {
            scale = (float) scaledBitmapRect.height() / bitmapRect.height();
        } else {
            scale = (float) scaledBitmapRect.width() / bitmapRect.width();
        }
        float deltaY = scaledBitmapRect.top - bitmapRect.top;
        final float deltaX = scaledBitmapRect.left - bitmapRect.left;

        // Pivot and offsets use the same formulas as the enter animation, so the exit retraces it.
        photoView.setPivotY(((photoView.getHeight() - bitmapRect.height()) / 2));
        photoView.setPivotX(((photoView.getWidth() - bitmapRect.width()) / 2));
        photoView.animate().translationX(deltaX).translationY(deltaY).scaleY(scale).scaleX(scale)
                .setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // After the move and scale finish, the picture fades out over 200 ms.
                        photoView.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration also applies to the caller's objectAnimator, which runs alongside
        // clip animators that now go from 0 up to the thumbnail's clip values.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(objectAnimator);
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipBottom", 0, AnimationRect.getClipBottom(rect, bitmapRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipRight", 0, AnimationRect.getClipRight(rect, bitmapRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipTop", 0, AnimationRect.getClipTop(rect, bitmapRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipLeft", 0, AnimationRect.getClipLeft(rect, bitmapRect)));
        animatorSet.start();
    }
}

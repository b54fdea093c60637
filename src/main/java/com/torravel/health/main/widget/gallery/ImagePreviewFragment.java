/*
 * Shows one image full screen inside a parent GalleryPageFragment, with an animated entry from a
 * thumbnail rectangle and an exit back to it. newInstance packs the path, transition info and
 * flags into arguments, and onCreateView reads them and routes taps and menus to the parent's
 * createLoader(). A one-shot pre-draw listener runs the entry animation, which scales and
 * translates the view while animating clip properties to 0. playExitAnimation plays the reverse,
 * or falls back to a fade when the geometry is unknown or the orientation differs.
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

import com.torravel.health.base.contract.ItemSelectListener;
import com.torravel.health.other.widget.dialog.ListDialog;
import com.dravanex.health.R;

import me.kareluo.intensify.image.IntensifyImageView;
import me.kareluo.intensify.image.IntensifyImage;

public class ImagePreviewFragment extends Fragment{
    private ImageView shareImageView;
    private IntensifyImageView imageView;
    boolean showFlag=false;

    /**
     * Arguments outlive the view, so onCreateView can read them again when the view is recreated;
     * a null info disables both the entry and the exit transition.
     */
    public static ImagePreviewFragment newInstance(String uri, ImageTransitionInfo info, boolean animationIn,Boolean showFlag) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("path", uri);
        arguments.putParcelable("rect", info);
        arguments.putBoolean("animationIn", animationIn);
        arguments.putBoolean("showFlag", showFlag);
        fragment.setArguments(arguments);
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.gallery_general_layout, container, false);
        imageView = (IntensifyImageView) view.findViewById(R.id.intensify_image);
        shareImageView = (ImageView) view.findViewById(R.id.shareImageView);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same three items, in the same order, as ImageOptionsListener's popup,
                // so each index maps to the same action. The parent fragment must be a
                // GalleryPageFragment, or the cast throws.
                new ListDialog.Builder()
                        .setItems("保存", "分享", "识别图中二维码")
                        .setListener(new ItemSelectListener<String>() {
                            @Override
                            public void onItemSelected(int itemIdx, String item) {
                                ((GalleryPageFragment)getParentFragment()).createLoader().handleMenuSelection(itemIdx);
                            }
                        })
                        .setContext(getContext()).build().show();
            }
        });
        imageView.setOnSingleTapListener(new IntensifyImage.OnSingleTapListener() {
            @Override
            public void onSingleTap(boolean inside) {
                // getActivity() is null once the fragment is detached, so the tap is ignored then.
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });

        imageView.setOnLongPressListener(new IntensifyImage.OnLongPressListener() {
            @Override
            public void onLongPress(boolean inside) {
                ((GalleryPageFragment)getParentFragment()).createLoader().onLongClick(imageView);
            }
        });
        final String path = getArguments().getString("path");
        final boolean animationIn = getArguments().getBoolean("animationIn");
        final ImageTransitionInfo transitionInfo = getArguments().getParcelable("rect");
        showFlag = getArguments().getBoolean("showFlag");
        imageView.setImage(path);

        // Runs when the entry animation ends or is skipped; clearing animationIn in the arguments
        // stops a later onCreateView from replaying it.
        final Runnable endAction = new Runnable() {
            @Override
            public void run() {
                getArguments().putBoolean("animationIn", false);
            }
        };
        // Runs before the first frame, when the view has its size, and removes itself on every
        // path so it runs only once; returning true lets that frame draw.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //允许重新绘制
                if(transitionInfo == null || !animationIn) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    endAction.run();
                    return true;
                }
                Rect centerRect = new Rect(transitionInfo.imageRect);
                //获取图片的分辨率
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the width and height without allocating pixels; on
                // a decode error BitmapFactory sets outWidth to -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int measuredWidth = options.outWidth;
                int measuredHeight = options.outHeight;
                //拿到分辨率后计算图片在imageView中的位置
                Rect imageRect = ImageRectUtil.computeImageRect(imageView, measuredWidth, measuredHeight);
                // With no computed rectangle the animation is skipped and the image is simply
                // shown in place.
                if(imageRect == null) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    endAction.run();
                    return true;
                }
                //图片在外部的缩放大小
                float imageScale = (float)imageRect.width() / (float)centerRect.width();
                // Picks the smaller of the two ratios so the scaled-up thumbnail fits inside
                // imageRect. E.g. imageRect 1080x810 and centerRect 200x200: the width ratio 5.4
                // gives a height of 1080, above 810, so the height ratio 4.05 is used.
                if((float)centerRect.height() * imageScale > (float)imageRect.height()) {
                    //按高度
                    imageScale = (float)imageRect.height() / (float)centerRect.height();
                }
                //图片在外部的偏移量
                int dy = centerRect.top - imageRect.top;
                int dx = centerRect.left - imageRect.left;
                // Integer division. When the image is centred in the view this pivot lands on the
                // image's top-left corner, which scaling then leaves in place while dx and dy
                // shift it onto the thumbnail's corner.
                imageView.setPivotY((imageView.getHeight() - imageRect.height()) / 2);
                imageView.setPivotX((imageView.getWidth() - imageRect.width()) / 2);
                // The view starts at 1/imageScale, about 0.247 in the example, so the image first
                // covers about 267x200 over the thumbnail before growing back to scale 1.
                imageView.setScaleX(1 / imageScale);
                imageView.setScaleY(1 / imageScale);

                imageView.setTranslationX(dx);
                imageView.setTranslationY(dy);
                // ViewPropertyAnimator starts by itself on the next frame; it and the clip set
                // below share 300 ms and the same interpolator, so they stay in step.
                imageView.animate().translationY(0).translationX(0).scaleY(1).scaleX(1).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(endAction);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // ObjectAnimator sets these by name through setters such as setClipBottom, so the
                // view class must provide them; each clip goes from the ImageTransitionInfo offset
                // to 0.
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipBottom",ImageTransitionInfo.bottomOffset(transitionInfo,imageRect),0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipRight",ImageTransitionInfo.rightOffset(transitionInfo,imageRect),0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipTop",ImageTransitionInfo.verticalOffset(transitionInfo,imageRect),0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipLeft",ImageTransitionInfo.horizontalOffset(transitionInfo,imageRect),0));
                animatorSet.start();
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Opens the menu as soon as the view is created, each time, while the showFlag argument is
        // true, using the same routing as the share button.
        if(showFlag){
            new ListDialog.Builder()
                    .setItems("保存", "分享", "识别图中二维码")
                    .setListener(new ItemSelectListener<String>() {
                        @Override
                        public void onItemSelected(int itemIdx, String item) {
                            ((GalleryPageFragment)getParentFragment()).createLoader().handleMenuSelection(itemIdx);
                        }
                    })
                    .setContext(getContext()).build().show();
        }
        return view;
    }


    /**
     *
     * @param animatorSet 继续退出状态
     */
    public void startExitAnimation(ObjectAnimator animatorSet){
        // Passing 0,0 turns off the activity's window transition, so only the image's own exit
        // animation is seen.
        getActivity().overridePendingTransition(0,0);
        playExitAnimation(animatorSet);
    }
    private void playExitAnimation(final ObjectAnimator alphaAnimator) {
        final ImageTransitionInfo exitInfo = getArguments().getParcelable("rect");
        // Each fallback fades the view with the default ViewPropertyAnimator duration and starts
        // alphaAnimator, skipping the move and clip steps.
        if(exitInfo == null) {
            imageView.animate().alpha(0);
            alphaAnimator.start();
            return;
        }
        final Rect centerRect = exitInfo.imageRect;
        //此时获取的图片有缩放
        Rect imageRect = ImageRectUtil.getImageRect(imageView);
        if(imageRect == null) {
            imageView.animate().alpha(0);
            alphaAnimator.start();
            return;
        }
        //当且仅当方向发生变化仅支持alpha动画
        if(OrientationUtil.isPortrait(getActivity()) != exitInfo.fullScreen) {
            imageView.animate().alpha(0);
            alphaAnimator.start();
            return;
        }
        //这里根据图片的纵横比比较来判断是长了还是宽了
        float imageScale;
        // Compares aspect ratios. With imageRect 1080x810 (1.33) and centerRect 200x200 (1.0) the
        // image is wider, so imageScale = 200/810 ≈ 0.247, which matches the heights and leaves a
        // width of about 267.
        if((float)imageRect.width() / (float)imageRect.height() > (float)centerRect.width() / (float)centerRect.height()) {
            //裁剪上下的情况
            imageScale = (float)centerRect.height() / (float)imageRect.height();
        } else {
            //裁剪左右的情况
            imageScale = (float)centerRect.width()/ (float)imageRect.width();
        }
        int dy = centerRect.top - imageRect.top;
        int dx = centerRect.left - imageRect.left;

        imageView.setPivotY((imageView.getHeight() - imageRect.height()) / 2);
        imageView.setPivotX((imageView.getWidth() - imageRect.width()) / 2);
        // Moves and shrinks the image onto the thumbnail over 300 ms, then fades it out over a
        // further 200 ms.
        imageView.animate().translationX(dx).translationY(dy).scaleY(imageScale).scaleX(imageScale).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                imageView.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so the caller's alphaAnimator also runs
        // for 300 ms with this interpolator.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(alphaAnimator);

        // The clips run the entry animation in reverse, from 0 out to the ImageTransitionInfo
        // offsets.
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipBottom",0,ImageTransitionInfo.bottomOffset(exitInfo,imageRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipRight",0,ImageTransitionInfo.rightOffset(exitInfo,imageRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipTop",0,ImageTransitionInfo.verticalOffset(exitInfo,imageRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView,"clipLeft",0,ImageTransitionInfo.horizontalOffset(exitInfo,imageRect)));
        animatorSet.start();
    }
}

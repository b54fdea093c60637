/*
 * Shows one or more images full screen in a swipeable pager, optionally starting from rectangles
 * measured on the caller's ImageViews. The static intent builders put URLs, a start index,
 * optional rectangles, a share type, a data id and a flag into extras. initData reads them,
 * removes "-thumb" from each URL, and sets up the pager and the counter. The adapter creates one
 * ContainerFragment per URL and caches it in fragmentMap. onBackPressed reads that cache so the
 * current page can run its exit animation together with a fading black background before the
 * activity finishes.
 */
package com.torravel.health.main.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.main.widget.gallery.AnimationRect;
import com.torravel.health.main.widget.gallery.ContainerFragment;
import com.torravel.health.main.widget.gallery.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoViewActivity extends NotNeedLoginActivity {
    public static final String KEY_URL_ARRAY = "key_url_array";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_SINGLE_URL = "key_single_url";
    public static final String KEY_RECT_LIST = "key_rect_list";
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final String KEY_DATA_ID = "data_id";
    public static final String KEY_SHOW_FLAG = "key_show_flag";
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.position)
    TextView positionTv;
    @Bind(android.R.id.content)
    View background;

    public long dataId;
    public int shareType;
    List<String> urls;
    //缓存fragment，刷新时采用原有的fragment
    Map<Integer, ContainerFragment> fragmentMap = new HashMap();
    /**
     * Rectangles in page order, or null when the intent carried none; when present it needs an
     * entry for every position the adapter asks for.
     */
    ArrayList<AnimationRect> rectList;
    /**
     * Page to open on; it stays 0 for the single-URL intents because initData reads it only when a
     * URL array was passed.
     */
    int index;
    ColorDrawable backgroundColor;
    //是否完成进入动画
    boolean alreadyAnimateIn = false;
    boolean showFlag=false;
    /**
     * The single rectangle measured from the given ImageView goes to the first page's fragment
     * together with the enter-animation flag.
     */
    public static Intent getCallIntent(Context context, String url, ImageView imageView) {
        ArrayList<AnimationRect> list = new ArrayList();
        AnimationRect rect = AnimationRect.buildFromImageView(imageView);
        list.add(rect);

        return new Intent(context, PhotoViewActivity.class)
                .putExtra(KEY_SINGLE_URL, url)
                .putExtra(KEY_RECT_LIST, list);
    }

    public static Intent getCallIntent(Context context, String url) {
        return new Intent(context, PhotoViewActivity.class)
                .putExtra(KEY_SINGLE_URL, url);
    }

    /**
     * Without these extras, shareType and dataId read back as 0 in initData.
     */
    public static Intent getCallIntent(Context context, String url, int shareType, long dataId) {
        return new Intent(context, PhotoViewActivity.class)
                .putExtra(KEY_SINGLE_URL, url).putExtra(KEY_DATA_ID,dataId)
                .putExtra(KEY_SHARE_TYPE, shareType);
    }
    public static Intent getCallIntent(Context context, String url, int shareType, long dataId, Boolean showFlag) {
        return new Intent(context, PhotoViewActivity.class)
                .putExtra(KEY_SINGLE_URL, url).putExtra(KEY_DATA_ID,dataId)
                .putExtra(KEY_SHARE_TYPE, shareType).putExtra(KEY_SHOW_FLAG,showFlag);
    }
    /**
     * One rectangle per ImageView, in the same order as the URLs, so rectList.get(position) in the
     * adapter lines up with urls.get(position); the URL list is copied because string-array-list
     * extras need an ArrayList.
     */
    public static Intent getCallIntent(Context context, final List<String> urls, List<ImageView> rectList, int index) {
        ArrayList<AnimationRect> list = new ArrayList();
        for (ImageView imageView : rectList) {
            AnimationRect rect = AnimationRect.buildFromImageView(imageView);
            list.add(rect);
        }
        return new Intent(context, PhotoViewActivity.class)
                .putStringArrayListExtra(KEY_URL_ARRAY, new ArrayList(urls))
                .putExtra(KEY_RECT_LIST, list)
                .putExtra(KEY_INDEX, index);
    }

    public static Intent getCallIntent(Context context, final ArrayList<String> urls, int index) {
        return new Intent(context, PhotoViewActivity.class)
                .putStringArrayListExtra(KEY_URL_ARRAY, urls)
                .putExtra(KEY_INDEX, index);
    }

    /* The same intents under the names other screens call them by. */
    public static Intent newIntentForUrls(Context context, ArrayList<String> urls, int index) {
        return getCallIntent(context, urls, index);
    }

    public static Intent newIntent(Context context, String url) {
        return getCallIntent(context, url);
    }

    public static Intent newIntentWithRect(Context context, String url, ImageView imageView) {
        return getCallIntent(context, url, imageView);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        List<String> urlArray = bundle.getStringArrayList(KEY_URL_ARRAY);
        shareType = bundle.getInt(KEY_SHARE_TYPE);
        dataId=bundle.getLong(KEY_DATA_ID);
        showFlag=bundle.getBoolean(KEY_SHOW_FLAG,false);
        // A URL array takes precedence; an intent with only KEY_SINGLE_URL yields a one-element
        // list with index left at 0.
        if (urlArray != null)
            index = bundle.getInt(KEY_INDEX);
        else
            urlArray = Collections.singletonList(bundle.getString(KEY_SINGLE_URL, null));

        this.urls = new ArrayList();
        for (String url : urlArray) {
            // Removes every "-thumb", e.g. "a-thumb.jpg" becomes "a.jpg"; URLs without it pass
            // through unchanged.
            url=url.replace("-thumb","");
            this.urls.add(url);
        }
        this.rectList = getIntent().getParcelableArrayListExtra(KEY_RECT_LIST);
        // The adapter reads urls, rectList, index and showFlag, so all must be set before this
        // line.
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is 1-based, so position 0 shows "1".
                positionTv.setText(String.valueOf(position + 1));
            }
        });

        pager.setCurrentItem(index);
        // Keeps one neighbouring page on each side attached; fragmentMap keeps its references
        // either way.
        pager.setOffscreenPageLimit(1);

        // 设置Pager页面切换效果
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        //文本初始化
        TextView sumTv=(TextView)findViewById(R.id.sum);
        // A single image hides the counter and its divider; otherwise the counter starts at index
        // + 1, e.g. index 2 of 5 shows 3 and 5.
        if (this.urls.size() == 1) {
            positionTv.setVisibility(View.GONE);
            sumTv.setVisibility(View.GONE);
            findViewById(R.id.indexDivider).setVisibility(View.GONE);
        } else {
            positionTv.setText(String.valueOf(index + 1));
            sumTv.setText(String.valueOf(this.urls.size()));
        }


    }

    /**
     * 没有动画直接显示
     */
    public void showBackgroundImmediately() {
        // Sets opaque black only when the content view has no background yet, so a drawable set by
        // showBackgroundAnimate is not replaced.
        if(background.getBackground()==null){
            backgroundColor = new ColorDrawable(Color.BLACK);
            background.setBackground(backgroundColor);
        }

    }

    /**
     * 有动画显示背景
     */
    public ObjectAnimator showBackgroundAnimate() {
        // Fades a fresh black drawable from alpha 0 to 255; the animator is returned unstarted for
        // the caller to run.
        backgroundColor = new ColorDrawable(Color.BLACK);
        background.setBackground(backgroundColor);
        ObjectAnimator backgroundColorAnim = ObjectAnimator.ofInt(backgroundColor, "alpha", 0, 255);
        backgroundColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Re-setting the drawable on each frame applies the updated alpha; the null check
                // skips frames after unbinding.
                if (background!=null){
                    background.setBackground(backgroundColor);

                }


            }
        });
        return backgroundColorAnim;
    }

    @Override
    public void onBackPressed() {
        // With no cached fragment for the visible page, or one that declines an animated close,
        // back takes the default path.
        ContainerFragment fragment = fragmentMap.get(pager.getCurrentItem());
        if (fragment == null || fragment != null && !fragment.canAnimateCloseActivity()) {
            super.onBackPressed();
            return;
        }
        //执行隐藏动画和背景动画
        backgroundColor = new ColorDrawable(Color.BLACK);
        // With one target value, the animator reads the starting alpha from the drawable (255 for
        // a new black ColorDrawable) and fades it to 0.
        ObjectAnimator backgroundColorAnim = ObjectAnimator.ofInt(backgroundColor, "alpha", 0);
        backgroundColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (background!=null){
                    background.setBackground(backgroundColor);

                }


            }
        });

        backgroundColorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The activity finishes only when this fade ends, so if the fragment never runs
                // the animator, the screen stays open.
                PhotoViewActivity.super.finish();
                overridePendingTransition(-1, -1);
            }
        });

        fragment.animationExit(backgroundColorAnim);
    }

    @Override
    protected int getResId() {
        return R.layout.show_big_image;
    }

    private class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ContainerFragment fragment = fragmentMap.get(position);
            if (fragment == null) {
                // Only the first fragment created, and only if it is the start page, gets the
                // enter animation, because alreadyAnimateIn turns true after any creation: with
                // index 2, page 2 created first gets true, and pages 1 and 3 created later get
                // false.
                boolean animationEnter = index == position && !alreadyAnimateIn;

                fragment = ContainerFragment.newInstance(urls.get(position), rectList == null ? null : rectList.get(position), animationEnter, index == position,showFlag);
                alreadyAnimateIn = true;
                fragmentMap.put(position, fragment);
            }
            return fragment;
        }

        // 页面切换
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // FragmentPagerAdapter can return a fragment restored by the FragmentManager without
            // calling getItem; recording the primary one keeps onBackPressed pointed at the
            // fragment on screen.
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                ContainerFragment fragment = (ContainerFragment) object;
                fragmentMap.put(position, fragment);
            }
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

}

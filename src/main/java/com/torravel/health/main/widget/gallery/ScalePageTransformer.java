package com.torravel.health.main.widget.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    /**
     * 画廊动画自定义实现ViewPager.PageTransformer
     *
     * 三个状态： 不可见，缩放，透明度
     * @param page
     * @param position:
     * 1. position<-1 或 position>1 页面完全不可见
     * 2. position在[-1,1]之间时按位置缩放并平移
     * 3. 随着position的绝对值越来越小 页面越来越大,透明度越来越高
     */
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
        } else  if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // Shifts the shrunken neighbour back toward the centre, so the gap left by scaling is
            // partly closed.
            if (position < 0) {//向左滚动
                //修正translation
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {//向右滚动
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between minScale and 1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            page.setAlpha(minAlpha + (scaleFactor - minScale) /
                    (1 - minScale) * (1 - minAlpha));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}

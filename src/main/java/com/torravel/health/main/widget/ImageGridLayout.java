/*
 * Shows up to nine image thumbnails as square cells and opens a photo viewer when one is tapped.
 * setUrls rebuilds the children, one ImageView per URL tagged with its index. onMeasure picks the
 * column count from the child count (one for one image, two for two or four, three otherwise) and
 * stores the cell size in childWidth. onLayout reuses that count and childWidth to place cells row
 * by row with divideSpace gaps, so it relies on a prior measure pass.
 */
package com.torravel.health.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torravel.health.R;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示view
 */


public class ImageGridLayout extends ViewGroup {
    //每一块view大小
    private int childWidth;
    private int childHeight;
    private int divideSpace = UIUtils.dpToPx(3);
    List<String> urls;

    public ImageGridLayout(Context context) {
        this(context, null);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpeceSize = MeasureSpec.getSize(widthMeasureSpec);
        int h = 0;
        int childNum = getChildCount();
        // With no children the last branch runs and the height comes out as one divideSpace.
        if (childNum == 1) {
            //一张图的时候按照方形排列
            h = childWidth = widthSpeceSize;
        } else if (childNum == 2) {
            //二张图按照每行两张排列
            childWidth = (widthSpeceSize - divideSpace) / 2;
            h = childWidth;//先按照方形排列
        } else if (childNum == 4) {
            //4张图按照每行两张排列
            childWidth = (widthSpeceSize - divideSpace) / 2;
            h = childWidth * 2 + divideSpace;//先按照方形排列
        } else {
            //如果数量多，按照每行三张排列
            childWidth = (widthSpeceSize - 2 * divideSpace) / 3;
            if (childNum < 9) {
                if (childNum % 3 == 0)
                    h = childWidth * (childNum / 3) + divideSpace * (childNum / 3 + 1);
                else
                    h = childWidth * (childNum / 3 + 1) + divideSpace * (childNum / 3 + 2);
            } else {
                //9张时高度等于宽度
                h = widthSpeceSize;
            }
        }
        // Cells are square; onLayout also uses childWidth for the row step and the cell height.
        childHeight = childWidth;
        //测量所有子view
        this.measureChildren(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        //根据自己的子view确定自己的宽高
        setMeasuredDimension(widthSpeceSize, h);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = getChildCount();
        //每一行有多少个view
        int linesize = 3;
        if (childNum == 1) {
            linesize = 1;
        } else if (childNum == 2 || childNum == 4) {
            linesize = 2;
        }

        for (int m = 0; m < childNum; m++) {
            View childView = getChildAt(m);
            int cl = 0, ct = 0, cr = 0, cbottom = 0;
            // Example with three per row: child 4 sits in column 1 and row 1, so cl and ct both
            // equal childWidth + divideSpace.
            cl = m % linesize * (childWidth + divideSpace);//子view距离父view的左边距离
            ct = m / linesize * (childWidth + divideSpace);//子view距离父view的上边距离
            cr = cl + childWidth;
            cbottom = ct + childWidth;

            childView.layout(cl, ct, cr, cbottom);
        }
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
        // Clears earlier thumbnails so repeated calls replace them rather than append.
        removeAllViews();
        int numSize = 9;
        // Only the first nine URLs get thumbnails, but the whole list is still kept for the
        // viewer.
        if (urls.size() <= 9) {
            numSize = urls.size();
        }

        for (int i = 0; i < numSize; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(i);
            imageView.setOnClickListener(onClickListener);
            addView(imageView);
            ImageUtils.displayImage(urls.get(i), imageView, R.drawable.image_default);
        }
    }

    /**
     * 监听
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag set in setUrls is the child's index, passed to the viewer as the starting
            // position.
            int tag = (int) view.getTag();
            //获取查看照片需要的imageView集合
            List<ImageView> imgs = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView)
                    imgs.add((ImageView) getChildAt(i));
            }
            //查看大图
            getContext().startActivity(PhotoViewActivity.getCallIntent(getContext(), urls, imgs, tag));
        }
    };

}

/*
 * Shows a series of overlay pages that the user taps through, and closes when they run out. The
 * key_is_combine extra chooses one of two modes. In combined mode there are two pages, each a list
 * of models drawn by a MaskMultipleView. In single mode each page is one MaskDataModel drawn by a
 * MaskBaseView. initData reads the extras and shows the page at curIndex. Each tap on rootView
 * shows the next page until curIndex reaches the page count, then the activity finishes with no
 * transition animation, and each shown page replaces the previous overlay.
 */
package com.torravel.health.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.main.model.MaskDataModel;
import com.torravel.health.main.view.behavior.IMaskView;
import com.torravel.health.main.widget.MaskBaseView;
import com.torravel.health.main.widget.MaskMultipleView;

import java.util.ArrayList;
import java.util.List;

public class MaskActivity extends BaseActivity implements View.OnClickListener, IMaskView {

    @Bind(R.id.rootView)
    ViewGroup rootView;

    /**
     * Index of the next page to show. It advances past every page, a missing (null) one too.
     */
    int curIndex;
    List<MaskDataModel> firstMaskDataModel;
    List<MaskDataModel> secondMaskDataModel;
    List<MaskDataModel> maskDataModelList;
    List<List<MaskDataModel>> multipleMaskDataList;

    boolean isCombine;

    /**
     * 蒙层引导页调用方法
     */
    public static Intent getCallIntent(Context context, boolean isCombine, List<MaskDataModel> dataModelList) {
        // This factory sets up single mode. The list is cast to ArrayList for the Parcelable
        // extra, so callers must pass an ArrayList of MaskDataModel.
        Intent intent = new Intent(context, MaskActivity.class);
        intent.putExtra("key_is_combine", isCombine);
        intent.putParcelableArrayListExtra("key_mask_datas", (ArrayList<? extends Parcelable>) dataModelList);
        return intent;
    }

    /**
     * Combined-mode factory: the two lists become page 0 and page 1. Either may be null to leave
     * that page's overlay unchanged, and both must be ArrayList instances because of the casts.
     */
    public static Intent getCallIntent(Context context, boolean isCombine, List<MaskDataModel> firstMaskDataModelList, List<MaskDataModel> secondMaskDataModelList) {
        Intent intent = new Intent(context, MaskActivity.class);
        intent.putExtra("key_is_combine", isCombine);
        intent.putParcelableArrayListExtra("key_first_page_data", (ArrayList<? extends Parcelable>) firstMaskDataModelList);
        intent.putParcelableArrayListExtra("key_second_page_data", (ArrayList<? extends Parcelable>) secondMaskDataModelList);
        return intent;

    }

    @Override
    protected int getResId() {
        return R.layout.mask_activity;
    }

    @Override
    protected void initData() {
        isCombine = getIntent().getBooleanExtra("key_is_combine", false);

        if (isCombine) {
            // Combined mode always has exactly two pages, even when a list extra is absent and its
            // entry is null.
            multipleMaskDataList = new ArrayList<>(2);
            firstMaskDataModel = getIntent().getParcelableArrayListExtra("key_first_page_data");
            secondMaskDataModel = getIntent().getParcelableArrayListExtra("key_second_page_data");
            multipleMaskDataList.add(firstMaskDataModel);
            multipleMaskDataList.add(secondMaskDataModel);
        } else {
            maskDataModelList = getIntent().getParcelableArrayListExtra("key_mask_datas");

        }
        rootView.setOnClickListener(this);

        // curIndex is still 0 here, so the first page is shown at once and the index becomes 1.
        if (isCombine) {
            initMultipleImageView(multipleMaskDataList.get(curIndex));
        } else {
            initImageView(maskDataModelList.get(curIndex));
        }

    }


    private void initMultipleImageView(List<MaskDataModel> maskDataModelList) {
        //如果当前页有数据显示引导图
        if (maskDataModelList != null) {
            // Clearing first keeps only one overlay on screen. For a null page this block is
            // skipped and the previous overlay stays visible.
            if (rootView.getChildCount() != 0) {
                rootView.removeAllViews();
            }
            MaskMultipleView maskMultipleView = new MaskMultipleView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            maskMultipleView.setLayoutParams(layoutParams);
            maskMultipleView.maskDataList(maskDataModelList);
            rootView.addView(maskMultipleView, layoutParams);
        }
        // Example in combined mode with a null second list: initData shows page 0 and sets
        // curIndex to 1. The first tap passes null here, leaving page 0 visible and moving
        // curIndex to 2. The second tap sees that 2 is not below 2 and finishes.
        curIndex++;
    }

    private void initImageView(MaskDataModel maskDataModel) {
        //如果当前页有数据显示引导图
        if (maskDataModel != null) {
            if (rootView.getChildCount() != 0) {
                rootView.removeAllViews();
            }
            MaskBaseView maskbaseView = new MaskBaseView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            maskbaseView.setLayoutParams(layoutParams);
            maskbaseView.maskDatat(maskDataModel);
            rootView.addView(maskbaseView, layoutParams);
        }
        // Same advance as in the combined case; in single mode the page count is the size of
        // maskDataModelList.
        curIndex++;
    }

    @Override
    public void onClick(View v) {

        if (isCombine) {
            // The index is checked before showing, so a tap on the last page finishes the activity
            // instead of reading past the end of the list.
            if (curIndex < multipleMaskDataList.size()) {
                initMultipleImageView(multipleMaskDataList.get(curIndex));
            } else {
                finish();
                //去除切换动画
                overridePendingTransition(0, 0);
            }
        } else {
            if (curIndex < maskDataModelList.size()) {
                initImageView(maskDataModelList.get(curIndex));
            } else {
                finish();
                //去除切换动画
                overridePendingTransition(0, 0);
            }
        }

    }
}

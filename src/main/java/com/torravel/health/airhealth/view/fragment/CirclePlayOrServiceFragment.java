/*
 * Shows a two-column grid of two entries for one circle and opens a screen for the tapped entry.
 * The caller must set the circle with setCircleModel before initData runs, because initData reads
 * it for the title and every tap reads it again. Item names come from a string array and the icons
 * from a fixed pair of drawables. The title bar's back button finishes the hosting activity.
 */
package com.torravel.health.airhealth.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.activity.CircleCompareActivity;
import com.torravel.health.airhealth.view.activity.ShakePhoneActivity;
import com.torravel.health.airhealth.view.adapter.CirclePlayOrServiceAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.dravanex.health.R;

//显示玩法或者服务的Fragment
public class CirclePlayOrServiceFragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(com.torravel.health.R.id.titleBar)
    TitleBar titleBar;
    CircleModel circleModel;
    CirclePlayOrServiceAdapter adapter;


    @Override
    protected int getResId() {
        return com.torravel.health.R.layout.circle_play_or_service_fragment;
    }

    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public CirclePlayOrServiceFragment setCircleModel(CircleModel circleModel) {
        this.circleModel = circleModel;
        return this;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(getCtx(), 2));
        recyclerView.addItemDecoration(new SpaceDivider(UIUtils.dpToPx(5), UIUtils.dpToPx(5)));
        String[] circlePlayOrServiceNames = getCtx().getResources().getStringArray(com.torravel.health.R.array.air_self_circle_service_names);
        // Two icons match the two switch cases below. Position 0 opens CircleCompareActivity with
        // the circle's server id, and position 1 opens ShakePhoneActivity with the whole model.
        // Any other position does nothing.
        int[] resIds = {com.torravel.health.R.drawable.air_self_compare, com.torravel.health.R.drawable.air_self_swing_phone};
        adapter = new CirclePlayOrServiceAdapter(circlePlayOrServiceNames, resIds);
        adapter.setOnItemClickListener(new OnItemClickListener<CirclePlayOrServiceAdapter.PlayOrServiceData>() {
            @Override
            public void onItemClick(int position, CirclePlayOrServiceAdapter.PlayOrServiceData playOrServiceData) {
                switch (position) {
                    case 0:
                        startActivity(CircleCompareActivity.getCallIntent(getCtx(), circleModel.getServerId()));
                        break;
                    case 1:
                        startActivity(ShakePhoneActivity.getCallIntent(getCtx(), circleModel));
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // themeColor is inherited from the base class and applied to the bar before the title text
        // is set.
        titleBar.initThemeColor(themeColor);
        titleBar.setTitle(circleModel.getName());

    }
}

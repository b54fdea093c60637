/*
 * Shows the service tab as a scroll view holding a vertical column of plain text rows, built in
 * code rather than inflated. initView hands this fragment to a ServicePresenterImpl and asks it
 * for data. The presenter calls back showServiceData, which rebuilds every row, and each row's
 * click goes back to the presenter with that row's own ServiceData.
 */
package com.torravel.health.main.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.main.model.ServiceData;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.presentation.impl.ServicePresenterImpl;
import com.torravel.health.main.view.behavior.IServiceView;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

/**
 * The service tab: a list of the app's services in groups; tapping one opens it.
 */
public class ServiceFragment extends BaseFragment implements IServiceView {

    /**
     * Created together with the fragment; it gets its view only in initView.
     */
    private final ServicePresenter servicePresenter = new ServicePresenterImpl();
    private LinearLayout listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.setBackgroundColor(0xfff4f4f4);
        listLayout = new LinearLayout(inflater.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // listLayout is assigned here, so showServiceData relies on onCreateView having run first.
        scrollView.addView(listLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    protected void initView() {
        servicePresenter.setView(this);
        servicePresenter.initData();
    }

    @Override
    protected int getLayoutId() {
        // There is no layout resource, because the view comes from onCreateView instead.
        return 0;
    }

    @Override
    public void showServiceData(List<ServiceData> dataList) {
        // Clearing first lets a repeated call replace the rows instead of appending to them.
        listLayout.removeAllViews();
        for (final ServiceData data : dataList) {
            TextView row = new TextView(getContext());
            row.setText(data.title);
            row.setTextSize(15);
            row.setTextColor(0xff333333);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(UIUtils.dpToPx(15), 0, UIUtils.dpToPx(15), 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(48));
            // A group's first row gets a 10dp gap above it and every other row gets 1dp, so the
            // grey background shows as a thin line between rows of one group.
            lp.topMargin = data.isGroupFirst ? UIUtils.dpToPx(10) : UIUtils.dpToPx(1);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    servicePresenter.onClickServiceItem(data);
                }
            });
            listLayout.addView(row, lp);
        }
    }
}

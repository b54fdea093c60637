/*
 * Shows a bottom sheet of share options for a measurement report and, once the sheet closes after
 * a tap, opens NewReportShareActivity for the chosen kind of share. The nested Build collects
 * report views, ids and flags, and its build creates the dialog, copies them in, and calls
 * rendData to fill the ShareAdapter grid. Tapping an item only records its position and model and
 * then dismisses the sheet. The dismiss listener then runs goShare, which maps the position to a
 * share type and logs an analytics event. The option list depends on vsDataId and hasDeepReport,
 * so what positions 2 and 3 mean changes with them.
 */
package com.torravel.health.other.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.measure.view.adapter.MoreIndexData;
import com.torravel.health.measure.view.adapter.ReportAdapter;
import com.torravel.health.measure.view.adapter.TopHoldData;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.dialog.BaseBottomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;
import com.torravel.health.user.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ReportShareDialog extends BaseBottomDialog {
    RecyclerView recyclerView;
    ShareAdapter shareAdapter;
    TextView titleTv;
    RecyclerView deepRecyclerView;
    RecyclerView normalRecyclerView;
    /**
     * Adapter position of the tapped option, recorded by the item click listener; goShare reads it
     * only when shareData is non-null.
     */
    private int clickIndex;
    UserModel userModel;
    Date measureDate;

    /**
     * Id of the measurement to compare against; 0 means no comparison, which leaves the compare
     * option out of the grid and makes position 2 the deep report.
     */
    private long vsDataId;
    /**
     * Set only by an item tap, so it stays null when the sheet is closed any other way, and
     * goShare then returns without doing anything.
     */
    private ShareData shareData;
    ClickDeepReportListener listener;
    Activity activity;
    ReportAdapter reportAdapter;
    TopHoldData topHoldData;
    MoreIndexData moreIndexData;
    /**
     * Handed to ScreenShoot to decide whether the bottom view is added below the captured report
     * items.
     */
    Boolean showTmallCode;

    public ReportShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(FrameLayout containerLayout) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_bottom_dialog, containerLayout, true);
        recyclerView = ((RecyclerView) view.findViewById(R.id.recycleView));
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        titleTv.setText("分享");
        // Four columns, so the two to four options built by rendData fit in one row.
        recyclerView.setLayoutManager(new ExtendGridLayoutManager(getContext(), 4));
        // rendData writes its models into this adapter, so rendData must only run after this
        // method has created it.
        shareAdapter = new ShareAdapter();
        recyclerView.setAdapter(shareAdapter);
        // Runs on every dismissal, including back presses and outside taps; goShare tells these
        // apart from a real choice by whether shareData was set.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                goShare();
            }
        });
        shareAdapter.setOnItemClickListener(new OnItemClickListener<ShareData>() {
            @Override
            public void onItemClick(int position, ShareData model) {
                // The choice is recorded before dismiss so the dismiss listener can see it; the
                // share activity is started only after the sheet has closed, not here.
                clickIndex = position;
                shareData = model;
                dismiss();
            }
        });
    }


    /**
     * Switches share mode on the two report sections held by reportAdapter and asks the adapter to
     * redraw both. All three must have been supplied through Build before this runs.
     */
    private void setAdapterInShareOrElse(boolean inShare) {
        topHoldData.setInShare(inShare);
        moreIndexData.setInShare(inShare);
        reportAdapter.updateSection(topHoldData);
        reportAdapter.updateSection(moreIndexData);
    }

    /**
     * Maps the recorded position to a share type. Positions 0 and 1 are always result and data.
     * Position 2 is the compare option when vsDataId is non-zero and the deep report otherwise.
     * Position 3 exists only when both are present, and it is the deep report. Example: vsDataId 0
     * with a deep report gives three items; tapping the third yields position 2 and takes the
     * deep-report branch.
     */
    private void goShare() {
        if (shareData ==null)return;
        switch (clickIndex) {
            case 0://分享报告
                //分享结果
                UmengUtils.onEvent(getContext(), "share_measure_result");
                getContext().startActivity(NewReportShareActivity.getCallIntent(getContext(), shareData.measureDataId, ShareConst.SHARE_TYPE_RESULT));
                break;
            case 1://分享数据
                UmengUtils.onEvent(getContext(), "share_measure_data");
                Log.e("hyrremovern", "分析数据");
                getContext().startActivity(NewReportShareActivity.getCallIntent(getContext(), shareData.measureDataId, ShareConst.SHARE_TYPE_DATA));

                //将九宫图调整至标准格式
                setAdapterInShareOrElse(true);
                // The sections are switched into share mode just before this capture and switched
                // back right after. getBitmap draws the bitmap synchronously before it returns.
                ScreenShoot.getBitmap(normalRecyclerView, getContext(), userModel, measureDate,showTmallCode)
                        .observeOn(AndroidSchedulers.mainThread());
                setAdapterInShareOrElse(false);
                break;
            case 2://深度报告or对比分享
                // A vsDataId of 0 means rendData added no compare item, so this position holds the
                // deep report.
                if (vsDataId == 0) {
                    //分享深度报告
                    UmengUtils.onEvent(getContext(), "share_deep_report");
                    Log.e("hyrremovern", "深度报告");
                    getContext().startActivity(NewReportShareActivity.getCallIntent(getContext(), shareData.measureDataId, ShareConst.SHARE_TYPE_DEEP_REPORT));
                } else {
                    //分享数据对比
                    UmengUtils.onEvent(getContext(), "share_compare_data");
                    Log.e("hyrremovern", "数据对比");
                    // The compare share passes both measurement ids, the current one first.
                    getContext().startActivity(NewReportShareActivity.getCallIntent(getContext(), shareData.measureDataId, vsDataId, ShareConst.SHARE_TYPE_COMPARE_REPORT));
                }
                break;
            // Reachable only when both the compare item and the deep report item were added, which
            // pushes the deep report to fourth place.
            case 3://深度报告
                //分享深度报告
                UmengUtils.onEvent(getContext(), "share_deep_report");
                getContext().startActivity(NewReportShareActivity.getCallIntent(getContext(), shareData.measureDataId, ShareConst.SHARE_TYPE_DEEP_REPORT));
                break;
        }
    }


    /**
     * Builds the options in display order, and their indices are the positions goShare switches
     * on. It reads vsDataId, so setVsDataId must be called first. Every item carries the same
     * measurement id, hdId.
     */
    private void rendData(Boolean hasDeepReport, Long hdId) {
        List<ShareData> data = new ArrayList<>();
        data.add(new ShareData(hdId,R.drawable.report_share_report_result, "报告结果"));
        data.add(new ShareData(hdId,R.drawable.report_share_report_data, "报告数据"));
        if (vsDataId != 0) {
            data.add(new ShareData(hdId,R.drawable.report_share_compare_report_data, "对比分享"));
        }
        if (hasDeepReport) {
            data.add(new ShareData(hdId,R.drawable.report_share_deep_report, "深度报告"));
        }
        shareAdapter.setModels(data);
    }
    /**
     * One grid option: an icon resource, a label, and the measurement id passed on to the share
     * activity.
     */
    public class ShareData {
        int imageRes;
        String name;
        long measureDataId = 0;

        ShareData(long measureDataId, int imageRes, String name) {
            this.measureDataId = measureDataId;
            this.imageRes = imageRes;
            this.name = name;
        }
    }

    /**
     * Grid adapter whose items are TextViews built in code, each with its icon drawn above its
     * label.
     */
    public class ShareAdapter extends SimpleAdapter<ShareData, ShareAdapter.ShareItemViewHolder> {

        /**
         * Items are not inflated from a layout resource; onCreateViewHolder below builds each
         * TextView directly.
         */
        @Override
        protected int getResId() {
            return 0;
        }

        @Override
        protected ShareItemViewHolder buildHolder(View view) {
            return null;
        }

        @Override
        public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(ReportShareDialog.this.getContext());
            // Fixed 70dp height with wrap-content width; the icon and label are centred
            // horizontally within it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(70));
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setTextSize(12);
            view.setOnClickListener(this);
            return new ShareItemViewHolder(view);
        }

        @Override
        protected void init(ShareItemViewHolder holder, ShareData model) {
            holder.textView.setText(model.name);
            // The cast requires every imageRes to be a bitmap image. The 30dp bounds must be set
            // explicitly because setCompoundDrawablesRelative draws with the bounds the drawable
            // already has.
            BitmapDrawable drawable = (BitmapDrawable) holder.itemView.getResources().getDrawable(model.imageRes);
            drawable.setBounds(0, 0, UIUtils.dpToPx(30), UIUtils.dpToPx(30));
            holder.textView.setCompoundDrawablesRelative(null, drawable, null, null);
            holder.textView.setCompoundDrawablePadding(UIUtils.dpToPx(10));
            holder.textView.setPaddingRelative(0, UIUtils.dpToPx(8), 0, 0);
        }

        /**
         * Treats the item view as a TextView, which holds because onCreateViewHolder creates
         * nothing else.
         */
        public class ShareItemViewHolder extends SimpleAdapter.SimpleViewHolder {
            TextView textView;

            ShareItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }
        }
    }

    /**
     * Stores the views and user details used for the data-image share; only normalRecyclerView is
     * captured in goShare.
     */
    public void setData(RecyclerView normalRecyclerView, RecyclerView deepRecyclerView, UserModel userModel, Date measureDate) {
        this.normalRecyclerView = normalRecyclerView;
        this.deepRecyclerView = deepRecyclerView;
        this.userModel = userModel;
        this.measureDate = measureDate;
    }

    /**
     * Collects the dialog's inputs; nothing reaches the dialog until build is called.
     */
    public static class Build extends BaseDialog.BaseBuilder<ReportShareDialog> {
        RecyclerView normalRecyclerView;
        RecyclerView deepRecyclerView;
        Long vsDataId;
        Boolean hasDeepReport;
        UserModel userModel;
        Date measureDate;
        Long mdId;
        ClickDeepReportListener listener;
        Activity activity;
        ReportAdapter reportAdapter;
        TopHoldData topHoldData;
        MoreIndexData moreIndexData;
        Boolean showTmallCode;

        @Override
        public ReportShareDialog build() {
            initDefaultValue();
            ReportShareDialog dialog = new ReportShareDialog(context);
            initBaseProperties(dialog);
            dialog.setData(normalRecyclerView, deepRecyclerView, userModel, measureDate);
            // Must come before rendData, which reads vsDataId to decide whether to add the compare
            // option.
            dialog.setVsDataId(vsDataId);
            dialog.rendData(hasDeepReport, mdId);
            dialog.setListener(listener);
            dialog.setActivity(activity);
            dialog.setReportAdapter(reportAdapter);
            dialog.setMoreIndexData(moreIndexData);
            dialog.setTopHoldData(topHoldData);
            dialog.setShowTmallCode(showTmallCode);
            return dialog;
        }

        public Build setShowTmallCode(Boolean showTmallCode) {
            this.showTmallCode = showTmallCode;
            return this;
        }

        public Build setData(RecyclerView normalRecyclerView, RecyclerView deepRecyclerView, UserModel userModel, Date measureDate) {
            this.normalRecyclerView = normalRecyclerView;
            this.deepRecyclerView = deepRecyclerView;
            this.userModel = userModel;
            this.measureDate = measureDate;
            return this;
        }

        public Build setVsDataId(Long vsDataId) {
            this.vsDataId = vsDataId;
            return this;
        }

        /**
         * Only stores the flag and the id; the option list itself is built by the dialog's
         * rendData during build.
         */
        public Build rendData(Boolean hasDeepReport, Long hdId) {
            this.hasDeepReport = hasDeepReport;
            this.mdId = hdId;
            return this;
        }

        public Build setListener(ClickDeepReportListener listener) {
            this.listener = listener;
            return this;
        }

        public Build setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Build setReportAdapter(ReportAdapter reportAdapter) {
            this.reportAdapter = reportAdapter;
            return this;
        }

        public Build setTopHoldData(TopHoldData topHoldData) {
            this.topHoldData = topHoldData;
            return this;
        }

        public Build setMoreIndexData(MoreIndexData moreIndexData) {
            this.moreIndexData = moreIndexData;
            return this;
        }
    }

    public void setVsDataId(long vsDataId) {
        this.vsDataId = vsDataId;
    }

    public void setListener(ClickDeepReportListener listener) {
        this.listener = listener;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setReportAdapter(ReportAdapter reportAdapter) {
        this.reportAdapter = reportAdapter;
    }
    public void setTopHoldData(TopHoldData topHoldData) {
        this.topHoldData = topHoldData;
    }

    public void setMoreIndexData(MoreIndexData moreIndexData) {
        this.moreIndexData = moreIndexData;
    }

    public void setShowTmallCode(Boolean showTmallCode) {
        this.showTmallCode = showTmallCode;
    }


    public interface ClickDeepReportListener {
        void onClickDeepReport();
    }
}

/*
 * Lists measured-data records under a fixed header row and lets the user pick one, which callers
 * read back through getChoseMode. Position 0 is the header, and each later position p shows
 * modelList item p-1 in a StartPlanChooseDataItemView. Tapping a record stores it as the chosen
 * model and redraws all rows so its row appears selected. Tapping its report opens
 * ReportNewActivity for that record's serverId. Holders read the theme colors when they are
 * created, so initThemeColor must be called before the list first lays out.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.view.activity.ReportNewActivity;
import com.torravel.health.twentyoneplan.widget.StartPlanChooseDataItemView;

import java.util.List;

public class StartPlanChooseDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_HOLDER_TITLE=0;
    private final int VIEW_HOLDER_DATA=1;
    private List<MeasuredDataModel> modelList;

    private int themeColor;
    private int negativeThemeColor;

    /**
     * onBindViewHolder compares this by reference, so a row is marked only when its model is this
     * very object.
     */
    private MeasuredDataModel choseModel;

    public void setModelList(List<MeasuredDataModel> modelList){
        this.modelList=modelList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the colors. Holders already created keep the colors they read in their
     * constructors.
     */
    public void initThemeColor(int themeColor,int negativeThemeColor){
        this.negativeThemeColor=negativeThemeColor;
        this.themeColor=themeColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ( viewType == VIEW_HOLDER_TITLE) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.service_start_plan_choose_data_title,parent,false);
            return new TitleViewHolder(view);
        }else{
            StartPlanChooseDataItemView itemView=new StartPlanChooseDataItemView(parent.getContext());
            return new DataViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder){
            // Shifts past the header: at position 3 the record shown is modelList index 2, and
            // that same index is passed to initData.
            MeasuredDataModel model=modelList.get(position-1);
            DataViewHolder dataViewHolder= (DataViewHolder) holder;
            dataViewHolder.dataItemView.initData(model,position-1).setSelected(choseModel==model);
        }
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter still shows the header row alone.
        if (modelList!=null){
            return 1+modelList.size();
        }
        return 1;
    }

    /**
     * Returns the stored choice, or null when nothing has been chosen or set.
     */
    public MeasuredDataModel getChoseMode() {
        if (choseModel==null){
            return null;
        }
        return choseModel;
    }

    public void setChoseModel(MeasuredDataModel choseModel) {
        this.choseModel = choseModel;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return VIEW_HOLDER_TITLE;
        }else{
            return VIEW_HOLDER_DATA;
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.titleTime)
        TextView timeTv;
        @Bind(R.id.titleWeight)
        TextView weightTv;
        @Bind(R.id.titlefat)
        TextView bodyfatTv;
        @Bind(R.id.titlereport)
        TextView reportTv;


        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // Applies themeColor to all four header texts, using whatever value is set at the
            // moment this holder is built.
            for (TextView textView:new TextView[]{timeTv,weightTv,bodyfatTv,reportTv}){
                textView.setTextColor(themeColor);
            }
        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder{

        StartPlanChooseDataItemView dataItemView;

        public DataViewHolder(final StartPlanChooseDataItemView itemView) {
            super(itemView);
            dataItemView=itemView;
            dataItemView.initColor(themeColor,negativeThemeColor);
            dataItemView.setOnDataClick(new StartPlanChooseDataItemView.OnDataClicked() {
                @Override
                public void onDataChoose(int position) {
                    // The index is used directly as a list index, with no header offset, matching
                    // the position-1 value passed to initData.
                    choseModel=modelList.get(position);
                    notifyDataSetChanged();
                }

                @Override
                public void onReportClicked(int position) {
                    MeasuredDataModel model=modelList.get(position);
                    // Opens the report screen for this record's serverId from the item view's
                    // context, passing false as the flag.
                    Intent intent=ReportNewActivity.Companion.getCallIntentWithServerId(itemView.getContext(),model.serverId,false);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}

/*
 * Shows project choices as one line of text plus a selection ring, marking only the chosen model.
 * The SimpleAdapter base is given the row layout, the holder type and the row filling through
 * getResId, buildHolder and init. setChoseProject stores a new choice, redraws every row and
 * returns this so the call can chain. The theme colors are fixed at construction.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.twentyoneplan.model.StartPlanProjectModel;
import com.torravel.health.twentyoneplan.widget.ChooserRingView;

public class StartPlanProjectAdapter
        extends SimpleAdapter<StartPlanProjectModel, StartPlanProjectAdapter.StartPlanProjectViewHolder> {
    private StartPlanProjectModel choseModel;

    private int themeColor;
    private int negativeThemeColor;

    public StartPlanProjectAdapter(int themeColor,int negativeThemeColor){
        this.themeColor=themeColor;
        this.negativeThemeColor=negativeThemeColor;
    }

    public StartPlanProjectAdapter setChoseProject(StartPlanProjectModel model){
        choseModel=model;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected StartPlanProjectViewHolder buildHolder(View view) {
        return new StartPlanProjectViewHolder(view);
    }

    @Override
    protected void init(StartPlanProjectViewHolder holder, StartPlanProjectModel model) {
        // Joins name and intent with two spaces, so "Walk" and "lose weight" shows "Walk  lose
        // weight".
        holder.infoTv.setText(model.name+"  "+model.intent);

        // Selection uses reference equality with the chosen model. With no choice, every ring is
        // drawn unselected.
        if (choseModel!=null){
            holder.ringView.
                    setColor(themeColor,negativeThemeColor).
                    setRingViewData(choseModel == model ? true : false);
        }else{
            holder.ringView.setColor(themeColor,negativeThemeColor).
                    setRingViewData(false);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.service_start_plan_project_item;
    }

    class StartPlanProjectViewHolder extends SimpleAdapter.SimpleViewHolder{

        @Bind(R.id.healthItemInfotv)
        TextView infoTv;
        @Bind(R.id.healthRadioButton)
        ChooserRingView ringView;

        public StartPlanProjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

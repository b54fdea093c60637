/*
 * Shows profession choices as rows with a title, a description and a selection ring, marking only
 * the chosen model. The SimpleAdapter base is given the row layout, the holder type and the row
 * filling through getResId, buildHolder and init. setChoseModel stores a new choice and redraws
 * every row. The theme colors are fixed in the constructor.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.twentyoneplan.model.StartPlanProfessionModel;
import com.torravel.health.twentyoneplan.widget.ChooserRingView;

public class StartPlanProfessionAdapter
        extends SimpleAdapter<StartPlanProfessionModel, StartPlanProfessionAdapter.StartPlanProfessionViewHolder> {
    private StartPlanProfessionModel choseModel;

    private int themeColor;
    private int negativeThemeColor;

    public StartPlanProfessionAdapter(int themeColor,int negativeThemeColor){
        this.themeColor=themeColor;
        this.negativeThemeColor=negativeThemeColor;
    }

    /**
     * Passing null clears the selection, and the redraw makes every ring show the new choice.
     */
    public void setChoseModel(StartPlanProfessionModel choseModel){
        this.choseModel=choseModel;
        notifyDataSetChanged();
    }
    @Override
    protected StartPlanProfessionViewHolder buildHolder(View view) {
        return new StartPlanProfessionViewHolder(view);
    }

    @Override
    protected void init(StartPlanProfessionViewHolder holder, StartPlanProfessionModel model) {
        holder.titleTv.setText(model.name);
        holder.infoTv.setText(model.description);

        // A ring is on only when its model is the chosen object by reference. While nothing is
        // chosen, every ring is drawn off.
        if(choseModel!=null){
            holder.ringView.setColor(themeColor,negativeThemeColor).setRingViewData(choseModel==model);
        }else{
            holder.ringView.setColor(themeColor,negativeThemeColor).setRingViewData(false);
        }
    }

    @Override
    protected int getResId() {
        // Returns the layout resource id used for each profession row.
        return R.layout.service_start_plan_profession_item;
    }

    class StartPlanProfessionViewHolder extends SimpleAdapter.SimpleViewHolder{

        @Bind(R.id.workTitleTv)
        TextView titleTv;
        @Bind(R.id.workInfoTv)
        TextView infoTv;
        @Bind(R.id.healthRingView)
        ChooserRingView ringView;

        public StartPlanProfessionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}

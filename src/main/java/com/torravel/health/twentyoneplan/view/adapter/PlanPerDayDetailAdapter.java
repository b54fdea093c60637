/*
 * Builds the fixed 13-row detail list for one plan day. Row 0 is a summary title with intake and
 * burn progress; rows 1, 3 and 10 are section headers for measurement, food and sport; the other
 * rows are expandable entries filled from detailModelList. The caller passes the day's data
 * through setPerDayDetailData and the theme color through initThemeColor. The holders read these
 * fields in their constructors, and the title holder also computes getProgress and getInfo there,
 * so both setters must run before the first rows are created.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.twentyoneplan.constant.TwentyOnePlanConstant;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.widget.PlanPerDayDataDetailTypeHintView;
import com.torravel.health.twentyoneplan.widget.PlanPerDayDetailTitleView;

import java.util.List;

public class PlanPerDayDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index 0 minus index 2 is the intake still allowed and index 1 minus index 3 the burn still
     * needed, as getInfo labels them.
     */
    private float[] kcals;
    /**
     * Index 0 is the weight shown for this day and index 1 the earlier weight it is compared with.
     */
    private float[] weights;
    /**
     * Passed unchanged to TwentyOnePlanConstant.getCricleColor and to the title view.
     */
    private int state;
    private int themeColor;
    private List<PlanPerDayDetailModel> detailModelList;

    public final int TYPE_TITLE = 0;
    public final int TYPE_HINT_VIEW = 1;
    public final int TYPE_ITEM_VIEW = 2;
    public int type;

    public void setPerDayDetailData(List<PlanPerDayDetailModel> detailModelList, float[] kcals,
                                    float[] weights, int state){
        this.detailModelList = detailModelList;
        this.kcals = kcals;
        this.weights = weights;
        this.state = state;
    }

    public void initThemeColor(int themeColor){
        this.themeColor = themeColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // The literals 0, 1 and 2 match TYPE_TITLE, TYPE_HINT_VIEW and TYPE_ITEM_VIEW from
        // getItemViewType.
        switch (viewType){
            case 0:
                viewHolder = new TitleViewHolder(new PlanPerDayDetailTitleView(parent.getContext()));
                break;
            case 1:
                viewHolder = new TypeHintViewHolder(new PlanPerDayDataDetailTypeHintView(parent.getContext()));
                break;
            case 2:
                // The row is inflated against parent but not attached, so the layout's params are
                // kept and RecyclerView adds the row itself.
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.plan_per_day_detail_data_item, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TypeHintViewHolder){
            TypeHintViewHolder typeHintViewHolder = (TypeHintViewHolder) holder;
            float dis = 0;
            String[] info;
            // Position 1 is the measurement header, showing weights[0] and how far it moved from
            // weights[1].
            if(position == 1){
                // A 0 earlier weight leaves the difference at 0 instead of the whole current
                // weight.
                if(weights[1] != 0){
                    dis = Math.abs(NumberUtils.getPrecision(weights[0] - weights[1], 1));
                }
                // In kilograms both numbers are shown as stored; otherwise they are doubled and
                // labelled in jin. Example: weights {60.5, 61.2} give a difference of about 0.7,
                // shown as 60.5 and 0.7 kg or 121 and 1.4 jin, with the "less than last time"
                // text.
                if(SpHelper.getInstance().isKg()){
                    info = new String[]{"体重为", NumberUtils.getOnePrecision(weights[0]) + "",
                            "公斤", returnInfo(weights), dis + "", "公斤"};
                }else {
                    info = new String[]{"体重为", NumberUtils.getOnePrecision(weights[0] * 2) + "",
                            "斤", returnInfo(weights), (dis * 2) + "", "斤"};
                }

                typeHintViewHolder.typeHintView.initData(R.drawable.plan_per_day_detail_data_hint_exam,
                        "测量", info);
            }else if(position == 3){
                typeHintViewHolder.typeHintView.initData(R.drawable.plan_per_day_detail_data_hint_food, "食物",
                        new String[]{"总共摄入的卡路里为", (int)kcals[2] + "", "kcal"});
            }else {
                typeHintViewHolder.typeHintView.initData(R.drawable.plan_per_day_detail_data_hint_sport, "运动",
                        new String[]{"总共消耗的卡路里为", (int)kcals[3] + "", "kcal"});
            }
        }else if(holder instanceof ItemViewHolder){
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // With a null or empty list, item rows keep whatever text their layout or an earlier
            // bind left there.
            if(detailModelList != null && detailModelList.size() != 0){
                // Row 2, the single measurement entry, shows entry 0 with a done or not-measured
                // status in place of a count.
                if(position == 2){
                    PlanPerDayDetailModel model = detailModelList.get(0);
                    itemViewHolder.setStringArray(new String[]{model.category,
                    model.context, examInfo(model)});
                }else {
                    PlanPerDayDetailModel planPerDayDetailModel = null;
                    // Rows 4 to 9 map to entries 1 to 6, and rows 11 and 12, after the header at
                    // 10, map to entries 7 and 8, so the list needs at least 9 entries.
                    if(position < 10){
                        planPerDayDetailModel = detailModelList.get(position - 3);
                    }else {
                        planPerDayDetailModel = detailModelList.get(position - 4);
                    }
                    // The first value is truncated to a whole number, so 35.8 appears as 35.
                    int count = (int) planPerDayDetailModel.value[0];
                    itemViewHolder.setStringArray(new String[]{planPerDayDetailModel.category,
                            planPerDayDetailModel.context, count + ""});
                }
            }

            // A tap on the name area toggles the info text and swaps the arrow icon. The listener
            // is set again on each bind and works on this holder's own views.
            itemViewHolder.nameFly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemViewHolder.infoTv.getVisibility() == View.VISIBLE){
                        itemViewHolder.stateIv.setImageResource(R.drawable.plan_per_day_detail_data_type_plan_extends_shrink);
                        itemViewHolder.infoTv.setVisibility(View.GONE);
                    }else {
                        itemViewHolder.stateIv.setImageResource(R.drawable.plan_per_day_detail_data_type_extends_normal);
                        itemViewHolder.infoTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public String returnInfo(float[] w){
        // Equal weights fall into the "less than last time" branch.
        if(w[0] > w[1]){
            return "，比上次多";
        }else {
            return "，比上次少";
        }
    }

    public String examInfo(PlanPerDayDetailModel perDayDetailModel){
        // Any non-zero first value counts as measured.
        if(perDayDetailModel.value[0] != 0){
            return "已完成";
        }else {
            return "未测量";
        }
    }

    /**
     * Returns two percentages: index 0 for intake, index 1 for burning. When nothing is recorded
     * yet (kcals[2] or kcals[3] is 0) the value is 100. An exact hit gives 0, an amount still left
     * gives its share of the target with a floor of 1, and an overshoot gives its share capped at
     * 100. Example: with a 2000 target, 1500 taken gives 25, 1990 gives 1 instead of 0.5, 2600
     * gives 30 and 4500 gives 100.
     */
    private double[] getProgress(){
        double[] progress = new double[2];
            double dis1 = kcals[0] - kcals[2];
            double dis2 = kcals[1] - kcals[3];
        if(kcals[2] == 0){
            progress[0] = 100;
        }else{
            if(dis1 == 0){
                progress[0] = 0;
            }else {
                if(dis1 > 0){
                    if(dis1 / kcals[0] * 100 < 1){
                        progress[0] = 1;
                    }else {
                        progress[0] = dis1 / kcals[0] * 100;
                    }
                }else {
                   // A zero target with a recorded amount ends here too, since the overshoot is at
                   // least 0, so this branch never divides by zero.
                   if(Math.abs(dis1) >= kcals[0]){
                       progress[0] = 100;
                   }else {
                       progress[0] = Math.abs(dis1) / kcals[0] * 100;
                   }
                }
            }
        }

        if(kcals[3] == 0){
            progress[1] = 100;
        }else {
            if(dis2 == 0){
                progress[1] = 0;
            }else {
                if(dis2 > 0){
                    if(dis2 / kcals[1] * 100 < 1){
                        progress[1] = 1;
                    }else{
                        progress[1] = dis2 / kcals[1] * 100;
                    }
                }else {
                    if(Math.abs(dis2) >= kcals[1]){
                        progress[1] = 100;
                    }else{
                        progress[1] = Math.abs(dis2) / kcals[1] * 100;
                    }
                }
            }
        }

        return progress;
    }

    /**
     * Starts from the "intake allowed" and "burn needed" labels and switches each to "intake
     * exceeded" or "extra burned" when its amount left drops below zero; exactly zero keeps the
     * first label.
     */
    public String[] getInfo(){
        String[] info = {"可摄入热量", "需消耗热量"};
        double intakeLeft = kcals[0] - kcals[2];
        double burnLeft = kcals[1] - kcals[3];

        if(intakeLeft < 0){
            info[0] = "摄入热量超标";
        }

        if(burnLeft < 0){
            info[1] = "多消耗热量";
        }

        return info;
    }


    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on the size of detailModelList.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1, 3 and 10 are section headers; every position other than these and 0 is an
        // item row.
        if(position == 0){
            return TYPE_TITLE;
        }else if(position == 1){
            return TYPE_HINT_VIEW;
        }else if(position == 3){
            return TYPE_HINT_VIEW;
        }else if(position == 10){
            return TYPE_HINT_VIEW;
        }else {
            return TYPE_ITEM_VIEW;
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{

        public PlanPerDayDetailTitleView titleView;

        /**
         * The title is filled once, when the holder is created, and onBindViewHolder never updates
         * it, so later data does not reach an existing title view.
         */
        public TitleViewHolder(PlanPerDayDetailTitleView itemView) {
            super(itemView);
            titleView = itemView;
            titleView.initData(kcals, TwentyOnePlanConstant.getCricleColor(state, kcals), state,
                    getProgress(), getInfo());
        }
    }

    public class TypeHintViewHolder extends RecyclerView.ViewHolder{

        public PlanPerDayDataDetailTypeHintView typeHintView;

        /**
         * The theme color is read at creation, so initThemeColor has to be called before this
         * header is first built.
         */
        public TypeHintViewHolder(PlanPerDayDataDetailTypeHintView itemView) {
            super(itemView);
            this.typeHintView = itemView;
            typeHintView.initThemeColor(themeColor);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.nameFly)
        FrameLayout nameFly;
        @Bind(R.id.stateIv)
        ImageView stateIv;
        @Bind(R.id.titleNameTv)
        TextView titleNameTv;
        @Bind(R.id.kcalTv)
        TextView kcalTv;
        @Bind(R.id.infoTv)
        TextView infoTv;

        /**
         * bind must run first so kcalTv and stateIv exist before they are styled. Each new row
         * gets a rectangle with 5 dp corners in the theme color behind its badge, and starts with
         * the shrink icon.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.mutate();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(UIUtils.dpToPx(5));
            gradientDrawable.setColor(themeColor);
            kcalTv.setBackground(gradientDrawable);
            stateIv.setImageResource( R.drawable.plan_per_day_detail_data_type_plan_extends_shrink);
        }

        /**
         * Index 0 goes to the title, index 2 to the badge and index 1 to the collapsible info
         * text.
         */
        public void setStringArray(String[] s){
            titleNameTv.setText(s[0]);
            kcalTv.setText(s[2]);
            infoTv.setText(s[1]);
        }
    }


}

/*
 * Lists circle members by rank, showing a medal image for ranks 1 to 3 and a plain number for
 * higher ranks, next to an avatar, the account name and a score line whose wording depends on a
 * mode string. Callers set the mode with setFlag and the score colour with setThemeColor. The
 * colour is read when each holder is constructed, so it must be set before rows are created, while
 * the mode is read on every bind.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleCompareUserDataModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

/**
 * 圈子排行
 */
public class CircleCompareAdapter extends SimpleAdapter<CircleCompareUserDataModel,
        CircleCompareAdapter.CircleCompareUserItemViewHolder> {

    /**
     * Mode string compared in init; it must be non-null before any row binds, since equals is
     * called on it.
     */
    String flag;
    int themeColor;
    public void setFlag(String flag){
        this.flag = flag;
    }

    public void setThemeColor(int themeColor){
        this.themeColor = themeColor;
    }

    @Override
    protected CircleCompareUserItemViewHolder buildHolder(View root) {
        return new CircleCompareUserItemViewHolder(root);
    }

    @Override
    protected void init(CircleCompareUserItemViewHolder holder, CircleCompareUserDataModel model) {
        // Both rank views are toggled in each branch because a recycled holder may have shown the
        // other kind of rank.
        int rankValue = model.ranking;
        //是否显示前三名
        if(rankValue <4){//前三名
            holder.topThreeRankingIv.setVisibility(View.VISIBLE);
            holder.rankingTv.setVisibility(View.GONE);

            switch (rankValue){
                case 1:
                    holder.topThreeRankingIv.setImageResource(R.drawable.self_circle_compare_top_one);
                    break;
                case 2:
                    holder.topThreeRankingIv.setImageResource(R.drawable.self_circle_compare_top_two);
                    break;
                case 3:
                    holder.topThreeRankingIv.setImageResource(R.drawable.self_circle_compare_top_three);
                    break;
            }

        }else{
            holder.topThreeRankingIv.setVisibility(View.GONE);
            holder.rankingTv.setVisibility(View.VISIBLE);
            holder.rankingTv.setText(rankValue + "");
        }




        //设置头像
        ImageUtils.displayImage(model.avatarUrl, holder.avatarIv, model.gender == 0 ?
                R.drawable.avatar_woman : R.drawable.avatar_man);
        //设置用户名
        holder.userNameTv.setText(model.accountName);
        //设置成绩
        if(flag.equals("score")){
            // Mode "score" prints the value as is with a points suffix; "measurement" prints it
            // through an int cast as a count of consecutive measuring days.
            holder.scoreTv.setText(model.keyValue+"分");
        }else   if(flag.equals("measurement")){
            holder.scoreTv.setText("连续测量"+(int)model.keyValue+"天");
        }else{
            // Any other mode, including an unknown string, falls through to the times-kicked
            // wording.
            holder.scoreTv.setText("被踢"+(int)model.keyValue+"次");
        }

    }

    @Override
    protected int getResId() {
        return R.layout.self_circle_compare_item;
    }

    public class CircleCompareUserItemViewHolder extends SimpleViewHolder {

        @Bind(R.id.topThreeRankingIv)
        ImageView topThreeRankingIv;
        @Bind(R.id.rankingTv)
        TextView rankingTv;
        @Bind(R.id.avatarIv)
        CircleImageView avatarIv;
        @Bind(R.id.userNameTv)
        TextView userNameTv;
        @Bind(R.id.scoreTv)
        TextView scoreTv;



        public CircleCompareUserItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Applied once at construction, so a later setThemeColor only affects holders built
            // afterwards.
            CircleCompareAdapter.CircleCompareUserItemViewHolder.this.scoreTv.setTextColor(themeColor);
        }
    }
}

/*
 * Shows the user's circles as rows with a name, a round avatar and an institution logo. When flag
 * is set, two fixed rows, an add-circle entry and a scan entry, come before the circles, so
 * adapter positions run two ahead of model indexes. onBindViewHolder and onClick both undo that
 * shift. In flag mode each bound row stores its adapter position as the itemView's tag, and
 * onClick reads the tag back to find the model.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.widget.imageview.CircleImageView;

import java.util.List;

public class MainMyCircleAdapter extends SimpleAdapter<CircleModel, MainMyCircleAdapter.MyCircleViewHolder> {

    /**
     * When true, positions 0 and 1 are the add and scan rows. It is set by the constructor but is
     * public, so it can change later.
     */
    public boolean flag;

    public MainMyCircleAdapter(List<CircleModel> models,boolean flag) {
        super(models);
        this.flag=flag;
    }

    @Override
    public int getItemCount() {
        // Example: with flag on and 3 circles the count is 5, rows 0 and 1 are fixed, and rows 2
        // to 4 show models 0 to 2.
        return flag?models.size()+2:models.size();
    }

    @Override
    protected MyCircleViewHolder buildHolder(View view) {
        return new MyCircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCircleViewHolder holder, int position) {
        if(flag){

            if(position==0){
                holder.itemView.setTag(position);
                initAddView(holder);
            }
            else if(position==1){
                holder.itemView.setTag(position);
                initAddScan(holder);
            }else{
                CircleModel model=models.get(position-2);
                holder.itemView.setTag(position);
                init(holder,model);
            }
        }else{
            super.onBindViewHolder(holder,position);
        }

    }

    @Override
    public void onClick(View v) {
        // A view without a tag is ignored. In flag mode, tags 0 and 1 reach the listener with a
        // null model, and a tag of 4 reads models.get(2).
        if (onItemClickListener != null && v.getTag() != null) {
            int currIndex = (int) v.getTag();
           CircleModel circleModel=null;
            if(flag){
                if(currIndex>1) {
                   circleModel= models.get(currIndex - 2);
                }
            }else{
                circleModel=models.get(currIndex);
            }


                onItemClickListener.onItemClick(currIndex, circleModel);


        }

    }

    class MyCircleViewHolder extends SimpleViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.avatarIv)
        CircleImageView avatarIv;
        @Bind(R.id.clubLogoIv)
        ImageView clubLogoIv;

        public MyCircleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public void initAddView(MyCircleViewHolder holder){
        holder.nameTv.setText("添加圈子");
        holder.avatarIv.setImageResource(R.drawable.air_health_expert_add);
        holder.clubLogoIv.setVisibility(View.GONE);
        holder.avatarIv.circleEnable(true);
    }
    public void initAddScan(MyCircleViewHolder holder){
        holder.nameTv.setText("扫一扫");
        holder.avatarIv.setImageResource(R.drawable.air_health_scan);
        holder.clubLogoIv.setVisibility(View.GONE);
        holder.avatarIv.circleEnable(false);
    }
    @Override
    protected void init(MyCircleViewHolder holder, CircleModel model) {
        holder.nameTv.setText(model.getName());
        holder.clubLogoIv.setVisibility(model.isInstitution() ? View.VISIBLE : View.GONE);
        model.setCircleAvatarInImageView(holder.avatarIv);
        // circleEnable is set on every bind because a recycled holder may previously have shown
        // the scan row, which turns it off.
        holder.avatarIv.circleEnable(true);
    }

    @Override
    protected int getResId() {
        return R.layout.main_mycircle_item;
    }
}

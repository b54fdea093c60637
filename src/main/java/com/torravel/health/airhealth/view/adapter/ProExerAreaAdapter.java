/*
 * Feeds a RecyclerView with topics delivered through IDataAdapter.notifyDataChanged and counts how
 * many are pinned. When the list mixes pinned and unpinned topics, it adds a 10dp gray divider row
 * at adapter position topNum. getItemCount, getItemViewType and onBindViewHolder share topNum and
 * needDivider to turn adapter positions into list indexes. The constructor registers a local
 * broadcast receiver that inserts new topics after the pinned ones, and onDestroy has to be called
 * to unregister it.
 */
package com.torravel.health.airhealth.view.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.model.TopicPloy;
import com.torravel.health.airhealth.other.TopicUtils;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.other.ui.UIUtils;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProExerAreaAdapter extends RecyclerView.Adapter implements IDataAdapter<List<TopicModel>> {
    Context context;
    RecyclerView recyclerView;
    int themeColor;
    TopicPloy topicPloy;

    /**
     * View type constants shared by getItemViewType and onCreateViewHolder; any type other than 0
     * produces a divider.
     */
    final int COMMON_VIEW_ITEM=0;
    final int COMMON_VIEW_DIVIDE=1;

    /**
     * Count of pinned topics, recounted on each notifyDataChanged. It is also the divider's
     * adapter position and the index where broadcast topics are inserted.
     */
    int topNum=0;
    /**
     * True only when topNum lies between 1 and the list size minus 1.
     */
    boolean needDivider;

    List<TopicModel> topicModels=new ArrayList<>();

    /**
     * Unregisters the receiver added in the constructor; until then LocalBroadcastManager keeps a
     * reference to this adapter and its context.
     */
    public void onDestroy(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    public ProExerAreaAdapter(Context context,RecyclerView recyclerView,int themeColor,TopicPloy topicPloy){
        this.context=context;
        this.recyclerView=recyclerView;
        {
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("action_topic_add");
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,intentFilter);
        }
        this.themeColor=themeColor;
        this.topicPloy=topicPloy;
    }

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            TopicModel topicModel=intent.getParcelableExtra("key_topic");
            // The new topic goes in at index topNum, directly after the block of pinned entries.
            if(intent.getAction().equals("action_topic_add")){
                topicModels.add(topNum,topicModel);

                notifyDataSetChanged();
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        if(viewType==COMMON_VIEW_ITEM){
            View viewItem=LayoutInflater.from(context).inflate(R.layout.product_exp_are_item,parent,false);
            viewHolder=new ProExerAreaViewHolder(viewItem);
        }else{
            // Divider rows are plain views, and onBindViewHolder binds nothing to them.
            View view=new View(context);
            // The divider row is full width and 10dp high.
            ViewGroup.LayoutParams layoutParams=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(10));
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            return new DivideViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ProExerAreaViewHolder){
            ProExerAreaViewHolder proExerAreaViewHolder=((ProExerAreaViewHolder)holder);
            int realPosition=position;
            // Example: with 2 pinned topics out of 5, the count is 6 and position 2 is the
            // divider. Positions 0 and 1 map to topics 0 and 1, and position 3 maps to topic 2.
            // Position topNum never reaches this branch because it holds a divider.
            if(needDivider){
                if(position>=topNum){
                    realPosition--;
                }
            }
            TopicModel topicModel=topicModels.get(realPosition);
            // Pinned topics hide time, author and reply count, and others show them again; both
            // branches are needed because holders are reused.
            proExerAreaViewHolder.setViewHolderHeight(topicModel);
            proExerAreaViewHolder.initViewHolderShow(topicModel);
        }
    }

    @Override
    public int getItemCount() {
        return needDivider?(topicModels.size()+1):(topicModels.size());
    }

    @Override
    public int getItemViewType(int position) {

        if(!needDivider){
            return COMMON_VIEW_ITEM;
        }else if(position==topNum){
            return COMMON_VIEW_DIVIDE;
        }else{
            return COMMON_VIEW_ITEM;
        }


    }

    public class DivideViewHolder extends RecyclerView.ViewHolder{

        public DivideViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProExerAreaViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.contentXR)
        TextView contentXR;

        @Bind(R.id.publishedTime)
        TextView publishedTime;

        @Bind(R.id.authorNameTv)
        TextView authorNameTv;

        @Bind(R.id.replyTopic)
        TextView replyTopic;

        @Bind(R.id.viewHolderItem)
        ViewGroup viewHolderItem;

        @Bind(R.id.flagIv)
        ImageView flagIv;

        public void setViewHolderHeight(TopicModel topicModel){
            if(topicModel.isTop()){
                publishedTime.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
                replyTopic.setVisibility(View.GONE);
            }else{
                publishedTime.setVisibility(View.VISIBLE);
                authorNameTv.setVisibility(View.VISIBLE);
                replyTopic.setVisibility(View.VISIBLE);
            }
        }


        public ProExerAreaViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
            // Padding, text size and the single-line limit are set once when the holder is
            // created, so every row shows one line of content.
            contentXR.setPadding(0, UIUtils.dpToPx(5),0,UIUtils.dpToPx(5));
            contentXR.setTextSize(14.6f);
            contentXR.setMaxLines(1);
        }
        public void initViewHolderShow(TopicModel topic){
            contentXR.setText(TopicUtils.handleTopicText(contentXR,topic,topicPloy));
            replyTopic.setText(""+topic.getReplyCount());
            if(topic.needShowRedFlag()){
                flagIv.setVisibility(View.VISIBLE);
            }else{
                flagIv.setVisibility(View.GONE);
            }
            publishedTime.setText(topic.getTimeShortTip());
            authorNameTv.setText(topic.getAuthor().getName());
            // This runs after the red-flag check and sets flagIv again, so a nonzero role type or
            // manage flag alone decides whether the flag shows.
            if(topic.getAuthor().getRoleType()!=0||topic.getAuthor().getManageFlag()!=0){
                flagIv.setVisibility(View.VISIBLE);
            }else{
                flagIv.setVisibility(View.GONE);
            }
            // The listener is rebuilt on each bind so it captures the current topic. The detail
            // screen gets a TopicPloy built from "bbs", not this adapter's topicPloy.
            View.OnClickListener onClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(TopicDetailActivity.Companion.getCallIntent(context,topic,new TopicPloy("bbs")));
                }
            };
            contentXR.setOnClickListener(onClickListener);
            viewHolderItem.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void notifyDataChanged(List<TopicModel> data, boolean isRefresh) {
        // On refresh, the field takes the caller's list itself, so later appends and broadcast
        // inserts change that list; otherwise the new page is appended. topNum is then recounted
        // over the whole list.
        topNum=0;
        if(isRefresh){
            topicModels=data;
        }else{
            topicModels.addAll(data);
        }
        for(TopicModel topicModel:topicModels){
            if(topicModel.isTop()){
                topNum++;
            }
        }
        // the divider separates pinned topics from the rest of the whole list
        needDivider=!(topNum==0||topNum==topicModels.size());
        notifyDataSetChanged();
    }

    @Override
    public List<TopicModel> getData() {
        // Returns the live list, not a copy.
        return topicModels;
    }

    @Override
    public boolean isEmpty() {
        return topicModels.size()==0;
    }
}

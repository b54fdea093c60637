/*
 * Shows a dialog that lets the user hand stored weight readings to users. The top list has a
 * select-all row followed by one checkbox row per StorageDataItem, and the bottom list shows the
 * users. Tapping a user turns each checked item into a MeasuredDataModel for that user, removes
 * those items from the StorageData and keeps the models. When no items remain, the dialog
 * dismisses and reports every kept model through DispatchDataListener. Build it through Builder,
 * which assigns the data before calling initData.
 */
package com.torravel.health.measure.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.measure.model.ble.StorageDataItem;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class OldStorageDataDispatchDialog extends BaseCustomDialog {
   @Bind(R.id.storageDisTv)
   TextView storageDisTv;
   @Bind(R.id.datasLv)
   RecyclerView datasLv;
   @Bind(R.id.usersLv)
   RecyclerView usersLv;
   /**
    * The same object the caller passed to the builder: dispatched items are removed from its items
    * list in place, so the caller's object shrinks too.
    */
   StorageData storageData;
   List<UserModel> userModels;

   MeasureDataAdapter measureDataAdapter;
   /**
    * Accumulates the models generated across all user taps. This is the list onDispatchFinish
    * receives, even when it is empty.
    */
   List<MeasuredDataModel> measuredDataModels;

   DispatchDataListener dispatchDataListener;

   public OldStorageDataDispatchDialog(Context context) {
      super(context);
      // The views are used right after super(context), so they must already be inflated and bound
      // when it returns. storageData is not set yet, so no adapter is attached here.
      datasLv.setLayoutManager(new LinearLayoutManager(getContext()));
      usersLv.setLayoutManager(new LinearLayoutManager(getContext()));
   }

   @Override
   protected void initContentView(FrameLayout root){
      LayoutInflater.from(getContext()).inflate(R.layout.storage_data_distribution_dialog,root,true);
   }

   /**
    * Must run after storageData and userModels are assigned, as Builder.build does. A null
    * storageData fails on the first line, and the capacity given to the list is only a size hint.
    */
   public void initData(){
      measuredDataModels =new ArrayList<>(storageData.items.size());
      measureDataAdapter =new MeasureDataAdapter();
      datasLv.setAdapter(measureDataAdapter);

      UserListAdapter userListAdapter=new UserListAdapter();
      userListAdapter.setModels(userModels);
      userListAdapter.setOnItemClickListener(new OnItemClickListener<UserModel>() {
         @Override
         public void onItemClick(int position, UserModel model) {
            if(dispatchDataListener!=null){
               List<StorageDataItem> dataItems = measureDataAdapter.getSelectedDataList();
               // When nothing is checked, a toast asks the user to select data first and nothing
               // is dispatched.
               if(dataItems==null||dataItems.isEmpty()){
                  ToastMaker.show(getContext(),"您还没有选择需要存储的数据!");
               }
               else{
                  for(StorageDataItem item:dataItems){
                     MeasuredDataModel measuredDataModel=storageData.generator(model,item);
                        //如果是主用户，通知更新体重
                        float updateWeight= measuredDataModel.weight;
                        UserModel curUser= CurUser.getMasterUser();
                        // Only readings for the master user with a positive weight call
                        // onUpdateKeepData, once per such item. Three checked items thus give up
                        // to three calls.
                        if(curUser!=null&&model.serverId==curUser.serverId&&updateWeight>0){
                           dispatchDataListener.onUpdateKeepData(updateWeight);
                        }
                     measuredDataModels.add(measuredDataModel);
                  }
                  // Removing items shifts their indices, so the index-keyed selection is rebuilt
                  // by initSelected. For example, with items 0 to 2 and items 0 and 2 dispatched,
                  // the old item 1 becomes item 0 and, being alone, starts checked.
                  storageData.items.removeAll(dataItems);
                  if(storageData.items.size()==0) {
                     // Closing here fires onDispatchFinish through the dismiss override below.
                     dismiss();
                  }else {
                     measureDataAdapter.initSelected();
                     measureDataAdapter.notifyDataSetChanged();
                  }
               }
            }
         }
      });
      usersLv.setAdapter(userListAdapter);
   }

   /**
    * Overriding dismiss makes every closing path report the accumulated models. The listener is
    * optional.
    */
   public void dismiss(){
      super.dismiss();
      if(dispatchDataListener!=null){
         dispatchDataListener.onDispatchFinish(measuredDataModels);
      }
   }

   /**
    * Row 0 is the select-all row and row p above 0 shows storageData.items.get(p-1). selectedList
    * is keyed by item index, not by row, so every access subtracts one.
    */
   class MeasureDataAdapter extends RecyclerView.Adapter<MeasureDataAdapter.StorageDataViewHolder> implements View.OnClickListener {
      boolean isSelectAll =false;
      /**
       * Maps item index to checked state. Keys that are missing read as false.
       */
      SparseBooleanArray selectedList=new SparseBooleanArray();
      MeasureDataAdapter(){
         super();
         initSelected();
      }

      /**
       * Walks the items in order and keeps the checked ones. It returns a new list, which may be
       * empty but is never null.
       */
      public List<StorageDataItem> getSelectedDataList(){
         List<StorageDataItem> selectedList=new ArrayList<>();
         for(int i=0;i< storageData.items.size();i++){
            if(this.selectedList.get(i)){
               selectedList.add(storageData.items.get(i));
            }
         }

         return  selectedList;
      }

      public void initSelected(){
         selectedList.clear();
         // A single remaining item starts checked, so the select-all row also shows as checked.
         // With more items, all start unchecked.
         isSelectAll = storageData.items.size()==1 ? true : false;
         for(int i=0;i< storageData.items.size();i++){
            selectedList.put(i, isSelectAll);
         }
      }

      /**
       * Also returns true for an empty item list, since the loop never runs.
       */
      public boolean checkAllSelected(){
         for(int i=0;i< storageData.items.size();i++){
            if(selectedList.get(i)==false)
               return  false;
         }

         return  true;
      }

      @Override
      public StorageDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // View type 0 comes from getItemViewType, only for row 0.
         int layoutId = viewType==0? R.layout.storage_data_select_choose_all: R.layout.storage_data_destribution_data_item;
         View v= LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
         // One listener serves both kinds of row. onClick tells them apart by the position tag set
         // in onBindViewHolder.
         v.setOnClickListener(this);
         return new StorageDataViewHolder(v);
      }

      @Override
      public void onBindViewHolder(StorageDataViewHolder holder, int position) {
         // Stores the row position as a boxed Integer, which onClick casts back.
         holder.itemView.setTag(position);
         final int CHOOSED_RESOURC_ID = R.drawable.choose_blue_background;
         if(position==0){
            holder.chooseDataIv.setImageResource( isSelectAll ? CHOOSED_RESOURC_ID : R.drawable.common_icon_checkbox_none);
         }
         else{
            StorageDataItem item= storageData.items.get(position-1);
            holder.dataWeightTv.setText( SpHelper.getInstance().formatWeightString(item.weight) );
            holder.dataTimeTv.setText(DateUtils.dateToString(item.date,"MM-dd HH:mm"));
            holder.chooseDataIv.setImageResource( selectedList.get(position-1) ? CHOOSED_RESOURC_ID : R.drawable.common_icon_checkbox_none);
         }
      }

      @Override
      public int getItemCount() {
         // Adds one row for the select-all header.
         return storageData.items.size()+1;
      }

      @Override
      public void onClick(View v) {
         int position=(int)v.getTag();
         if( position==0 ){
            // Tapping select-all flips the flag and applies it to every item.
            isSelectAll =!isSelectAll;
            // 改变所有选中状态
            for(int i=0; i< storageData.items.size();i++ ){
               selectedList.put(i, isSelectAll);
            }
         }
         else{
            // For example, tapping row 2 toggles item 1. Select-all then shows as checked only if
            // every item is now checked.
            boolean isBefSelected=selectedList.get(position-1);
            selectedList.put(position-1,!isBefSelected);

            //判断是否全选中
            isSelectAll=checkAllSelected();
         }
         // Refreshes every row, because both the header and any item row may have changed.
         notifyDataSetChanged();
      }

      @Override
      public int getItemViewType(int position) {
         return position==0? 0 : 1;
      }

      class StorageDataViewHolder extends RecyclerView.ViewHolder{
         ImageView chooseDataIv;
         TextView dataWeightTv;
         TextView dataTimeTv;
         public StorageDataViewHolder(View itemView) {
            super(itemView);
            // Row 0 uses only chooseDataIv. The two text views are read only in item rows.
            chooseDataIv=(ImageView)itemView.findViewById(R.id.chooseDataIv);
            dataWeightTv=(TextView)itemView.findViewById(R.id.dataWeightTv);
            dataTimeTv=(TextView)itemView.findViewById(R.id.dataTimeTv);
         }
      }
   }

   /**
    * Rows are built and filled through SimpleAdapter's hooks. Taps are handled by the listener set
    * in initData.
    */
   class UserListAdapter extends SimpleAdapter<UserModel, UserListAdapter.UserViewHolder>{
     @Override
     protected UserViewHolder buildHolder(View convertView) {
        return new UserViewHolder(convertView);
     }

     @Override
     protected void init(UserViewHolder holder, UserModel model) {
        model.setAvatarInImageView(holder.userHeadIv);
        holder.userNameTv.setText(model.getShowName());
     }

     @Override
     protected int getResId() {
        return R.layout.storage_data_distribution_user_item;
     }

     class UserViewHolder extends SimpleAdapter.SimpleViewHolder{
        @Bind(R.id.userHeadIv)
        ImageView userHeadIv;
        @Bind(R.id.userNameTv)
        TextView userNameTv;

        public UserViewHolder(View itemView) {
           super(itemView);
        }
     }
  }

  /**
   * Collects the data, users and listener, then hands them to the dialog in build.
   */
  public static class Builder extends BaseDialog.BaseBuilder<OldStorageDataDispatchDialog>{
     StorageData storageData;
     List<UserModel> userModels;
     DispatchDataListener dispatchDataListener;

     public Builder storageData(StorageData storageData){
        this.storageData=storageData;
        return this;
     }

     public Builder userModels(List<UserModel> userModels){
        this.userModels=userModels;
        return this;
     }

     public Builder dispatchDataListener(DispatchDataListener dispatchDataListener){
        this.dispatchDataListener=dispatchDataListener;
        return this;
     }

     public OldStorageDataDispatchDialog build(){
        // The dialog gets a single button, labelled to exit and delete, which must be set before
        // initDefaultValue and initBaseProperties apply the base settings.
        buttonTexts=new String[]{"退出并删除"};
        initDefaultValue();
        OldStorageDataDispatchDialog dialog=new OldStorageDataDispatchDialog(context);
        initBaseProperties(dialog);
        dialog.storageData=storageData;
        dialog.userModels=userModels;
        dialog.dispatchDataListener=dispatchDataListener;
        // Runs last, because initData reads storageData and userModels.
        dialog.initData();
        return dialog;
     }
  }

  /**
   * onDispatchFinish receives all generated models when the dialog closes. onUpdateKeepData
   * receives each positive weight dispatched to the master user.
   */
  public interface DispatchDataListener {
      public void onDispatchFinish(List<MeasuredDataModel> models);
      public void onUpdateKeepData(float updateWeight);
  }
}

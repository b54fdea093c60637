/*
 * Shows the measurements held in storageData as a checkable list with a select-all header row,
 * next to a list of users, and lets the user hand the checked measurements to one person. Tapping
 * a user turns each checked ScaleMeasuredBean into a MeasuredDataModel, removes the checked beans
 * from storageData and resets the checks; once storageData is empty the dialog dismisses. The
 * dialog and MeasureDataAdapter share storageData, and selectedList keys are indexes into it, one
 * less than adapter rows. Builder fills the fields before initData, and dismiss reports every
 * collected model to the listener.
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
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.utils.MeasureUnit;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseCustomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 存储数据分配
 */
public class StorageDataDispatchDialog extends BaseCustomDialog {
    @Bind(R.id.storageDisTv)
    TextView storageDisTv;
    @Bind(R.id.datasLv)
    RecyclerView datasLv;
    @Bind(R.id.usersLv)
    RecyclerView usersLv;

    /**
     * Shared with MeasureDataAdapter; it shrinks as measurements are assigned, and its indexes are
     * the keys of selectedList.
     */
    ArrayList<ScaleMeasuredBean> storageData;
    List<UserModel> userModels;
    /**
     * Gathers one model per assigned measurement across all user taps; handed to onDispatchFinish
     * on dismiss.
     */
    List<MeasuredDataModel> measuredDataModels;

    MeasureDataAdapter measureDataAdapter;
    DispatchDataListener dispatchDataListener;

    /**
     * The RecyclerView fields must already be bound when super(context) returns, since they are
     * used right away; adapters are attached later in initData.
     */
    public StorageDataDispatchDialog(Context context) {
        super(context);
        datasLv.setLayoutManager(new LinearLayoutManager(getContext()));
        usersLv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initContentView(FrameLayout cusContent) {
        LayoutInflater.from(getContext()).inflate(R.layout.storage_data_distribution_dialog, cusContent, true);
    }

    /**
     * Needs storageData and userModels set first, which Builder.build does before calling this.
     * measuredDataModels is created here, so dismiss relies on this having run.
     */
    public void initData() {
        measuredDataModels = new ArrayList<>(storageData.size());
        measureDataAdapter = new MeasureDataAdapter();
        datasLv.setAdapter(measureDataAdapter);

        UserListAdapter userListAdapter = new UserListAdapter();
        userListAdapter.setModels(userModels);
        userListAdapter.setOnItemClickListener(new OnItemClickListener<UserModel>() {
            @Override
            public void onItemClick(int position, UserModel user) {
                if (dispatchDataListener != null) {
                    // Empty when no row is checked; then a toast is shown and nothing changes.
                    List<ScaleMeasuredBean> selectDataList = measureDataAdapter.getSelectedDataList();
                    if (selectDataList == null || selectDataList.isEmpty()) {
                        ToastMaker.show(getContext(), "您还没有选择需要存储的数据!");
                        return;
                    }
                    for (ScaleMeasuredBean scaleMeasuredBean : selectDataList) {
                        //存储的数据
                        scaleMeasuredBean.setUser(user.convertUser());
                        // A null from generate() adds no model, but the bean is still removed
                        // below because removeAll uses the whole selection.
                        ScaleMeasuredBean measuredBean = scaleMeasuredBean.generate();
                        if (measuredBean != null) {
                            BleScaleData scaleData = measuredBean.getData();
                            MeasuredDataModel measuredDataModel = new MeasuredDataModel();
                            measuredDataModel.buildMeasuredData(scaleData, 0, user);

                            UserModel masterUser = CurUser.getMasterUser();
                            // Weight is reported only for measurements given to the master user,
                            // matched by serverId, and only when positive; two such measurements
                            // in one tap call the listener twice.
                            if (masterUser != null && user.serverId == masterUser.serverId) {
                                if (measuredDataModel.weight > 0) {
                                    //更新用户体重
                                    dispatchDataListener.onUpdateKeepData(measuredDataModel.weight);
                                }
                            }
                            measuredDataModels.add(measuredDataModel);
                        }
                    }
                    //移除存储的数据
                    storageData.removeAll(selectDataList);
                    if (storageData.size() == 0) {
                        dismiss();
                    } else {
                        measureDataAdapter.initSelected();
                        measureDataAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        usersLv.setAdapter(userListAdapter);
    }

    @Override
    public void dismiss() {
        // Runs on every dismissal, including the automatic one after the last measurement is
        // assigned; the list is empty if no user was tapped.
        super.dismiss();
        if (dispatchDataListener != null) {
            LogUtils.log("StorageDataDispatchDialog", "measuredDataModels.size:" + measuredDataModels.size());
            dispatchDataListener.onDispatchFinish(measuredDataModels);
        }
    }

    public static class Builder extends BaseDialog.BaseBuilder<StorageDataDispatchDialog> {
        ArrayList<ScaleMeasuredBean> storageData;
        List<UserModel> userModels;
        DispatchDataListener dispatchDataListener;


        public Builder storageData(ArrayList<ScaleMeasuredBean> storageData) {
            this.storageData = storageData;
            return this;
        }


        public Builder userModels(List<UserModel> userModels) {
            this.userModels = userModels;
            return this;
        }

        public Builder dispatchDataListener(DispatchDataListener dispatchDataListener) {
            this.dispatchDataListener = dispatchDataListener;
            return this;
        }

        @Override
        public StorageDataDispatchDialog build() {
            // The dialog gets exactly one button, with this label.
            buttonTexts = new String[]{"退出并删除"};
            initDefaultValue();
            StorageDataDispatchDialog storageDataDispatchDialog = new StorageDataDispatchDialog(context);
            initBaseProperties(storageDataDispatchDialog);
            // Assigned before initData because it reads storageData and userModels at once; a null
            // storageData fails there.
            storageDataDispatchDialog.storageData = storageData;
            storageDataDispatchDialog.userModels = userModels;
            storageDataDispatchDialog.dispatchDataListener = dispatchDataListener;
            storageDataDispatchDialog.initData();
            return storageDataDispatchDialog;
        }
    }


    /**
     * onUpdateKeepData receives positive weights of master-user measurements as they are assigned;
     * onDispatchFinish gets the whole collected list once the dialog is dismissed.
     */
    public interface DispatchDataListener {
        void onDispatchFinish(List<MeasuredDataModel> measuredDataModels);

        void onUpdateKeepData(float weight);
    }

    class MeasureDataAdapter extends RecyclerView.Adapter<MeasureDataAdapter.StorageDataViewHolder> implements View.OnClickListener {
        /**
         * True when every stored measurement is checked; it chooses the header checkbox image.
         */
        boolean isSelectAll = false;
        /**
         * Maps a storageData index to its checked state; a missing key reads as false.
         */
        SparseBooleanArray selectedList = new SparseBooleanArray();

        MeasureDataAdapter() {
            initSelected();
        }

        public List<ScaleMeasuredBean> getSelectedDataList() {
            List<ScaleMeasuredBean> measuredBeanList = new ArrayList<>();
            for (int i = 0; i < storageData.size(); i++) {
                boolean selected = selectedList.get(i);
                if (selected) {
                    measuredBeanList.add(storageData.get(i));
                }
            }
            return measuredBeanList;
        }

        /**
         * Clears the checks, then checks everything only when exactly one measurement remains:
         * with three left none are checked, with one it is pre-checked so a single user tap
         * assigns it.
         */
        public void initSelected() {
            selectedList.clear();
            isSelectAll = storageData.size() == 1;
            for (int i = 0; i < storageData.size(); i++) {
                selectedList.put(i, isSelectAll);
            }
        }

        /**
         * Stops at the first unchecked index; with an empty storageData it returns true.
         */
        public boolean checkAllSelected() {
            boolean allSelected = true;
            for (int i = 0; i < storageData.size(); i++) {
                boolean selected = selectedList.get(i);
                if (!selected) {
                    allSelected = false;
                    break;
                }
            }
            return allSelected;
        }

        @Override
        public StorageDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the header at position 0, type 1 a measurement row.
            int res = viewType == 0 ? R.layout.storage_data_select_choose_all : R.layout.storage_data_destribution_data_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            // The adapter handles clicks for every row, telling them apart by the tag set in
            // onBindViewHolder.
            view.setOnClickListener(this);
            return new StorageDataViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StorageDataViewHolder holder, int position) {
            // Stores the adapter position so onClick can tell the header from measurement rows.
            holder.itemView.setTag(position);
            int selectRes = R.drawable.choose_blue_background;
            int unSelectRes = R.drawable.common_icon_checkbox_none;
            if (position == 0) {
                holder.chooseDataIv.setImageResource(isSelectAll ? selectRes : unSelectRes);
            } else {
                // Adapter position 1 maps to storageData index 0, since the header takes position
                // 0.
                int pos = position - 1;
                BleScaleData data = storageData.get(pos).getData();
                holder.dataWeightTv.setText(MeasureUnit.converterWeightValueWithUnit((float) data.getWeight(), getContext()));
                holder.dataTimeTv.setText(DateUtils.dateToString(data.getMeasureTime(), "MM-dd HH:mm"));
                holder.chooseDataIv.setImageResource(selectedList.get(pos) ? selectRes : unSelectRes);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the select-all header.
            return storageData.size() + 1;
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (position == 0) {
                //点击选择
                isSelectAll = !isSelectAll;
                for (int i = 0; i < storageData.size(); i++) {
                    selectedList.put(i, isSelectAll);
                }
            } else {
                // A row tap flips one index and recomputes isSelectAll: with two items both
                // checked, tapping position 2 unchecks index 1 and the header becomes unchecked.
                int realPosition = position - 1;
                boolean selected = selectedList.get(realPosition);
                selectedList.put(realPosition, !selected);
                isSelectAll = checkAllSelected();
            }
            // Full refresh so the header and every row redraw after either branch.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        class StorageDataViewHolder extends RecyclerView.ViewHolder {
            ImageView chooseDataIv;
            TextView dataWeightTv;
            TextView dataTimeTv;

            public StorageDataViewHolder(View itemView) {
                super(itemView);
                // Header rows use only chooseDataIv; the text views are set only when binding
                // measurement rows.
                chooseDataIv = (ImageView) itemView.findViewById(R.id.chooseDataIv);
                dataWeightTv = (TextView) itemView.findViewById(R.id.dataWeightTv);
                dataTimeTv = (TextView) itemView.findViewById(R.id.dataTimeTv);

            }
        }
    }

    class UserListAdapter extends SimpleAdapter<UserModel, UserListAdapter.UserViewHolder> {

        @Override
        protected UserViewHolder buildHolder(View convertView) {
            // Wraps a row view in a UserViewHolder, whose avatar and name fields its binder fills.
            return new UserViewHolder(convertView);
        }

        @Override
        protected void init(UserViewHolder holder, UserModel user) {
            // Fills a user row with the avatar and the display name.
            user.setAvatarInImageView(holder.userHeadIv);
            holder.userNameTv.setText(user.getShowName());
        }

        @Override
        protected int getResId() {
            return R.layout.storage_data_distribution_user_item;
        }

        class UserViewHolder extends SimpleAdapter.SimpleViewHolder {
            @Bind(R.id.userHeadIv)
            ImageView userHeadIv;
            @Bind(R.id.userNameTv)
            TextView userNameTv;

            public UserViewHolder(View view) {
                super(view);
            }
        }
    }
}

/*
 * Shows a list of account orders as rows, each with a collapsible title bar, a status label, a
 * price area and a nested list of items. setAllDataModel hands in the list, and onBindViewHolder
 * reads each row from allDataModel by position into one shared row layout. Expanded rows are
 * remembered in extendedData by order id; the holder's title click writes it and every bind reads
 * it, so recycled holders show the right state. Delete confirms, asks the presenter to cancel and
 * removes the row, while pay again opens CommitOrderActivity.
 */
package com.torravel.health.measure.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.measure.model.AccountNoteDataModel;
import com.torravel.health.measure.presentation.impl.AccountNotePresenterImpl;
import com.torravel.health.measure.view.activity.CommitOrderActivity;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AccountNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every row. The adapter keeps the list it was given, so the delete handler's
     * removal changes that same list.
     */
    List<AccountNoteDataModel> allDataModel;
    List<AccountNoteDataModel> notPayDataModel;
    List<AccountNoteDataModel> alreadyPayDataModel;
    AccountNotePresenterImpl presenter;
    // Expanded state per order id
    SparseBooleanArray extendedData = new SparseBooleanArray();
    Context context;

    public AccountNoteAdapter(Context context, AccountNotePresenterImpl presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setAllDataModel(List<AccountNoteDataModel> allDataModel) {
        this.allDataModel = allDataModel;
        fillData();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds both split lists from scratch on each call, so orders from an earlier list never
     * linger. allDataModel must be non-null, because the loop walks it directly. Status 0 goes to
     * notPayDataModel, and any other value, such as 1 or 2, goes to alreadyPayDataModel.
     */
    private void fillData() {
        notPayDataModel = new ArrayList<>();
        alreadyPayDataModel = new ArrayList<>();
        for (AccountNoteDataModel model : allDataModel) {
            if (model.orderStatus == 0) {
                notPayDataModel.add(model);
            } else {
                alreadyPayDataModel.add(model);
            }
        }
    }

    /**
     * viewType is ignored: paid and unpaid orders share one layout and one holder type, and bind
     * hides whatever parts do not apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_already_pay_item, parent, false);
        return new AlreadyPayItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {
        AccountNoteDataModel model = allDataModel.get(position);
        AlreadyPayItemViewHolder holder = (AlreadyPayItemViewHolder) itemHolder;
        // Both bars first follow isPay(), and the status branch below may hide bottomLy again. For
        // example, an order with status 1 whose isPay() is false still shows btnLly but not
        // bottomLy.
        holder.btnLly.setVisibility(model.isPay() ? View.GONE : View.VISIBLE);
        holder.bottomLy.setVisibility(model.isPay() ? View.GONE : View.VISIBLE);
        holder.accountNoteDataModel = model;
        holder.accountNameTv.setText(model.orderDescription);
        holder.timeTv.setText(model.payTime);
        // Status 0 gets a visible red label; status 1 and any other value hide the label.
        if (model.orderStatus == 0) {
            holder.payStatusTv.setText("未完成");
            holder.payStatusTv.setVisibility(View.VISIBLE);
            holder.payStatusTv.setTextColor(context.getResources().getColor(R.color.color_red_f42b2b));
        } else if (model.orderStatus == 1) {
            holder.payStatusTv.setVisibility(View.GONE);
            holder.bottomLy.setVisibility(View.GONE);
        } else {
            holder.payStatusTv.setVisibility(View.GONE);
        }
        // When discountTv is bound, the row shows payPrice and orderDiscount; for example,
        // payPrice 80 and orderDiscount 20 show ¥80 and a discount line with ¥20. Otherwise
        // onlyMoneyTv shows orderMoney alone.
        if (holder.discountTv != null) {
            holder.onlyMoneyTv.setVisibility(View.GONE);
            holder.moneyDiscountRly.setVisibility(View.VISIBLE);
            holder.moneyTv.setText("¥" + model.payPrice);
            holder.discountTv.setText("优惠   ¥" + model.orderDiscount);
        } else {
            holder.onlyMoneyTv.setVisibility(View.VISIBLE);
            holder.moneyDiscountRly.setVisibility(View.GONE);
            holder.onlyMoneyTv.setText("¥" + model.orderMoney);
        }
        // A fresh layout manager and ShopItemAdapter are made on each bind, so a recycled holder
        // never keeps the previous order's child items.
        holder.childRecycleView.setLayoutManager(new ExtendLinearLayoutManager(context));
        ShopItemAdapter adapter = new ShopItemAdapter(1);
        holder.childRecycleView.setAdapter(adapter);
        // SparseBooleanArray returns false for an id never stored, so every order starts collapsed
        // until its title is tapped. Both branches hand the same item list to the child adapter.
        if (extendedData.get(holder.accountNoteDataModel.id)) {
            holder.extend();
            adapter.setModels(model.indexDataModelList);
        } else {
            holder.shrink();
            adapter.setModels(model.indexDataModelList);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setAllDataModel has been called.
        return allDataModel == null ? 0 : allDataModel.size();
    }


    public class AlreadyPayItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.accountTitleRly)
        ViewGroup accountTitleRly;
        @Bind(R.id.accountNameTv)
        TextView accountNameTv;
        @Bind(R.id.timeTv)
        TextView timeTv;
        @Bind(R.id.payStatusTv)
        TextView payStatusTv;
        @Bind(R.id.onlyMoneyTv)
        TextView onlyMoneyTv;
        @Bind(R.id.moneyDiscountRly)
        ViewGroup moneyDiscountRly;
        @Bind(R.id.moneyTv)
        TextView moneyTv;
        @Bind(R.id.discountTv)
        TextView discountTv;
        @Bind(R.id.extendIv)
        ImageView extendIv;
        @Bind(R.id.accountItemRly)
        ViewGroup accountItemRly;
        @Bind(R.id.childRecycleView)
        RecyclerView childRecycleView;
        /**
         * Set in onBindViewHolder before any click can fire; all three click handlers read the
         * order from here.
         */
        AccountNoteDataModel accountNoteDataModel;
        @Bind(R.id.btnLly)
        ViewGroup btnLly;
        @Bind(R.id.deleteOrderTv)
        TextView deleteOrderTv;
        @Bind(R.id.payAgainTv)
        TextView payAgainTv;
        @Bind(R.id.bottomLy)
        LinearLayout bottomLy;

        public AlreadyPayItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Toggles by reading the current visibility of accountItemRly rather than extendedData,
         * then stores the new state under the order id so that a later bind of this order restores
         * it.
         */
        @OnClick(R.id.accountTitleRly)
        public void onClickTitle(){
            if(hasExtend()){
                shrink();
                extendedData.put(accountNoteDataModel.id, false);
            }else{
                extend();
                extendedData.put(accountNoteDataModel.id, true);
            }

        }

        private boolean hasExtend() {
            return  accountItemRly.getVisibility() == View.VISIBLE;
        }
        private void shrink() {
            accountItemRly.setVisibility(View.GONE);
            extendIv.setImageResource(R.drawable.measure_report_shrink_normal);
        }

        private void extend() {
            accountItemRly.setVisibility(View.VISIBLE);
            extendIv.setImageResource(R.drawable.measure_report_extend_normal);
        }

        @OnClick(R.id.deleteOrderTv)
        public void onClickDeleteOrderTv() {

            new MessageDialog.Builder()
                    .setMessage("您确定要取消订单么？")
                    .setContext(context)
                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // The row is removed and the whole list redrawn right after the cancel
                            // request is passed on, without waiting for any result. remove drops
                            // the first element equal to the holder's model.
                            presenter.cancelOrder(accountNoteDataModel.orderCode);
                            allDataModel.remove(accountNoteDataModel);
                            notifyDataSetChanged();
                        }
                    })
                    .build()
                    .show();
        }

        @OnClick(R.id.payAgainTv)
        public void onClickPayAgainTv() {
            // Builds the intent from the adapter's context and the model bound in
            // onBindViewHolder, then starts it from that same context.
            context.startActivity(CommitOrderActivity.getCallPayAgainIntent(context, accountNoteDataModel));
        }
    }

}

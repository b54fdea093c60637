/*
 * Feeds a RecyclerView of HistoryTimeAxisView items from a list of HistoryPoint entries and keeps
 * one selected point. Each item view sends its circle clicks and delete requests back to this
 * adapter, which acts as its listener. A click moves the selection, and a delete removes the
 * selected point and picks a neighbour. After each change of selection the adapter passes the new
 * point's data to OnHistoryDataChangeListener, or calls showNoData when nothing is left. The item
 * view bound to the selected point's parent is tracked as the single extended view.
 */
package com.torravel.health.measure.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.history.HistoryPoint;
import com.torravel.health.measure.widget.history.HistoryTimeAxisView;

import java.util.List;

public class HistoryTimeAxisAdapter extends RecyclerView.Adapter<HistoryTimeAxisAdapter.TimeAxisViewHolder> implements HistoryTimeAxisView.OnCircleClickListener {


    /**
     * Kept by reference rather than copied, so addData and onDeletePoint change the caller's own
     * list.
     */
    List<HistoryPoint> datas;

    /**
     * onBindViewHolder extends the row whose point equals this point's getParent().
     */
    HistoryPoint selectedPoint;

    RecyclerView recyclerView;

    /**
     * Must be set before any circle click or delete, because both call into it directly.
     */
    OnHistoryDataChangeListener dataChangeListener;
    //主题颜色
    int themeColor;
    /**
     * The item view currently drawn expanded. It is collapsed and replaced when another row
     * becomes the selected parent, or when its own view is rebound to a non-matching point.
     */
    private HistoryTimeAxisView extendedView;

    /**
     * Rebinds all rows, because onBindViewHolder applies themeColor again to each view; new views
     * get it in onCreateViewHolder.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so onCircleClick can scroll; any click that scrolls needs the adapter to be
        // attached first.
        this.recyclerView = recyclerView;
    }

    class TimeAxisViewHolder extends RecyclerView.ViewHolder {
        HistoryTimeAxisView timeAxisView;

        public TimeAxisViewHolder(View itemView) {
            super(itemView);
            timeAxisView = (HistoryTimeAxisView) itemView;
        }
    }

    @Override
    public TimeAxisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryTimeAxisView historyTimeAxisView = new HistoryTimeAxisView(parent.getContext());
        historyTimeAxisView.initThemeColor(themeColor);
        // The adapter itself handles click and delete callbacks for every item view.
        historyTimeAxisView.setOnCircleClickListener(this);

        return new TimeAxisViewHolder(historyTimeAxisView);
    }


    @Override
    public void onBindViewHolder(TimeAxisViewHolder holder, int position) {
        HistoryTimeAxisView view = holder.timeAxisView;
        HistoryPoint point = datas.get(position);
        view.initThemeColor(themeColor);
        view.setPoint(point);
        // A row extends when it holds the selected point's parent; for example, selecting a child
        // of row 3's point extends row 3.
        if (selectedPoint.getParent() == point) {
            if (extendedView != null) {
                // A different view was extended, so it is collapsed first and only one stays open.
                if (extendedView != view) {
                    extendedView.setExtended(false);
                    extendedView = view;
                }
                view.extend();
            } else {
                extendedView = view;
                view.extend();
            }

        } else if (view == extendedView) {
            // A reused view that was extended now shows a point that does not match, so it is
            // collapsed and the reference is dropped.
            extendedView.setExtended(false);
            extendedView = null;
        }
    }

    public void setDatas(List<HistoryPoint> datas) {
        this.datas = datas;
        // A new list resets the selection to its first entry, or to none when the list is empty.
        if (datas.size() > 0) {
            selectedPoint = datas.get(0);
        } else {
            selectedPoint = null;
        }
        notifyDataSetChanged();
    }

    public void addData(List<HistoryPoint> newDatas) {
        // datas must already hold a list from setDatas; the selection is left unchanged.
        this.datas.addAll(newDatas);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onCircleClick(HistoryTimeAxisView view, HistoryPoint point) {
        // Clicking the selected point again does nothing, so the listener is not told twice.
        if (selectedPoint == point) {
            return;
        }
        // Only points reporting isParent() scroll their row into view.
        if (point.isParent()) {
            int i = datas.indexOf(point);
            recyclerView.scrollToPosition(i);
        }

        selectedPoint = point;
        dataChangeListener.onDataChange(point.getData());

        // Rebinds all rows so the extended row follows the new selection.
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     */
    public void deleteData() {
        // With no extended row, nothing is animated.
        if (extendedView != null) {
            extendedView.startDeleteAnimator();
        }
    }

    public void setDataChangeListener(OnHistoryDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public HistoryPoint getSelectedPoint() {
        return selectedPoint;
    }

    @Override
    public HistoryPoint onDeletePoint() {

        // A null result is taken to mean the selected point leaves the list entirely. Otherwise
        // the returned point becomes the selection and the list keeps all its rows.
        HistoryPoint point = selectedPoint.getParent().deletePoint(selectedPoint);

        if (point == null) {
            int i = datas.indexOf(selectedPoint);
            datas.remove(i);
            // The next entry slides into the freed index, or the index steps back one if the
            // removed entry was last. For example, removing index 2 of 3 leaves size 2, so i
            // becomes 1; removing the only entry gives i = -1 and no selection.
            if (i >= datas.size()) {
                i = datas.size() - 1;
            }
            if (i >= 0) {
                //设置selectedPoint为指定位置
                selectedPoint = datas.get(i);
            } else {
                selectedPoint = null;
            }
            notifyDataSetChanged();
        } else {
            selectedPoint = point;
        }
        // Passes the new selection's data to the listener, or tells it that no data remains.
        if (selectedPoint != null) {
            dataChangeListener.onDataChange(selectedPoint.getData());
        } else {
            dataChangeListener.showNoData();
        }

        return point;
    }

    /**
     * 历史记录改变的监听器
     */
    public interface OnHistoryDataChangeListener {
        /**
         * 设置不同的详细信息
         */
        void onDataChange(MeasuredDataModel data);

        void showNoData();
    }

}

/*
 * Links points into a two-level list, where a root carries a date and an ordered list of children
 * holding more records. prev and next walk a root, then its children in order. deletePoint returns
 * the point to show after a removal.
 */
package com.torravel.health.measure.model.history;

import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

public class HistoryPoint {

    private String dateLongText;
    private String dateText;
    private float pos;
    private MeasuredDataModel data;
    private List<HistoryPoint> childs;
    private HistoryPoint parent;

    public HistoryPoint(String dateLongText, MeasuredDataModel data) {
        //dateLongText 形如 yyyy-MM-dd，取月日部分
        this.dateLongText = dateLongText;
        // Drops the first five characters and turns the remaining dashes into dots; input shorter
        // than five characters throws.
        dateText = dateLongText.substring(5);
        dateText = dateText.replace("-", ".");

        // Roots default to 30 dp; children built with the other constructor keep position 0 and no
        // date text.
        pos = UIUtils.dpToPx(30.0F);
        this.data = data;
    }

    public HistoryPoint(HistoryPoint parent, MeasuredDataModel data) {
        this.parent = parent;
        this.data = data;
    }

    public void setPos(float pos) {
        this.pos = pos;
    }

    public String getDateText() {
        return dateText;
    }

    public float getPos() {
        return pos;
    }

    public MeasuredDataModel getData() {
        return data;
    }

    public void setData(MeasuredDataModel data) {
        this.data = data;
    }

    public String getDateLongText() {
        return dateLongText;
    }

    public void setDateLongText(String dateLongText) {
        this.dateLongText = dateLongText;
    }

    public List<HistoryPoint> getChilds() {
        return childs;
    }

    public void setChilds(List<HistoryPoint> childs) {
        this.childs = childs;
    }

    public HistoryPoint getParent() {
        // Returns the point itself for a root, so callers always get the owning root.
        return parent == null ? this : parent;
    }

    public boolean isParent() {
        return parent == null;
    }

    public HistoryPoint deletePoint(HistoryPoint delPoint) {
        //如果删除的是根节点
        if (delPoint == this) {
            // Deleting a root with no children returns null; otherwise the first child's data
            // moves into the root and the root stays in place.
            if (childs == null || childs.size() <= 0) return null;
            //获取第一个子节点交换数据
            HistoryPoint childPoint = childs.remove(0);
            data = childPoint.getData();
            return this;
        }
        // For a child, this returns the child that slid into the removed slot, else the last
        // remaining child, else the root when none remain.
        int position = childs.indexOf(delPoint);
        if (position >= 0 && position < childs.size()) {
            childs.remove(position);
        }
        if (position >= 0 && position < childs.size()) {
            return childs.get(position);
        }
        if (childs.size() == 0) {
            return this;
        }
        return childs.get(childs.size() - 1);
    }


    public HistoryPoint prev() {
        if (parent == null) return null;
        int index = parent.childs.indexOf(this);
        // The first child steps back to its parent root; any later child steps back to its
        // previous sibling.
        if (index == 0) {
            // 第一个子节点的前一个是父节点
            return parent;
        }
        return parent.childs.get(index - 1);
    }

    public HistoryPoint next() {
        if (parent != null) {
            // 如果有父节点
            int index = parent.childs.indexOf(this);
            // The last child returns null instead of moving on past its own root.
            if (index < parent.childs.size() - 1) {
                return parent.childs.get(index + 1);
            }
            return null;
        } else {
            if (childs == null || childs.size() == 0) return null;

            return childs.get(0);
        }
    }
}

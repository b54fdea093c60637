package com.torravel.health.other.widget.swipeitemview;

/**
 * Shared by the rows of one list: keeps at most one row open and passes delete taps on.
 */
public class SwipeOnItemListener implements SwipeItemView.OnSlideListener {

    private SwipeItemView openItem;
    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public void onSlide(SwipeItemView view, int status) {
        if (status == SwipeItemView.SLIDE_STATUS_START_SCROLL || status == SwipeItemView.SLIDE_STATUS_ON) {
            if (openItem != null && openItem != view) openItem.shrink();
            if (status == SwipeItemView.SLIDE_STATUS_ON) openItem = view;
        } else if (status == SwipeItemView.SLIDE_STATUS_OFF && openItem == view) {
            openItem = null;
        }
    }

    @Override
    public void onDelete(SwipeItemView view) {
        if (onDeleteListener != null) onDeleteListener.onDeleteClick(view);
    }

    /** Closes the open row, if any. */
    public void shrink() {
        if (openItem != null) {
            SwipeItemView item = openItem;
            openItem = null;
            item.shrink();
        }
    }

    /** Forgets the open row without animating it (after the list was rebuilt). */
    public void reset() {
        openItem = null;
    }

    public interface OnDeleteListener {
        void onDeleteClick(SwipeItemView curSwipeItemView);
    }
}

/*
 * dragFrom and dragTo hold the drag state and are both INVALID_POSITION when idle. The long-click
 * listener set in init starts a drag only when the adapter is a DragListAdapter. From then on,
 * onTouchEvent consumes every event and tracks the row under the finger. ACTION_UP or
 * ACTION_CANCEL clears the state and shows the hidden row again, and only ACTION_UP commits the
 * move.
 */
package com.torravel.health.user.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torravel.health.user.view.adapter.DragListAdapter;

/**
 * ListView whose rows can be reordered: a long press picks a row up, moving the finger carries it
 * and lifting it drops it at the row under the finger (DragListAdapter.move).
 */
public class DragListView extends ListView {
    private int dragFrom = AdapterView.INVALID_POSITION;
    private int dragTo = AdapterView.INVALID_POSITION;

    public DragListView(Context context) {
        super(context);
        init();
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Any other adapter type leaves the long press unhandled, so no drag starts.
                DragListAdapter adapter = dragAdapter();
                if (adapter == null) {
                    return false;
                }
                dragFrom = position;
                dragTo = position;
                adapter.setDragPosition(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private DragListAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragListAdapter ? (DragListAdapter) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DragListAdapter adapter = dragAdapter();
        // Outside a drag, the list scrolls and handles clicks as usual.
        if (adapter == null || dragFrom == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Over a gap between rows or outside the list the last valid target is kept, so a
                // release there drops the row at the last row touched.
                if (position != AdapterView.INVALID_POSITION) {
                    dragTo = position;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int from = dragFrom;
                int to = dragTo;
                // The state is cleared before move runs, so the drag ends even when move ignores
                // the positions.
                dragFrom = AdapterView.INVALID_POSITION;
                dragTo = AdapterView.INVALID_POSITION;
                adapter.setDragPosition(-1);
                // CANCEL only brings back the hidden row; the order stays unchanged.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    adapter.move(from, to);
                }
                return true;
            }
            // Other actions are swallowed during a drag, so the list does not scroll under it.
            default:
                return true;
        }
    }
}

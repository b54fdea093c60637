// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconGridFragment (no registry serves the library):
// a grid of emoji; a tap reports the emoji.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /** The emoji offered: the emoticons block, U+1F600 to U+1F64F. */
    static final int FIRST_EMOJI = 0x1F600;
    static final int LAST_EMOJI = 0x1F64F;

    private OnEmojiconClickedListener listener;

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createGrid(this, inflater, new Clicks() {
            @Override
            public void onEmoji(Emojicon emojicon) {
                if (listener != null) listener.onEmojiconClicked(emojicon);
            }
        });
    }

    interface Clicks {
        void onEmoji(Emojicon emojicon);
    }

    static ScrollView createGrid(Fragment fragment, LayoutInflater inflater, final Clicks clicks) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(7);
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        // The grid always offers just this one block of emoji, drawn as system-font text, unlike
        // the library, whose grid shows the emoji set it is given.
        for (int cp = FIRST_EMOJI; cp <= LAST_EMOJI; cp++) {
            final Emojicon emojicon = Emojicon.fromCodePoint(cp);
            TextView cell = new TextView(inflater.getContext());
            cell.setText(emojicon.getEmoji());
            cell.setTextSize(24);
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth((int) (44 * density));
            cell.setMinHeight((int) (44 * density));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicks.onEmoji(emojicon);
                }
            });
            grid.addView(cell);
        }
        scroll.addView(grid);
        return scroll;
    }
}

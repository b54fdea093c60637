// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconsFragment (no registry serves the library):
// an emoji keyboard (a grid of emoji and a backspace key) and the helpers that type into an EditText.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {
    /** Told about emoji taps and backspace taps. */
    public interface OnEmojiconClickedListener extends EmojiconGridFragment.OnEmojiconClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private OnEmojiconClickedListener listener;
    private boolean useSystemDefault;

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        // The flag is stored but nothing reads it in this stub; in the library it chooses
        // system-font emoji over the library's own emoji pictures.
        fragment.useSystemDefault = useSystemDefault;
        return fragment;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This keyboard is a single grid plus a backspace key, unlike the library's, which pages
        // through several emoji categories and recent emoji.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View grid = EmojiconGridFragment.createGrid(this, inflater, new EmojiconGridFragment.Clicks() {
            @Override
            public void onEmoji(Emojicon emojicon) {
                if (listener != null) listener.onEmojiconClicked(emojicon);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button backspace = new Button(inflater.getContext());
        backspace.setText("⌫");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEmojiconBackspaceClicked(v);
            }
        });
        root.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Types the emoji at the cursor (replacing the selection). */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) return;
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
    }

    /** Deletes what is before the cursor, as the backspace key does. */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}

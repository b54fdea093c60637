/*
 * Emoji-capable text field that acts as a TextWatcher to limit diary length. beforeTextChanged
 * keeps the sequence it receives. afterTextChanged checks that sequence's length against 1000.
 * When over the limit and a listener is set, it notifies the listener, deletes the characters
 * between the current selection start and end, reapplies the text, and restores the caret.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconEditText;

public class DiaryEditText extends EmojiconEditText implements TextWatcher {

    private CharSequence cs;
    /**
     * Holds the text length after the latest change.
     */
    private int number = 0;
    private int selectionStart;
    private int selectionEnd;
    private OnDiaryEditTextListener onDiaryEditTextListener;


    public DiaryEditText(Context context) {
        super(context);
    }

    public DiaryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiaryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Stored for afterTextChanged, which compares its length with the limit.
        cs = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        number = editable.length();
        selectionStart = getSelectionStart();
        selectionEnd = getSelectionEnd();
        // With no listener set, nothing is trimmed however long the text grows.
        if (cs.length() > 1000&&onDiaryEditTextListener != null) {
            onDiaryEditTextListener.onDiaryEditText();
            // Removes the text between selection start and end captured just above.
            editable.delete(selectionStart, selectionEnd);
            // Reapplying the text moves the caret, hence the setSelection call after it.
            setText(editable);
            number = editable.length();
            // The caret returns to the old selection end.
            setSelection(selectionEnd);
        }
    }
    public void setOnDiaryEditTextListener(OnDiaryEditTextListener onDiaryEditTextListener){
        this.onDiaryEditTextListener = onDiaryEditTextListener;
    };

    public interface OnDiaryEditTextListener{
        void onDiaryEditText();
    }
}

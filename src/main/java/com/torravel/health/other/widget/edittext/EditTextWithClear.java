/*
 * Keeps a clear icon in the end compound-drawable slot only while the field has text and is
 * enabled, rechecking on every text change. A touch released over the icon's strip empties the
 * field instead of reaching normal handling.
 */
package com.torravel.health.other.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end while it has text: tapping it empties the field.
 */
public class EditTextWithClear extends EditText {

    private Drawable clearDrawable;

    public EditTextWithClear(Context context) {
        this(context, null);
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An end drawable set in the layout becomes the clear icon; otherwise a platform icon is
        // loaded.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        // Fixed 18 dp bounds are set because setCompoundDrawablesRelative uses each drawable's
        // bounds as they are.
        clearDrawable.setBounds(0, 0, size, size);
        updateClear();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawablesRelative();
        // Start, top and bottom drawables are kept, and only the end slot toggles. Enabled state
        // is read only at construction and on text changes.
        setCompoundDrawablesRelative(d[0], d[1], length() > 0 && isEnabled() ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width measured in from the right padding edge, at any height.
        // Returning true consumes the release, so normal text handling does not see it.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && isEnabled()
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

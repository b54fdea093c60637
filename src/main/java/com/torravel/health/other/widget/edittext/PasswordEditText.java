/*
 * A clearable field whose input type is switched to password text after the parent constructor.
 * The characters are masked while the clear icon still works.
 */
package com.torravel.health.other.widget.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A password field: the text is hidden.
 */
public class PasswordEditText extends EditTextWithClear {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}

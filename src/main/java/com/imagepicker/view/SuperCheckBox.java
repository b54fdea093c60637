/*
 * Check box that makes sure a click always gives the system click sound, even when no click
 * listener is attached.
 */
package com.imagepicker.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

public class SuperCheckBox extends android.support.v7.widget.AppCompatCheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // View.performClick plays the click sound itself only when an OnClickListener ran and
        // reports true. Playing it here when handled is false covers the case with no listener, so
        // the sound is never played twice.
        final boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

}

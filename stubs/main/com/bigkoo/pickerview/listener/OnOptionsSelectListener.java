// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (no registry serves the library).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen position of each column (only the first column is used here; the others are 0). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

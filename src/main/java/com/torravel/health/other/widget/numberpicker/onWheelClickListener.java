/*
 * Single-method callback that hands the listener the current value as an untyped Object.
 */
package com.torravel.health.other.widget.numberpicker;

public interface onWheelClickListener {
    void onClick(Object currValue);
}

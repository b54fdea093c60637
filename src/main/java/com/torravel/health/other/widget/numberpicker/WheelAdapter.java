package com.torravel.health.other.widget.numberpicker;

/**
 * Supplies the items shown by a wheel.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Returns the text shown for the item at index.
     */
    String getItem(int index);
    
    int getMaximumLength();
}

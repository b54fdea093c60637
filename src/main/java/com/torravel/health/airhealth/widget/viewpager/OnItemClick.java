package com.torravel.health.airhealth.widget.viewpager;

/**
 * Told which item of a ConvenientBanner was tapped (its index in the banner's list).
 */
public interface OnItemClick {
    void onItemClick(int position);
}

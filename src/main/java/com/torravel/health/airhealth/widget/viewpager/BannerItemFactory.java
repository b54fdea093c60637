package com.torravel.health.airhealth.widget.viewpager;

/**
 * Makes the holder of one banner page; LoopPagerAdapter calls it once for every page view it builds.
 */
public interface BannerItemFactory<Holder> {
    Holder createHolder();
}

package com.torravel.health.airhealth.widget.viewpager;

/**
 * The holder factory a ConvenientBanner is given with its pages; each holder it makes must be a
 * LoopPageHolder.
 */
public interface CBViewHolderCreator<Holder> extends BannerItemFactory<Holder> {
}

/*
 * A stateless singleton factory, passed to setPages, that returns a new BannerItemHolder on every
 * createItemHolder call.
 */
package com.torravel.health.airhealth.view.topic

import com.torravel.health.airhealth.widget.viewpager.BannerItemFactory
import com.torravel.health.airhealth.widget.viewpager.BannerItemHolder

/**
 * Creates the holder for each banner page.
 */
internal object BannerItemCreator: BannerItemFactory<BannerItemHolder> {
  override fun createItemHolder(): BannerItemHolder = BannerItemHolder()
}

/*
 * Callbacks for a banner: a link URL being clicked, and the banner being closed.
 */
package com.torravel.health.airhealth.view.topic

interface BannerActionListener {
  fun onUrlClick(url: String)

  fun onClose()

}

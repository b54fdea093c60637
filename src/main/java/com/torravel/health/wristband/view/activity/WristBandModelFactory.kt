/*
 * Zero-argument supplier of NotificationSettings; each call to invoke or create builds a new
 * instance with the default constructor.
 */
package com.torravel.health.wristband.view.activity

import com.torravel.health.wristband.model.NotificationSettings
import kotlin.jvm.internal.Lambda

internal object WristBandModelFactory : Lambda<NotificationSettings>(0), () -> NotificationSettings {
    override fun invoke(): NotificationSettings {
        return create()
    }

    fun create(): NotificationSettings {
        return NotificationSettings()
    }
}

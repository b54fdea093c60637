package com.torravel.health.base.drawable

/**
 * A drawable whose drawing is a lambda of (paint, canvas, width, height): BackgroundDrawable.
 */
typealias CustomDrawable = BackgroundDrawable

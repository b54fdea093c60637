package com.torravel.health.base.graphics

/**
 * A drawable whose drawing is a lambda of (paint, canvas, width, height).
 */
typealias CustomDrawable = com.torravel.health.base.drawable.BackgroundDrawable

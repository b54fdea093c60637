package com.torravel.health.base.drawable

/**
 * An empty divider of the given size, so a LinearLayout's children are spaced apart.
 */
class SolidDividerDrawable(width: Int, height: Int) : SpaceDrawable(width, height)

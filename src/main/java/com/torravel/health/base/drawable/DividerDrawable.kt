package com.torravel.health.base.drawable

/**
 * A solid divider of a given intrinsic width/height and colour, inset by a left padding and a
 * vertical padding: the same drawable as RowDividerDrawable.
 */
typealias DividerDrawable = RowDividerDrawable

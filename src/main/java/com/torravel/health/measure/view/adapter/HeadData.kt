/*
 * Holds a logo resource id, a text, and a count with its text color.
 */
package com.torravel.health.measure.view.adapter

data class HeadData(
        val logoResId: Int,
        val content: String,
        val count: Int,
        val countTvColor: Int
)

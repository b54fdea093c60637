/*
 * The more-index button passes scaleName and internalModel to BuyIndexActivity; inShare alone is
 * mutable.
 */
package com.torravel.health.measure.view.adapter

data class MoreIndexData(
        val indexCount: Int,
        val scaleName: String,
        val internalModel: String,
        var inShare: Boolean = false
)

/*
 * Pairs a display name and an image resource with a numeric type.
 */
package com.torravel.health.chart.metrics

data class IndexData(var name: String, var imageRes: Int, var type: Int)

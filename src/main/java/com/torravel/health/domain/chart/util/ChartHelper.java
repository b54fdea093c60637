/*
 * Declares an empty public class with no fields or methods.
 */
package com.torravel.health.domain.chart.util;

public class ChartHelper {
}

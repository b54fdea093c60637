/*
 * Declares an empty utility class with no fields or methods.
 */
package com.torravel.health.measure.nativeview.util;

public class UnitUtils {

}

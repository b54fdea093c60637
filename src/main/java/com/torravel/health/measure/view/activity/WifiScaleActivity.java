/*
 * Declares a Wi-Fi scale screen that takes all its behavior from LReactActivity.
 */
package com.torravel.health.measure.view.activity;

public class WifiScaleActivity extends LReactActivity {
}

/*
 * Holds one feedback choice: the label shown and its numeric type code.
 */
package com.torravel.health.system.view.behavior

data class FeedBackData(val name: String, var type: Int)

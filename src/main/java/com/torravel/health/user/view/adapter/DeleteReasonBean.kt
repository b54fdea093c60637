/*
 * Holds one reason's text, icon resource, selection state and typed text.
 */
package com.torravel.health.user.view.adapter

data class DeleteReasonBean(var content: String, var id: Int, var checked: Boolean, var otherReason: String? = null)

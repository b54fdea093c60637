// Stand-in for the Anko library (org.jetbrains.anko): lambda forms of the widget listeners.
@file:JvmName("Sdk15ListenersKt")

package org.jetbrains.anko

import android.view.View
import android.widget.SearchView

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

fun SearchView.onClose(l: () -> Boolean) {
    setOnCloseListener { l() }
}

fun SearchView.onQueryTextListener(init: __SearchView_OnQueryTextListener.() -> Unit) {
    val listener = __SearchView_OnQueryTextListener()
    listener.init()
    setOnQueryTextListener(listener)
}

/** Collects the lambdas given for the query-text events; an event with none is left unhandled (false). */
class __SearchView_OnQueryTextListener : SearchView.OnQueryTextListener {

    private var _onQueryTextSubmit: ((String?) -> Boolean)? = null
    private var _onQueryTextChange: ((String?) -> Boolean)? = null

    override fun onQueryTextSubmit(query: String?): Boolean = _onQueryTextSubmit?.invoke(query) ?: false

    fun onQueryTextSubmit(listener: (String?) -> Boolean) {
        _onQueryTextSubmit = listener
    }

    override fun onQueryTextChange(newText: String?): Boolean = _onQueryTextChange?.invoke(newText) ?: false

    fun onQueryTextChange(listener: (String?) -> Boolean) {
        _onQueryTextChange = listener
    }
}

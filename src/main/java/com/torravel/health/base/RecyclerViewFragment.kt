/*
 * Fragment showing a full-size vertical RecyclerView for the adapter passed to instance; the view
 * is built in code with Anko, not inflated.
 */
package com.torravel.health.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class RecyclerViewFragment : Fragment() {

    companion object {
        /**
         * Only this factory sets adapter; a fragment created without it (e.g. recreated by the
         * system) shows a list with no adapter.
         */
        fun instance(adapter: RecyclerView.Adapter<*>): RecyclerViewFragment {
            val fragment = RecyclerViewFragment()
            fragment.adapter = adapter
            return fragment
        }
    }

    /**
     * Read only inside onCreateView, behind the isInitialized guard.
     */
    lateinit var adapter: RecyclerView.Adapter<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return with(inflater.context) {
            recyclerView {
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                layoutManager = LinearLayoutManager(context)
                // Without this guard, a fragment created without instance would crash with
                // UninitializedPropertyAccessException.
                if (this@RecyclerViewFragment::adapter.isInitialized) {
                    // Qualified because inside the recyclerView block, a bare adapter means the
                    // RecyclerView's own property.
                    adapter = this@RecyclerViewFragment.adapter
                }
            }
        }
    }

}

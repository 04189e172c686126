/*
 * Base fragment that inflates one shared layout holding a RecyclerView and an empty-state view,
 * and exposes both to subclasses.
 */
package com.game.boy.mobile.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import gba.game.emulator.metaverse.R

open class RecyclerViewFragment : Fragment() {
    /**
     * These are set only in onCreateView, and reading them before then throws because they are
     * lateinit.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false)
        recyclerView = rootView.findViewById(R.id.recycler_view)!!
        emptyView = rootView.findViewById(R.id.empty_view)!!
        return rootView
    }
}

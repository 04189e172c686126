/*
 * Base bottom sheet that inflates a binding of the given class, can open fully, and then hands off
 * to initViews. The binding is set in onCreateView and cleared in onDestroyView, so it exists only
 * while the view does.
 */
package com.fenrelia.gopro.base_lib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.connect.inflateBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The app's bottom sheets: the binding of [clazz] is shown while the view exists, and subclasses
 * set up their views in initViews.
 */
abstract class BaseBottomSheetFragment<VB : ViewBinding>(private val clazz: Class<VB>) : BottomSheetDialogFragment() {

    /**
     * Null before onCreateView and after onDestroyView, so reading it outside that span gives
     * null.
     */
    var binding: VB? = null
        private set

    abstract fun initViews()

    /**
     * True to open the sheet fully instead of at its peek height.
     */
    open fun shouldExpandOnShow(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, clazz)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the dialog is not a BottomSheetDialog, the safe cast gives null and the sheet keeps
        // its default peek state.
        if (shouldExpandOnShow()) {
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Runs after the expand step, so initViews sees the final sheet state and a binding that
        // is not null.
        initViews()
    }

    override fun onDestroyView() {
        // Cleared before super so the inflated views are not kept after the view is gone.
        binding = null
        super.onDestroyView()
    }
}

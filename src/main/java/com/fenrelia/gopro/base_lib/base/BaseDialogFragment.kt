/*
 * Base dialog whose binding property is never null, and which throws when getBinding returns null.
 */
package com.fenrelia.gopro.base_lib.base

import androidx.viewbinding.ViewBinding
import co.solvaza.library.views.base.CommonBaseDialogFragment

/**
 * The app's dialogs: a CommonBaseDialogFragment whose [binding] holds while its view exists.
 * Subclasses set up their views in setupViews.
 */
abstract class BaseDialogFragment<VB : ViewBinding>(clazz: Class<VB>) : CommonBaseDialogFragment<VB>(clazz) {

    /**
     * JvmName gives the getter its own Java name, so it does not clash with the parent's
     * getBinding.
     */
    @get:JvmName("requireViewBinding")
    val binding: VB
        get() = getBinding()!!
}

/*
 * Base fragment whose binding property is never null, and which throws when getBinding returns
 * null.
 */
package com.fenrelia.gopro.base_lib.base

import androidx.viewbinding.ViewBinding
import co.solvaza.library.views.base.CommonBaseFragment

/**
 * The app's fragments: a CommonBaseFragment whose [binding] holds while its view exists.
 * Subclasses set up their views in setupViews.
 */
abstract class BaseFragment<VB : ViewBinding>(clazz: Class<VB>) : CommonBaseFragment<VB>(clazz) {

    /**
     * JvmName keeps this getter from clashing with the parent's getBinding in Java.
     */
    @get:JvmName("requireViewBinding")
    val binding: VB
        get() = getBinding()!!
}

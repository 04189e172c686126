/*
 * Base screen that exposes the parent's view binding under a shorter name and lazily gets the
 * shared preference store from Koin.
 */
package com.fenrelia.gopro.base_lib.base

import androidx.viewbinding.ViewBinding
import co.solvaza.library.views.base.CommonBaseActivity
import org.koin.android.ext.android.inject
import preferences.PreferenceStore

/**
 * The app's screens: a CommonBaseActivity that shows [binding] and has the app's settings at hand.
 * Subclasses set up their views in setupViews.
 */
abstract class BaseActivity<VB : ViewBinding>(clazz: Class<VB>) : CommonBaseActivity<VB>(clazz) {

    val binding: VB
        get() = viewbinding

    /**
     * Resolved on first access, so Koin must be started before this is read.
     */
    val preferenceStore: PreferenceStore by inject()

    /**
     * A hook for views set up apart from setupViews; nothing by default.
     */
    protected open fun initViews() {}
}

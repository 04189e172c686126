/*
 * Declares view setup and an optional layout resource for screens.
 */
package co.solvaza.library.views.base

import android.os.Bundle
import androidx.annotation.LayoutRes

interface ViewInitializer {
    fun setupViews(savedInstanceState: Bundle?)
    @LayoutRes
    fun getLayoutResId(): Int {
        // Zero means no layout, so the base fragments inflate their view binding instead.
        return 0
    }
}

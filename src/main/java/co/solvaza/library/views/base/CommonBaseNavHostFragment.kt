/*
 * Lets callers run a callback once this navigation host fragment's view exists.
 */
package co.solvaza.library.views.base

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment

internal open class CommonBaseNavHostFragment : NavHostFragment() {

    var readyCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the host view is set up first; does nothing when unset.
        readyCallback?.invoke()
    }

    companion object
}

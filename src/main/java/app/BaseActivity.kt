/*
 * Subclasses supply viewModel; this base only declares it and never creates one.
 */
package app

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/** A screen driven by a view model of its own. */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {
    abstract val viewModel: VM
}

package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The base of the app's screen and dialog view models.
 */
open class DialogViewModel : ViewModel()

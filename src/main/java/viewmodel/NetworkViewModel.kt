package viewmodel

import androidx.lifecycle.ViewModel

/** The no-network screen's view model; it holds no state of its own. */
class NetworkViewModel : ViewModel()

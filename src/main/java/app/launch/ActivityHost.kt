package app.launch

import androidx.appcompat.app.AppCompatActivity

/** Host that exposes its activity. */
interface ActivityHost {
    /**
     * May return null, so callers must handle a host with no activity.
     */
    fun getActivity(): AppCompatActivity?

    fun isBusy(): Boolean
}

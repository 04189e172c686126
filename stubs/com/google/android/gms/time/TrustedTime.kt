// Stand-in for Google Play services' trusted-time API (play-services-time is not served here; the
// tree's copy of its entry point needs the library's internal classes): the client reads this
// machine's clock, moved by the offset that a test may set.
package com.google.android.gms.time

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object TrustedTime {
    /**
     * The Task is already complete; it does not wait for Play services.
     */
    @JvmStatic
    fun createClient(context: Context): Task<TrustedTimeClient> = Tasks.forResult(TrustedTimeClient())
}

package adextras

import android.os.Bundle

/**
 * The AdMob extras of a request that no bidder adds to: none.
 */
fun defaultBundle(): Bundle = Bundle()

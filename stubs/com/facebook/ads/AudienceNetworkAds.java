// Stand-in for Meta Audience Network's AudienceNetworkAds (the Audience Network SDK is not served here):
// initialization starts nothing, since no ad is ever requested in this build.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import androidx.annotation.NonNull;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static synchronized void initialize(@NonNull Context context) {
        // Only logs, and only once; Audience Network's initialize starts setting up its SDK.
        if (!initialized) {
            initialized = true;
            Log.i("AudienceNetworkAds", "initialized without an ads SDK: no ads will load");
        }
    }
}

// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (firebase-config is not served here):
// the state of the last fetch.
package com.google.firebase.remoteconfig;

/**
 * Lacks the SDK's getFetchTimeMillis and getConfigSettings.
 */
public interface FirebaseRemoteConfigInfo {
    /** FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS (-1), or LAST_FETCH_STATUS_NO_FETCH_YET (0). */
    int getLastFetchStatus();
}

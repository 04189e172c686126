// Stand-in for Firebase Remote Config's ConfigUpdateListener (firebase-config is not served here): told
// which keys changed when a new config has been fetched but not yet activated.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

public interface ConfigUpdateListener {
    void onUpdate(@NonNull ConfigUpdate configUpdate);

    void onError(@NonNull FirebaseRemoteConfigException error);
}

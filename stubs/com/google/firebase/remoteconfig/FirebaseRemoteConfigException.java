// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config is not served
// here): a Remote Config failure, such as a defaults resource that cannot be read.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseException;

/**
 * Lacks the SDK's code-taking constructors and getCode.
 */
public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(@NonNull String detailMessage, @NonNull Throwable cause) {
        super(detailMessage, cause);
    }
}

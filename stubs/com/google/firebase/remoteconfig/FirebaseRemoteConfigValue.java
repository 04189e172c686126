// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (firebase-config is not served here):
// one value with its source, converted on demand.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

/**
 * Lacks the SDK interface's asByteArray.
 */
public interface FirebaseRemoteConfigValue {
    /** The value as a long; throws IllegalArgumentException when the text is not one. */
    long asLong();

    /** The value as a double; throws IllegalArgumentException when the text is not one. */
    double asDouble();

    @NonNull
    String asString();

    /** The value as a boolean; throws IllegalArgumentException when the text is not one. */
    boolean asBoolean();

    /** One of FirebaseRemoteConfig.VALUE_SOURCE_STATIC, VALUE_SOURCE_DEFAULT or VALUE_SOURCE_REMOTE. */
    int getSource();
}

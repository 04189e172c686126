// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config is not served
// here): how long a fetched config is served from cache before a fetch takes the values anew.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

/**
 * Only the minimum fetch interval is kept; the SDK class also holds a fetch timeout, with getter
 * and builder setter, which this stub lacks.
 */
public final class FirebaseRemoteConfigSettings {
    /** Remote Config's documented default: 12 hours. */
    static final long DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS = 12 * 60 * 60;

    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS;

        public long getMinimumFetchIntervalInSeconds() {
            return minimumFetchIntervalInSeconds;
        }

        @NonNull
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Minimum fetch interval " + seconds + " is negative.");
            }
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        @NonNull
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}

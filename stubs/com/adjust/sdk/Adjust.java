// Stand-in for the Adjust SDK's entry point (not served here): nothing is sent. After onCreate with a
// valid config, what the app tracks is kept in memory in call order (and written to logcat at
// LogLevel.VERBOSE); before that, or for an event without a token, it is dropped, as Adjust drops it.
package com.adjust.sdk;

import android.util.Log;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static final Object LOCK = new Object();
    /**
     * Items are only kept here and never sent, unlike the Adjust SDK, which sends them to Adjust's
     * servers.
     */
    private static final List<Object> tracked = new ArrayList<>();
    private static AdjustConfig config;
    private static boolean resumed;

    private Adjust() {
    }

    /** Starts the SDK; a config without an app token or with an unknown environment leaves it stopped. */
    public static void onCreate(@NonNull AdjustConfig adjustConfig) {
        if (!adjustConfig.isValid()) {
            Log.e(TAG, "invalid AdjustConfig: the SDK is not started");
            return;
        }
        synchronized (LOCK) {
            config = adjustConfig;
        }
        log("started in " + adjustConfig.getEnvironment());
    }

    public static void trackEvent(@NonNull AdjustEvent event) {
        String token = event.getEventToken();
        if (token == null || token.isEmpty()) {
            Log.e(TAG, "event without a token: dropped");
            return;
        }
        record(event, "event " + token);
    }

    public static void trackPlayStoreSubscription(@NonNull AdjustPlayStoreSubscription subscription) {
        record(subscription, "Play Store subscription");
    }

    public static void trackAdRevenue(@NonNull AdjustAdRevenue adRevenue) {
        record(adRevenue, "ad revenue from " + adRevenue.getSource());
    }

    public static void onResume() {
        synchronized (LOCK) {
            // Only sets a flag for the log here; the Adjust SDK's onResume also drives its session
            // tracking.
            resumed = true;
        }
    }

    public static void onPause() {
        synchronized (LOCK) {
            resumed = false;
        }
    }
    private static void record(Object item, String description) {
        synchronized (LOCK) {
            if (config == null) {
                Log.e(TAG, description + " before onCreate: dropped");
                return;
            }
            tracked.add(item);
        }
        log("tracked " + description + (resumed ? "" : " (app in background)"));
    }

    private static void log(String message) {
        AdjustConfig current;
        synchronized (LOCK) {
            current = config;
        }
        if (current != null && current.getLogLevel() == LogLevel.VERBOSE) {
            Log.v(TAG, message);
        }
    }
}

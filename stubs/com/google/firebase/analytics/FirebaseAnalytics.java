// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics is not served here): user
// properties are checked against Analytics' documented limits and kept in memory, and logged events are
// kept in memory too; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    // Documented limits: names up to 24 characters (letters, digits, underscores, starting with a
    // letter), values up to 36 characters.
    private static final Pattern PROPERTY_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,23}");
    private static final int MAX_PROPERTY_VALUE_LENGTH = 36;
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Sets or, with a null value, clears a user property; an invalid name or value is dropped. */
    public void setUserProperty(@NonNull String name, @Nullable String value) {
        // The real SDK also reserves the ga_ prefix, which passes this check.
        if (!PROPERTY_NAME.matcher(name).matches() || name.startsWith("firebase_") || name.startsWith("google_")) {
            Log.w(TAG, "user property name not allowed: " + name);
            return;
        }
        if (value != null && value.length() > MAX_PROPERTY_VALUE_LENGTH) {
            Log.w(TAG, "user property value too long for " + name);
            return;
        }
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
        Log.d(TAG, "user property " + name + " = " + value);
    }

    /** Records an event: its name under "name" with its parameters. */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        // The event name and parameters are not checked against any length or count limits, unlike
        // the real SDK, and a parameter called name is overwritten.
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("name", name);
        synchronized (events) {
            events.add(event);
        }
        Log.d(TAG, "event " + name + " " + params);
    }
}

// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (firebase-crashlytics is not served here):
// nothing is uploaded. Log lines are kept in a bounded buffer and, with the user id, go to logcat
// together with each recorded exception, the way Crashlytics attaches them to its next report.
package com.google.firebase.crashlytics;

import android.util.Log;
import androidx.annotation.NonNull;
import java.util.ArrayDeque;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    /**
     * The real log buffer is bounded by size (64 kB), not by line count.
     */
    private static final int MAX_LOG_LINES = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final ArrayDeque<String> logLines = new ArrayDeque<>();
    private String userId = "";

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Keeps the message for the next recorded exception; the oldest lines go first past the limit. */
    public void log(@NonNull String message) {
        synchronized (logLines) {
            if (logLines.size() == MAX_LOG_LINES) {
                logLines.removeFirst();
            }
            logLines.addLast(message);
        }
        Log.d(TAG, message);
    }

    /** Writes the exception with the user id and the lines logged since the previous one, then clears them. */
    public void recordException(@NonNull Throwable throwable) {
        StringBuilder report = new StringBuilder("non-fatal for user '").append(userId).append('\'');
        synchronized (logLines) {
            for (String line : logLines) {
                report.append("\n  log: ").append(line);
            }
            logLines.clear();
        }
        Log.e(TAG, report.toString(), throwable);
    }

    public void setUserId(@NonNull String identifier) {
        userId = identifier;
    }
}

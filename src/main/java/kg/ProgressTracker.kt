package kg

import android.content.Context

/** Tracks the library's progress (ProgressTrackerFactory); it needs only the context. */
class ProgressTracker(private val context: Context)

// Stand-in for the Adjust SDK's LogLevel (not served here): VERBOSE makes the stand-in write what it
// records to logcat.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * The Adjust SDK also has DEBUG, INFO, WARN, ERROR, ASSERT and SUPPRESS.
     */
    VERBOSE
}

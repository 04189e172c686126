// Stand-in for com.google.android.ump.FormError of Google's User Messaging Platform SDK (not served by the
// registries here): an error code and message of a consent call. The stand-in's calls all succeed, so it makes none.
package com.google.android.ump;

/**
 * It has no getErrorCode or getMessage, unlike the real class.
 */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}

// Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK (not served by the registries
// here): the error of a failed ad load, with the response info (null here: no server answered).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    /** Null when no ad server answered. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        // Leaves out the cause, which the SDK's text includes, and prints plain text where the SDK
        // prints JSON.
        return "LoadAdError{code=" + getCode() + ", message=" + getMessage() + ", domain=" + getDomain()
                + ", responseInfo=" + responseInfo + "}";
    }
}

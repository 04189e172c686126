// Stand-in for com.google.android.gms.ads.ResponseInfo of the Google Mobile Ads SDK (not served by the
// registries here): what an ad server said about a response. No server is contacted, so none is ever made.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}

package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Thin instance wrapper over w4.e_2 for running JavaScript in a WebView.
 */
public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String javaScript) {
        w4.e_2.i(webView, javaScript);
    }

    /**
     * Passes the external keys and callback straight through without copying or checking them.
     */
    public void a(@NonNull WebView webView, @NonNull String javaScript, @NonNull Set<String> externalKeys, @NonNull w4.e_2.a_2 callback) {
        w4.e_2.a(webView, javaScript, externalKeys, callback);
    }

}

/*
 * Thin wrapper over WebViewCompat that adds or removes a web message listener on a WebView under a
 * given object name.
 */
package com.iab.omid.library.amazon.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewCompat;

import java.util.Set;

public class i_2 {

    /**
     * Removes the listener that was added under this same name.
     */
    public void a(@NonNull WebView webView, @NonNull String javaScript) {
        WebViewCompat.removeWebMessageListener(webView, javaScript);
    }

    public void a(@NonNull WebView webView, @NonNull String javaScript, @NonNull Set<String> externalKeys, @NonNull WebViewCompat.WebMessageListener callback) {
        WebViewCompat.addWebMessageListener(webView, javaScript, externalKeys, callback);
    }

}

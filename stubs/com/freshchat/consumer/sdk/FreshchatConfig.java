// Stand-in for the Freshchat SDK's FreshchatConfig (not served here): the app's credentials, domain and
// the chat options that the app sets.
package com.freshchat.consumer.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private String domain;
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;
    private boolean responseExpectationEnabled;

    public FreshchatConfig(@NonNull String appId, @NonNull String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    public void setDomain(@Nullable String domain) {
        this.domain = domain;
    }

    public boolean isCameraCaptureEnabled() {
        return cameraCaptureEnabled;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
    }

    public boolean isGallerySelectionEnabled() {
        return gallerySelectionEnabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
    }

    public boolean isResponseExpectationEnabled() {
        return responseExpectationEnabled;
    }

    public void setResponseExpectationEnabled(boolean enabled) {
        responseExpectationEnabled = enabled;
    }
}

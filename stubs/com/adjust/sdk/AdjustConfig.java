// Stand-in for the Adjust SDK's AdjustConfig (not served here): the app token, environment and the
// options that the app sets.
package com.adjust.sdk;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdjustConfig {
    private final Context context;
    private final String appToken;
    private final String environment;
    /**
     * Stored but never read here, unlike the Adjust SDK, which acts on the preinstall flag and the
     * app secret.
     */
    private boolean preinstallTrackingEnabled;
    private LogLevel logLevel;
    private long[] appSecret;

    public AdjustConfig(@NonNull Context context, @Nullable String appToken, @Nullable String environment) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setPreinstallTrackingEnabled(boolean enabled) {
        preinstallTrackingEnabled = enabled;
    }

    public void setLogLevel(@NonNull LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /** The app secret that signs the SDK's requests: its id and four parts. */
    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        appSecret = new long[] {secretId, info1, info2, info3, info4};
    }

    boolean isValid() {
        return appToken != null && !appToken.isEmpty()
                && ("sandbox".equals(environment) || "production".equals(environment));
    }

    String getEnvironment() {
        return environment;
    }

    LogLevel getLogLevel() {
        return logLevel;
    }
}

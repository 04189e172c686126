// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (not served by the registries
// here): one ad request, holding the extras bundles given per mediation adapter class.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras;

    protected AdRequest(Builder builder) {
        this.networkExtras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.networkExtras));
    }

    @Override
    public String toString() {
        return "AdRequest{networkExtras=" + networkExtras.keySet() + "}";
    }

    public static class Builder {
        private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * Only network extras are kept; the SDK's builder also takes keywords and a content URL.
         */
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

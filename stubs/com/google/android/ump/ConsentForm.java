// Stand-in for com.google.android.ump.ConsentForm of Google's User Messaging Platform SDK (not served by the
// registries here): only its dismissal listener is used by the app.
package com.google.android.ump;

/**
 * It has no show method, unlike the real form.
 */
public interface ConsentForm {

    /** Told when a consent or privacy options form is dismissed; the error is null when all went well. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

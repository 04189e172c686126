// Stand-in for com.google.android.gms.ads.mediation.MediationExtrasReceiver of the Google Mobile Ads SDK (not
// served by the registries here): the mark of an adapter class that takes an extras bundle in AdRequest.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}

// Stand-in for com.google.ads.mediation.admob.AdMobAdapter of the Google Mobile Ads SDK (not served by the
// registries here): the AdMob network's adapter class, named in AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}

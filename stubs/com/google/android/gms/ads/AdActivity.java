// Stand-in for com.google.android.gms.ads.AdActivity of the Google Mobile Ads SDK (not served by the registries
// here): the activity that full-screen ads run in. The stand-in's ads show nothing, so it is never started.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}

// Stand-in for the Google Mobile Ads SDK's banner view (play-services-ads is not served here): an
// empty container; it shows no ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

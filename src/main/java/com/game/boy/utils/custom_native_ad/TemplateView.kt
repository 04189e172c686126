/*
 * A plain FrameLayout that only holds on to the native ad handed to it.
 */
package com.game.boy.utils.custom_native_ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The view that a native ad fills in the native-ad layouts.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The ad the template shows; a new one replaces the last.
     */
    var nativeAd: NativeAd? = null
        private set

    /**
     * The only way to assign nativeAd, since its setter is private; it stores the reference and
     * does nothing else.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
    }
}

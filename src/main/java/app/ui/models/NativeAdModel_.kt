/*
 * Model for the native-ad row as list controllers chain it. Each setter fills a manager field of
 * the base class and returns this model. The model supplies the ad layout and a new holder.
 */
package app.ui.models

import android.view.ViewParent
import app.config.AdManager
import app.config.BillingClientManager
import gba.game.emulator.metaverse.R

/** The native-ad row as the list controllers build it (the form Epoxy would generate). */
class NativeAdModel_ : NativeAdModel() {

    fun setAdsManager(adsManager: AdManager): NativeAdModel_ = apply { this.adsManager = adsManager }

    fun setBillingClientManager(billingClientManager: BillingClientManager?): NativeAdModel_ =
        apply { this.billingClientManager = billingClientManager }

    /**
     * Overridden only so id returns this type, which keeps the setter chain going.
     */
    override fun id(id: CharSequence?): NativeAdModel_ = apply { super.id(id) }

    override fun getDefaultLayout(): Int = R.layout.layout_native_ad_view

    override fun createNewHolder(parent: ViewParent): NativeAdHolder = NativeAdHolder()
}

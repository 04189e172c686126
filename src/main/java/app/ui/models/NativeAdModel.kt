/*
 * Base Epoxy model for a native ad row. Its holder looks up the ad template view and the progress
 * bar in the item view. On each bind, the model passes those two views and the root view to
 * bindNativeAd.
 */
package app.ui.models

import android.view.View
import android.widget.ProgressBar
import app.ui.epoxy.EpoxyHolderModel
import com.airbnb.epoxy.EpoxyHolder
import com.game.boy.utils.custom_native_ad.TemplateView
import gba.game.emulator.metaverse.R

abstract class NativeAdModel : EpoxyHolderModel<NativeAdModel.NativeAdHolder>() {

    override fun bind(holder: NativeAdHolder) {
        super.bind(holder)
        bindNativeAd(holder.tvAd, holder.loading, holder.root)
    }

    class NativeAdHolder : EpoxyHolder() {
        lateinit var root: View
        lateinit var tvAd: TemplateView
        lateinit var loading: ProgressBar
        override fun bindView(itemView: View) {
            root = itemView
            // The !! makes bindView throw if the layout lacks R.id.tvAd or R.id.loading, so bind
            // never reads an unset lateinit field.
            tvAd = itemView.findViewById<TemplateView>(R.id.tvAd)!!
            loading = itemView.findViewById<ProgressBar>(R.id.loading)!!
        }
    }
}

/*
 * Supplies an Epoxy header row whose text is the download_guide_header string resource rendered as
 * legacy-mode HTML, filled into the TextView the holder caches.
 */
package app.guide

import android.text.Html
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import gba.game.emulator.metaverse.R

abstract class GuideHeaderModel : EpoxyModelWithHolder<GuideHeaderModel.HeaderHolder>() {
    override fun bind(holder: HeaderHolder) {
        super.bind(holder)
        holder.titleView.text =
            Html.fromHtml(holder.titleView.context.getString(R.string.download_guide_header), Html.FROM_HTML_MODE_LEGACY)

    }

    class HeaderHolder : EpoxyHolder() {
        lateinit var titleView: TextView

        override fun bindView(itemView: View) {
            // The !! fails fast if the layout lacks tvHeader; bindView must run before bind reads
            // titleView.
            titleView = itemView.findViewById<TextView>(R.id.tvHeader)!!
        }

    }
}

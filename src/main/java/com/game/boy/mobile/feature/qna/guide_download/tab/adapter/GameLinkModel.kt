/*
 * Binds one GameLink to a row showing a title, a secondary text and an icon. GameLinkHolder finds
 * the three child views once. bind then branches on resId. A link without a resId gets a flat
 * colour tile, shows tvAnother and runs clickAction when tapped. A link with a resId hides
 * tvAnother and uses its iconRes drawable as the icon background. On tap it sets the resume-ad
 * skip flag, logs a download event with the domain, opens the domain in a URL chooser and
 * vibrates. unbind clears the root's click listener and the icon image.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config2.Analytics
import app.config2.EventParams
import app.billing2.loadViewBackground
import app.connect.openUrlChooser
import app.connect.vibrate
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.App
import gba.game.emulator.metaverse.R
import links.GameLink
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.billing3.showView
import app.config.AnalyticsEvent
import app.config.sendEvent

// Epoxy model for a single game link row
abstract class GameLinkModel : EpoxyModelWithHolder<GameLinkModel.GameLinkHolder>() {

    // Hidden from Java, where DownloadItemModel's chained setLink sets the field.
    @set:JvmSynthetic
    lateinit var link: GameLink
    /**
     * Only used for links without a resId. When it is null, tapping those rows does nothing.
     */
    var clickAction: (() -> Unit)? = null

    class GameLinkHolder : EpoxyHolder() {
        lateinit var root: View
        lateinit var tvTitle: TextView
        lateinit var tvAnother: TextView
        lateinit var ivLink: ImageView

        public override fun bindView(itemView: View) {
            root = itemView
            // Every layout used with this holder must contain tvTitle, tvAnother and ivLink,
            // because a missing id throws here.
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)!!
            tvAnother = itemView.findViewById<TextView>(R.id.tvAnother)!!
            ivLink = itemView.findViewById<ImageView>(R.id.ivLink)!!
        }
    }

    override fun bind(holder: GameLinkHolder) {
        super.bind(holder)
        // link must be assigned before bind, or reading the lateinit field throws.
        if (link.resId == null) {
            holder.ivLink.setBackgroundColor(Color.parseColor("#2E2A2A"))
            holder.tvTitle.text = link.domain
            holder.root.setOnSingleClickListener {
                clickAction?.invoke()
            }
            holder.tvAnother.showView()
        } else {
            holder.tvAnother.hideView()
            holder.tvTitle.text = link.domain
            // A null iconRes passes a null drawable to loadViewBackground.
            val linkDrawable = link.iconRes?.let {
                ContextCompat.getDrawable(
                    holder.root.context,
                    it,
                )
            }
            holder.ivLink.loadViewBackground(linkDrawable)

            holder.root.setOnSingleClickListener {
                App.setSkipNextResumeAdFlag(true)
                sendEvent(AnalyticsEvent(Analytics.download(), mapOf(EventParams.actionKey to link.domain)))
                val context = it.context
                context.openUrlChooser("http://" + link.domain, "")
                context.vibrate()
            }
        }
    }

    override fun unbind(holder: GameLinkHolder) {
        super.unbind(holder)
        // A recycled root no longer keeps the previous link's tap handler.
        holder.root.setOnClickListener(null)
        holder.ivLink.setImageDrawable(null)
    }
}

/*
 * Builds one line of paywall text from the plan to feature and the app's renewal terms. The plan's
 * store price goes through the item's own price format, and the terms string is appended after it.
 * The joined text is parsed as HTML, so markup in either part is shown styled.
 */
package app.pricing

import android.widget.TextView
import app.connect.htmlToSpanned
import app.device.formattedPrice
import co.solvaza.library.objects.SkuInfo
import gba.game.emulator.metaverse.R

/**
 * Writes a paywall's subscription terms: the put-forward plan's price line (the item list's
 * format with the store price, e.g. "3 Days Free Trial and then $1.99") before the renewal terms.
 */
object PriceTextBinder {
    fun bind(textView: TextView, skus: List<SkuInfo>) {
        // The promoted plan, else the first one; with no plan the text stays as it is.
        val plan = skus.firstOrNull { it.isPromoted } ?: skus.firstOrNull() ?: return
        val price = plan.sku.skuDetails.formattedPrice
        // If the plan has no item-list entry, the bare store price is used, so the line reads like
        // "$1.99. " followed by the terms.
        val planText = plan.iapItem?.parseFormat(price) ?: price
        textView.text = "$planText. ${textView.context.getString(R.string.subscription_term)}".htmlToSpanned()
    }
}

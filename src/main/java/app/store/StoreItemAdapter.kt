/*
 * Binds each store SKU row: it sets the click listener first, then applies the purchased styling,
 * then fills the title and format text according to the product type. The item list from remote
 * config is parsed again on every bind. Price and subscription-type entries from that list can
 * override the labels derived from the display name. Purchased rows return early from the
 * type-specific section, so whatever text and visibility were set before the return stay on
 * screen. Any exception in that section is logged, and the row keeps the partial state it had
 * reached.
 */
package app.store

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import com.game.boy.databinding.ItemStoreBinding
import app.config2.RemoteConfigDefaults
import gba.game.emulator.metaverse.R
import app.connect.logError
import app.device.formattedPrice
import androidx.appcompat.content.res.AppCompatResources
import app.billing3.hideView
import app.billing3.setInvisible
import app.billing3.showView

class StoreItemAdapter :
    BaseAdapter<StoreItemAdapter.StoreItemHolder>() {
    /**
     * Starts at -1 until setSelectedPosition is called. Only that setter changes it.
     */
    private var selectedPosition = -1

    override fun createViewHolder(view: View): StoreItemHolder {
        // The cast requires the passed view to be a ViewGroup, or it throws ClassCastException.
        // Passing false takes the parent's layout params without attaching the root to it.
        val binding = ItemStoreBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return StoreItemHolder(binding)
    }

    override fun bind(
        holder: StoreItemHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isTrial: Boolean,
        offerId: String?,
        isPurchased: Boolean,
        isHighlighted: Boolean,
        isClickDisabled: Boolean,
        checkConsumable: Boolean,
    ) {
        val context = holder.itemView.context
        // Takes the second value of itemStoreConfig and parses its toString form, once per bound
        // row. The "inapp" branch looks for a non-sync entry in the result, and the "subs" branch
        // looks up an entry by productId.
        val config = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        // The listener is set first, so the early returns below for purchased rows keep it too.
        // Bought consumables go to the consume listener even when isClickDisabled is set. All
        // other rows respect the flag at click time.
        if (checkConsumable && item.isConsumable && !item.sku.purchases.isNullOrEmpty()) {
            holder.itemView.setOnClickListener {
                onPurchasedItemClick?.invoke(position, item)
            }
        } else {
            holder.itemView.setOnClickListener {
                if (!isClickDisabled) {
                    onItemClick?.invoke(position, item)
                }
            }
        }
        with(holder.binding) {
            // The third argument is the end drawable. Passing null for unpurchased rows removes a
            // check mark left on a reused holder.
            tvFormat.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (isPurchased) {
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_check_rounded,
                    )
                } else {
                    null
                },
                null,
            )
            // The price is set for every row, including purchased rows, which hide tvPrice just
            // below.
            tvPrice.text = item.sku.skuDetails.formattedPrice
            // Purchased rows get the store background and a bold "purchased" label, and the price
            // and free-trial views are hidden. Unpurchased rows skip this block entirely.
            if (isPurchased) {
                root.background = AppCompatResources.getDrawable(context, R.drawable.background_item_store)
                tvFormat.text = context.getString(R.string.string_purchased)
                tvFormat.typeface = Typeface.DEFAULT_BOLD
                tvFormat.showView()
                tvTitle.showView()
                tvPrice.hideView()
                tvFreeTrial.hideView()
                btnFreeTrial.hideView()
            }
            try {
                // "inapp" and "subs" are Play Billing product type strings. Any other type leaves
                // the text as set above.
                when (item.sku.skuDetails.productType) {
                    "inapp" -> {
                        // The lifetime title is applied only when config holds an "inapp" entry
                        // whose item does not contain "sync". With no such entry, this branch
                        // changes nothing.
                        config.firstOrNull { it.type == "inapp" && !it.item.contains("sync") }?.let {
                            tvTitle.text = context.getString(R.string.lifetime)
                            if (isPurchased) {
                                // Purchased lifetime items return before the one-time-payment text
                                // is set, so tvFormat keeps the "purchased" label set above.
                                return
                            }
                            tvFormat.text = context.getString(R.string.one_time_payment)
                        }
                    }

                    "subs" -> {
                        // This lookup is used only by the non-promoted path below.
                        val basePrice = config.firstOrNull { it.item == item.sku.skuDetails.productId }

                        if (item.isPromoted) {
                            // The checks are case-sensitive and run in order. For example, "Yearly
                            // Plus" gives the yearly string, and a name matching none of the three
                            // gives the lifetime string.
                            val title = when {
                                displayName.contains("Monthly") -> context.getString(R.string.monthly)
                                displayName.contains("Weekly") -> context.getString(R.string.weekly)
                                displayName.contains("Yearly") -> context.getString(R.string.yearly)
                                else -> context.getString(R.string.lifetime)
                            }

                            tvTitle.text = title
                            // This runs before the purchased return, so purchased promoted rows
                            // also hide the trial text.
                            tvFreeTrial.visibility = View.INVISIBLE

                            // A purchased promoted plan returns here, which skips the free-trial
                            // layout.
                            if (isPurchased) return
                            root.background = null
                            // The formatted price is the only argument passed to the
                            // free_trial_description string.
                            tvFreeTrial.text =
                                String.format(
                                    context.getString(R.string.free_trial_description),
                                    item.sku.skuDetails.formattedPrice,
                                )
                            // Promoted plans show only the free-trial text and button
                            tvPrice.setInvisible()
                            tvFormat.setInvisible()
                            tvTitle.setInvisible()
                            tvFreeTrial.showView()
                            btnFreeTrial.showView()
                        } else {
                            // Config values are used only when both a productId match and a
                            // non-null offerId are present. Otherwise the labels come from the
                            // display name.
                            if (basePrice != null && offerId != null) {
                                tvTitle.text = basePrice.title
                                if (isPurchased) return
                                tvFormat.text = basePrice.format
                            } else {
                                val title = when {
                                    displayName.contains("Monthly") -> context.getString(R.string.monthly)
                                    displayName.contains("Weekly") -> context.getString(R.string.weekly)
                                    displayName.contains("Yearly") -> context.getString(R.string.yearly)
                                    else -> context.getString(R.string.lifetime)
                                }

                                tvTitle.text = title
                                if (isPurchased) return
                                // Uses the same Monthly, Weekly, Yearly order as the title, so the
                                // title and format text always agree.
                                tvFormat.text = when {
                                    displayName.contains("Monthly") -> context.getString(R.string.string_auto_renewing_subscription_charged_monthly)
                                    displayName.contains("Weekly") -> context.getString(R.string.auto_renew_weekly)
                                    displayName.contains("Yearly") -> context.getString(R.string.auto_renew_yearly)
                                    else -> context.getString(R.string.one_time_payment)
                                }
                            }
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                // The row keeps whatever was set before the exception was thrown.
                e.logError()
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Redraws every row, not only the old and new selections.
        notifyDataSetChanged()
    }

    /**
     * createViewHolder inflates ItemStoreBinding itself. This id is what the base adapter is
     * given.
     */
    override fun getLayoutResId(): Int = R.layout.item_store

    /**
     * bind reaches every view through this binding.
     */
    inner class StoreItemHolder(val binding: ItemStoreBinding) : BaseViewHolder(binding.root)
}

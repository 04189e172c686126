/*
 * Binds store offers (SkuInfo) into list rows and tracks one selected row. submitList reorders the
 * incoming list through SkuFilter.sortWeeklyLast and picks a default selection before passing it
 * to the base adapter. bind then styles each row from its display name, price and selection state,
 * and routes taps to the base adapter's item or purchased-item callbacks. setSelectedPosition
 * changes the selection later and redraws every row.
 */
package app.store.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import app.billing2.ScreenSize
import app.billing2.SkuFilter
import app.billing3.setInvisible
import app.billing3.showView
import co.solvaza.library.objects.SkuInfo
import com.game.boy.databinding.ItemDsObV4Binding
import gba.game.emulator.metaverse.R

class ZennoToOfferAdapter :
    BaseAdapter<ZennoToOfferAdapter.OfferViewHolder>() {
    /**
     * Index into the list as reordered by submitList; -1 means no row is selected, and an empty
     * list also yields -1.
     */
    private var selectedPosition: Int = -1
    override fun getLayoutResId(): Int = R.layout.item_ds_ob_v4

    /**
     * view is cast to ViewGroup and serves only as the parent for layout params; the row is a
     * freshly inflated binding that is not attached to it.
     */
    override fun createViewHolder(view: View): OfferViewHolder {
        val binding = ItemDsObV4Binding.inflate(
            LayoutInflater.from(view.context), view as ViewGroup, false
        )
        return OfferViewHolder(binding)
    }

    override fun bind(
        holder: OfferViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        hasLimitedTime: Boolean,
        trialPeriod: String?,
        isSelectable: Boolean,
        forcedRenewing: Boolean,
        forcedSelectable: Boolean,
        consumedItem: Boolean
    ) {
        with(holder.itemView) {
            val context = context
            val isSelected = position == selectedPosition
            with(holder.binding) {
                tvPrice.text = price
                // The checks run in order, so a name containing both Monthly and Weekly gets the
                // monthly title, and any name with none of Monthly, Weekly or Yearly falls to
                // lifetime.
                tvTitle.text = when {
                    displayName.contains("Monthly") -> context.getString(R.string.monthly)
                    displayName.contains("Weekly") -> context.getString(R.string.weekly)
                    displayName.contains("Yearly") -> context.getString(R.string.yearly)
                    else -> context.getString(R.string.lifetime)
                }
                tvFormat.text = when {
                    displayName.contains("Monthly") -> context.getString(R.string.auto_renew_monthly)
                    displayName.contains("Weekly") -> context.getString(R.string.auto_renew_weekly)
                    displayName.contains("Yearly") -> context.getString(R.string.auto_renew_yearly)
                    else -> context.getString(R.string.one_time_payment)
                }

                // Only weekly offers with a non-null trialPeriod switch to the trial layout and
                // hide clItem; the text of trialPeriod itself is not shown, only whether it is
                // present.
                if (displayName.contains("Weekly") && trialPeriod != null) {
                    layoutTrial.showView()
                    clItem.setInvisible()
                    tvTrial.text =
                        root.context.getString(R.string.direct_store_free_trial)
                    tvTrialDescription.text =
                        root.context.getString(R.string.auto_renew_weekly)
                    tvTrialDescription.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            if (isSelected) R.color.white else R.color.color_format_ds_at_launch_unselect_v4
                        )
                    )
                }

                val background = if (isSelected) {
                    AppCompatResources.getDrawable(context, R.drawable.bg_item_selected_ds_ob_v4)
                } else {
                    AppCompatResources.getDrawable(context, R.drawable.bg_item_ds_ob_v4)
                }
                tvFormat.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        if (isSelected) R.color.white else R.color.color_format_ds_at_launch_unselect_v4
                    )
                )
                root.background = background

                // The badge needs the literal Lifetime in the name, unlike the title, which shows
                // lifetime for any unmatched name.
                ivBestOffer.visibility = if (displayName.contains("Lifetime")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Row height is 9% of ScreenSize.screenHeight, truncated to an Int: a height of
                // 1920 gives 172.
                root.layoutParams = root.layoutParams.apply {
                    height = (ScreenSize.screenHeight * 0.09).toInt()
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            // Consumables that already have purchases use their own click callback
            if (consumedItem && item.isConsumable && !item.sku.purchases.isNullOrEmpty()) {
                // A listener is set on every bind and replaces the one from the row's earlier
                // item, so a reused view does not keep an old position or item.
                setOnClickListener {
                    onPurchasedItemClick?.invoke(position, item)
                }
            } else {
                setOnClickListener {
                    // With forcedSelectable set, taps on this row do nothing; a null onItemClick
                    // is skipped.
                    if (!forcedSelectable) {
                        onItemClick?.invoke(position, item)
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        // There is no range check; an index outside the list matches no row, so nothing appears
        // selected.
        selectedPosition = position
        // Redraws every row so that both the previously and the newly selected rows update.
        notifyDataSetChanged()
    }

    override fun submitList(newList: List<SkuInfo>) {
        SkuFilter.sortWeeklyLast(newList).let { skuList ->
            // Preselect the first trial offer, else the first promoted one, else the last one
            selectedPosition = when {
                // For example, [A, B(trial), C(promoted)] selects 1; three items with no trial or
                // promoted entry select 2.
                skuList.any { it.isTrial } -> skuList.indexOfFirst { it.isTrial }
                skuList.any { it.isPromoted } -> skuList.indexOfFirst { it.isPromoted }
                else -> skuList.size - 1
            }
            // selectedPosition is set before the list reaches the base adapter, so any binding of
            // the new list sees the new selection.
            super.submitList(skuList)
        }
    }

    inner class OfferViewHolder(val binding: ItemDsObV4Binding) : BaseViewHolder(binding.root)
}

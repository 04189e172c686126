/*
 * Renders store product rows (SkuInfo) into a list with a selection highlight, and sends row taps
 * to the base adapter's click callbacks. bind passes every argument on to bindItem. bindItem reads
 * the remote item-store config and picks colors and background drawables by whether the row's
 * position equals selectedPosition. It also shows or hides the trial, promo and badge views by
 * product type and trial period. setSelectedPosition changes the shared selection and redraws
 * every row, and submitList recomputes weeklyId from each new list.
 */
package ui.store

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.connect.logError
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.BillingClient
import com.game.boy.databinding.ItemZennoToOb2Binding
import gba.game.emulator.metaverse.R
import app.device.priceMicros
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import app.config2.RemoteConfigDefaults
import app.billing3.hideView
import app.billing3.showView

class ZennoToAdapter : BaseAdapter<ZennoToAdapter.ViewHolder>() {

    /**
     * At -1 no row matches, so rows draw unselected until setSelectedPosition runs or a visible
     * row at position 0 is bound.
     */
    private var selectedPosition = -1
    // store the weekly priceMicros (Long). -1 means unknown
    var weeklyId: Long = -1L

    override fun getLayoutResId(): Int {
        return R.layout.item_direct_store_ob2
    }

    override fun createViewHolder(view: View): ViewHolder {
        return ViewHolder(
            ItemZennoToOb2Binding.inflate(
                LayoutInflater.from(view.context),
                view as ViewGroup,
                false
            )
        )
    }

    override fun bind(
        holder: ViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isVerified: Boolean,
        freeTrialPeriod: String?,
        isVisible: Boolean,
        enableClick: Boolean,
        isHighest: Boolean,
        enableNonConsumableHighlight: Boolean
    ) {
        bindItem(
            holder,
            position,
            item,
            price,
            subscriptionPeriod,
            displayName,
            description,
            isVerified,
            freeTrialPeriod,
            isVisible,
            enableClick,
            isHighest,
            enableNonConsumableHighlight
        )
    }

    fun bindItem(
        holder: ViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isVerified: Boolean,
        freeTrialPeriod: String?,
        isVisible: Boolean,
        enableClick: Boolean,
        isHighest: Boolean,
        enableNonConsumableHighlight: Boolean
    ) {
        val ctx = holder.itemView.context
        // The config is parsed again on every bind, and its entries decide which rows get trial or
        // plain styling.
        val items = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        val isSelected = selectedPosition == position
        val highlighColor = "#FBAC36"
        val normalColor = "#FBF236"
        val selectedColor = "#ffffff"
        val unselectedColor = "#000000"

        // Visible rows only get their title set; all color, price and background styling happens
        // in the else branch.
        if (isVisible) {
            holder.binding.tvTtitle.text = item.iapItem?.title
            // Each bind of a visible row at position 0 raises selectedPosition by one; from -1 the
            // first such bind makes it 0, which selects that row.
            if (position == 0) selectedPosition++
        } else {
            holder.binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
            val activeColor = if (isSelected) selectedColor else unselectedColor
            holder.binding.tvTtitle.text = item.iapItem?.title
            holder.binding.tvPrice.text = if (isVisible) ctx.getString(R.string.string_purchased) else price
            holder.binding.tvPromo.text = "limited time offer".uppercase()
            holder.binding.tvFreeTrial.text = "3 day trial".uppercase()
            // Selected rows use the normal color for the promo and trial labels, unselected rows
            // the highlight color.
            holder.binding.tvPromo.setTextColor(Color.parseColor(if (isSelected) normalColor else highlighColor))
            holder.binding.tvFreeTrial.setTextColor(Color.parseColor(if (isSelected) normalColor else highlighColor))
            holder.binding.tvTtitle.setTextColor(Color.parseColor(activeColor))
            holder.binding.tvPrice.setTextColor(Color.parseColor(activeColor))
            try {
                // INAPP rows are styled only if the config holds some INAPP entry, and SUBS rows
                // only if an entry's item equals this product id. With no match, the recycled
                // holder keeps its previous visibility and background.
                when (item.sku.skuDetails.productType) {
                    BillingClient.ProductType.INAPP -> {
                        items.find { it.type == BillingClient.ProductType.INAPP }?.let { iap ->
                            holder.binding.ivBG.setImageResource(if (isSelected) R.drawable.ob2_item_selected_2 else R.drawable.ob2_item_bg)
                            holder.binding.tvFreeTrial.hideView()
                            holder.binding.tvPromo.hideView()
                            holder.binding.ivBadge.hideView()
                        }
                    }
                    BillingClient.ProductType.SUBS -> {
                        items.find { it.item == item.sku.skuDetails.productId }?.let { iap ->
                            freeTrialPeriod?.let {
                                holder.binding.tvFreeTrial.showView()
                                holder.binding.tvPromo.showView()
                                holder.binding.ivBadge.showView()
                                holder.binding.ivBG.setImageResource(if (isSelected) R.drawable.ob2_item_hightlight_01 else R.drawable.ob2_item_bg_trial)
                            } ?: run {
                                holder.binding.ivBG.setImageResource(if (isSelected) R.drawable.ob2_item_selected_2 else R.drawable.ob2_item_bg)
                                holder.binding.tvFreeTrial.hideView()
                                holder.binding.tvPromo.hideView()
                                holder.binding.ivBadge.hideView()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.logError()
            }
        }

        // When the flag is on, consumable items with at least one purchase send taps to
        // onPurchasedItemClick; null purchases fall to the other branch.
        if (enableNonConsumableHighlight && item.isConsumable && item.sku.purchases?.isNotEmpty() == true) {
            holder.itemView.setOnClickListener { v ->
                onPurchasedItemClick?.invoke(position, item)
            }
        } else {
            // Taps on the highest item are ignored.
            holder.itemView.setOnClickListener { v ->
                if (isHighest.not()) onItemClick?.invoke(position, item)
            }
        }
    }

    inner class ViewHolder(val binding: ItemZennoToOb2Binding) : BaseViewHolder(
        view = binding.root
    )


    /**
     * A full refresh redraws both the old and the new selected rows.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * weeklyId is recomputed after the base list is replaced, so it follows the latest list.
     */
    override fun submitList(newList: List<SkuInfo>) {
        super.submitList(newList)
        weeklyId = findWeeklyId(newList)
    }

    /**
     * Takes the first item whose iapItem.item contains "weekly", case-sensitively because
     * ignoreCase is false, so "pro_weekly" matches and "Pro_Weekly" does not. Returns that item's
     * priceMicros, or -1 when nothing matches or any link in the chain is null.
     */
    fun findWeeklyId(list: List<SkuInfo>): Long {
        val weekly = list.find { it.iapItem?.item?.contains("weekly", false) == true }
        return weekly?.sku?.skuDetails?.priceMicros ?: -1L
    }


}

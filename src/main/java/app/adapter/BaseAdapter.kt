/*
 * Holds the plans in its own list and works out every display value in onBindViewHolder, so
 * subclasses only draw and never read store data. The owned and selectable flags are set from
 * outside and reach every row as isClickDisabled and isSelectable. All rows share one view type,
 * the layout id.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.device.formattedPrice
import app.device.freeTrialPeriod
import app.device.recurringBillingPeriod
import co.solvaza.library.objects.SkuInfo

/**
 * The list of a paywall: one row per plan (SkuInfo). Subclasses make the rows and draw them in
 * [bind], which gets the plan's store values ready to show; taps go to [onItemClick], and taps on
 * a consumable plan that is already bought go to [onPurchasedItemClick] in a selectable store.
 */
abstract class BaseAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * submitList copies the given list into this one, so later changes to the caller's list don't
     * reach the rows.
     */
    private val items = ArrayList<SkuInfo>()

    /** A lifetime plan is owned: no plan may be bought any more, rows ignore taps. */
    protected var owned = false
        private set

    /** A store where bought consumables can be consumed again (a test device). */
    private var selectable = false

    var onItemClick: ((position: Int, item: SkuInfo) -> Unit)? = null

    var onPurchasedItemClick: ((position: Int, item: SkuInfo) -> Unit)? = null

    /** The row view for [view], the list the row goes into. */
    abstract fun createViewHolder(view: View): VH

    /** The layout of the rows; it is also the rows' view type. */
    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Draws [item] at [position]: [price] (formatted, of the renewing phase for a subscription),
     * [subscriptionPeriod] (ISO 8601, empty for a one-time product), [displayName],
     * [description] (the item list's format with the price), [isTrial], [freeTrialPeriod] (null
     * without a free phase), [isPurchased] (the plan has purchases), [isPromoted], [isClickDisabled]
     * (a lifetime plan is owned) and [isSelectable] (bought consumables can be consumed again).
     */
    abstract fun bind(
        holder: VH,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isTrial: Boolean,
        freeTrialPeriod: String?,
        isPurchased: Boolean,
        isPromoted: Boolean,
        isClickDisabled: Boolean,
        isSelectable: Boolean,
    )

    /**
     * Replaces the whole list and redraws every row; an override that skips this call leaves items
     * and the row count unchanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun submitList(newList: List<SkuInfo>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag; rows already on screen show the new value after their next bind, such
     * as the one after submitList.
     */
    fun setOwned(owned: Boolean) {
        this.owned = owned
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun getItemCount(): Int = items.size

    /**
     * All rows have one type, so RecyclerView can reuse any row for any plan.
     */
    override fun getItemViewType(position: Int): Int = getLayoutResId()

    /**
     * viewType is ignored, and parent, the list itself, is handed to createViewHolder as its view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = createViewHolder(parent)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        val details = item.sku.skuDetails
        // Computed once, so the same price string reaches bind and the description format.
        val price = details.formattedPrice
        // The description falls back to the product's store title when the plan has no iapItem. An
        // empty freeTrialPeriod becomes null, and isPurchased is false for both a null and an
        // empty purchase list.
        bind(
            holder,
            position,
            item,
            price,
            details.recurringBillingPeriod,
            item.displayName,
            item.iapItem?.parseFormat(price) ?: details.title,
            item.isTrial,
            details.freeTrialPeriod.takeIf { it.isNotEmpty() },
            !item.sku.purchases.isNullOrEmpty(),
            item.isPromoted,
            owned,
            selectable,
        )
    }
}

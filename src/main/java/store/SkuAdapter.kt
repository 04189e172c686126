/*
 * Plan list built on BaseAdapter, which calls bind with each plan's fields and owns the click
 * listeners, the owned flag and the base submitList. This class adds a single selected row, the
 * row layout and the price callback. Call setOnPriceLoaded before submitting plans, because the
 * callback fires only inside submitList.
 */
package store

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import app.device.formattedPrice
import co.solvaza.library.objects.SkuInfo
import gba.game.emulator.metaverse.R

/**
 * A plain plan list for the layouts of the onboarding paywalls and the library store: each row
 * of [layoutId] shows the plan's name, price and format text in the views it has of tvTitle /
 * skuTextView, tvPrice / priceTextView and tvTrial / tvFormat / descriptionTextView, the
 * ivBestOffer badge on the promoted plan, and is drawn selected at [selectPosition].
 */
class SkuAdapter(
    list: ArrayList<SkuInfo> = ArrayList(),
    @LayoutRes private val layoutId: Int = R.layout.item_ds_ob_v5,
) : BaseAdapter<SkuAdapter.ViewHolder>() {

    /**
     * Index of the row drawn selected, 0 (the first row) until selectPosition is called. It is not
     * bounds-checked, so an index past the end selects no row.
     */
    private var selectedPosition = 0

    /** Told the price of the put-forward plan (a trial, else the promoted one) each time plans arrive. */
    private var onPriceLoaded: ((String) -> Unit)? = null

    init {
        // This runs during construction, before any listener can be set, so a constructor list
        // never reports a price.
        if (list.isNotEmpty()) submitList(list)
    }

    fun setOnPriceLoaded(listener: (String) -> Unit) {
        onPriceLoaded = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectPosition(position: Int) {
        selectedPosition = position
        // Every row is redrawn, because both the old and the new selected rows change and the old
        // index is not kept.
        notifyDataSetChanged()
    }

    fun attachTo(recyclerView: RecyclerView) {
        // A layout manager that is already set is kept.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.adapter = this
    }

    /** No new purchase may start: a lifetime plan is owned. */
    fun isPurchaseDisabled(): Boolean = owned

    override fun submitList(newList: List<SkuInfo>) {
        // For example, plans [monthly, promoted yearly, weekly trial] report the weekly price.
        // With no trial, the promoted yearly price is reported. With neither, no callback is made.
        super.submitList(newList)
        (newList.firstOrNull { it.isTrial } ?: newList.firstOrNull { it.isPromoted })
            ?.let { onPriceLoaded?.invoke(it.sku.skuDetails.formattedPrice) }
    }

    override fun getLayoutResId(): Int = layoutId

    /**
     * The view given here must be the parent ViewGroup; the row is inflated against it without
     * being attached.
     */
    override fun createViewHolder(view: View): ViewHolder =
        ViewHolder(LayoutInflater.from(view.context).inflate(layoutId, view as ViewGroup, false))

    override fun bind(
        holder: ViewHolder,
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
    ) {
        holder.title?.text = displayName
        // An owned plan shows the purchased label in place of its price.
        holder.price?.text = if (isPurchased) holder.itemView.context.getString(R.string.string_purchased) else price
        holder.description?.text = description
        // GONE rather than INVISIBLE, so a plan that is not promoted leaves no empty space for the
        // badge.
        holder.badge?.visibility = if (isPromoted) View.VISIBLE else View.GONE
        // The selected look follows only selectedPosition, whatever isSelectable says.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // A bought consumable in a selectable store goes to the consume listener; other rows
            // are ignored once a lifetime plan is owned.
            if (isSelectable && isPurchased && item.isConsumable) {
                onPurchasedItemClick?.invoke(position, item)
            } else if (!isClickDisabled) {
                onItemClick?.invoke(position, item)
            }
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Each field takes the first of its ids that the row layout has, so one layout can serve
         * several designs. A field stays null when none match, and bind then skips it through its
         * safe call.
         */
        val title: TextView? = view.findViewById(R.id.tvTitle) ?: view.findViewById(R.id.skuTextView)
        val price: TextView? = view.findViewById(R.id.tvPrice) ?: view.findViewById(R.id.priceTextView)
        val description: TextView? = view.findViewById(R.id.tvTrial) ?: view.findViewById(R.id.tvFormat)
            ?: view.findViewById(R.id.descriptionTextView)
        val badge: View? = view.findViewById(R.id.ivBestOffer)
    }
}

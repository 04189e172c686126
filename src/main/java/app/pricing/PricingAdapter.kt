/*
 * Shows purchasable plans in a RecyclerView where the card at index 1 is drawn as the selected
 * choice and every other card is shrunk after layout. replaceSkus loads the list and swaps a
 * promoted plan into that slot. Tapping a card next to it swaps the card one step toward index 1,
 * rebinds the affected rows, then reports the tap through onItemClick.
 */
package app.pricing

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.device.formattedPrice
import co.solvaza.library.objects.SkuInfo
import com.game.boy.databinding.LayoutItemDsAtLaunchV3Binding
import gba.game.emulator.metaverse.R
import kotlin.math.roundToInt
import app.billing3.hideView
import app.billing3.setOnSingleClickListener
import app.billing3.showView

class PricingAdapter : RecyclerView.Adapter<PricingAdapter.PlanViewHolder>() {
    /**
     * Called on each tap with the position captured at bind time and the plan read from skus after
     * any move has run.
     */
    var onItemClick: ((catID: Int, sku: SkuInfo) -> Unit)? = null
    val skus: ArrayList<SkuInfo> = arrayListOf()
    /**
     * Fixed slot that bind renders as the selected plan; moveUp, moveDown and replaceSkus all
     * steer items toward it.
     */
    val currentIndex = 1

    inner class PlanViewHolder(val binding: LayoutItemDsAtLaunchV3Binding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, sku: SkuInfo) {
            // Holders are recycled, so every bind first restores the default look before applying
            // promoted and selected styling.
            binding.apply {
                frameTop.setBackgroundResource(R.drawable.background_item_ds_at_launch_v3)
                frameBottom.setBackgroundResource(R.drawable.background_bottom_ds_at_launch_v3)
                vCurrent.hideView()
                tvContentBold.hideView()
                tvContent.showView()
                if (sku.isPromoted) {
                    ivBestDeal.showView()
                    frameTop.setPadding(
                        frameTop.paddingLeft,
                        0,
                        frameTop.paddingRight,
                        frameTop.paddingBottom
                    )
                } else ivBestDeal.hideView()
                // Runs after the promoted branch, so a selected card's top padding of 10 replaces
                // the 0 a promoted card would get.
                if (position == currentIndex){
                    frameTop.setPadding(frameTop.paddingLeft, 10, frameTop.paddingRight, frameTop.paddingBottom)
                    frameTop.setBackgroundResource(R.drawable.background_current_item_ds_at_launch_v3)
                    frameBottom.setBackgroundResource(R.drawable.background_bottom_current_ds_at_launch_v3)
                    vCurrent.showView()
                    tvContentBold.showView()
                    tvContent.hideView()

                    clRoot.layoutParams = (clRoot.layoutParams as ViewGroup.LayoutParams).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }else{
                    // Posted so the card has been laid out and measured before resizeCard reads
                    // its width and height.
                    clRoot.post { resizeCard(this@PlanViewHolder) }
                }
                tvPrice.text = sku.sku.skuDetails.formattedPrice
                // Matched by substring in this order, so a name containing both Weekly and Monthly
                // gets the weekly label.
                if (sku.displayName.contains("Weekly")) {
                    tvFormat.text = binding.root.context.getString(R.string.per_week)
                } else if (sku.displayName.contains("Monthly")) {
                    tvFormat.text = binding.root.context.getString(R.string.per_month)
                } else if (sku.displayName.contains("Lifetime")) {
                    tvFormat.text = binding.root.context.getString(R.string.one_time)
                }
                tvContent.text = sku.displayName
                tvContentBold.text = sku.displayName
                root.setOnSingleClickListener {
                    // Position 0 moves down and positions above 1 move up, each by one slot;
                    // tapping index 1 moves nothing.
                    when {
                        position < currentIndex -> moveDown()
                        position > currentIndex -> moveUp()
                    }
                    onItemClick?.invoke(position, skus[position])
                }
            }
        }
        /**
         * Size captured on the first resize of this holder; -1 in both means it has not been
         * measured yet.
         */
        var savedWidth = -1
        var savedHeight = -1

        // Shrinks a non-selected card relative to its first measured size.
        private fun resizeCard(holder: PlanViewHolder) {
            // Only the first measurement is kept, so later rebinds scale from the same base
            // instead of shrinking again. Example: a 400x200 card becomes 360x150.
            if (savedWidth == -1 && savedHeight == -1){
                holder.savedWidth = holder.binding.clRoot.width
                holder.savedHeight = holder.binding.clRoot.height
            }
            val parent = holder.binding.clRoot

            val paramsParent = parent.layoutParams
             paramsParent.apply {
                height = (holder.savedHeight * 0.75).roundToInt()
                width = (holder.savedWidth * 0.9).roundToInt()
            }
            parent.layoutParams = paramsParent
        }

        private fun moveUp() {
            val position = layoutPosition
            if (position > 0) {
                val item = skus.removeAt(position)
                skus.add(position - 1, item)
                notifyItemMoved(position, position - 1)
                // The slot at currentIndex and the old position are rebound so the highlight
                // follows whichever plan now sits at index 1.
                notifyItemChanged(currentIndex)
                notifyItemChanged(position)
            }
        }

        private fun moveDown() {
            val position = layoutPosition
            if (position < skus.size - 1) {
                val item = skus.removeAt(position)
                skus.add(position + 1, item)
                notifyItemMoved(position, position + 1)
                notifyItemChanged(currentIndex)
                notifyItemChanged(position)
            }
        }

    }

    override fun getItemCount(): Int {
        return skus.size
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        holder.bind(position, skus[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        return PlanViewHolder(
            LayoutItemDsAtLaunchV3Binding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * Replaces all items and redraws the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceSkus(newList: List<SkuInfo>) {
        skus.clear()
        skus.addAll(newList)
        // A promoted plan is swapped into the highlighted slot (index 1).
        skus.forEachIndexed { index, skuInfo ->
            if (skuInfo.isPromoted && skus.size > 1) {
                val temp = skus[1]
                skus[1] = skuInfo
                skus[index] = temp
            }
        }
        notifyDataSetChanged()
    }
}

/*
 * Adapter for store rows that turns each SkuInfo into a styled item: purchased rows show the item
 * title in grey, while the rest get a selection look, a pulse animation, screen-proportional size
 * and margins, and texts chosen by product type and promotion. selectedPosition is the shared
 * state: bind compares each position with it, a purchased first row moves it, and
 * setSelectedPosition replaces it and rebinds every row. Clicks go to onPurchasedItemClick or
 * onItemClick, both held by the base adapter.
 */
package store

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.connect.logError
import app.billing2.ScreenSize
import app.config2.RemoteConfigDefaults
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import com.game.boy.databinding.ItemZennoToObBinding
import gba.game.emulator.metaverse.R
import androidx.core.content.ContextCompat
import app.billing3.showView

class ZennoToAdapter : BaseAdapter<ZennoToAdapter.ViewHolder>() {

    /**
     * -1 matches no row, so until a position is set or moved, every unpurchased row binds as
     * unselected.
     */
    @JvmField
    var selectedPosition: Int = -1

    override fun createViewHolder(parent: View): ViewHolder {
        // parent must be a ViewGroup or the cast throws; attachToRoot false leaves attaching the
        // row to the list.
        val item =
            ItemZennoToObBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false)
        return ViewHolder(item)
    }

    override fun bind(
        holder: ZennoToAdapter.ViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        supportFreeTrial: Boolean,
        offerToken: String?,
        isPurchased: Boolean,
        isConsumable: Boolean,
        isEnablePromotedSubs: Boolean,
        promotedActive: Boolean
    ) {
        val context = holder.itemView.context
        // The remote store config is parsed again on every bind; the resulting IAPItems are only
        // used to match this row's product below.
        val items = IAPItem.parseList(RemoteConfigDefaults.itemStoreConfig.second.toString())
        val holderSelect = selectedPosition == position
        holder.binding.apply {
            if (isPurchased) {
                // Purchased rows skip the selection look, sizing and product texts below, so their
                // size and margins are not set here.
                root.background =
                    ContextCompat.getDrawable(context, R.drawable.ic_item_purchased_ds_ob)
                tvPrice.text = item.iapItem?.title
                tvPrice.setTextColor(Color.parseColor("#B8B8B8"))
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
                if (position == 0) {
                    // Each bind of a purchased row at position 0 moves the selection down one row,
                    // e.g. from -1 to 0 or from 0 to 1; no refresh is requested, so other rows
                    // show the new selection only when rebound.
                    selectedPosition++
                }

            } else {
                tvPrice.text = "$price"

                val backgroundView = holder.binding.root

                // A fresh infinite animator is started on every bind; for an unselected row its
                // listener keeps the scale at 1.0.
                animatePulse(backgroundView, holderSelect, AnimatorSet())

                val backgroundDrawable = if (holderSelect) {
                    ContextCompat.getDrawable(context, R.drawable.item_ds_ob_selected)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.item_ds_ob_unselect)
                }

                val radioDrawable = if (holderSelect) {
                    R.drawable.ic_radio_button_selected
                } else {
                    R.drawable.ic_radio_button_unselected
                }

                ivRadio.setImageResource(radioDrawable)
                holder.binding.root.background = backgroundDrawable

                // Lấy kích thước màn hình
                val screenHeight = ScreenSize.screenHeight
                val screenWidth = ScreenSize.screenWidth

                // Tính toán kích thước và khoảng cách
                val heightRatio = 0.105
                val widthRatio = 0.06944444444
                val topMarginRatio = 0.01275
                val bottomMarginRatio = 0.01175

                // Sizes are fractions of the screen, truncated by toInt: with a 2000 px tall, 1080
                // px wide screen the row is 210 px high with a 25 px top margin, a 23 px bottom
                // margin and 74 px side margins (1080 × 0.06944444444 is just under 75).
                val newHeight = (screenHeight * heightRatio).toInt()
                val newWidth = ViewGroup.LayoutParams.MATCH_PARENT
                val topMargin = (screenHeight * topMarginRatio).toInt()
                val bottomMargin = (screenHeight * bottomMarginRatio).toInt()
                val horizontalMargin = (screenWidth * widthRatio).toInt()

                // Cập nhật kích thước view
                val params = holder.binding.root.layoutParams
                params.height = newHeight
                params.width = newWidth
                holder.binding.root.layoutParams = params

                // The cast requires the root's layout params to be MarginLayoutParams; otherwise a
                // ClassCastException is thrown, outside the try below.
                val marginParams = holder.binding.root.layoutParams as ViewGroup.MarginLayoutParams

                val leftMargin = horizontalMargin


                // Thiết lập margin mới
                marginParams.setMargins(
                    leftMargin,
                    topMargin,
                    horizontalMargin,
                    if (position == itemCount - 1) bottomMargin
                    else 0
                )
                // Reassigning the params, not just mutating them, makes the view request a new
                // layout with the margins; only the last row (itemCount - 1) carries the bottom
                // margin.
                holder.binding.root.layoutParams = marginParams

                try {
                    // Reading the SKU details is wrapped so that any exception is logged by the
                    // catch and the row keeps whatever texts were set before it; a product type
                    // other than subs or inapp leaves the texts untouched.
                    val type = item.sku.skuDetails.productType
                    when (type) {
                        "subs" -> {
                            // A subscription is styled only if the config lists an item whose item
                            // field equals its productId; with no match the texts stay as set
                            // above.
                            val itemSub =
                                items.find { it.item == item.sku.skuDetails.productId }

                            if (itemSub != null) {
                                // Both offerToken branches set the same texts, so the result
                                // depends only on item.isPromoted: promoted rows show the
                                // free-trial strings and a description built from price and title,
                                // others show the title spaced 0.2 em with the price at 31 sp.
                                if (offerToken != null) { //has free tria
                                    if (item.isPromoted) {
                                        tvFreeTrial.text =
                                            context.getString(R.string.direct_store_3_days_free_trial)
                                        tvPrice.text =
                                            context.getString(R.string.direct_store_free_trial)
                                        tvFormat.text =
                                            String.format(
                                                context.getString(R.string.free_trial_description2),
                                                price,
                                                item.iapItem?.title
                                            )
                                        tvFormat.showView()
                                    } else {
                                        tvFreeTrial.text = item.iapItem?.title
                                        tvFreeTrial.letterSpacing = 0.2f
                                        tvPrice.setTextSize(
                                            TypedValue.COMPLEX_UNIT_SP,
                                            31.0f
                                        )
                                    }
                                } else { //no free trial
                                    if (item.isPromoted) {
                                        tvFreeTrial.text =
                                            context.getString(R.string.direct_store_3_days_free_trial)
                                        tvPrice.text =
                                            context.getString(R.string.direct_store_free_trial)
                                        tvFormat.text =
                                            String.format(
                                                context.getString(R.string.free_trial_description2),
                                                price,
                                                item.iapItem?.title
                                            )
                                        tvFormat.showView()
                                    } else {
                                        tvFreeTrial.text = item.iapItem?.title
                                        tvFreeTrial.letterSpacing = 0.2f
                                        tvPrice.setTextSize(
                                            TypedValue.COMPLEX_UNIT_SP,
                                            31.0f
                                        )
                                    }
                                }
                            }

                        }

                        "inapp" -> {
                            // In-app products match on any config entry of type inapp, not on this
                            // product's id, and are then labelled lifetime.
                            val itemInapp =
                                items.find { it.type == "inapp" }

                            if (itemInapp != null) {
                                tvFreeTrial.text = context.getString(R.string.life_time)
                                tvFreeTrial.letterSpacing = 0.2f
                                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31.0f)

                            }
                        }
                    }
                } catch (e: Exception) {
                    e.logError()
                }
            }
        }

        // Reads item.isConsumable from the SkuInfo rather than the isConsumable parameter; the row
        // counts as a purchase target only if promotion is active and the SKU already has
        // purchases.
        val shouldPurchase =
            promotedActive && item.isConsumable && !item.sku.purchases.isNullOrEmpty()
        if (shouldPurchase) {

            // The listener captures position as it was at bind time.
            holder.itemView.setOnClickListener {
                val listener = onPurchasedItemClick
                listener?.invoke(position, item)
            }

        } else {
            holder.itemView.setOnClickListener {
                // While isEnablePromotedSubs is true, a tap on this row does nothing.
                if (!isEnablePromotedSubs) {
                    onItemClick?.invoke(position, item)
                }
            }
        }
    }

    /**
     * Maps animator progress to row scale: boolean true grows the view by up to 4%, e.g. value 0.5
     * gives 1.02, while false pins both axes at 1.0.
     */
    class PulseAnimatorListener(
        private val view: View,
        private val boolean: Boolean
    ) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            // Thay đổi scale dựa trên giá trị từ ValueAnimator
            view.scaleX =
                if (boolean) (1.0f + value * 0.04).toFloat() else 1.0f // Tăng lần lượt theo giá trị animation
            view.scaleY =
                if (boolean) (1.0f + value * 0.04).toFloat() else 1.0f // Tăng lần lượt theo giá trị animation
        }
    }

    /**
     * Each call adds another animator; with REVERSE and INFINITE it scales up over 500 ms and back
     * over 500 ms, a 1 s cycle, and nothing here cancels it.
     */
    fun animatePulse(
        view: View,
        selected: Boolean,
        animatorSet: AnimatorSet
    ) {
        // Tạo một Interpolator để hiệu ứng mượt mà hơn (tăng lên rồi giảm xuống)
        val interpolator = AccelerateDecelerateInterpolator()

        // Tạo ValueAnimator để điều chỉnh tỉ lệ scale của view từ trạng thái ban đầu đến tối đa
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(PulseAnimatorListener(view, selected))
        animator.duration = 500 // Thời gian animation (ms)
        animator.interpolator = interpolator
        animator.repeatMode = ValueAnimator.REVERSE // Lặp lại hiệu ứng: phóng to và thu nhỏ
        animator.repeatCount = ValueAnimator.INFINITE // Lặp lại vô hạn

        // Bắt đầu animation
        animator.start()
    }

    // Cập nhật vị trí được chọn
    fun setSelectedPosition(position: Int) {
        // notifyDataSetChanged rebinds every row, so both the previously selected and the newly
        // selected rows redraw.
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_direct_store_ob
    }

    override fun submitList(newList: List<SkuInfo>) {
        super.submitList(newList)
    }

    /**
     * inner keeps a reference to the adapter in each holder; binding exposes the inflated row
     * views to bind.
     */
    inner class ViewHolder(val binding: ItemZennoToObBinding) :
        BaseViewHolder(binding.root)


}

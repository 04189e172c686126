/*
 * Shows the themes as a list with one footer row after the last theme and marks the current theme
 * as selected. Selection is checked by identity against currentTheme, and the lock icon appears
 * only when a theme is locked and the unlocked flag is set. Both setters rebind every row. A tap
 * passes the theme to onClick together with that same locked-and-flagged value.
 */
package app.theme2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.content.res.AppCompatResources
import app.config.AdManager
import app.config.BillingClientManager
import app.theme.AppTheme
import app.billing3.setOnSingleClickListener
import com.game.boy.databinding.LayoutHomeFooterBinding
import com.game.boy.databinding.LayoutItemThemeBinding
import gba.game.emulator.metaverse.R

class ThemeListAdapter(
    private var currentTheme: AppTheme,
    private val billingClientManager: BillingClientManager,
    private val adsManager: AdManager,
    private val onClick: (AppTheme, Boolean) -> Unit,
) :
    ListAdapter<AppTheme, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Starts as true, so locked themes show the lock icon until setUnlocked(false) is called.
     */
    private var unlocked = true
    private val viewTypeTheme = 1
    private val viewTypeFooter = 2
    companion object {
        /**
         * Rows match by id, but contents match only when they are the same instance, so a new but
         * equal theme object still rebinds its row.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<AppTheme> = object : DiffUtil.ItemCallback<AppTheme>() {
            override fun areContentsTheSame(oldInfo: AppTheme, newInfo: AppTheme): Boolean {
                return oldInfo === newInfo
            }

            override fun areItemsTheSame(oldInfo: AppTheme, newInfo: AppTheme): Boolean {
                return oldInfo.id == newInfo.id
            }
        }
    }

    // One extra slot for the footer
    override fun getItemCount(): Int = super.getItemCount() + 1
    override fun getItemViewType(position: Int): Int {
        // With three themes the count is four, and position 3 equals currentList.size, so it gets
        // the footer.
        return if (position == currentList.size) {
            viewTypeFooter
        } else {
            viewTypeTheme
        }
    }

    fun setCurrentTheme(theme: AppTheme) {
        this.currentTheme = theme
        // The selected state is worked out in bind, so every visible row has to rebind.
        notifyDataSetChanged()
    }

    fun setUnlocked(value: Boolean){
        unlocked = value
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer holder has nothing to bind and is skipped.
        if (holder is ThemeViewHolder) {
            val item = getItem(position)
            item?.let {
                // Uses identity, so the theme given to setCurrentTheme must be the same object
                // that is in the list.
                holder.bindTheme(it, currentTheme === it, onClick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the theme type makes a footer.
        return if (viewType == viewTypeTheme) {
            val binding = LayoutItemThemeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ThemeViewHolder(binding)
        } else {
            val binding = LayoutHomeFooterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            FooterViewHolder(binding)
        }
    }

    /**
     * An inner class, so bind reads the adapter's current unlocked flag.
     */
    inner class ThemeViewHolder(private val binding: LayoutItemThemeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTheme(
            theme: AppTheme,
            selected: Boolean,
            onClick: (AppTheme, Boolean) -> Unit
        ) {
            with(binding) {
                tvName.text = root.context.getString(theme.nameRes)
                theme.backgroundRes?.let {
                    ivTheme.background =
                        AppCompatResources.getDrawable(root.context, it)
                }
                // When the flag is false, a locked theme shows the radio state like any other
                // theme.
                if (theme.locked && unlocked) {
                    tbTheme.setImageResource(R.drawable.ic_lock_theme)
                } else {
                    tbTheme.setImageResource(
                        if (selected)
                            R.drawable.ic_radio_checked
                        else
                            R.drawable.ic_radio_uncheck
                    )
                }
                root.setOnSingleClickListener {
                    // The flag is read at tap time, so the value sent to onClick follows the most
                    // recent setUnlocked call.
                    onClick(theme, (theme.locked && unlocked))
                }
            }
        }
    }

    inner class FooterViewHolder(val binding: LayoutHomeFooterBinding) : RecyclerView.ViewHolder(binding.root)

}

/*
 * Shows three fixed onboarding pages in a RecyclerView, each page setting a background image, a
 * title image and a page background color. onCreateViewHolder inflates one ItemOnboard2Binding per
 * holder, and onBindViewHolder passes the adapter position to the holder's bindPage. bindPage
 * chooses the resources for that position. The two drawables are passed to loadDrawable, and the
 * color is set directly on the root view.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing2.loadImage as loadDrawable
import androidx.core.content.ContextCompat as ContextColorCompat
import com.game.boy.databinding.ItemOnboard2Binding
import gba.game.emulator.metaverse.R

class OnboardingPagerAdapter : RecyclerView.Adapter<OnboardingPagerAdapter.PageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // The parent is passed only for layout parameters; attachToParent is false because
        // RecyclerView adds the holder's view itself.
        val binding: ItemOnboard2Binding = ItemOnboard2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bindPage(position)
    }

    override fun getItemCount(): Int {
        // The count is fixed at three and must match the cases in bindPage, so adding a page means
        // changing both.
        return 3
    }

    inner class PageViewHolder(private val binding: ItemOnboard2Binding) : RecyclerView.ViewHolder(binding.getRoot()) {
        /**
         * Every branch sets all three properties, so a recycled holder never keeps the previous
         * page's images or color.
         */
        fun bindPage(position: Int) {
            when (position) {
                0 -> {
                    binding.ob2PageBg.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ob2_bg_1))
                    binding.imTitle.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ic_ob2_title_1))
                    binding.getRoot().setBackgroundColor(ContextColorCompat.getColor(binding.getRoot().context, R.color.color_ob2_page1))
                }

                1 -> {
                    binding.ob2PageBg.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ob2_bg_2))
                    binding.imTitle.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ic_ob2_title2))
                    binding.getRoot().setBackgroundColor(ContextColorCompat.getColor(binding.getRoot().context, R.color.color_ob2_page2))
                }

                2 -> {
                    binding.ob2PageBg.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ob2_bg_3))
                    binding.imTitle.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ic_ob2_title_3))
                    binding.getRoot().setBackgroundColor(ContextColorCompat.getColor(binding.getRoot().context, R.color.color_ob2_page3))
                }

                else -> {
                    // Because getItemCount returns three, this branch only runs for an unexpected
                    // position, and it reuses the first page's resources.
                    binding.ob2PageBg.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ob2_bg_1))
                    binding.imTitle.loadDrawable(ContextColorCompat.getDrawable(binding.getRoot().context, R.drawable.ic_ob2_title_1))
                    binding.getRoot().setBackgroundColor(ContextColorCompat.getColor(binding.getRoot().context, R.color.color_ob2_page1))
                }
            }
        }
    }
}

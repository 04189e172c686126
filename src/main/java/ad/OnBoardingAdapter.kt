/*
 * Feeds a pager with a fixed set of pages, each an image and a title read from two arrays at the
 * same index. Every row uses one layout, and the holder keeps its binding, so binding needs no
 * view lookups.
 */
package ad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.databinding.ItemObV3Binding
import gba.game.emulator.metaverse.R

/**
 * The three pages of onboarding v3: an image and its title per page.
 */
class OnBoardingAdapter : RecyclerView.Adapter<OnBoardingAdapter.PageViewHolder>() {

    private val images = intArrayOf(R.drawable.ob2_bg_1, R.drawable.ob2_bg_2, R.drawable.ob2_bg_3)
    /**
     * Must hold at least as many entries as images, since getItemCount counts only images while
     * each position reads both arrays.
     */
    private val titles = intArrayOf(R.string.title_ob_1, R.string.title_ob_2, R.string.title_ob_3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder =
        PageViewHolder(ItemObV3Binding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.binding.imageView.setImageResource(images[position])
        holder.binding.textView.setText(titles[position])
    }

    override fun getItemCount(): Int = images.size

    class PageViewHolder(val binding: ItemObV3Binding) : RecyclerView.ViewHolder(binding.root)
}

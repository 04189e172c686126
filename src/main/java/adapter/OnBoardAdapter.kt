/*
 * Feeds a pager with one image per page. The row layout's root view is the image itself, so
 * binding only sets its drawable.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.databinding.ItemOnboardBinding
import gba.game.emulator.metaverse.R

/**
 * The three pages of onboarding v1: one full-page image each; the texts under the pager are set
 * by OnBoardActivity per page.
 */
class OnBoardAdapter : RecyclerView.Adapter<OnBoardAdapter.PageViewHolder>() {

    /**
     * Its size is the page count; position n shows entry n.
     */
    private val pages = intArrayOf(R.drawable.ob2_bg_1, R.drawable.ob2_bg_2, R.drawable.ob2_bg_3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder =
        PageViewHolder(ItemOnboardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // The root is used directly as the image view, so the row layout must keep an ImageView as
        // its root.
        holder.binding.root.setImageResource(pages[position])
    }

    override fun getItemCount(): Int = pages.size

    class PageViewHolder(val binding: ItemOnboardBinding) : RecyclerView.ViewHolder(binding.root)
}

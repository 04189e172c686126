/*
 * Binds a section header row: an optional title and a "see all" link that calls onSeeAllClick.
 */
package app.home.epoxy

import android.view.View
import android.widget.TextView
import app.billing3.setOnSingleClickListener
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import gba.game.emulator.metaverse.R

abstract class SectionHeaderModel : EpoxyModelWithHolder<SectionHeaderModel.SectionHeaderHolder>() {
    @set:JvmName("setTitleRes2")
    var titleRes: Int? = null
    var onSeeAllClick: (() -> Unit)? = null

    override fun bind(holder: SectionHeaderHolder) {
        titleRes?.let { holder.titleView.setText(it) }
        // The listener is attached on every bind, and a tap does nothing while onSeeAllClick is
        // null.
        holder.seeAll.setOnSingleClickListener { onSeeAllClick?.invoke() }
    }

    class SectionHeaderHolder : EpoxyHolder() {
        lateinit var titleView: TextView
        lateinit var seeAll: TextView


        /**
         * The !! makes bindView throw if the layout lacks either id, so both views must exist in
         * the header layout.
         */
        override fun bindView(itemView: View) {
            titleView = itemView.findViewById(R.id.text)!!
            seeAll = itemView.findViewById(R.id.seeAll)!!
        }
    }
}

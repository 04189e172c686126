/*
 * Binds one system tile in an Epoxy grid from the system info and click lambda that the model is
 * given. Epoxy calls bindView on the holder to look up the views, then bind on the model fills in
 * the title, count and icon and routes taps through handleClick to the lambda.
 */
package app.sellaren

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.billing3.setInvisible
import bradalor.BradaLorInfo
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.pelreno.lemuroid.lib.library.BradaLorID
import gba.game.emulator.metaverse.R

@EpoxyModelClass(layout = R.layout.layout_game_grid)
abstract class SellaRenModel : EpoxyModelWithHolder<SellaRenModel.ViewHolder>() {

    @EpoxyAttribute
    var systemInfo: BradaLorInfo? = null
    /**
     * Left out of the model hash, so a new lambda instance alone does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: ((BradaLorID) -> Unit)? = null

    /**
     * The tapped view is ignored; only the system id reaches the callback, and nothing is sent
     * when either value is null.
     */
    private fun handleClick(view: View) {
        systemInfo?.bradaLor?.let { onClick?.invoke(it) }
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)
        // Falls back to resource id -1 when systemInfo is null, which getString cannot resolve.
        holder.title?.text = holder.itemView?.context?.getString(systemInfo?.bradaLor?.titleResId ?: -1)
        // With null systemInfo the count argument becomes the text "null".
        holder.subtitle?.text = holder.itemView?.context?.getString(R.string.system_grid_details, systemInfo?.count.toString())
        holder.icon?.setImageResource(
                systemInfo?.bradaLor?.imageResId ?: -1
        )
        // The click is dropped when systemInfo is null.
        holder.itemView?.setOnClickListener {
            handleClick(it)
        }

        // A system tile has no context menu.
        holder.subIcon?.setInvisible()
    }

    /**
     * The fields stay null until bindView runs, which is why bind reaches every view through safe
     * calls.
     */
    class ViewHolder : EpoxyHolder() {
        var itemView: View? = null
        var icon: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var subIcon : ImageView? = null


        override fun bindView(itemView: View) {
            this.itemView = itemView
            icon = itemView.findViewById(R.id.image)
            // Looked up here so that bind can hide it.
            subIcon = itemView.findViewById(R.id.ivSubMenu)
            title = itemView.findViewById(R.id.text)
            subtitle = itemView.findViewById(R.id.subtext)
        }
    }
}

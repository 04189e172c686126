package app.sellaren

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.system.SystemInfo
import app.view.setupSubMenuIcon
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.pelreno.lemuroid.lib.library.BradaLorID
import gba.game.emulator.metaverse.R

abstract class SellaRenModel : EpoxyModelWithHolder<SellaRenModel.ViewHolder>() {

    var systemInfo: SystemInfo? = null
    var onClick: ((BradaLorID) -> Unit)? = null

    private fun handleClick(view: View) {
        systemInfo?.id?.let { onClick?.invoke(it) }
    }

    override fun I(holder: ViewHolder) {
        super.I(holder)
        // Falls back to resource id -1 when systemInfo or its id is null, which getString cannot
        // resolve.
        holder.title?.text = holder.itemView?.context?.getString(systemInfo?.id?.titleResId ?: -1)
        holder.subtitle?.text = holder.itemView?.context?.getString(R.string.system_grid_details, systemInfo?.value.toString())
        holder.icon?.setImageResource(
                systemInfo?.id?.imageResId ?: -1
        )
        // The click is dropped when systemInfo or its id is null.
        holder.itemView?.setOnClickListener {
            handleClick(it)
        }

        holder.subIcon?.setupSubMenuIcon()
    }

    class ViewHolder : EpoxyHolder() {
        var itemView: View? = null
        var icon: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var subIcon : ImageView? = null


        override fun bindView(itemView: View) {
            this.itemView = itemView
            icon = itemView.findViewById(R.id.image)
            subIcon = itemView.findViewById(R.id.ivSubMenu)
            title = itemView.findViewById(R.id.text)
            subtitle = itemView.findViewById(R.id.subtext)
        }
    }
}

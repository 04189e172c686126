/*
 * Adapter that binds each Setting's name and icon into a row inflated from layoutId. The layout
 * must hold the views ItemSettingBinding expects, since bind checks for them. attachTo installs a
 * vertical LinearLayoutManager together with this adapter. Clicks reach the listener set through
 * setOnItemClick with the row's current index and item.
 */
package settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.Setting
import co.solvaza.library.databinding.ItemSettingBinding

/** The rows of a settings list: icon and name per [Setting], inflated from [layoutId]. */
class UrlConfig(
    private val items: ArrayList<Setting>,
    private val layoutId: Int,
) : RecyclerView.Adapter<UrlConfig.ViewHolder>() {

    /**
     * Stays null until setOnItemClick, and clicks made before then are dropped.
     */
    private var onItemClick: ((Int, Setting) -> Unit)? = null

    class ViewHolder(val binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root)

    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this
    }

    fun setOnItemClick(listener: (Int, Setting) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(ItemSettingBinding.bind(view))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.nameTextView.text = item.name
        // An icon of 0 means none. Clearing the drawable stops a recycled row from keeping the
        // previous item's icon.
        if (item.icon != 0) holder.binding.iconImage.setImageResource(item.icon) else holder.binding.iconImage.setImageDrawable(null)
        holder.itemView.setOnClickListener {
            // The position is read at click time, not bind time, so a row moved after binding
            // still reports its current item. NO_POSITION, as during a removal, skips the call.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClick?.invoke(index, items[index])
        }
    }
}

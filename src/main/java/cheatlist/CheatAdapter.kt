/*
 * Shows a game's cheats through ListAdapter's diffing and passes taps to callbacks set by the
 * screen. A row tap toggles a cheat, or edits it in edit mode; the delete icon appears only in
 * edit mode. Each list that is committed goes to the observeCheats callback. The adapter never
 * changes the list itself: the screen must submit a new list for a toggle or delete to show.
 */
package cheatlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.databinding.LayoutCheatCodeBinding
import com.pelreno.lemuroid.lib.cheat.CheatCode
import gba.game.emulator.metaverse.R

/**
 * The cheats of a game. A tap toggles a cheat; in edit mode a tap edits it and the row's icon deletes it.
 * Toggle hands back the cheat already toggled.
 */
class CheatAdapter : ListAdapter<CheatCode, CheatAdapter.ViewHolder>(DIFF) {

    /**
     * All callbacks start as no-ops, so taps made before the screen sets them do nothing.
     */
    private var onEditClick: (CheatCode, Int) -> Unit = { _, _ -> }
    private var onToggleClick: (CheatCode, Int) -> Unit = { _, _ -> }
    private var onDeleteClick: (CheatCode, Int) -> Unit = { _, _ -> }
    private var onCheatsChanged: (List<CheatCode>) -> Unit = {}
    /**
     * Read at bind time for the icon's visibility and again at click time for what a tap does.
     */
    private var editMode = false

    fun setOnEditClick(action: (CheatCode, Int) -> Unit) { onEditClick = action }
    fun setOnToggleClick(action: (CheatCode, Int) -> Unit) { onToggleClick = action }
    fun setOnDeleteClick(action: (CheatCode, Int) -> Unit) { onDeleteClick = action }
    fun observeCheats(action: (List<CheatCode>) -> Unit) { onCheatsChanged = action }

    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        // Rebinding every row shows or hides the delete icons right away. The tap behaviour
        // already follows editMode, because the click handler reads it live.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCurrentListChanged(previousList: MutableList<CheatCode>, currentList: MutableList<CheatCode>) {
        // Called after each submitted list has been diffed and applied, so the observer sees the
        // list that is now on screen.
        onCheatsChanged(currentList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutCheatCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cheat = getItem(position)
        with(holder.binding) {
            title.text = cheat.name
            icon.setImageResource(if (cheat.enabled) R.drawable.ic_radio_checked else R.drawable.ic_radio_uncheck)
            ivIcon.visibility = if (editMode) android.view.View.VISIBLE else android.view.View.GONE
            // The position is read when the click happens, not when the row is bound, so rows
            // moved by later diffs still report their current item.
            ivIcon.setOnClickListener { onDeleteClick(getItem(holder.bindingAdapterPosition), holder.bindingAdapterPosition) }
            root.setOnClickListener {
                val at = holder.bindingAdapterPosition
                val item = getItem(at)
                // Toggle gets a copy with enabled flipped; for example, an enabled cheat arrives
                // with enabled false. The row keeps its old icon until a list holding that copy is
                // submitted.
                if (editMode) onEditClick(item, at) else onToggleClick(item.copy(enabled = !item.enabled), at)
            }
        }
    }

    class ViewHolder(val binding: LayoutCheatCodeBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CheatCode>() {
            // Rows are matched by index. A changed name or enabled flag at the same index redraws
            // that row instead of replacing it, because contents are compared with equals.
            override fun areItemsTheSame(oldItem: CheatCode, newItem: CheatCode) = oldItem.index == newItem.index
            override fun areContentsTheSame(oldItem: CheatCode, newItem: CheatCode) = oldItem == newItem
        }
    }
}

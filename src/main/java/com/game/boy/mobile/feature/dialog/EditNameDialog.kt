/*
 * Builds a rename prompt around a single-line text field, filled from the game given to setGame.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelreno.lemuroid.lib.library.db.entity.Game
import gba.game.emulator.metaverse.R

/**
 * Renames a game: the field starts with its title, and OK hands a new non-blank name to the
 * listener. Game and listener are plain fields, so a recreated dialog closes itself.
 */
class EditNameDialog : DialogFragment() {
    private var game: Game? = null
    /**
     * The default does nothing, so OK without a listener just closes the dialog.
     */
    private var onNameChanged: (String) -> Unit = {}

    fun setGame(game: Game) {
        this.game = game
    }

    fun setOnNameChangedListener(listener: (String) -> Unit) {
        onNameChanged = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no game, the default dialog is returned and dismissed without a state check, which
        // keeps this from throwing if state was already saved.
        val game = game ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
        val field = EditText(requireContext()).apply {
            setSingleLine()
            setText(game.title)
            // Puts the cursor after the current title.
            setSelection(text.length)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.game_context_menu_rename)
            .setView(field)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = field.text.toString().trim()
                // Trimming comes first, so "  abc " becomes "abc". A blank entry or the unchanged
                // title calls nothing.
                if (name.isNotEmpty() && name != game.title) onNameChanged(name)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}

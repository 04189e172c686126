/*
 * Shows a dialog that waits for a key event and passes each one to InputBindingUpdater, which
 * works with the injected InputBindingViewModel. The activity finishes when the dialog is
 * dismissed or when an accepted key is released.
 */
package com.game.boy.mobile.feature.input

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.pelreno.lemuroid.lib.android.RetrogradeActivity
import inputbinding.InputBindingUpdater
import input.InputBindingViewModel
import org.koin.android.ext.android.inject

class GamePadBindingActivity : RetrogradeActivity() {

    private val inputBindingViewModel: InputBindingViewModel by inject()

    lateinit var inputBindingUpdater: InputBindingUpdater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inputBindingUpdater = InputBindingUpdater(inputBindingViewModel, intent)

        // The dialog is built only on the first creation, so after a recreation this code shows no
        // new one.
        if (savedInstanceState == null) {
            AlertDialog.Builder(this)
                .setTitle(inputBindingUpdater.title(applicationContext))
                .setMessage(inputBindingUpdater.message(applicationContext))
                .setOnKeyListener { _, _, event -> handleKeyEvent(event) }
                .setOnDismissListener {
                    finish()
                }
                .show()
        }
    }

    private fun handleKeyEvent(event: KeyEvent): Boolean {
        val result = inputBindingUpdater.updateBinding(event)
        // Finishing waits for ACTION_UP, so the key's down event is handled first and the activity
        // closes only when the release is also accepted.
        if (event.action == KeyEvent.ACTION_UP && result) {
            finish()
        }
        return result
    }
}

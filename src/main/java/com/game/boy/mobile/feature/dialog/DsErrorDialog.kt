/*
 * Shows a retry/cancel alert. Retry requests an interstitial tagged RETRY and then calls onRetry.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import gba.game.emulator.metaverse.R
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper

/** Told when a store could not load its products: Retry loads them again, Cancel only closes. */
class DsErrorDialog : DialogFragment() {
    /**
     * A plain field, so a dialog the system rebuilds calls this default no-op.
     */
    var onRetry: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.DefaultDialog)
            .setMessage(R.string.billing_product_failed)
            .setPositiveButton(R.string.action_retry) { _, _ ->
                InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.RETRY.name)
                // The dialog is already closing by then, since AlertDialog buttons dismiss it on
                // click.
                onRetry()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}

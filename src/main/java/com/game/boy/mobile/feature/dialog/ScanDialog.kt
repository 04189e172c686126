/*
 * Lets the user pick a ROM folder through the document-tree picker or rescan the stored one. A
 * picked folder gets persistent read access, is saved in default preferences and queues an index
 * job. Scan queues the same job for the stored folder, or opens the picker when none is saved;
 * both paths request an interstitial and close the dialog.
 */
package com.game.boy.mobile.feature.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import app.billing3.setOnSingleClickListener
import app.config2.ActionNames
import app.work.WorkScheduler
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.fenrelia.gopro.base_lib.utils.TriggersEventType
import com.game.boy.utils.ads.InterstitialAdHelper
import com.game.boy.databinding.DialogScanBinding
import gba.game.emulator.metaverse.R

/**
 * Chooses the ROM folder with the system's folder picker, keeps it under
 * R.string.pref_key_extenral_folder and starts the library index; "scan" indexes the folder
 * already chosen again.
 */
class ScanDialog : BaseDialogFragment<DialogScanBinding>(DialogScanBinding::class.java) {

    /**
     * Registered when the fragment is constructed, as the result API requires. A cancelled picker
     * gives null and leaves the dialog open.
     */
    private val pickFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let(::onFolderChosen)
    }

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(requireContext())

    /**
     * Read again from preferences on every access, with an empty string when nothing is stored.
     */
    private val folder: String
        get() = preferences.getString(getString(R.string.pref_key_extenral_folder), "") ?: ""

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.tvTitle.setText(R.string.scan_dialog_title)
        binding.btnChangeFolder.setText(R.string.scan_dialog_change_folder)
        binding.btnScan.setText(R.string.scan_dialog_scan)
        showFolder()
        binding.btnChangeFolder.setOnSingleClickListener { pickFolder.launch(null) }
        binding.btnScan.setOnSingleClickListener {
            if (folder.isEmpty()) {
                pickFolder.launch(null)
            } else {
                WorkScheduler.enqueueLibraryIndex(requireContext().applicationContext, value = ActionNames.scan)
                InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.SCAN_FOLDERS.name)
                dismiss()
            }
        }
    }

    private fun showFolder() {
        // Shows only the URI's last path segment, and the no-folder text when there is none. This
        // runs once, at setup, because choosing a folder closes the dialog.
        binding.tvSubTitle.text = Uri.parse(folder).lastPathSegment ?: getString(R.string.scan_dialog_no_folder)
    }

    private fun onFolderChosen(uri: Uri) {
        // Keeps the read access to the folder across restarts; a file:// folder needs none.
        runCatching {
            // Failures are swallowed, so the folder is still saved and indexed without persistent
            // access.
            requireContext().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // apply updates the in-memory preferences at once, so the new folder is readable before
        // the index job below is queued.
        preferences.edit().putString(getString(R.string.pref_key_extenral_folder), uri.toString()).apply()
        WorkScheduler.enqueueLibraryIndex(requireContext().applicationContext, value = ActionNames.changeFolder)
        InterstitialAdHelper.showInterstitial(requireActivity(), TriggersEventType.CHANGE_FOLDER.name)
        dismiss()
    }
}

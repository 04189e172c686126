/*
 * Reads the chosen folder's URI from the default preferences, opens it as a DocumentFile tree and
 * gathers every file beneath it recursively.
 */
package com.pelreno.lemuroid.lib.storage.local

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import com.pelreno.lemuroid.lib.storage.StorageFile
import com.pelreno.lemuroid.lib.storage.StorageProvider
import gba.game.emulator.metaverse.R
import java.io.File

/**
 * The ROMs in the folder the user chose (stored under R.string.pref_key_extenral_folder): a
 * document tree from the system picker, or a file:// folder.
 */
class StorageAccessFrameworkProvider(private val context: Context) : StorageProvider {

    override fun listFiles(): List<StorageFile> {
        // A missing or empty setting means no folder has been chosen, so nothing is listed.
        val folder = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pref_key_extenral_folder), null)
            ?.takeIf { it.isNotEmpty() }
            ?: return emptyList()
        val uri = Uri.parse(folder)
        val root = if (uri.scheme == "file") {
            DocumentFile.fromFile(File(uri.path ?: return emptyList()))
        } else {
            DocumentFile.fromTreeUri(context, uri)
        }
        // A URI that no longer opens as a folder also yields an empty list rather than an error.
        if (root == null || !root.isDirectory) return emptyList()
        return mutableListOf<StorageFile>().also { collect(root, it) }
    }

    private fun collect(folder: DocumentFile, into: MutableList<StorageFile>) {
        folder.listFiles().forEach { file ->
            if (file.isDirectory) {
                collect(file, into)
            } else {
                // A file with no name is skipped on its own: return@forEach moves on to the next
                // file and does not leave the walk.
                into += StorageFile(file.name ?: return@forEach, file.uri.toString(), file.length())
            }
        }
    }
}

/*
 * Copies one picked file, under its own name, into the ROM folder, using plain file writing or the
 * document tree API depending on the folder's scheme, and then calls back.
 */
package com.pelreno.lemuroid.lib.storage

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.OutputStream

/** Copies a picked file into the ROM folder (a document tree from the picker, or a file:// folder). */
object FileCopier {

    fun copy(context: Context, source: Uri, destinationFolder: Uri, onCopied: () -> Unit) {
        // The name is the document's display name, else the last path segment after its last '/',
        // and with neither the copy fails.
        val name = DocumentFile.fromSingleUri(context, source)?.name ?: source.lastPathSegment?.substringAfterLast('/')
            ?: error("The picked file has no name: $source")
        context.contentResolver.openInputStream(source).use { input ->
            open(context, destinationFolder, name).use { output -> input!!.copyTo(output) }
        }
        // Reached only after both streams have closed without error; any failure throws before the
        // callback runs.
        onCopied()
    }

    /** A file of that name in the folder, replaced if it is there already. */
    private fun open(context: Context, folder: Uri, name: String): OutputStream {
        if (folder.scheme == "file") {
            return File(folder.path!!, name).outputStream()
        }
        val tree = DocumentFile.fromTreeUri(context, folder) ?: error("The ROM folder cannot be opened: $folder")
        val target = tree.findFile(name) ?: tree.createFile("application/octet-stream", name)
            ?: error("$name cannot be created in $folder")
        // "wt" truncates, so a shorter file replacing a longer one leaves none of the old bytes
        // behind.
        return context.contentResolver.openOutputStream(target.uri, "wt") ?: error("$name cannot be written")
    }
}

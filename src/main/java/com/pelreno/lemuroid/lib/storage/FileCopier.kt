package com.pelreno.lemuroid.lib.storage

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/** Copies a picked file into the ROM folder (a document tree from the picker, or a file:// folder). */
object FileCopier {

    fun copy(context: Context, source: Uri, destinationFolder: Uri, onCopied: () -> Unit) {
        val name = DocumentFile.fromSingleUri(context, source)?.name ?: source.lastPathSegment?.substringAfterLast('/')
            ?: error("The picked file has no name: $source")
        val folder = if (destinationFolder.scheme == "file") {
            DocumentFile.fromFile(File(destinationFolder.path!!))
        } else {
            DocumentFile.fromTreeUri(context, destinationFolder)
        } ?: error("The ROM folder cannot be opened: $destinationFolder")
        val target = folder.findFile(name) ?: folder.createFile("application/octet-stream", name)
            ?: error("$name cannot be created in $destinationFolder")
        context.contentResolver.openInputStream(source).use { input ->
            context.contentResolver.openOutputStream(target.uri, "wt").use { output ->
                input!!.copyTo(output!!)
            }
        }
        onCopied()
    }
}

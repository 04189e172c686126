package com.pelreno.lemuroid.lib.storage

/** A file a storage provider found: uri is what Game.fileUri keeps. */
data class StorageFile(val name: String, val uri: String, val size: Long)

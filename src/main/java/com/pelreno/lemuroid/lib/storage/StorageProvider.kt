package com.pelreno.lemuroid.lib.storage

/** A place the library takes ROM files from. */
interface StorageProvider {
    /** Every file of the place, sub-folders included; empty when the place cannot be read. */
    fun listFiles(): List<StorageFile>
}

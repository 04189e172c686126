/*
 * Copies a three-byte file from the cache's Download folder into a folder under filesDir with
 * FileCopier.copy. It then checks that the completion callback ran and that the copy keeps the
 * source's file name and bytes. The callback is asserted right after the call, so the copy must
 * complete before copy returns.
 */
package com.game.boy.library

import android.net.Uri
import com.pelreno.lemuroid.lib.storage.FileCopier
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The copy that MainViewModel.addFile makes of a picked file. */
@RunWith(RobolectricTestRunner::class)
class AddFileTest {
    @Test
    fun aPickedFileIsCopiedIntoTheRomFolder() {
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.cacheDir, "Download/Golden_Sun.gba").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        val romFolder = File(app.filesDir, "MyRoms").apply { mkdirs() }
        var copied = false

        FileCopier.copy(app, Uri.fromFile(picked), Uri.fromFile(romFolder)) { copied = true }

        assertTrue(copied)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(romFolder, "Golden_Sun.gba").readBytes())
    }
}

/*
 * Downloads only the cores missing from the cores folder, one zip per distinct core, and keeps the
 * archive's first entry as the core file; every failure surfaces as a CoreUpdateException.
 */
package gg

import android.content.Context
import com.pelreno.lemuroid.lib.core.CoreUpdater
import com.pelreno.lemuroid.lib.library.CoreID
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import common.CoreUpdateException
import gba.game.emulator.metaverse.R
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import timber.log.Timber

/**
 * The CoreUpdater over the cores folder and the app's Retrofit client. Each core comes zipped from
 * "<cores address><core file>.zip": the address is the core_service / root_url setting, else the
 * cores_root_url string; with neither there is no server to ask and nothing is downloaded.
 */
class CoreUpdaterImpl(
    private val directoriesManager: DirectoriesManager,
    private val retrofit: Retrofit,
) : CoreUpdater {

    /** Full URLs only: the client's base URL is a placeholder. */
    private interface CoreApi {
        @Streaming
        @GET
        suspend fun downloadZip(@Url url: String): Response<ZipInputStream>
    }

    /**
     * Built on the first download, so a call with no server set never creates the API.
     */
    private val api by lazy { retrofit.create(CoreApi::class.java) }

    override suspend fun downloadCores(context: Context, coreIDs: List<CoreID>) {
        val rootUrl = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ROOT_URL, null) ?: context.getString(R.string.cores_root_url)
        if (rootUrl.isBlank()) {
            Timber.w("No cores server set: no core downloaded")
            return
        }
        coreIDs.distinct().forEach { coreID ->
            val target = File(directoriesManager.getCoresDirectory(), coreID.libretroFileName)
            // Plain concatenation: root "R/" and file "F" give "R/F.zip", so the root must end
            // with its separator; cores already present are never fetched again.
            if (!target.exists()) download(rootUrl + coreID.libretroFileName + ".zip", target)
        }
    }

    private suspend fun download(url: String, target: File) {
        val response = try {
            api.downloadZip(url)
        } catch (e: Exception) {
            throw CoreUpdateException("Core download failed: $url", e)
        }
        val zip = response.body()
        // A non-success response has no body, so its error body is closed and the HTTP code goes
        // into the message.
        if (zip == null) {
            response.errorBody()?.close()
            throw CoreUpdateException("Core download failed: $url (${response.code()})")
        }
        withContext(Dispatchers.IO) {
            // Written beside the core and renamed once whole, so a broken download leaves no core behind.
            val part = File(target.parentFile, target.name + ".part")
            try {
                zip.use {
                    // Only the first entry is written, and a zip with no entries fails here.
                    it.nextEntry ?: throw CoreUpdateException("Empty core archive: $url")
                    part.outputStream().use { out -> it.copyTo(out) }
                }
                // On success the rename leaves no .part file, so the delete below only clears
                // failed attempts.
                if (!part.renameTo(target)) throw CoreUpdateException("Core not stored: $target")
            } catch (e: java.io.IOException) {
                throw CoreUpdateException("Core download failed: $url", e)
            } finally {
                part.delete()
            }
        }
    }

    companion object {
        const val PREFERENCES_NAME = "core_service"
        const val KEY_ROOT_URL = "root_url"
    }
}

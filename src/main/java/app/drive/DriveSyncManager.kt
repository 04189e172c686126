/*
 * Syncs the saves and states folders with the Drive app-data space file by file, keeping whichever
 * side was modified last. sync runs on the IO dispatcher: it lists the remote files, walks both
 * local folders, uploads local files that are missing remotely or newer, then downloads remote
 * files that are missing locally or newer, and only then records the sync time. Each transfer
 * copies the winning side's time onto the other, so an unchanged pair is skipped next time. Files
 * are only added or replaced, never deleted on either side.
 */
package app.drive

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.text.format.Formatter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.api.client.http.FileContent
import com.google.api.client.util.DateTime
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.pelreno.lemuroid.ext.feature.savesync.ActivateGoogleDriveActivity
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.Date
import com.google.api.services.drive.model.File as DriveFile

/**
 * Keeps the saves and states folders in the Drive app-data folder. A remote file's name is its path
 * relative to the app's files folder ("saves/x.srm", "states/gba/x.state").
 */
class DriveSyncManager(
    private val context: Context,
    private val directoriesManager: DirectoriesManager,
) : SaveSyncManager {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun isSupported(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Needs a signed-in account that granted the drive.appdata scope; with no account it returns
     * false at once.
     */
    override fun isConfigured(): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(context) ?: return false
        return GoogleSignIn.hasPermissions(account, Scope(DriveScopes.DRIVE_APPDATA))
    }

    override fun providerName(): String = "Google Drive"

    override fun accountName(): String = GoogleSignIn.getLastSignedInAccount(context)?.email ?: ""

    override fun settingsActivityClass(): Class<out Activity> = ActivateGoogleDriveActivity::class.java

    override fun savesSpaceInfo(): String {
        // Walks both folders recursively and adds up the file lengths; syncedDirectories creates
        // either folder if it is missing, even for this read.
        val size = syncedDirectories().sumOf { dir -> dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } }
        return Formatter.formatShortFileSize(context, size)
    }

    override fun lastSyncInfo(): String {
        // A value of 0 means no sync has completed and shows as an empty string; any other value
        // shows the date and time in the device's own formats.
        val time = preferences.getLong(KEY_LAST_SYNC, 0L)
        if (time == 0L) return ""
        return DateFormat.getDateFormat(context).format(Date(time)) + " " +
            DateFormat.getTimeFormat(context).format(Date(time))
    }

    override suspend fun sync() = withContext(Dispatchers.IO) {
        val drive = DriveServiceFactory(context).createDriveService()
            ?: throw IOException("No Google account connected")
        // If two remote files share a name, the later one in the listing wins.
        val remoteFiles = listRemoteFiles(drive).associateBy { it.name }
        // Keys are paths relative to the base folder with '/' separators, such as
        // states/gba/x.state, so they match the remote names.
        val localFiles = syncedDirectories()
            .flatMap { dir -> dir.walkTopDown().filter { it.isFile }.toList() }
            .associateBy { it.relativeTo(baseDirectory()).invariantSeparatorsPath }

        localFiles.forEach { (name, file) ->
            val remote = remoteFiles[name]
            // A remote file with no modifiedTime counts as time 0, so the local copy is uploaded
            // over it.
            val remoteTime = remote?.modifiedTime?.value ?: 0L
            if (remote == null) {
                upload(drive, null, name, file)
            } else if (file.lastModified() > remoteTime) {
                upload(drive, remote.id, name, file)
            }
        }

        // Uses the listing taken before the uploads; a file just uploaded was newer locally, so it
        // is not downloaded back.
        remoteFiles.forEach { (name, remote) ->
            val local = localFiles[name] ?: File(baseDirectory(), name)
            val remoteTime = remote.modifiedTime?.value ?: 0L
            // A name missing locally maps to a path under the base folder, and download creates
            // its parent folders.
            if (!local.exists() || remoteTime > local.lastModified()) {
                download(drive, remote, local)
            }
        }

        // Reached only when every transfer succeeded; any exception above leaves the previous time
        // in place.
        preferences.edit().putLong(KEY_LAST_SYNC, System.currentTimeMillis()).apply()
    }

    private fun listRemoteFiles(drive: Drive): List<DriveFile> {
        val result = mutableListOf<DriveFile>()
        var pageToken: String? = null
        // Pages through the listing until no nextPageToken comes back, asking only for the fields
        // that sync reads.
        do {
            val page = drive.files().list()
                .setSpaces(APP_DATA_FOLDER)
                .setFields("nextPageToken, files(id, name, modifiedTime, size)")
                .setPageToken(pageToken)
                .execute()
            result.addAll(page.files ?: emptyList())
            pageToken = page.nextPageToken
        } while (pageToken != null)
        return result
    }

    private fun upload(drive: Drive, id: String?, name: String, file: File) {
        val metadata = DriveFile()
            .setName(name)
            .setModifiedTime(DateTime(file.lastModified()))
        val content = FileContent("application/octet-stream", file)
        // New files go into the app-data folder as their parent; existing ones are updated by id,
        // content and metadata together.
        val request = if (id == null) {
            drive.files().create(metadata.setParents(listOf(APP_DATA_FOLDER)), content)
        } else {
            drive.files().update(id, metadata, content)
        }
        request.mediaHttpUploader.isDirectUploadEnabled = true
        request.setFields("id, modifiedTime").execute()
    }

    private fun download(drive: Drive, remote: DriveFile, local: File) {
        local.parentFile?.mkdirs()
        // Writes to a side file first, so a failed transfer never leaves a half-written save under
        // the real name.
        val temporary = File(local.parentFile, local.name + ".download")
        temporary.outputStream().use { drive.files().get(remote.id).executeMediaAndDownloadTo(it) }
        if (!temporary.renameTo(local)) {
            temporary.delete()
            throw IOException("Cannot write ${local.path}")
        }
        // Copies the remote time onto the file so the next sync sees both sides as equal.
        remote.modifiedTime?.value?.let { local.setLastModified(it) }
    }

    // DirectoriesManager has no saves or states folder yet; these are the folders the cores write.
    private fun baseDirectory(): File = context.getExternalFilesDir(null) ?: context.filesDir

    private fun syncedDirectories(): List<File> =
        listOf(File(baseDirectory(), "saves"), File(baseDirectory(), "states")).onEach { it.mkdirs() }

    companion object {
        private const val PREFERENCES_NAME = "save_sync_drive"
        private const val KEY_LAST_SYNC = "last_sync"
        private const val APP_DATA_FOLDER = "appDataFolder"
    }
}

/*
 * Builds a Google Drive client for the last signed-in Google account, limited to the app-data
 * scope. The factory wires an OAuth2 credential, a Google HTTP transport and a Gson JSON factory
 * into the builder. A root URL stored in private shared preferences can override the server the
 * client talks to.
 */
package app.drive

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import java.io.IOException
import java.security.GeneralSecurityException

class DriveServiceFactory(@JvmField val context: Context) {
    @Throws(IOException::class, GeneralSecurityException::class)
    fun createDriveService(): Drive? {
        // Get last signed in account
        val account = GoogleSignIn.getLastSignedInAccount(context)

        // Without a signed-in account there is no credential to attach, so callers get null rather
        // than an exception.
        if (account == null) {
            return null
        }

        val scopes =
            listOf(Scope(DriveScopes.DRIVE_APPDATA).toString())

        // Build Google OAuth Credential
        val credential = GoogleAccountCredential.usingOAuth2(context, scopes)
        credential.selectedAccount = account.account

        // Failures here propagate to the caller as IOException or GeneralSecurityException, as the
        // @Throws annotation declares.
        val httpTransport = GoogleNetHttpTransport.newTrustedTransport()
        val googleApiJsonFactory = GsonFactory.getDefaultInstance()
        val builder = Drive.Builder(
            httpTransport,
            googleApiJsonFactory,
            credential
        )
            .setApplicationName("gba.game.emulator.metaverse")
        // A root URL stored under KEY_ROOT_URL sends the client to another Drive server; without
        // it the client talks to Google's.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ROOT_URL, null)
            ?.let { builder.setRootUrl(it) }
        return builder.build()
    }

    /**
     * The preference is read on each build, so a stored URL applies to the next client created.
     */
    companion object {
        const val PREFERENCES_NAME = "drive_service"
        const val KEY_ROOT_URL = "root_url"
    }
}

package app.drive

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import drivelocal.LocalDriveServer
import java.io.File

/** Signs a Drive account in (as a finished sign-in leaves it) and points the Drive client at a local server. */
fun startLocalDrive(context: Context, folder: File): LocalDriveServer {
    // What a finished sign-in records (zaa builds an account with granted scopes, zbn.zbe stores it
    // as the signed-in one): Play services' sign-in screen itself cannot run under Robolectric.
    val account = GoogleSignInAccount.zaa(
        "1", null, "player@example.com", "Player", null, null, null,
        Long.MAX_VALUE / 1000, "1", setOf(Scope(DriveScopes.DRIVE_APPDATA))
    )
    zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
    val server = LocalDriveServer(folder).start()
    context.getSharedPreferences(DriveServiceFactory.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
        .putString(DriveServiceFactory.KEY_ROOT_URL, server.rootUrl).commit()
    return server
}

package app.drive

import android.accounts.Account
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import drivelocal.LocalDriveServer
import java.io.File

/** Signs a Drive account in (as a finished sign-in leaves it) and points the Drive client at a local server. */
fun startLocalDrive(context: Context, folder: File): LocalDriveServer {
    val account = GoogleSignInAccount.fromAccount(Account("player@example.com", "com.google"))
        .requestExtraScopes(Scope(DriveScopes.DRIVE_APPDATA))
    Storage.getInstance(context).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN)
    val server = LocalDriveServer(folder).start()
    context.getSharedPreferences(DriveServiceFactory.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
        .putString(DriveServiceFactory.KEY_ROOT_URL, server.rootUrl).commit()
    return server
}

/*
 * Provides helpers the Drive tests share. They start a local Drive server and point the client at
 * it, add a Google account to the shadow AccountManager, and drive the sign-in screen.
 * runForResult follows a chain of for-result starts depth first, builds each screen in turn and
 * hands each result back to the screen that asked for it.
 */
package app.drive

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.pelreno.lemuroid.ext.feature.savesync.ActivateGoogleDriveActivity
import drivelocal.LocalDriveServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts a local Drive server in [folder] and points the Drive client at it (the drive_service setting). */
fun startLocalDrive(context: Context, folder: File): LocalDriveServer {
    val server = LocalDriveServer(folder).start()
    // commit() writes at once, so the client reads the root URL even if it is built right after.
    context.getSharedPreferences(DriveServiceFactory.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
        .putString(DriveServiceFactory.KEY_ROOT_URL, server.rootUrl).commit()
    return server
}

/** The device's Google account, as Android's account settings add one. */
fun addGoogleAccount(context: Context, email: String = "player@example.com") =
    shadowOf(AccountManager.get(context)).addAccount(Account(email, "com.google"))

/** Signs in (or, when signed in, out) through the app's sign-in screen, as the save-sync screen's set-up row opens it. */
fun toggleDriveSignIn(context: Context) {
    val screen = Robolectric.buildActivity(ActivateGoogleDriveActivity::class.java, Intent(context, ActivateGoogleDriveActivity::class.java)).setup().get()
    // A screen that finishes at once started nothing for a result; otherwise the screen it started
    // is run to its result.
    if (!screen.isFinishing) runForResult(screen)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Runs the screen that [caller] started for a result (and the screens that one waits on), then hands [caller] the
 * result it finished with, as Android does.
 */
fun runForResult(caller: Activity): Activity {
    // The start is taken from the for-result queue first.
    val started = shadowOf(caller).nextStartedActivityForResult
    // The same start, in the list of every start.
    shadowOf(caller).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(started.intent.component!!.className) as Class<Activity>
    val screen = Robolectric.buildActivity(type, started.intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    // A started screen that is still open is waiting on one of its own, so the chain is unwound
    // innermost first.
    if (!screen.isFinishing) runForResult(screen)
    // The result is delivered with the original intent, as onActivityResult would receive it.
    shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    shadowOf(Looper.getMainLooper()).idle()
    return screen
}

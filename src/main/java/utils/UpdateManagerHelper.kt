/*
 * Both entry points ask Play for the update info asynchronously. They start the flow only when an
 * update is available and that update type is allowed. Otherwise, and when the info request fails,
 * nothing happens. The flow's result returns to the activity with REQUEST_CODE_UPDATE.
 */
package utils

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Starts Play's in-app update flow when Play reports an update of that type.
 */
object UpdateManagerHelper {
    private const val REQUEST_CODE_UPDATE = 1001

    fun startImmediateUpdate(appUpdateManager: AppUpdateManager, activity: Activity) =
        startUpdate(appUpdateManager, activity, AppUpdateType.IMMEDIATE)

    fun startFlexibleUpdate(appUpdateManager: AppUpdateManager, activity: Activity) =
        startUpdate(appUpdateManager, activity, AppUpdateType.FLEXIBLE)

    private fun startUpdate(appUpdateManager: AppUpdateManager, activity: Activity, type: Int) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                appUpdateManager.startUpdateFlowForResult(info, type, activity, REQUEST_CODE_UPDATE)
            }
        }
    }
}

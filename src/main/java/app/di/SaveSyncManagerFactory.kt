/*
 * Satisfies requests for SaveSyncManager with the DriveSyncManager subtype, built from the Koin
 * Android context and a scope-resolved dependency, so callers see only the SaveSyncManager type.
 */
package app.di

import app.drive.DriveSyncManager
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveSyncManagerFactory : (Scope, ParametersHolder) -> SaveSyncManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveSyncManager {
        return DriveSyncManager(
            context = scope.androidContext(),
            directoriesManager = scope.get()
        )
    }
}

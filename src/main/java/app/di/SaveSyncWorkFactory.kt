/*
 * Creates the SaveSyncWork worker from the SaveSyncManager and PreferenceStore in the scope, the
 * Context, and the WorkerParameters supplied at resolve time.
 */
package app.di

import androidx.work.WorkerParameters
import com.game.boy.shared.savesync.SaveSyncWork
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import preferences.PreferenceStore

object SaveSyncWorkFactory: Function2<Scope, ParametersHolder, SaveSyncWork> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): SaveSyncWork {
        // Read before the scope lookups, so a missing first parameter fails before any other
        // dependency is resolved.
        val workerParams = definitionParameters.component1<WorkerParameters>()
        return SaveSyncWork(
            saveSyncManager = scope.get<SaveSyncManager>(),
            preferenceStore = scope.get<PreferenceStore>(),
            context = scope.androidContext(),
            workerParams = workerParams
        )
    }
}

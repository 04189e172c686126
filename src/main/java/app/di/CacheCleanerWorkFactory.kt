/*
 * Creates a CacheCleanerWork worker for Koin from the scope's Context and the WorkerParameters
 * passed in when it is resolved.
 */
package app.di

import androidx.work.WorkerParameters
import com.game.boy.shared.storage.CacheCleanerWork
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CacheCleanerWorkFactory: Function2<Scope, ParametersHolder, CacheCleanerWork> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): CacheCleanerWork {
        // component1 reads the first definition parameter, so whoever resolves this worker must
        // pass WorkerParameters first.
        val workerParams = definitionParameters.component1<WorkerParameters>()
        return CacheCleanerWork(
            context = scope.androidContext(),
            workerParams = workerParams
        )
    }
}

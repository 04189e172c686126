/*
 * Creates the CoreUpdateWork worker by combining three scope lookups (database, CoreUpdater and
 * CoresSelection) with the Context and the WorkerParameters handed in at resolve time.
 */
package app.di

import androidx.work.WorkerParameters
import com.game.boy.shared.library.CoreUpdateWork
import com.pelreno.lemuroid.lib.core.CoreUpdater
import com.pelreno.lemuroid.lib.core.CoresSelection
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoreUpdateWorkFactory: Function2<Scope, ParametersHolder, CoreUpdateWork> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): CoreUpdateWork {
        // WorkerParameters come only from the first definition parameter; the other dependencies
        // are scope lookups and need their own registrations.
        val workerParams = definitionParameters.component1<WorkerParameters>()
        return CoreUpdateWork(
            retrogradeDb = scope.get<RetrogradeDatabase>(),
            coreUpdater = scope.get<CoreUpdater>(),
            coresSelection = scope.get<CoresSelection>(),
            context = scope.androidContext(),
            workerParams = workerParams
        )
    }
}

/*
 * Creates a CancelAllWork worker from the scope's Context and the WorkerParameters supplied at
 * resolve time.
 */
package app.di

import androidx.work.WorkerParameters
import com.game.boy.shared.library.CancelAllWork
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CancelAllWorkFactory: Function2<Scope, ParametersHolder, CancelAllWork> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): CancelAllWork {
        // WorkerParameters must be the first definition parameter, as in the other worker
        // factories here.
        val workerParams = definitionParameters.component1<WorkerParameters>()
        return CancelAllWork(
            context = scope.androidContext(),
            workerParams = workerParams
        )
    }
}

/*
 * Creates a LibraryIndexWork worker from the scope's Context and LemuroidLibrary plus the
 * WorkerParameters passed when resolving.
 */
package app.di

import androidx.work.WorkerParameters
import com.game.boy.shared.library.LibraryIndexWork
import com.pelreno.lemuroid.lib.library.LemuroidLibrary
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LibraryIndexWorkFactory: Function2<Scope, ParametersHolder, LibraryIndexWork> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): LibraryIndexWork {
        // WorkerParameters are read as the first definition parameter, so whatever resolves this
        // worker must supply them.
        val workerParams = definitionParameters.component1<WorkerParameters>()
        return LibraryIndexWork(
            context = scope.androidContext(),
            lemuroidLibrary = scope.get<LemuroidLibrary>(),
            workerParams = workerParams
        )
    }
}

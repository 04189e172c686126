package app.di

import androidx.work.WorkerParameters
import com.game.boy.shared.library.CoreUpdateWork
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoreUpdateWorkFactory: Function2<Scope, ParametersHolder, CoreUpdateWork> {
    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): CoreUpdateWork {
        // WorkerParameters arrive as the first definition parameter.
        val workerParams = definitionParameters.component1<WorkerParameters>()
        return CoreUpdateWork(
            context = scope.androidContext(),
            workerParams = workerParams
        )
    }
}

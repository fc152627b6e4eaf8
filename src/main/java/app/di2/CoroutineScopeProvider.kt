package app.di2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineScopeProvider : (Scope, ParametersHolder) -> CoroutineScopeWrapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScopeWrapper {
        // The scope's context is a supervisor job plus the IO dispatcher. On a key clash, the
        // right-hand element replaces the left.
        return CoroutineScopeWrapper(CoroutineScope(SupervisorJob() + Dispatchers.IO))
    }

}

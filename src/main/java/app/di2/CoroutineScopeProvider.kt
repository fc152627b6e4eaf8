package app.di2

import app.imaging.CommonUtils
import kg.x0_2
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineScopeProvider : (Scope, ParametersHolder) -> CoroutineScopeWrapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScopeWrapper {
        // The scope's context is the default context plus x0_2.b. On a key clash, the right-hand
        // element replaces the left.
        return CoroutineScopeWrapper(CoroutineScope(CommonUtils.createDefaultContext() + x0_2.b))
    }

}

/*
 * Koin definition that builds a NavigateToLocationUseCaseImpl around the Android context
 * registered with Koin.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import navigation5.NavigateToLocationUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

object SingleMapperDefinition : Function2<Scope, ParametersHolder, NavigateToLocationUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): NavigateToLocationUseCaseImpl {
        // androidContext throws if Koin was started without an Android context.
        val context = scope.androidContext()
        return NavigateToLocationUseCaseImpl(context)
    }
}

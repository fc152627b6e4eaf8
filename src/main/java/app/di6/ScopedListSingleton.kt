/*
 * Koin definition function that wraps the resolving scope in a ScopedListProvider, so later list
 * lookups run against that scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object ScopedListSingleton : Function2<Scope, ParametersHolder, ScopedListProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScopedListProvider {
        return ScopedListProvider(scope)
    }
}

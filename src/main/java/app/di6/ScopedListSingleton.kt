package app.di6

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope as Scope2
object ScopedListSingleton : Function2<Scope2, DefinitionParameters, ScopedListProvider> {
    /**
     * Parameters are ignored; the provider resolves from the calling scope.
     */
    override fun invoke(p1: Scope2, p2: DefinitionParameters): ScopedListProvider {
        return ScopedListProvider(p1)
    }
}

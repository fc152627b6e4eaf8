package injection

import org.koin.android.ext.koin.androidContext
import location.LocationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import splash.StartScreenResolver

/**
 * LocationProviderDefinition is a singleton definition object used to resolve a [LocationRepositoryImpl]
 * instance within a specific [Scope].
 *
 * It creates a `LocationRepositoryImpl`, injecting the required dependencies resolved from the
 * provided [Scope].
 */
internal object LocationProviderDefinition : Function2<Scope, ParametersHolder, LocationRepositoryImpl> {
    override fun invoke(
        viewModel: Scope,
        koinObject: ParametersHolder
    ): LocationRepositoryImpl {
        // Each call builds a new repository from the scope's Android context and the unqualified
        // StartScreenResolver binding. DataModule registers it as the LocationProvider single.
        return LocationRepositoryImpl(
            viewModel.androidContext(),
            viewModel.get(StartScreenResolver::class)
        )
    }
}

package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope as Scope2
import settings.presentation.ContactDetailsViewModel

/**
 * Builds ContactDetailsViewModel. Unlike the profile factories, it resolves marketing consent read
 * and update use cases instead of user storage. The lookups stay in constructor order.
 */
object StationViewModelFactory : Function2<Scope2, ParametersHolder, ContactDetailsViewModel> {
    override fun invoke(scope: Scope2, params: ParametersHolder): ContactDetailsViewModel {
        return ContactDetailsViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}

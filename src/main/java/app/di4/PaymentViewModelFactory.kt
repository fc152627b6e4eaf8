/*
 * Builds PhoneNumberViewModel for Koin, resolving five constructor dependencies from the scope by
 * type in constructor order; any injection parameters are ignored.
 */
package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.presentation.PhoneNumberViewModel

object PaymentViewModelFactory : Function2<Scope, ParametersHolder, PhoneNumberViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PhoneNumberViewModel {
        return PhoneNumberViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}

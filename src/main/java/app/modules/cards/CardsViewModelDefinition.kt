/*
 * Builds BookingHistoryViewModel from six dependencies that are resolved out of the Koin scope by
 * type. The named arguments tie each resolved object to its constructor slot, so reordering the
 * get calls does not change the wiring.
 */
package app.modules.cards

import app.network.errors.NetworkErrorMapper
import booking.history.ui.BookingHistoryViewModel
import navigation5.LocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mobility.usecase.ModelUseCase
import mobility.usecase.ListUseCase
import navigation2.ResourceProvider
import app.usecase.NavigationUseCase

internal object CardsViewModelDefinition : Function2<Scope, ParametersHolder, BookingHistoryViewModel> {
    /**
     * Each scope.get throws if no definition for that type is registered in a loaded module, and
     * that makes view model creation fail.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookingHistoryViewModel {
        // ListUseCase and ModelUseCase are factories, so this view model gets its own fetcher
        // instances. Parameters are ignored.
        return BookingHistoryViewModel(
            networkErrorMapper = scope.get<NetworkErrorMapper>(),
            resourceProvider = scope.get<ResourceProvider>(),
            listUseCase = scope.get<ListUseCase>(),
            fetchPaymentMethodsUseCase = scope.get<ModelUseCase>(),
            locations = scope.get<LocationUseCase>(),
            navigation = scope.get<NavigationUseCase>(),
        )
    }
}

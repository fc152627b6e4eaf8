/*
 * Koin definition that builds RentalWizardViewModel from five dependencies resolved in the current
 * scope.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental.usecase.ScheduleCarRentalUseCase
import mobility.rent.singletons.RentalWizardViewModel
import navigation2.ResourceProvider

object CheckoutViewModelDefinition : Function2<Scope, ParametersHolder, RentalWizardViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RentalWizardViewModel =
        RentalWizardViewModel(
            scope.get<NetworkErrorMapper>(),
            scope.get<ResourceProvider>(),
            scope.get<ScheduleCarRentalUseCase>(),
            scope.get<ShowMessageUseCase>(),
            scope.get<EventListener>(),
        )
}

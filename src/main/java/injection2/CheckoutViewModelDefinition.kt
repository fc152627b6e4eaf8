package injection2

import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental.usecase.ScheduleRentalUseCase
import mobility.rent.singletons.RentalWizardViewModel
import navigation2.ResourceProvider

/**
 * Despite the object's name, this builds RentalWizardViewModel, and FeatureModules registers it
 * for that class.
 */
object CheckoutViewModelDefinition : Function2<wi.e_2, ti.a_2, RentalWizardViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): RentalWizardViewModel =
        RentalWizardViewModel(
            networkErrorMapper = scope.a(null, NetworkErrorMapper::class, null),
            resources = scope.a(null, ResourceProvider::class, null),
            scheduleRentalUseCase = scope.a(null, ScheduleRentalUseCase::class, null),
            showMessageUseCase = scope.a(null, ShowMessageUseCase::class, null),
            rootEventListener = scope.a(null, EventListener::class, null),
        )
}

package injection2

import account.usecase.CurrentUserFlowBase
import app.mobility.nav.MobilityNavHelper
import mobility.rent.singletons.CheckoutViewModel
import rating.SuccessActionFlow

/**
 * Builds CheckoutViewModel and is registered for that class.
 */
object PaymentViewModelDefinition : Function2<wi.e_2, ti.a_2, CheckoutViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): CheckoutViewModel =
        CheckoutViewModel(
            scope.a(null, MobilityNavHelper::class, null),
            scope.a(null, CurrentUserFlowBase::class, null),
            scope.a(null, SuccessActionFlow::class, null),
        )
}

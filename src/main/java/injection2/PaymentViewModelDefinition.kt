/*
 * Module-internal Koin definition that builds CheckoutViewModel from a navigation helper, the
 * current-user flow and a success-action flow.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import account.usecase.CurrentUserFlowBase
import app.mobility.nav.MobilityNavHelper
import mobility.rent.singletons.CheckoutViewModel
import rating.SuccessActionFlow

internal object PaymentViewModelDefinition : Function2<Scope, ParametersHolder, CheckoutViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CheckoutViewModel =
        CheckoutViewModel(
            scope.get<MobilityNavHelper>(),
            scope.get<CurrentUserFlowBase>(),
            scope.get<SuccessActionFlow>(),
        )
}

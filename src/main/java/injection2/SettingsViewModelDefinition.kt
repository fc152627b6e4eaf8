/*
 * Koin definition that builds PaymentViewModel from the error mapper, resource provider and two
 * payment use cases.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.errors.NetworkErrorMapper
import mobility.rent.singletons.PaymentViewModel
import navigation2.ResourceProvider
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.PaymentGateFlowUseCase

object SettingsViewModelDefinition : Function2<Scope, ParametersHolder, PaymentViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): PaymentViewModel =
        PaymentViewModel(
            scope.get<NetworkErrorMapper>(),
            scope.get<FilterPaymentMethodsUseCase>(),
            scope.get<ResourceProvider>(),
            scope.get<PaymentGateFlowUseCase>(),
        )
}

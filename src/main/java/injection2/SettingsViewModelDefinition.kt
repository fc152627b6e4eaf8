package injection2

import app.network.errors.NetworkErrorMapper
import mobility.rent.singletons.PaymentViewModel
import navigation2.ResourceProvider
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.PaymentGateFlowUseCase

/**
 * Despite the object's name, this builds PaymentViewModel and is registered for that class.
 */
object SettingsViewModelDefinition : Function2<wi.e_2, ti.a_2, PaymentViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): PaymentViewModel =
        PaymentViewModel(
            scope.a(null, NetworkErrorMapper::class, null),
            scope.a(null, FilterPaymentMethodsUseCase::class, null),
            scope.a(null, ResourceProvider::class, null),
            scope.a(null, PaymentGateFlowUseCase::class, null),
        )
}

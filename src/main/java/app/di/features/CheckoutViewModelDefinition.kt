/*
 * Assembles PaymentMethodsViewModel from nine scope dependencies: error mapping, remote config,
 * resources, messaging, and the payment-method use cases for filtering, deleting, renaming, fleet
 * cards and biometry data. Each use case resolves as a new factory instance, but all of them wrap
 * the one singleton PaymentMethodsRepository.
 */
package app.di.features

import payments.usecase.UpdatePaymentMethodBiometryDataUseCase
import app.payments.presentation.PaymentMethodsViewModel
import app.network.errors.NetworkErrorMapper
import navigation2.ResourceProvider
import app.notifications.messages.ShowMessageUseCase
import payments.usecase.FleetCardsUseCase
import payments.usecase.RenamePaymentMethodUseCase
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.DeletePaymentMethodUseCase
import app.remoteconfig.RemoteConfigReader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutViewModelDefinition : Function2<Scope, ParametersHolder, PaymentMethodsViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):PaymentMethodsViewModel {
		val n = scope.get<NetworkErrorMapper>(qualifier=null, clazz=NetworkErrorMapper::class, parameters=null)
		val r = scope.get<RemoteConfigReader>(qualifier=null, clazz=RemoteConfigReader::class, parameters=null)
		val rp = scope.get<ResourceProvider>(qualifier=null, clazz=ResourceProvider::class, parameters=null)
		val g = scope.get<FilterPaymentMethodsUseCase>(qualifier=null, clazz=FilterPaymentMethodsUseCase::class, parameters=null)
		val d = scope.get<DeletePaymentMethodUseCase>(qualifier=null, clazz=DeletePaymentMethodUseCase::class, parameters=null)
		val u = scope.get<RenamePaymentMethodUseCase>(qualifier=null, clazz=RenamePaymentMethodUseCase::class, parameters=null)
		val p = scope.get<ShowMessageUseCase>(qualifier=null, clazz=ShowMessageUseCase::class, parameters=null)
		// Resolves a new FleetCardsUseCaseImpl built over the shared repository.
		val f = scope.get<FleetCardsUseCase>(qualifier=null, clazz=FleetCardsUseCase::class, parameters=null)
		val b = scope.get<UpdatePaymentMethodBiometryDataUseCase>(qualifier=null, clazz=UpdatePaymentMethodBiometryDataUseCase::class, parameters=null)
		// Argument order follows the constructor, not the fetch order above: RemoteConfigReader is
		// fetched second but passed last.
		return PaymentMethodsViewModel(n, rp, g, d, u, p, f, b, r)
	}
}

/*
 * Assembles PaymentsViewModel by resolving seven dependencies from the Koin scope and passing them
 * by position to its constructor. Each get has no qualifier and no parameters, so it takes the one
 * unnamed definition of that type and throws if no loaded module provides one.
 */
package app.di.features

import android.content.res.Resources
import app.payments.presentation.PaymentsViewModel
import app.network.errors.NetworkErrorMapper
import payment.errors.PaymentErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import payments.usecase.SubmitFleetCardPinUseCase
import app.events.dispatch.EventListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds PaymentsViewModel; SubmitFleetCardPinUseCase and PaymentErrorMapper are factories, so each
 * ViewModel gets its own instances while sharing the singleton event flow.
 */
internal object CartViewModelDefinition : Function2<Scope, ParametersHolder, PaymentsViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):PaymentsViewModel {
		val r = scope.get<Resources>(qualifier=null, clazz=Resources::class, parameters=null)
		val n = scope.get<NetworkErrorMapper>(qualifier=null, clazz=NetworkErrorMapper::class, parameters=null)
		// This is always the same PaymentErrorMapper object that CartFactory returns.
		val p = scope.get<PaymentErrorMapper>(qualifier=null, clazz=PaymentErrorMapper::class, parameters=null)
		val s = scope.get<ShowMessageUseCase>(qualifier=null, clazz=ShowMessageUseCase::class, parameters=null)
		val a = scope.get<ResourceProvider>(qualifier=null, clazz=ResourceProvider::class, parameters=null)
		// Resolves the RegisterFleetCardUseCaseImpl that the module binds to this interface;
		// building it also pulls in the singleton repository and the singleton PIN encryption use
		// case.
		val s1 = scope.get<SubmitFleetCardPinUseCase>(qualifier=null, clazz=SubmitFleetCardPinUseCase::class, parameters=null)
		val e = scope.get<EventListener>(qualifier=null, clazz=EventListener::class, parameters=null)
		return PaymentsViewModel(r, n, p, s, a, s1, e)
	}
}

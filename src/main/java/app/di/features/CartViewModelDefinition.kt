package app.di.features

import android.content.res.Resources
import app.payments.presentation.PaymentsViewModel
import app.network.errors.NetworkErrorMapper
import payment.errors.PaymentErrorMapper
import app.notifications.messages.ShowMessageUseCase
import navigation2.ResourceProvider
import payments.usecase.SubmitFleetCardPinUseCase as RegisterFleetCardUseCase
import app.events.dispatch.EventListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds PaymentsViewModel; RegisterFleetCardUseCase and PaymentErrorMapper are factories, so each
 * ViewModel gets its own instances while sharing the singleton event flow.
 */
internal object CartViewModelDefinition : Function2<Scope, ParametersHolder, PaymentsViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder):PaymentsViewModel {
		val r = p1.get<Resources>(qualifier=null, clazz=Resources::class, parameters=null)
		val n = p1.get<NetworkErrorMapper>(qualifier=null, clazz=NetworkErrorMapper::class, parameters=null)
		val p = p1.get<PaymentErrorMapper>(qualifier=null, clazz=PaymentErrorMapper::class, parameters=null)
		val s = p1.get<ShowMessageUseCase>(qualifier=null, clazz=ShowMessageUseCase::class, parameters=null)
		val a = p1.get<ResourceProvider>(qualifier=null, clazz=ResourceProvider::class, parameters=null)
		val s1 = p1.get<RegisterFleetCardUseCase>(qualifier=null, clazz=RegisterFleetCardUseCase::class, parameters=null)
		val e = p1.get<EventListener>(qualifier=null, clazz=EventListener::class, parameters=null)
		// All seven argument types differ, so the compiler catches a misordered argument when the
		// constructor changes.
		return PaymentsViewModel(r, n, p, s, a, s1, e)
	}
}

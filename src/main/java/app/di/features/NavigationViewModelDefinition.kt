/*
 * Assembles AddBankCardViewModel from five scope dependencies. The bank card registration use case
 * it receives is a new RegisterBankCardUseCaseImpl on each resolution, wired to PaymentsApi and
 * the singleton UnitEventFlow, so it takes the API itself and not the repository.
 */
package app.di.features

import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.payments.presentation.AddBankCardViewModel
import payments.usecase.RegisterBankCardUseCase
import navigation2.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for AddBankCardViewModel; parameters is ignored, so parameters passed at injection
 * have no effect.
 */
internal object NavigationViewModelDefinition : Function2<Scope, ParametersHolder, AddBankCardViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):AddBankCardViewModel {
		val n = scope.get<NetworkErrorMapper>(qualifier=null, clazz=NetworkErrorMapper::class, parameters=null)
		val r = scope.get<ResourceProvider>(qualifier=null, clazz=ResourceProvider::class, parameters=null)
		// If the singletons are not yet built, resolving this also creates the UnitEventFlow
		// single and, through it, the payment methods repository.
		val u = scope.get<RegisterBankCardUseCase>(qualifier=null, clazz=RegisterBankCardUseCase::class, parameters=null)
		val s = scope.get<ShowMessageUseCase>(qualifier=null, clazz=ShowMessageUseCase::class, parameters=null)
		val e = scope.get<EventListener>(qualifier=null, clazz=EventListener::class, parameters=null)
		return AddBankCardViewModel(n, r, u, s, e)
	}
}

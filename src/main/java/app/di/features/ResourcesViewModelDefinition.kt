/*
 * Assembles OrderCardsViewModel from Android Resources, the event listener, the resource provider
 * and a navigation use case, all taken from the Koin scope with no qualifier.
 */
package app.di.features

import android.content.res.Resources
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import cardorder.OrderCardsViewModel
import navigation2.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds OrderCardsViewModel from scope dependencies; parameters is never read, so injection parameters
 * are ignored.
 */
internal object ResourcesViewModelDefinition : Function2<Scope, ParametersHolder, OrderCardsViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):OrderCardsViewModel {
		// paymentsModule defines none of these four types, so each get throws unless another
		// loaded module provides it.
		val e = scope.get<Resources>(qualifier=null, clazz=Resources::class, parameters=null)
		val r = scope.get<EventListener>(qualifier=null, clazz=EventListener::class, parameters=null)
		val p = scope.get<ResourceProvider>(qualifier=null, clazz=ResourceProvider::class, parameters=null)
		val f = scope.get<NavigationUseCase>(qualifier=null, clazz=NavigationUseCase::class, parameters=null)
		return OrderCardsViewModel(e, r, p, f)
	}
}

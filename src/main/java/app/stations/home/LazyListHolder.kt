/*
 * Exposes one home screen feature, made by the provider lambda, as a list.
 */
package app.stations.home

import app.defaults.HomeScreenFeature
import app.di7.ServiceProviderLambda
import providers.ItemSourceProvider

class LazyListHolder(
	scope: ServiceProviderLambda
): ItemSourceProvider {
	
	/**
	 * The list is built on the first read of elements and reused afterwards.
	 */
	val items = lazy { listOf(scope()) }
	
	override val elements: List<HomeScreenFeature> get() = items.value
	
}

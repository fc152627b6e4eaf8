/*
 * Builds WashItemsProvider with a lazy provider, so ActiveWashesHomeScreenFeature is resolved from
 * the scope only when that provider is invoked.
 */
package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.home.WashItemsProvider

object WashItemsProviderSingleton : (Scope, ParametersHolder) -> WashItemsProvider {
	override fun invoke(scope: Scope, parameters: ParametersHolder): WashItemsProvider =
		WashItemsProvider(ActiveWashesHomeScreenFeatureProvider(scope))
}
